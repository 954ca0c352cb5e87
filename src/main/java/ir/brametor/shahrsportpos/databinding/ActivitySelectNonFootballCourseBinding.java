/*
 * Turns the non-football course-selection layout into an object holding four required views.
 * inflate can attach the root to a parent, then calls bind. bind tries each id in a fixed order
 * inside a labelled block. The first miss jumps to a throw naming that id. Only a full set of
 * views reaches the constructor.
 */
package ir.brametor.shahrsportpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.textfield.TextInputLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.brametor.shahrsportpos.R;

/**
 * Holds the views of the activity_select_non_football_course layout: the header buttons, the course search box and the course list.
 */
public final class ActivitySelectNonFootballCourseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final RecyclerView courseRecycler;

  @NonNull
  public final TextInputLayout courseSearchLayout;

  @NonNull
  public final ImageView ivLogo;

  /**
   * The constructor receives views that bind has already checked, so it only stores them.
   */
  private ActivitySelectNonFootballCourseBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backBtn, @NonNull RecyclerView courseRecycler, @NonNull TextInputLayout courseSearchLayout, @NonNull ImageView ivLogo) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.courseRecycler = courseRecycler;
    this.courseSearchLayout = courseSearchLayout;
    this.ivLogo = ivLogo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectNonFootballCourseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A parent may be given only for layout params unless attachToParent is true. In that case the
   * parent must be non-null or addView throws NullPointerException.
   */
  @NonNull
  public static ActivitySelectNonFootballCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_select_non_football_course, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectNonFootballCourseBinding bind(@NonNull View rootView) {
    // id is updated before each lookup, so after a break it holds the failing id.
    int id;
    // Lookup order is backBtn, course_recycler, courseSearchLayout, iv_logo. If courseSearchLayout
    // is absent, the first two are found, id is R.id.courseSearchLayout at the break, and iv_logo
    // is never searched.
    missingId: {
      id = R.id.backBtn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      // The layout id is course_recycler while the field is courseRecycler; renaming the id in the
      // layout means changing this line too.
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

      // The root must be a ConstraintLayout; any other root class throws ClassCastException here,
      // after all four children were found.
      return new ActivitySelectNonFootballCourseBinding((ConstraintLayout) rootView, backBtn, courseRecycler, courseSearchLayout, ivLogo);
    }
    // This point is reached only after a break, never after a successful return.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
