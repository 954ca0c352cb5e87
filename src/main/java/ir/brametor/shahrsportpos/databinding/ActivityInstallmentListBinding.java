/*
 * Gives typed access to the installment list screen: its header, the course and customer text
 * views, the list recycler and the pay-all button. bind searches under a given root for every
 * required child and calls the private constructor only when each one is found. Both inflate
 * methods inflate the layout without attaching it and then pass the new root to bind. Every public
 * field therefore holds a non-null view, and a layout that lacks any required id makes bind throw
 * instead of returning.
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

import ir.brametor.shahrsportpos.R;

/**
 * The fields are final and are set once from bind's results, so they stay tied to the tree that
 * was checked.
 */
public final class ActivityInstallmentListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final TextView courseTitle;

  @NonNull
  public final TextView customerFullname;

  @NonNull
  public final RecyclerView installmentListRecycler;

  @NonNull
  public final ImageView ivLogo;

  /**
   * Refers to the root itself, as bind casts rootView rather than searching for this id.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final RelativeLayout mainRelativeLayoutHeader;

  @NonNull
  public final LinearLayout pageTitle;

  @NonNull
  public final Button payAllBtn;

  @NonNull
  public final FrameLayout toastContainer;

  /**
   * Reachable only through bind; it stores the given views without checking them.
   */
  private ActivityInstallmentListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backBtn, @NonNull TextView courseTitle, @NonNull TextView customerFullname,
      @NonNull RecyclerView installmentListRecycler, @NonNull ImageView ivLogo,
      @NonNull ConstraintLayout main, @NonNull RelativeLayout mainRelativeLayoutHeader,
      @NonNull LinearLayout pageTitle, @NonNull Button payAllBtn,
      @NonNull FrameLayout toastContainer) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.courseTitle = courseTitle;
    this.customerFullname = customerFullname;
    this.installmentListRecycler = installmentListRecycler;
    this.ivLogo = ivLogo;
    this.main = main;
    this.mainRelativeLayoutHeader = mainRelativeLayoutHeader;
    this.pageTitle = pageTitle;
    this.payAllBtn = payAllBtn;
    this.toastContainer = toastContainer;
  }

  /**
   * Returns the same root that bind was given.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The no-parent form: the root is neither attached to a container nor given layout parameters
   * from one.
   */
  @NonNull
  public static ActivityInstallmentListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInstallmentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so inflate returns the layout root; with true it would return the parent,
    // and bind would search the wrong view.
    View root = inflater.inflate(R.layout.activity_installment_list, parent, false);
    // Here parent must not be null when attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInstallmentListBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Each break leaves this block with id holding the id that could not be found; passing every
    // check ends in the return, so the code after the block runs only on failure.
    missingId: {
      // The lookups run in a fixed order and stop at the first miss: with both course_title and
      // payAllBtn missing, only course_title is reported.
      id = R.id.backBtn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.course_title;
      TextView courseTitle = ViewBindings.findChildViewById(rootView, id);
      if (courseTitle == null) {
        break missingId;
      }

      id = R.id.customer_fullname;
      TextView customerFullname = ViewBindings.findChildViewById(rootView, id);
      if (customerFullname == null) {
        break missingId;
      }

      id = R.id.installmentListRecycler;
      RecyclerView installmentListRecycler = ViewBindings.findChildViewById(rootView, id);
      if (installmentListRecycler == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      // The cast runs after five lookups have succeeded; a root of another type throws
      // ClassCastException here rather than being reported as a missing view.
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

      id = R.id.payAllBtn;
      Button payAllBtn = ViewBindings.findChildViewById(rootView, id);
      if (payAllBtn == null) {
        break missingId;
      }

      id = R.id.toast_container;
      FrameLayout toastContainer = ViewBindings.findChildViewById(rootView, id);
      if (toastContainer == null) {
        break missingId;
      }

      // This is reached only when all nine lookups found their views.
      return new ActivityInstallmentListBinding((ConstraintLayout) rootView, backBtn, courseTitle,
          customerFullname, installmentListRecycler, ivLogo, main, mainRelativeLayoutHeader,
          pageTitle, payAllBtn, toastContainer);
    }
    // getResourceName gives the full package:type/entry form, so a missing payAllBtn yields a
    // message ending in id/payAllBtn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
