/*
 * Holds direct references to the views of the custom_discount_dialog layout: a RelativeLayout
 * root, two TextInputEditText fields, two TextInputLayout fields and two buttons. A caller gets an
 * instance from inflate, which builds the view tree and hands it to bind, or from bind alone when
 * the tree already exists. bind finds each required child by ID and either returns a binding or
 * throws, so every public field of a returned instance is non-null.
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

public final class CustomDiscountDialogBinding implements ViewBinding {
  /**
   * Kept private; callers reach the root only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button cancel;

  @NonNull
  public final TextInputEditText discount;

  @NonNull
  public final TextInputLayout discountLayout;

  @NonNull
  public final TextInputEditText discountReason;

  @NonNull
  public final TextInputLayout discountReasonLayout;

  @NonNull
  public final Button submitButton;

  private CustomDiscountDialogBinding(@NonNull RelativeLayout rootView, @NonNull Button cancel,
      @NonNull TextInputEditText discount, @NonNull TextInputLayout discountLayout,
      @NonNull TextInputEditText discountReason, @NonNull TextInputLayout discountReasonLayout,
      @NonNull Button submitButton) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.discount = discount;
    this.discountLayout = discountLayout;
    this.discountReason = discountReason;
    this.discountReasonLayout = discountReasonLayout;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent, so the root gets no layout parameters from a container
   * and stays detached.
   */
  @NonNull
  public static CustomDiscountDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater with attachToRoot false, so it only supplies layout
   * parameters, and attaching is done separately by addView. If attachToParent is true, parent
   * must be non-null, or addView throws NullPointerException.
   */
  @NonNull
  public static CustomDiscountDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_discount_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the six children in a fixed order and reports only the first one absent; for example,
   * if both discount and submitButton are missing, the exception names discount.
   */
  @NonNull
  public static CustomDiscountDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.cancel;
      Button cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.discount;
      TextInputEditText discount = ViewBindings.findChildViewById(rootView, id);
      if (discount == null) {
        break missingId;
      }

      id = R.id.discountLayout;
      TextInputLayout discountLayout = ViewBindings.findChildViewById(rootView, id);
      if (discountLayout == null) {
        break missingId;
      }

      id = R.id.discountReason;
      TextInputEditText discountReason = ViewBindings.findChildViewById(rootView, id);
      if (discountReason == null) {
        break missingId;
      }

      id = R.id.discountReasonLayout;
      TextInputLayout discountReasonLayout = ViewBindings.findChildViewById(rootView, id);
      if (discountReasonLayout == null) {
        break missingId;
      }

      id = R.id.submitButton;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      // rootView must itself be a RelativeLayout, or this cast throws ClassCastException even
      // after all six children were found.
      return new CustomDiscountDialogBinding((RelativeLayout) rootView, cancel, discount,
          discountLayout, discountReason, discountReasonLayout, submitButton);
    }
    // Reached only through a break, with id still holding the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
