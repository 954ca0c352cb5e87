/*
 * Inflates the manual roll-call layout and returns one object that holds typed references to its
 * root and thirteen child views. Those views include phone and NFC card text fields, a camera
 * button, a submit button and a RecyclerView. Control runs from inflate to bind to the private
 * constructor, so bind is the only way to get an instance, and every instance has all its views
 * present. The root is held twice, as the private rootView returned by getRoot and as the public
 * main field, and both point at the same ConstraintLayout.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ir.brametor.shahrsportpos.R;

public final class ActivityManualRollCallBinding implements ViewBinding {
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
  public final ImageView ivLogo;

  /**
   * Same object as rootView: bind casts the root itself instead of searching its children, so main
   * and getRoot() return one view.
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
  public final Button submitCardRoll;

  @NonNull
  public final FrameLayout toastContainer;

  @NonNull
  public final TextView txtPageTitle;

  @NonNull
  public final RecyclerView usersRecycler;

  private ActivityManualRollCallBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText PhoneInput, @NonNull TextInputLayout PhoneInputLayout,
      @NonNull ImageView backBtn, @NonNull ImageButton camera, @NonNull ImageView ivLogo,
      @NonNull ConstraintLayout main, @NonNull RelativeLayout mainRelativeLayoutHeader,
      @NonNull TextInputEditText nfcCardInput, @NonNull TextInputLayout nfcCardLayout,
      @NonNull LinearLayout pageTitle, @NonNull Button submitCardRoll,
      @NonNull FrameLayout toastContainer, @NonNull TextView txtPageTitle,
      @NonNull RecyclerView usersRecycler) {
    this.rootView = rootView;
    this.PhoneInput = PhoneInput;
    this.PhoneInputLayout = PhoneInputLayout;
    this.backBtn = backBtn;
    this.camera = camera;
    this.ivLogo = ivLogo;
    this.main = main;
    this.mainRelativeLayoutHeader = mainRelativeLayoutHeader;
    this.nfcCardInput = nfcCardInput;
    this.nfcCardLayout = nfcCardLayout;
    this.pageTitle = pageTitle;
    this.submitCardRoll = submitCardRoll;
    this.toastContainer = toastContainer;
    this.txtPageTitle = txtPageTitle;
    this.usersRecycler = usersRecycler;
  }

  /**
   * Returns the exact view bind received, typed as ConstraintLayout because bind cast it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, no container's layout params are generated for the root and nothing is
   * attached, so the caller must place getRoot() itself.
   */
  @NonNull
  public static ActivityManualRollCallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing true for attachToParent requires a non-null parent, because parent.addView is then
   * called.
   */
  @NonNull
  public static ActivityManualRollCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for that parent
    // without attaching; attachment is done separately below.
    View root = inflater.inflate(R.layout.activity_manual_roll_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing view throws only after the root has already been
    // added to parent.
    return bind(root);
  }

  /**
   * Lookups run in the order below, so when several views are absent only the earliest is named;
   * for example, if both camera and users_recycler are missing, the message names camera.
   */
  @NonNull
  public static ActivityManualRollCallBinding bind(@NonNull View rootView) {
    // Every view is required; the first one not found breaks out and its id is reported.
    int id;
    missingId: {
      id = R.id.PhoneInput;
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

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after the five
      // earlier lookups pass and before any later missing view can be reported.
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

      id = R.id.submitCardRoll;
      Button submitCardRoll = ViewBindings.findChildViewById(rootView, id);
      if (submitCardRoll == null) {
        break missingId;
      }

      id = R.id.toast_container;
      FrameLayout toastContainer = ViewBindings.findChildViewById(rootView, id);
      if (toastContainer == null) {
        break missingId;
      }

      id = R.id.txtPageTitle;
      TextView txtPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtPageTitle == null) {
        break missingId;
      }

      id = R.id.users_recycler;
      RecyclerView usersRecycler = ViewBindings.findChildViewById(rootView, id);
      if (usersRecycler == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups found a view.
      return new ActivityManualRollCallBinding((ConstraintLayout) rootView, PhoneInput,
          PhoneInputLayout, backBtn, camera, ivLogo, main, mainRelativeLayoutHeader, nfcCardInput,
          nfcCardLayout, pageTitle, submitCardRoll, toastContainer, txtPageTitle, usersRecycler);
    }
    // id still holds the failed lookup's value, and getResourceName turns it into a
    // package:type/entry name, such as one ending in id/camera.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view shows up at bind time as this exception carrying that name, never as a null
    // field later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
