/*
 * Binds the locker screen layout to typed final fields covering its header, help icon, group name,
 * locker list and toast container. Either inflate overload builds the tree and passes it to bind.
 * bind resolves each child by id in field order and constructs the binding only when every lookup
 * succeeds. Because the ConstraintLayout root serves as both main and getRoot's result, any other
 * root type fails with a cast error. A missing child instead produces an exception that names its
 * resource.
 */
package ir.brametor.shahrsportpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import ir.brametor.shahrsportpos.R;

/**
 * Fields are final and set once; the binding describes one view tree and is not reused for
 * another.
 */
public final class ActivityLockerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final TextView groupSelectedName;

  @NonNull
  public final ImageView icHelp;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final RecyclerView lockerRecycler;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final RelativeLayout mainRelativeLayoutHeader;

  @NonNull
  public final LinearLayout pageTitle;

  @NonNull
  public final FrameLayout toastContainer;

  /**
   * Only bind calls this, so all nine views passed in have already been checked for null.
   */
  private ActivityLockerBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backBtn,
      @NonNull TextView groupSelectedName, @NonNull ImageView icHelp, @NonNull ImageView ivLogo,
      @NonNull RecyclerView lockerRecycler, @NonNull ConstraintLayout main,
      @NonNull RelativeLayout mainRelativeLayoutHeader, @NonNull LinearLayout pageTitle,
      @NonNull FrameLayout toastContainer) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.groupSelectedName = groupSelectedName;
    this.icHelp = icHelp;
    this.ivLogo = ivLogo;
    this.lockerRecycler = lockerRecycler;
    this.main = main;
    this.mainRelativeLayoutHeader = mainRelativeLayoutHeader;
    this.pageTitle = pageTitle;
    this.toastContainer = toastContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLockerBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment; the caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLockerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the layout root itself. When
    // attachToParent is true, the parent must be non-null for the addView call below.
    View root = inflater.inflate(R.layout.activity_locker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLockerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is reassigned before every lookup, so after a break it identifies the first absent child.
    // For example, if backBtn and groupSelectedName exist but ic_help does not, id is
    // R.id.ic_help.
    missingId: {
      id = R.id.backBtn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.groupSelectedName;
      TextView groupSelectedName = ViewBindings.findChildViewById(rootView, id);
      if (groupSelectedName == null) {
        break missingId;
      }

      id = R.id.ic_help;
      ImageView icHelp = ViewBindings.findChildViewById(rootView, id);
      if (icHelp == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.lockerRecycler;
      RecyclerView lockerRecycler = ViewBindings.findChildViewById(rootView, id);
      if (lockerRecycler == null) {
        break missingId;
      }

      // Placed after lockerRecycler to keep field order, main is the cast root, not a lookup
      // result, since child searches skip the root. A wrong root type throws ClassCastException
      // here.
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

      id = R.id.toast_container;
      FrameLayout toastContainer = ViewBindings.findChildViewById(rootView, id);
      if (toastContainer == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; the root is passed twice, as rootView and as
      // main.
      return new ActivityLockerBinding((ConstraintLayout) rootView, backBtn, groupSelectedName,
          icHelp, ivLogo, lockerRecycler, main, mainRelativeLayoutHeader, pageTitle, toastContainer);
    }
    // The resource name, in the form package:id/entry, makes the thrown message name the view as
    // it appears in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
