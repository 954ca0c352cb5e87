/*
 * Binds the custom_pay_amount layout, whose RelativeLayout root holds a TextInputEditText, a
 * TextInputLayout and two buttons. inflate builds the tree and passes it to bind. bind finds the
 * four children by ID and either returns a binding whose public fields are all non-null or throws
 * NullPointerException naming the missing ID.
 */
package ir.brametor.shahrsportpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ir.brametor.shahrsportpos.R;

public final class CustomPayAmountBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button cancel;

  @NonNull
  public final TextInputEditText customAmount;

  /**
   * Uses the same ID name, discountLayout, as CustomDiscountDialogBinding; each binding looks it
   * up only within its own root.
   */
  @NonNull
  public final TextInputLayout discountLayout;

  @NonNull
  public final Button submitButton;

  private CustomPayAmountBinding(@NonNull RelativeLayout rootView, @NonNull Button cancel,
      @NonNull TextInputEditText customAmount, @NonNull TextInputLayout discountLayout,
      @NonNull Button submitButton) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.customAmount = customAmount;
    this.discountLayout = discountLayout;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomPayAmountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the root is attached by addView
   * after inflation rather than by the inflater.
   */
  @NonNull
  public static CustomPayAmountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_pay_amount, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up cancel, customAmount, discountLayout and submitButton in that order; the first null
   * result ends the search, so missing customAmount and submitButton gives an exception naming
   * customAmount.
   */
  @NonNull
  public static CustomPayAmountBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.cancel;
      Button cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.customAmount;
      TextInputEditText customAmount = ViewBindings.findChildViewById(rootView, id);
      if (customAmount == null) {
        break missingId;
      }

      id = R.id.discountLayout;
      TextInputLayout discountLayout = ViewBindings.findChildViewById(rootView, id);
      if (discountLayout == null) {
        break missingId;
      }

      id = R.id.submitButton;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      // Casting rootView to RelativeLayout throws ClassCastException if bind is given a root of
      // another type.
      return new CustomPayAmountBinding((RelativeLayout) rootView, cancel, customAmount,
          discountLayout, submitButton);
    }
    // id here is the first ID whose lookup returned null; its resource name makes the message
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
