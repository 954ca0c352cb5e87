/*
 * Binds the views of the activity_edit_user_course_nfc layout to typed final fields. inflate
 * creates the hierarchy and passes its root to bind. bind resolves each required view in a fixed
 * order and builds the binding only when all of them are present; the first missing one makes it
 * throw. The binding keeps no state beyond these references.
 */
package ir.brametor.shahrsportpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ir.brametor.shahrsportpos.R;

/**
 * An instance exists only after every listed view has been found, so its public fields can be used
 * without null checks.
 */
public final class ActivityEditUserCourseNfcBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final ImageButton camera;

  @NonNull
  public final TextView courseTitle;

  @NonNull
  public final ImageView ivLogo;

  /**
   * This is the root view itself, cast by bind, and it is the same object that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final RelativeLayout mainRelativeLayoutHeader;

  @NonNull
  public final TextInputEditText nfcIdInput;

  @NonNull
  public final TextInputLayout nfcIdInputLayout;

  @NonNull
  public final LinearLayout nfcWrapperInput;

  @NonNull
  public final Button submitRfid;

  @NonNull
  public final FrameLayout toastContainer;

  /**
   * Private; bind is the only caller, and it has already checked every argument for null.
   */
  private ActivityEditUserCourseNfcBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backBtn, @NonNull ImageButton camera, @NonNull TextView courseTitle,
      @NonNull ImageView ivLogo, @NonNull ConstraintLayout main,
      @NonNull RelativeLayout mainRelativeLayoutHeader, @NonNull TextInputEditText nfcIdInput,
      @NonNull TextInputLayout nfcIdInputLayout, @NonNull LinearLayout nfcWrapperInput,
      @NonNull Button submitRfid, @NonNull FrameLayout toastContainer) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.camera = camera;
    this.courseTitle = courseTitle;
    this.ivLogo = ivLogo;
    this.main = main;
    this.mainRelativeLayoutHeader = mainRelativeLayoutHeader;
    this.nfcIdInput = nfcIdInput;
    this.nfcIdInputLayout = nfcIdInputLayout;
    this.nfcWrapperInput = nfcWrapperInput;
    this.submitRfid = submitRfid;
    this.toastContainer = toastContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditUserCourseNfcBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root is left unattached and has no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditUserCourseNfcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; attaching is done separately by addView, so the method
    // keeps a handle on the root either way.
    View root = inflater.inflate(R.layout.activity_edit_user_course_nfc, parent, false);
    // A true flag needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditUserCourseNfcBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block
    // with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.backBtn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.camera;
      ImageButton camera = ViewBindings.findChildViewById(rootView, id);
      if (camera == null) {
        break missingId;
      }

      // The layout id is course_title and the field is courseTitle; the id is what must exist in
      // the layout.
      id = R.id.course_title;
      TextView courseTitle = ViewBindings.findChildViewById(rootView, id);
      if (courseTitle == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      // Only four lookups come before this cast. A root that is not a ConstraintLayout fails here
      // with ClassCastException rather than with the missing-view message.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.main_relative_layout_header;
      RelativeLayout mainRelativeLayoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (mainRelativeLayoutHeader == null) {
        break missingId;
      }

      id = R.id.nfcIdInput;
      TextInputEditText nfcIdInput = ViewBindings.findChildViewById(rootView, id);
      if (nfcIdInput == null) {
        break missingId;
      }

      id = R.id.nfcIdInputLayout;
      TextInputLayout nfcIdInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (nfcIdInputLayout == null) {
        break missingId;
      }

      id = R.id.nfcWrapperInput;
      LinearLayout nfcWrapperInput = ViewBindings.findChildViewById(rootView, id);
      if (nfcWrapperInput == null) {
        break missingId;
      }

      id = R.id.submitRfid;
      Button submitRfid = ViewBindings.findChildViewById(rootView, id);
      if (submitRfid == null) {
        break missingId;
      }

      id = R.id.toast_container;
      FrameLayout toastContainer = ViewBindings.findChildViewById(rootView, id);
      if (toastContainer == null) {
        break missingId;
      }

      // The same root is cast once more for rootView, so main and rootView point at one object.
      return new ActivityEditUserCourseNfcBinding((ConstraintLayout) rootView, backBtn, camera,
          courseTitle, ivLogo, main, mainRelativeLayoutHeader, nfcIdInput, nfcIdInputLayout,
          nfcWrapperInput, submitRfid, toastContainer);
    }
    // id still holds the value set just before the failed lookup. For example, a layout without
    // nfcIdInput is reported by that name even if later views are also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
