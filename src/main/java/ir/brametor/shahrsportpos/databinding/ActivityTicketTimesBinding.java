/*
 * Binds the activity_ticket_times layout, which includes a buyTicket Button and a timeRecycler
 * RecyclerView among its required views, to final typed fields. inflate creates the tree and calls
 * bind. bind checks eight children by id in a fixed order, and then the private constructor stores
 * them with the root. A missing child stops bind with a NullPointerException carrying that child's
 * resource name, and a root that is not a ConstraintLayout fails on the cast. The root is kept as
 * both rootView and main.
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

import ir.brametor.shahrsportpos.R;

public final class ActivityTicketTimesBinding implements ViewBinding {
  /**
   * Private root; getRoot returns it, and main refers to the same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backBtn;

  /**
   * Declared as Button, so a view with this id of another class fails with ClassCastException when
   * bind assigns it, instead of being reported as missing.
   */
  @NonNull
  public final Button buyTicket;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final LinearLayout l2;

  /**
   * Set from the cast root, not from a lookup.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final RelativeLayout mainRelativeLayoutHeader;

  @NonNull
  public final LinearLayout pageTitle;

  @NonNull
  public final RecyclerView timeRecycler;

  @NonNull
  public final FrameLayout toastContainer;

  /**
   * Reachable only through bind, so every argument has already been checked non-null.
   */
  private ActivityTicketTimesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backBtn, @NonNull Button buyTicket, @NonNull ImageView ivLogo,
      @NonNull LinearLayout l2, @NonNull ConstraintLayout main,
      @NonNull RelativeLayout mainRelativeLayoutHeader, @NonNull LinearLayout pageTitle,
      @NonNull RecyclerView timeRecycler, @NonNull FrameLayout toastContainer) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.buyTicket = buyTicket;
    this.ivLogo = ivLogo;
    this.l2 = l2;
    this.main = main;
    this.mainRelativeLayoutHeader = mainRelativeLayoutHeader;
    this.pageTitle = pageTitle;
    this.timeRecycler = timeRecycler;
    this.toastContainer = toastContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTicketTimesBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root's XML layout params are not applied to any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTicketTimesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if any, supplies layout params for the root, while false defers attaching to the
    // check below; that check requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_ticket_times, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTicketTimesBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error below.
    int id;
    // Checks run backBtn, buyTicket, iv_logo, l2, then the rest; the first absent view is the one
    // reported.
    missingId: {
      id = R.id.backBtn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.buyTicket;
      Button buyTicket = ViewBindings.findChildViewById(rootView, id);
      if (buyTicket == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.l2;
      LinearLayout l2 = ViewBindings.findChildViewById(rootView, id);
      if (l2 == null) {
        break missingId;
      }

      // The cast happens after l2 is found and before the header lookup; a root that is not a
      // ConstraintLayout throws ClassCastException at this point.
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

      id = R.id.timeRecycler;
      RecyclerView timeRecycler = ViewBindings.findChildViewById(rootView, id);
      if (timeRecycler == null) {
        break missingId;
      }

      id = R.id.toast_container;
      FrameLayout toastContainer = ViewBindings.findChildViewById(rootView, id);
      if (toastContainer == null) {
        break missingId;
      }

      // All eight lookups passed; rootView and main receive the same cast root.
      return new ActivityTicketTimesBinding((ConstraintLayout) rootView, backBtn, buyTicket, ivLogo,
          l2, main, mainRelativeLayoutHeader, pageTitle, timeRecycler, toastContainer);
    }
    // Turns the remembered id into a readable resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
