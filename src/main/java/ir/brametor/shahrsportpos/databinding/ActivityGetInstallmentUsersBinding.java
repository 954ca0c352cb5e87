/*
 * Binds the widgets of the installment users layout to typed fields, so callers reach each one
 * without their own lookups. The inflate methods inflate the layout and pass its root to bind;
 * bind can also take a root that was inflated elsewhere. bind looks up nine child IDs in order and
 * builds an instance only if all are present, else it throws a NullPointerException naming the
 * first missing one. The root is also exposed as the public field main.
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

public final class ActivityGetInstallmentUsersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final Button check;

  @NonNull
  public final RecyclerView installmentUsersRecycler;

  @NonNull
  public final ImageView ivLogo;

  /**
   * Same object as the private rootView: bind fills both from the one root view passed to it.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final RelativeLayout mainRelativeLayoutHeader;

  @NonNull
  public final LinearLayout pageTitle;

  @NonNull
  public final TextInputLayout phone;

  @NonNull
  public final TextInputEditText phoneInput;

  @NonNull
  public final FrameLayout toastContainer;

  /**
   * Private, so bind is the only path to an instance and every field is filled and non-null.
   */
  private ActivityGetInstallmentUsersBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backBtn, @NonNull Button check,
      @NonNull RecyclerView installmentUsersRecycler, @NonNull ImageView ivLogo,
      @NonNull ConstraintLayout main, @NonNull RelativeLayout mainRelativeLayoutHeader,
      @NonNull LinearLayout pageTitle, @NonNull TextInputLayout phone,
      @NonNull TextInputEditText phoneInput, @NonNull FrameLayout toastContainer) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.check = check;
    this.installmentUsersRecycler = installmentUsersRecycler;
    this.ivLogo = ivLogo;
    this.main = main;
    this.mainRelativeLayoutHeader = mainRelativeLayoutHeader;
    this.pageTitle = pageTitle;
    this.phone = phone;
    this.phoneInput = phoneInput;
    this.toastContainer = toastContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGetInstallmentUsersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGetInstallmentUsersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is not attached during inflation; when attachToParent is true it is added to parent
    // just below, so parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_get_installment_users, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGetInstallmentUsersBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the exception below.
    int id;
    // A failed lookup breaks out of this block and leaves id at the ID that was not found.
    missingId: {
      id = R.id.backBtn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.check;
      Button check = ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }

      id = R.id.installmentUsersRecycler;
      RecyclerView installmentUsersRecycler = ViewBindings.findChildViewById(rootView, id);
      if (installmentUsersRecycler == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      // No lookup for main, because it is the root itself; findChildViewById searches only below
      // the root, so looking up the root's own ID would not find it.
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

      id = R.id.phone;
      TextInputLayout phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.phoneInput;
      TextInputEditText phoneInput = ViewBindings.findChildViewById(rootView, id);
      if (phoneInput == null) {
        break missingId;
      }

      id = R.id.toast_container;
      FrameLayout toastContainer = ViewBindings.findChildViewById(rootView, id);
      if (toastContainer == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; rootView and main are given the same object.
      return new ActivityGetInstallmentUsersBinding((ConstraintLayout) rootView, backBtn, check,
          installmentUsersRecycler, ivLogo, main, mainRelativeLayoutHeader, pageTitle, phone,
          phoneInput, toastContainer);
    }
    // For example, if phone were absent, the lookups before it pass, id holds R.id.phone, and the
    // message ends with the resource name ending in ":id/phone".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
