/*
 * Inflates the OTP layout and returns an object with typed references to its ConstraintLayout root
 * and seven child views: a code text field and its TextInputLayout, two buttons, a LinearLayout
 * container, an image and a FrameLayout. inflate passes its root to bind, and only bind calls the
 * private constructor, so an instance exists only once every view has been found. The public main
 * field and the private rootView hold the same root object.
 */
package ir.brametor.shahrsportpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ir.brametor.shahrsportpos.R;

public final class ActivityOtpBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout buttonsContainer;

  @NonNull
  public final Button checkOtpBtn;

  @NonNull
  public final ImageView imageViewOtp;

  /**
   * The root itself, cast rather than looked up, so it is the same view getRoot() returns.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final TextInputEditText otpCodeInput;

  @NonNull
  public final Button sendOtpBtn;

  @NonNull
  public final TextInputLayout textInputLayoutOtp;

  @NonNull
  public final FrameLayout toastContainer;

  /**
   * Called only from bind, after all seven lookups succeeded.
   */
  private ActivityOtpBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout buttonsContainer, @NonNull Button checkOtpBtn,
      @NonNull ImageView imageViewOtp, @NonNull ConstraintLayout main,
      @NonNull TextInputEditText otpCodeInput, @NonNull Button sendOtpBtn,
      @NonNull TextInputLayout textInputLayoutOtp, @NonNull FrameLayout toastContainer) {
    this.rootView = rootView;
    this.buttonsContainer = buttonsContainer;
    this.checkOtpBtn = checkOtpBtn;
    this.imageViewOtp = imageViewOtp;
    this.main = main;
    this.otpCodeInput = otpCodeInput;
    this.sendOtpBtn = sendOtpBtn;
    this.textInputLayoutOtp = textInputLayoutOtp;
    this.toastContainer = toastContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOtpBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, nothing is attached and no container layout params are generated for the
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOtpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only so the inflater can build fitting layout params; attaching happens below
    // and only on request.
    View root = inflater.inflate(R.layout.activity_otp, parent, false);
    // When this is true, parent must not be null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * When several views are missing only the first in lookup order is named; for example, with
   * checkOtpBtn and send_otp_btn both absent, the message names checkOtpBtn.
   */
  @NonNull
  public static ActivityOtpBinding bind(@NonNull View rootView) {
    // Every view is required; the first one not found breaks out and its id is reported.
    int id;
    missingId: {
      id = R.id.buttons_container;
      LinearLayout buttonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonsContainer == null) {
        break missingId;
      }

      id = R.id.checkOtpBtn;
      Button checkOtpBtn = ViewBindings.findChildViewById(rootView, id);
      if (checkOtpBtn == null) {
        break missingId;
      }

      id = R.id.imageView_otp;
      ImageView imageViewOtp = ViewBindings.findChildViewById(rootView, id);
      if (imageViewOtp == null) {
        break missingId;
      }

      // After three lookups pass, a root that is not a ConstraintLayout fails here with
      // ClassCastException instead of the missing-view exception.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.otpCodeInput;
      TextInputEditText otpCodeInput = ViewBindings.findChildViewById(rootView, id);
      if (otpCodeInput == null) {
        break missingId;
      }

      id = R.id.send_otp_btn;
      Button sendOtpBtn = ViewBindings.findChildViewById(rootView, id);
      if (sendOtpBtn == null) {
        break missingId;
      }

      id = R.id.textInputLayout_otp;
      TextInputLayout textInputLayoutOtp = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutOtp == null) {
        break missingId;
      }

      id = R.id.toast_container;
      FrameLayout toastContainer = ViewBindings.findChildViewById(rootView, id);
      if (toastContainer == null) {
        break missingId;
      }

      // rootView is cast a second time for the private root field; the cast cannot fail here
      // because it already succeeded above.
      return new ActivityOtpBinding((ConstraintLayout) rootView, buttonsContainer, checkOtpBtn,
          imageViewOtp, main, otpCodeInput, sendOtpBtn, textInputLayoutOtp, toastContainer);
    }
    // id holds the failed lookup, so a missing otpCodeInput yields a resource name ending in
    // id/otpCodeInput.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
