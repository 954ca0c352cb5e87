/*
 * Inflates the payment-entry layout and returns an object with typed references to its
 * ConstraintLayout root and eight child views: an amount text field and its TextInputLayout, a
 * start button, back and logo images, a header, a title container and a FrameLayout. The inflate
 * overloads feed bind, and bind is the only caller of the private constructor, so every instance
 * has all of its views. main and the private rootView are one and the same root object.
 */
package ir.brametor.shahrsportpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ir.brametor.shahrsportpos.R;

public final class ActivityPayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final ImageView ivLogo;

  /**
   * Not searched for: bind casts the root itself, so this is the same view getRoot() returns.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final RelativeLayout mainRelativeLayoutHeader;

  @NonNull
  public final LinearLayout pageTitle;

  @NonNull
  public final TextInputLayout payAmount;

  @NonNull
  public final TextInputEditText payAmountInput;

  @NonNull
  public final Button startPayBtn;

  @NonNull
  public final FrameLayout toastContainer;

  /**
   * Reached only from bind, once every lookup has returned a view.
   */
  private ActivityPayBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backBtn,
      @NonNull ImageView ivLogo, @NonNull ConstraintLayout main,
      @NonNull RelativeLayout mainRelativeLayoutHeader, @NonNull LinearLayout pageTitle,
      @NonNull TextInputLayout payAmount, @NonNull TextInputEditText payAmountInput,
      @NonNull Button startPayBtn, @NonNull FrameLayout toastContainer) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.ivLogo = ivLogo;
    this.main = main;
    this.mainRelativeLayoutHeader = mainRelativeLayoutHeader;
    this.pageTitle = pageTitle;
    this.payAmount = payAmount;
    this.payAmountInput = payAmountInput;
    this.startPayBtn = startPayBtn;
    this.toastContainer = toastContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPayBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, nothing is attached and the root gets no container-specific layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params while attachToRoot stays false; attaching is a separate step
    // so bind always receives the root the same way.
    View root = inflater.inflate(R.layout.activity_pay, parent, false);
    // Requires a non-null parent whenever this is true, since addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookup order decides which id is reported; if both pay_amount and pay_amountInput are missing,
   * only pay_amount is named.
   */
  @NonNull
  public static ActivityPayBinding bind(@NonNull View rootView) {
    // Every view is required; the first one not found breaks out and its id is reported.
    int id;
    missingId: {
      id = R.id.backBtn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      // If the root is not a ConstraintLayout, this throws ClassCastException after backBtn and
      // iv_logo are found, before the later views are checked.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.main_relative_layout_header;
      RelativeLayout mainRelativeLayoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (mainRelativeLayoutHeader == null) {
        break missingId;
      }

      id = R.id.pageTitle;
      LinearLayout pageTitle = ViewBindings.findChildViewById(rootView, id);
      if (pageTitle == null) {
        break missingId;
      }

      id = R.id.pay_amount;
      TextInputLayout payAmount = ViewBindings.findChildViewById(rootView, id);
      if (payAmount == null) {
        break missingId;
      }

      id = R.id.pay_amountInput;
      TextInputEditText payAmountInput = ViewBindings.findChildViewById(rootView, id);
      if (payAmountInput == null) {
        break missingId;
      }

      id = R.id.startPayBtn;
      Button startPayBtn = ViewBindings.findChildViewById(rootView, id);
      if (startPayBtn == null) {
        break missingId;
      }

      id = R.id.toast_container;
      FrameLayout toastContainer = ViewBindings.findChildViewById(rootView, id);
      if (toastContainer == null) {
        break missingId;
      }

      // All eight lookups succeeded, so every constructor argument is non-null.
      return new ActivityPayBinding((ConstraintLayout) rootView, backBtn, ivLogo, main,
          mainRelativeLayoutHeader, pageTitle, payAmount, payAmountInput, startPayBtn,
          toastContainer);
    }
    // id is left at the lookup that failed, so a missing startPayBtn gives a name ending in
    // id/startPayBtn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
