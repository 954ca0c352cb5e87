/*
 * Binds the views of the activity_select_course layout to typed fields. These include a course
 * RecyclerView, a search input layout and a horizontally scrolling row of buttons. Callers inflate
 * through either overload, which delegates to bind, or call bind directly on a root they already
 * have. bind searches for each child id in a fixed order and builds the object only when all are
 * present. The first absent id ends the process with a NullPointerException naming it, and a root
 * that is not a ConstraintLayout fails its cast midway.
 */
package ir.brametor.shahrsportpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;

import ir.brametor.shahrsportpos.R;

public final class ActivitySelectCourseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final LinearLayout buttonsWrapper;

  @NonNull
  public final RecyclerView courseRecycler;

  @NonNull
  public final TextInputLayout courseSearchLayout;

  @NonNull
  public final ImageView ivLogo;

  /**
   * Holds the root itself, obtained by a cast in bind rather than a lookup, so it equals getRoot.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final RelativeLayout mainRelativeLayoutHeader;

  @NonNull
  public final HorizontalScrollView scrollviewbuttons;

  @NonNull
  public final FrameLayout toastContainer;

  /**
   * Private; bind is the only caller, and it passes only non-null views it has already found.
   */
  private ActivitySelectCourseBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backBtn, @NonNull LinearLayout buttonsWrapper,
      @NonNull RecyclerView courseRecycler, @NonNull TextInputLayout courseSearchLayout,
      @NonNull ImageView ivLogo, @NonNull ConstraintLayout main,
      @NonNull RelativeLayout mainRelativeLayoutHeader,
      @NonNull HorizontalScrollView scrollviewbuttons, @NonNull FrameLayout toastContainer) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.buttonsWrapper = buttonsWrapper;
    this.courseRecycler = courseRecycler;
    this.courseSearchLayout = courseSearchLayout;
    this.ivLogo = ivLogo;
    this.main = main;
    this.mainRelativeLayoutHeader = mainRelativeLayoutHeader;
    this.scrollviewbuttons = scrollviewbuttons;
    this.toastContainer = toastContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectCourseBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent leaves the root detached and without a parent's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching and makes it return the layout root. The parent, if
    // any, still shapes the layout params.
    View root = inflater.inflate(R.layout.activity_select_course, parent, false);
    // The manual attach assumes a non-null parent. With a null one, addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectCourseBinding bind(@NonNull View rootView) {
    // Set before every lookup, so it always names the view currently being searched for.
    int id;
    // Each failed check jumps out of this labelled block and skips the return. If buttonsWrapper
    // and toast_container were both missing, only buttonsWrapper would be reported, since it is
    // checked earlier.
    missingId: {
      id = R.id.backBtn;
      // The search covers the views below rootView. A view of the wrong class under this id throws
      // ClassCastException at this assignment instead of returning null.
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.buttonsWrapper;
      LinearLayout buttonsWrapper = ViewBindings.findChildViewById(rootView, id);
      if (buttonsWrapper == null) {
        break missingId;
      }

      id = R.id.course_recycler;
      RecyclerView courseRecycler = ViewBindings.findChildViewById(rootView, id);
      if (courseRecycler == null) {
        break missingId;
      }

      id = R.id.courseSearchLayout;
      TextInputLayout courseSearchLayout = ViewBindings.findChildViewById(rootView, id);
      if (courseSearchLayout == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      // The root is cast rather than looked up. A root of another type throws ClassCastException
      // here, after the first five lookups have passed.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.main_relative_layout_header;
      RelativeLayout mainRelativeLayoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (mainRelativeLayoutHeader == null) {
        break missingId;
      }

      id = R.id.scrollviewbuttons;
      HorizontalScrollView scrollviewbuttons = ViewBindings.findChildViewById(rootView, id);
      if (scrollviewbuttons == null) {
        break missingId;
      }

      id = R.id.toast_container;
      FrameLayout toastContainer = ViewBindings.findChildViewById(rootView, id);
      if (toastContainer == null) {
        break missingId;
      }

      return new ActivitySelectCourseBinding((ConstraintLayout) rootView, backBtn, buttonsWrapper,
          courseRecycler, courseSearchLayout, ivLogo, main, mainRelativeLayoutHeader,
          scrollviewbuttons, toastContainer);
    }
    // Turns the failing id into its package:id/entry resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
