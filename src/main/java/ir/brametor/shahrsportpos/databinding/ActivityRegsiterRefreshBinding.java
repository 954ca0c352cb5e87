/*
 * Holds direct references to the views of the activity_regsiter_refresh layout, so callers reach
 * them as fields instead of searching the view tree each time. Both inflate overloads inflate the
 * layout and pass its root to bind, and bind can also be called on a root inflated elsewhere. bind
 * looks up twelve child views by id in a fixed order and either returns a binding with every field
 * set or throws, so a partly filled instance never exists. The root itself is exposed twice,
 * through getRoot and through the main field.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ir.brametor.shahrsportpos.R;

public final class ActivityRegsiterRefreshBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText PhoneInput;

  @NonNull
  public final TextInputLayout PhoneInputLayout;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final ImageButton camera;

  @NonNull
  public final Button checkUserRfid;

  @NonNull
  public final ImageView ivLogo;

  /**
   * Filled by casting the root rather than by an id lookup, so it can never be reported missing
   * and is the same instance getRoot returns.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final RelativeLayout mainRelativeLayoutHeader;

  @NonNull
  public final TextInputEditText nfcCardInput;

  @NonNull
  public final TextInputLayout nfcCardLayout;

  @NonNull
  public final LinearLayout pageTitle;

  @NonNull
  public final FrameLayout toastContainer;

  @NonNull
  public final RecyclerView usersRecycler;

  private ActivityRegsiterRefreshBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText PhoneInput, @NonNull TextInputLayout PhoneInputLayout,
      @NonNull ImageView backBtn, @NonNull ImageButton camera, @NonNull Button checkUserRfid,
      @NonNull ImageView ivLogo, @NonNull ConstraintLayout main,
      @NonNull RelativeLayout mainRelativeLayoutHeader, @NonNull TextInputEditText nfcCardInput,
      @NonNull TextInputLayout nfcCardLayout, @NonNull LinearLayout pageTitle,
      @NonNull FrameLayout toastContainer, @NonNull RecyclerView usersRecycler) {
    this.rootView = rootView;
    this.PhoneInput = PhoneInput;
    this.PhoneInputLayout = PhoneInputLayout;
    this.backBtn = backBtn;
    this.camera = camera;
    this.checkUserRfid = checkUserRfid;
    this.ivLogo = ivLogo;
    this.main = main;
    this.mainRelativeLayoutHeader = mainRelativeLayoutHeader;
    this.nfcCardInput = nfcCardInput;
    this.nfcCardLayout = nfcCardLayout;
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
  public static ActivityRegsiterRefreshBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container and is not attached; the
    // caller adds it to a window or view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegsiterRefreshBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so inflate returns the layout's own root rather than the
    // parent; a given parent only supplies layout params for that root. Attaching is done on the
    // next lines instead, which keeps bind's argument the layout root in both cases.
    View root = inflater.inflate(R.layout.activity_regsiter_refresh, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegsiterRefreshBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first required view that is missing.
    int id;
    // Leaving this block through break skips the return and falls through to the throw below, with
    // id still holding the lookup that failed.
    missingId: {
      id = R.id.PhoneInput;
      // The generic result is cast to the declared type on assignment, so a view with this id but
      // a different class fails with ClassCastException rather than reaching the null check.
      TextInputEditText PhoneInput = ViewBindings.findChildViewById(rootView, id);
      if (PhoneInput == null) {
        break missingId;
      }

      id = R.id.PhoneInputLayout;
      TextInputLayout PhoneInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (PhoneInputLayout == null) {
        break missingId;
      }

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

      id = R.id.checkUserRfid;
      Button checkUserRfid = ViewBindings.findChildViewById(rootView, id);
      if (checkUserRfid == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      // If the first six lookups succeed but the root is not a ConstraintLayout, this cast throws
      // ClassCastException before the remaining views are checked.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.main_relative_layout_header;
      RelativeLayout mainRelativeLayoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (mainRelativeLayoutHeader == null) {
        break missingId;
      }

      id = R.id.nfcCardInput;
      TextInputEditText nfcCardInput = ViewBindings.findChildViewById(rootView, id);
      if (nfcCardInput == null) {
        break missingId;
      }

      id = R.id.nfcCardLayout;
      TextInputLayout nfcCardLayout = ViewBindings.findChildViewById(rootView, id);
      if (nfcCardLayout == null) {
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

      return new ActivityRegsiterRefreshBinding((ConstraintLayout) rootView, PhoneInput,
          PhoneInputLayout, backBtn, camera, checkUserRfid, ivLogo, main, mainRelativeLayoutHeader,
          nfcCardInput, nfcCardLayout, pageTitle, toastContainer, usersRecycler);
    }
    // Example: if only the camera button is absent, id still equals R.id.camera here,
    // getResourceName gives the package:id/camera form, and the message ends with that name. When
    // several views are absent, the one earliest in the lookup order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
