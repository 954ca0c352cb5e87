/*
 * Binds the payment_dialog_info layout, a ConstraintLayout root holding two TextInputLayouts, a
 * TextInputEditText, an AutoCompleteTextView, a Button and a TextView, each exposed as a final
 * field. Either inflate overload creates the views and passes the root to bind, which resolves six
 * ids in a fixed order and stops at the first one not found. That id's resource name goes into the
 * NullPointerException message, so one missing view hides any later ones until it is restored.
 */
package ir.brametor.shahrsportpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ir.brametor.shahrsportpos.R;

public final class PaymentDialogInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Filled from R.id.pay_date_time; the underscores are dropped and the following letters
   * uppercased to form the field name.
   */
  @NonNull
  public final TextInputLayout payDateTime;

  /**
   * Filled from R.id.pay_date_timeInput and typed as TextInputEditText, so the view under that id
   * must be one or bind throws ClassCastException.
   */
  @NonNull
  public final TextInputEditText payDateTimeInput;

  @NonNull
  public final TextInputLayout spinnerLayout;

  /**
   * An AutoCompleteTextView, though its id is spinnerView; it is looked up by that id like any
   * other child.
   */
  @NonNull
  public final AutoCompleteTextView spinnerView;

  @NonNull
  public final Button submitBankTransfer;

  @NonNull
  public final TextView title;

  private PaymentDialogInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputLayout payDateTime, @NonNull TextInputEditText payDateTimeInput,
      @NonNull TextInputLayout spinnerLayout, @NonNull AutoCompleteTextView spinnerView,
      @NonNull Button submitBankTransfer, @NonNull TextView title) {
    this.rootView = rootView;
    this.payDateTime = payDateTime;
    this.payDateTimeInput = payDateTimeInput;
    this.spinnerLayout = spinnerLayout;
    this.spinnerView = spinnerView;
    this.submitBankTransfer = submitBankTransfer;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentDialogInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentDialogInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the root is added only by addView below; attachToParent true with a null
    // parent throws there.
    View root = inflater.inflate(R.layout.payment_dialog_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentDialogInfoBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run pay_date_time, pay_date_timeInput, spinnerLayout, spinnerView,
    // submitBankTransfer, title; id is reassigned before each one.
    missingId: {
      id = R.id.pay_date_time;
      TextInputLayout payDateTime = ViewBindings.findChildViewById(rootView, id);
      if (payDateTime == null) {
        break missingId;
      }

      // If pay_date_timeInput and title are both missing, the block breaks here and the message
      // names pay_date_timeInput, not title.
      id = R.id.pay_date_timeInput;
      TextInputEditText payDateTimeInput = ViewBindings.findChildViewById(rootView, id);
      if (payDateTimeInput == null) {
        break missingId;
      }

      id = R.id.spinnerLayout;
      TextInputLayout spinnerLayout = ViewBindings.findChildViewById(rootView, id);
      if (spinnerLayout == null) {
        break missingId;
      }

      id = R.id.spinnerView;
      AutoCompleteTextView spinnerView = ViewBindings.findChildViewById(rootView, id);
      if (spinnerView == null) {
        break missingId;
      }

      id = R.id.submitBankTransfer;
      Button submitBankTransfer = ViewBindings.findChildViewById(rootView, id);
      if (submitBankTransfer == null) {
        break missingId;
      }

      // Looked up last, so title appears in an error only when the five views before it were all
      // found.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; the root cast throws ClassCastException for a
      // root that is not a ConstraintLayout.
      return new PaymentDialogInfoBinding((ConstraintLayout) rootView, payDateTime, payDateTimeInput,
          spinnerLayout, spinnerView, submitBankTransfer, title);
    }
    // Error messages use the id's resource form, such as <package>:id/pay_date_timeInput, not the
    // camel-case field name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
