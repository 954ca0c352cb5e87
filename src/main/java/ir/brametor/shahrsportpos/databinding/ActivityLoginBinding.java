/*
 * Wraps the view tree of the activity_login layout so callers reach its button, logo, phone number
 * field, text input layout and toast container through typed final fields. Both inflate methods
 * inflate the layout and end in bind, and an existing root can also be passed straight to bind.
 * bind resolves every id before constructing the object, so a returned binding never holds a null
 * view. A layout lacking any of them fails with an exception naming the id.
 */
package ir.brametor.shahrsportpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ir.brametor.shahrsportpos.R;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button LoginButton;

  @NonNull
  public final ImageView LoginLogo;

  @NonNull
  public final TextInputEditText LoginPhoneNumber;

  /**
   * Same object as rootView: bind casts the root rather than searching for an id, so main and
   * getRoot() return one ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final TextInputLayout textInputLayout;

  @NonNull
  public final FrameLayout toastContainer;

  private ActivityLoginBinding(@NonNull ConstraintLayout rootView, @NonNull Button LoginButton,
      @NonNull ImageView LoginLogo, @NonNull TextInputEditText LoginPhoneNumber,
      @NonNull ConstraintLayout main, @NonNull TextInputLayout textInputLayout,
      @NonNull FrameLayout toastContainer) {
    this.rootView = rootView;
    this.LoginButton = LoginButton;
    this.LoginLogo = LoginLogo;
    this.LoginPhoneNumber = LoginPhoneNumber;
    this.main = main;
    this.textInputLayout = textInputLayout;
    this.toastContainer = toastContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the inflated root gets no layout params from a parent and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; attachment, when asked for, is done by the addView below, so
    // a true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block; id then holds its resource id.
    int id;
    missingId: {
      id = R.id.Login_Button;
      Button LoginButton = ViewBindings.findChildViewById(rootView, id);
      if (LoginButton == null) {
        break missingId;
      }

      id = R.id.Login_logo;
      ImageView LoginLogo = ViewBindings.findChildViewById(rootView, id);
      if (LoginLogo == null) {
        break missingId;
      }

      id = R.id.Login_PhoneNumber;
      TextInputEditText LoginPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (LoginPhoneNumber == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout, or this cast throws ClassCastException.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.textInputLayout;
      TextInputLayout textInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout == null) {
        break missingId;
      }

      id = R.id.toast_container;
      FrameLayout toastContainer = ViewBindings.findChildViewById(rootView, id);
      if (toastContainer == null) {
        break missingId;
      }

      return new ActivityLoginBinding((ConstraintLayout) rootView, LoginButton, LoginLogo,
          LoginPhoneNumber, main, textInputLayout, toastContainer);
    }
    // getResourceName gives the full package:id/entry form. For example, with Login_logo absent,
    // id still holds R.id.Login_logo and the message names that entry, even if later views are
    // missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
