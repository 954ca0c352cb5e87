/*
 * Binds the payment_date_filter_dialog layout, a ConstraintLayout root with one Button and two
 * TextInputLayouts, keeping each as a final field. Either inflate overload builds the view tree
 * and passes its root to bind, which finds the three children by id in order and stops at the
 * first missing one. The thrown NullPointerException names that child by resource name, so only
 * the first gap in the layout shows up in the message.
 */
package ir.brametor.shahrsportpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;

import ir.brametor.shahrsportpos.R;

public final class PaymentDateFilterDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button applyDateFilter;

  /**
   * The TextInputLayout wrapper with id endDate, not the edit field inside it; the Material API
   * reaches that field through getEditText().
   */
  @NonNull
  public final TextInputLayout endDate;

  /**
   * Also a TextInputLayout wrapper, with id startDate; bind looks it up last of the three.
   */
  @NonNull
  public final TextInputLayout startDate;

  private PaymentDateFilterDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button applyDateFilter, @NonNull TextInputLayout endDate,
      @NonNull TextInputLayout startDate) {
    this.rootView = rootView;
    this.applyDateFilter = applyDateFilter;
    this.endDate = endDate;
    this.startDate = startDate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentDateFilterDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Short form: no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentDateFilterDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here; attaching happens below and
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.payment_date_filter_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentDateFilterDialogBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go applyDateFilter, endDate, startDate, each setting id first so a break carries the
    // failing id out.
    missingId: {
      id = R.id.applyDateFilter;
      Button applyDateFilter = ViewBindings.findChildViewById(rootView, id);
      if (applyDateFilter == null) {
        break missingId;
      }

      // If applyDateFilter was missing the block has already exited, so endDate and startDate are
      // neither checked nor named.
      id = R.id.endDate;
      TextInputLayout endDate = ViewBindings.findChildViewById(rootView, id);
      if (endDate == null) {
        break missingId;
      }

      id = R.id.startDate;
      TextInputLayout startDate = ViewBindings.findChildViewById(rootView, id);
      if (startDate == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or the cast throws ClassCastException.
      return new PaymentDateFilterDialogBinding((ConstraintLayout) rootView, applyDateFilter,
          endDate, startDate);
    }
    // The message shows a name such as <package>:id/startDate instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
