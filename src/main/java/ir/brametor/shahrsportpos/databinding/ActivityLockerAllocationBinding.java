/*
 * Binds the locker allocation layout's views to typed final fields so the screen can read phone,
 * card and date inputs and show users in a list. The inflate overloads produce the view tree and
 * pass it to bind. bind resolves each required child by id, in field order, before the private
 * constructor stores them. The root must be a ConstraintLayout, which also fills main and getRoot.
 * The first child that cannot be found stops binding with an exception that carries its resource
 * name.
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

/**
 * Instances are built once per inflated or supplied view tree, and their fields never change after
 * construction.
 */
public final class ActivityLockerAllocationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The field name keeps the layout id's capitalisation exactly, which is why it begins with an
   * upper-case letter.
   */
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
  public final TextInputLayout reservationDate;

  @NonNull
  public final TextInputEditText reservationDateInput;

  @NonNull
  public final FrameLayout toastContainer;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final RecyclerView usersRecycler;

  /**
   * Private so that only bind, after checking every lookup, can construct an instance with
   * seventeen non-null views.
   */
  private ActivityLockerAllocationBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText PhoneInput, @NonNull TextInputLayout PhoneInputLayout,
      @NonNull ImageView backBtn, @NonNull ImageButton camera, @NonNull Button checkUserRfid,
      @NonNull ImageView ivLogo, @NonNull ConstraintLayout main,
      @NonNull RelativeLayout mainRelativeLayoutHeader, @NonNull TextInputEditText nfcCardInput,
      @NonNull TextInputLayout nfcCardLayout, @NonNull LinearLayout pageTitle,
      @NonNull TextInputLayout reservationDate, @NonNull TextInputEditText reservationDateInput,
      @NonNull FrameLayout toastContainer, @NonNull TextView txtTitle,
      @NonNull RecyclerView usersRecycler) {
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
    this.reservationDate = reservationDate;
    this.reservationDateInput = reservationDateInput;
    this.toastContainer = toastContainer;
    this.txtTitle = txtTitle;
    this.usersRecycler = usersRecycler;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Same reference as main, since both are the root that bind received.
    return rootView;
  }

  @NonNull
  public static ActivityLockerAllocationBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent; the root is neither attached nor given container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLockerAllocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the inflater from returning the parent instead of the layout root. The
    // parent is passed only for layout-parameter generation, and attachment happens through
    // addView. If attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.activity_locker_allocation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attachment, but the lookups search the inflated root, so the
    // result is the same either way.
    return bind(root);
  }

  @NonNull
  public static ActivityLockerAllocationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // A failed lookup breaks out of the labeled block with id still set to the view that was
    // missing. Code after the block then runs only on failure.
    missingId: {
      // Capitalised ids sort ahead of lower-case ones, so PhoneInput and PhoneInputLayout are
      // checked before backBtn; a layout missing both PhoneInput and backBtn reports PhoneInput.
      id = R.id.PhoneInput;
      TextInputEditText PhoneInput = ViewBindings.findChildViewById(rootView, id);
      if (PhoneInput == null) {
        break missingId;
      }

      // The input and its enclosing layout are looked up as separate ids. Both must be present,
      // even though one sits inside the other.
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

      // The root is cast rather than searched for, because the helper does not test the root
      // itself. A root of another type throws ClassCastException at this point.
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

      id = R.id.reservationDate;
      TextInputLayout reservationDate = ViewBindings.findChildViewById(rootView, id);
      if (reservationDate == null) {
        break missingId;
      }

      // Like the phone and card pairs, the date field and its wrapper are both mandatory ids.
      id = R.id.reservationDateInput;
      TextInputEditText reservationDateInput = ViewBindings.findChildViewById(rootView, id);
      if (reservationDateInput == null) {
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

      id = R.id.users_recycler;
      RecyclerView usersRecycler = ViewBindings.findChildViewById(rootView, id);
      if (usersRecycler == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups found a view.
      return new ActivityLockerAllocationBinding((ConstraintLayout) rootView, PhoneInput,
          PhoneInputLayout, backBtn, camera, checkUserRfid, ivLogo, main,
          mainRelativeLayoutHeader, nfcCardInput, nfcCardLayout, pageTitle, reservationDate,
          reservationDateInput, toastContainer, txtTitle, usersRecycler);
    }
    // Converts the stored id to a name such as package:id/users_recycler, so the message points at
    // the exact entry in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
