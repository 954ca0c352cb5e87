/*
 * Binds the widgets of the spot document users layout to typed fields, so callers reach each one
 * without their own lookups. The inflate methods inflate the layout and pass its root to bind,
 * which also accepts a root inflated elsewhere. bind looks up ten child IDs in a fixed order and
 * creates an instance only when all are found. On the first missing ID it throws a
 * NullPointerException carrying that ID's resource name. The root view is also exposed as the
 * public field main alongside getRoot.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ir.brametor.shahrsportpos.R;

public final class ActivityGetSpotDocumentUsersBinding implements ViewBinding {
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
  public final TextView txtTitle;

  @NonNull
  public final RecyclerView usersRecycler;

  /**
   * Private, so bind is the only caller; the argument order must match the order of the
   * constructor call at the end of bind.
   */
  private ActivityGetSpotDocumentUsersBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText PhoneInput, @NonNull ImageView backBtn, @NonNull Button getCourse,
      @NonNull ImageView ivLogo, @NonNull ConstraintLayout main,
      @NonNull RelativeLayout mainRelativeLayoutHeader,
      @NonNull TextInputLayout nfcPhoneInputLayout, @NonNull LinearLayout pageTitle,
      @NonNull FrameLayout toastContainer, @NonNull TextView txtTitle,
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
    this.txtTitle = txtTitle;
    this.usersRecycler = usersRecycler;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGetSpotDocumentUsersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGetSpotDocumentUsersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the root while still letting a non-null
    // parent supply layout params; attaching, when asked for, is done right after.
    View root = inflater.inflate(R.layout.activity_get_spot_document_users, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a ConstraintLayout and must contain all ten required IDs below it, or bind
   * throws.
   */
  @NonNull
  public static ActivityGetSpotDocumentUsersBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the exception below.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first null, so a layout missing both PhoneInput
      // and backBtn reports only PhoneInput.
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

      // main is the root itself rather than a looked-up child, so there is no null check and no ID
      // to report for it.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.main_relative_layout_header;
      RelativeLayout mainRelativeLayoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (mainRelativeLayoutHeader == null) {
        break missingId;
      }

      id = R.id.nfcPhoneInputLayout;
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

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // The resource ID here is users_recycler, while the field is usersRecycler.
      id = R.id.users_recycler;
      RecyclerView usersRecycler = ViewBindings.findChildViewById(rootView, id);
      if (usersRecycler == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned a view; the cast of rootView throws
      // ClassCastException if the root is a different view type.
      return new ActivityGetSpotDocumentUsersBinding((ConstraintLayout) rootView, PhoneInput,
          backBtn, getCourse, ivLogo, main, mainRelativeLayoutHeader, nfcPhoneInputLayout,
          pageTitle, toastContainer, txtTitle, usersRecycler);
    }
    // If txtTitle were absent, the first eight lookups pass, the ninth leaves id at R.id.txtTitle,
    // and getResourceName returns the package-qualified name ending in ":id/txtTitle" for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
