/*
 * Binds the views of the activity_get_users_for_cancel_membership layout to typed public fields.
 * There are two ways in: inflate builds the layout and calls bind, or bind is called directly on
 * an existing tree. bind resolves nine descendants by ID in a fixed order and reuses the root as
 * main. A missing view stops the process with an exception that names its resource. After
 * construction, the fields are final and getRoot hands back the root.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ir.brametor.shahrsportpos.R;

@SuppressWarnings("unused")
public final class ActivityGetUsersForCancelMembershipBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. main refers to the same ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText PhoneInput;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final Button getCourse;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final RelativeLayout mainRelativeLayoutHeader;

  @NonNull
  public final TextInputLayout nfcPhoneInputLayout;

  @NonNull
  public final LinearLayout pageTitle;

  @NonNull
  public final FrameLayout toastContainer;

  @NonNull
  public final RecyclerView usersRecycler;

  /**
   * Only bind calls this constructor, after every lookup has succeeded, so no field is ever null.
   */
  private ActivityGetUsersForCancelMembershipBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText PhoneInput, @NonNull ImageView backBtn, @NonNull Button getCourse,
      @NonNull ImageView ivLogo, @NonNull ConstraintLayout main,
      @NonNull RelativeLayout mainRelativeLayoutHeader, @NonNull TextInputLayout nfcPhoneInputLayout,
      @NonNull LinearLayout pageTitle, @NonNull FrameLayout toastContainer,
      @NonNull RecyclerView usersRecycler) {
    this.rootView = rootView;
    this.PhoneInput = PhoneInput;
    this.backBtn = backBtn;
    this.getCourse = getCourse;
    this.ivLogo = ivLogo;
    this.main = main;
    this.mainRelativeLayoutHeader = mainRelativeLayoutHeader;
    this.nfcPhoneInputLayout = nfcPhoneInputLayout;
    this.pageTitle = pageTitle;
    this.toastContainer = toastContainer;
    this.usersRecycler = usersRecycler;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGetUsersForCancelMembershipBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Shortcut for inflating a detached tree: no parent, no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGetUsersForCancelMembershipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument makes LayoutInflater return the inflated root itself, which is what bind
    // needs. Attaching is handled just below instead.
    View root = inflater.inflate(R.layout.activity_get_users_for_cancel_membership, parent, false);
    // Passing true with a null parent fails inside addView, so callers that attach must supply a
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGetUsersForCancelMembershipBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block acts as a single exit for failure: any null result breaks out, leaving id
    // set to the ID being searched.
    missingId: {
      // The lookups run in this order, so when several views are absent, only the first one
      // reached here is reported.
      id = R.id.PhoneInput;
      TextInputEditText PhoneInput = ViewBindings.findChildViewById(rootView, id);
      if (PhoneInput == null) {
        break missingId;
      }

      id = R.id.backBtn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.getCourse;
      Button getCourse = ViewBindings.findChildViewById(rootView, id);
      if (getCourse == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      // The root doubles as main. This cast and the one in the constructor call below require the
      // layout's root to be a ConstraintLayout.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.main_relative_layout_header;
      RelativeLayout mainRelativeLayoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (mainRelativeLayoutHeader == null) {
        break missingId;
      }

      id = R.id.nfcPhoneInputLayout;
      // findChildViewById returns whatever view has this ID, and the assignment casts it. A view
      // of a different type under this ID throws ClassCastException instead of reaching the null
      // check.
      TextInputLayout nfcPhoneInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (nfcPhoneInputLayout == null) {
        break missingId;
      }

      id = R.id.pageTitle;
      LinearLayout pageTitle = ViewBindings.findChildViewById(rootView, id);
      if (pageTitle == null) {
        break missingId;
      }

      id = R.id.toast_container;
      FrameLayout toastContainer = ViewBindings.findChildViewById(rootView, id);
      if (toastContainer == null) {
        break missingId;
      }

      id = R.id.users_recycler;
      RecyclerView usersRecycler = ViewBindings.findChildViewById(rootView, id);
      if (usersRecycler == null) {
        break missingId;
      }

      return new ActivityGetUsersForCancelMembershipBinding((ConstraintLayout) rootView, PhoneInput,
          backBtn, getCourse, ivLogo, main, mainRelativeLayoutHeader, nfcPhoneInputLayout,
          pageTitle, toastContainer, usersRecycler);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so a missing
    // toast_container, for example, is reported by that entry name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
