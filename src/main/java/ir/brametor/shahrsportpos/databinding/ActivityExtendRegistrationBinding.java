/*
 * Connects the activity_extend_registration layout to typed fields for its header, two input
 * groups, submit button, title and toast container. inflate builds the view tree from the layout
 * resource, optionally adds it to a parent, and passes the root to bind. bind looks up each
 * required view under the root in a fixed order. It creates the binding through the private
 * constructor only when none is missing, and otherwise throws with the name of the first absent
 * id. Once built, the fields never change.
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
 * Because bind throws on the first absent view, no instance can hold a null view reference.
 */
public final class ActivityExtendRegistrationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final TextInputLayout holidayDate;

  @NonNull
  public final TextInputEditText holidayDateInput;

  @NonNull
  public final LinearLayout holidayDateLayout;

  @NonNull
  public final ImageView ivLogo;

  /**
   * Not a separate child: bind stores the root cast to ConstraintLayout here, which is the same
   * object held by rootView.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final RelativeLayout mainRelativeLayoutHeader;

  @NonNull
  public final LinearLayout pageTitle;

  @NonNull
  public final TextInputLayout sessionCount;

  @NonNull
  public final TextInputEditText sessionCountInput;

  @NonNull
  public final LinearLayout sessionCountLayout;

  @NonNull
  public final Button submitBtn;

  @NonNull
  public final FrameLayout toastContainer;

  @NonNull
  public final TextView txtTitle;

  /**
   * Only bind reaches this constructor, after it has null-checked every view, so it only copies
   * the references.
   */
  private ActivityExtendRegistrationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backBtn, @NonNull TextInputLayout holidayDate,
      @NonNull TextInputEditText holidayDateInput, @NonNull LinearLayout holidayDateLayout,
      @NonNull ImageView ivLogo, @NonNull ConstraintLayout main,
      @NonNull RelativeLayout mainRelativeLayoutHeader, @NonNull LinearLayout pageTitle,
      @NonNull TextInputLayout sessionCount, @NonNull TextInputEditText sessionCountInput,
      @NonNull LinearLayout sessionCountLayout, @NonNull Button submitBtn,
      @NonNull FrameLayout toastContainer, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.holidayDate = holidayDate;
    this.holidayDateInput = holidayDateInput;
    this.holidayDateLayout = holidayDateLayout;
    this.ivLogo = ivLogo;
    this.main = main;
    this.mainRelativeLayoutHeader = mainRelativeLayoutHeader;
    this.pageTitle = pageTitle;
    this.sessionCount = sessionCount;
    this.sessionCountInput = sessionCountInput;
    this.sessionCountLayout = sessionCountLayout;
    this.submitBtn = submitBtn;
    this.toastContainer = toastContainer;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExtendRegistrationBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching; the caller must put the
    // returned root into a window or container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExtendRegistrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent while passing false lets the root receive layout params suited to that
    // parent without being added to it here.
    View root = inflater.inflate(R.layout.activity_extend_registration, parent, false);
    // If this is true, parent must not be null, since addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExtendRegistrationBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block
    // with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.backBtn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.holidayDate;
      TextInputLayout holidayDate = ViewBindings.findChildViewById(rootView, id);
      if (holidayDate == null) {
        break missingId;
      }

      id = R.id.holidayDateInput;
      TextInputEditText holidayDateInput = ViewBindings.findChildViewById(rootView, id);
      if (holidayDateInput == null) {
        break missingId;
      }

      id = R.id.holidayDateLayout;
      LinearLayout holidayDateLayout = ViewBindings.findChildViewById(rootView, id);
      if (holidayDateLayout == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      // The root is cast, not searched for. This follows five lookups, so a root of another class
      // throws ClassCastException only if those five views are present.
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

      id = R.id.sessionCount;
      TextInputLayout sessionCount = ViewBindings.findChildViewById(rootView, id);
      if (sessionCount == null) {
        break missingId;
      }

      id = R.id.sessionCountInput;
      TextInputEditText sessionCountInput = ViewBindings.findChildViewById(rootView, id);
      if (sessionCountInput == null) {
        break missingId;
      }

      id = R.id.sessionCountLayout;
      LinearLayout sessionCountLayout = ViewBindings.findChildViewById(rootView, id);
      if (sessionCountLayout == null) {
        break missingId;
      }

      id = R.id.submitBtn;
      Button submitBtn = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
        break missingId;
      }

      id = R.id.toast_container;
      FrameLayout toastContainer = ViewBindings.findChildViewById(rootView, id);
      if (toastContainer == null) {
        break missingId;
      }

      // txtTitle is the last lookup, so an error that names it means every earlier view was found.
      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // The first argument repeats the cast of rootView, making getRoot and main the same view.
      return new ActivityExtendRegistrationBinding((ConstraintLayout) rootView, backBtn,
          holidayDate, holidayDateInput, holidayDateLayout, ivLogo, main,
          mainRelativeLayoutHeader, pageTitle, sessionCount, sessionCountInput, sessionCountLayout,
          submitBtn, toastContainer, txtTitle);
    }
    // id holds the id of the view whose lookup failed. getResourceName gives its full name, so the
    // message shows an entry such as ":id/sessionCount" rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing keeps the rule that a binding is either complete or not created at all.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
