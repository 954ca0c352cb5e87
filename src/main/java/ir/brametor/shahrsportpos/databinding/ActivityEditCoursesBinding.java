/*
 * Binds the views of the activity_edit_courses layout to typed, final fields. inflate builds the
 * tree and delegates to bind, which checks five required children by id and throws, naming the
 * first one missing. When all five are present, the private constructor stores them along with the
 * root, which also serves as main.
 */
package ir.brametor.shahrsportpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.brametor.shahrsportpos.R;

public final class ActivityEditCoursesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backBtn;

  /**
   * Only the view itself is bound here; no adapter or layout manager is set, so the caller must
   * supply both.
   */
  @NonNull
  public final RecyclerView courseRecycler;

  @NonNull
  public final ImageView ivLogo;

  /**
   * Same object as rootView; bind gets it by casting the root.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final RelativeLayout mainRelativeLayoutHeader;

  @NonNull
  public final FrameLayout toastContainer;

  private ActivityEditCoursesBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backBtn,
      @NonNull RecyclerView courseRecycler, @NonNull ImageView ivLogo,
      @NonNull ConstraintLayout main, @NonNull RelativeLayout mainRelativeLayoutHeader,
      @NonNull FrameLayout toastContainer) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.courseRecycler = courseRecycler;
    this.ivLogo = ivLogo;
    this.main = main;
    this.mainRelativeLayoutHeader = mainRelativeLayoutHeader;
    this.toastContainer = toastContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditCoursesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only shapes the root's layout params unless attachToParent is true. In that case parent
   * must be non-null, and it receives the root through addView before bind runs.
   */
  @NonNull
  public static ActivityEditCoursesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_edit_courses, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditCoursesBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; on the first one missing, breaks out with its id.
    int id;
    // For example, if course_recycler is absent, id is left at R.id.course_recycler, the block is
    // exited, and the exception names that id even though backBtn was already found.
    missingId: {
      id = R.id.backBtn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.course_recycler;
      RecyclerView courseRecycler = ViewBindings.findChildViewById(rootView, id);
      if (courseRecycler == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      // Cast, not looked up, so a root of another type throws ClassCastException here rather than
      // the missing-view error.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.main_relative_layout_header;
      RelativeLayout mainRelativeLayoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (mainRelativeLayoutHeader == null) {
        break missingId;
      }

      id = R.id.toast_container;
      FrameLayout toastContainer = ViewBindings.findChildViewById(rootView, id);
      if (toastContainer == null) {
        break missingId;
      }

      return new ActivityEditCoursesBinding((ConstraintLayout) rootView, backBtn, courseRecycler,
          ivLogo, main, mainRelativeLayoutHeader, toastContainer);
    }
    // The failing id is turned into its resource name so the message shows which entry is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
