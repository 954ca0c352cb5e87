/*
 * Wraps the member-of-course screen layout and exposes its views as typed final fields. Both
 * inflate overloads end in bind, which looks up each required child by id in a fixed order and
 * passes the results to the private constructor, so every instance has all fields filled. The root
 * must be a ConstraintLayout, because it serves both as the main field and as getRoot's result. If
 * any child is absent, bind throws instead of returning a partial binding.
 */
package ir.brametor.shahrsportpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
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
 * Holds only the view references captured once in the constructor; later changes to the view tree
 * are not reflected in these fields.
 */
public final class ActivityListMemberOfCourseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final RelativeLayout mainRelativeLayoutHeader;

  @NonNull
  public final TextView memberNumbers;

  @NonNull
  public final RecyclerView memberOfCourseRecycler;

  @NonNull
  public final Button print;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextInputLayout userSearch;

  @NonNull
  public final TextInputEditText userSearchInput;

  @NonNull
  public final View view3;

  /**
   * Private, so bind is the only way to build an instance, and every argument has already passed
   * its null check.
   */
  private ActivityListMemberOfCourseBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backBtn, @NonNull ImageView ivLogo, @NonNull ConstraintLayout main,
      @NonNull RelativeLayout mainRelativeLayoutHeader, @NonNull TextView memberNumbers,
      @NonNull RecyclerView memberOfCourseRecycler, @NonNull Button print, @NonNull TextView title,
      @NonNull TextInputLayout userSearch, @NonNull TextInputEditText userSearchInput,
      @NonNull View view3) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.ivLogo = ivLogo;
    this.main = main;
    this.mainRelativeLayoutHeader = mainRelativeLayoutHeader;
    this.memberNumbers = memberNumbers;
    this.memberOfCourseRecycler = memberOfCourseRecycler;
    this.print = print;
    this.title = title;
    this.userSearch = userSearch;
    this.userSearchInput = userSearchInput;
    this.view3 = view3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same object as main, since both come from the root given to bind.
    return rootView;
  }

  @NonNull
  public static ActivityListMemberOfCourseBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root gets no layout parameters from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityListMemberOfCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false and attaches by hand below, while still handing over the parent so the
    // root's layout parameters suit that container. When attachToParent is true, parent must be
    // non-null or addView fails.
    View root = inflater.inflate(R.layout.activity_list_member_of_course, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind sees the same root whether or not it was attached, so the lookups do not depend on the
    // attach choice.
    return bind(root);
  }

  @NonNull
  public static ActivityListMemberOfCourseBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each id is stored before its lookup, so a break leaves id naming the view that failed. For
    // example, if backBtn is found but iv_logo is not, id equals R.id.iv_logo when control leaves
    // the block.
    missingId: {
      id = R.id.backBtn;
      // findChildViewById searches below the root, so the root itself is never matched here.
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      // The root is cast to main instead of looked up, because a search of its children would not
      // find it. A root of another type fails here with ClassCastException rather than the
      // missing-view error.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.main_relative_layout_header;
      RelativeLayout mainRelativeLayoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (mainRelativeLayoutHeader == null) {
        break missingId;
      }

      id = R.id.memberNumbers;
      TextView memberNumbers = ViewBindings.findChildViewById(rootView, id);
      if (memberNumbers == null) {
        break missingId;
      }

      id = R.id.memberOfCourseRecycler;
      RecyclerView memberOfCourseRecycler = ViewBindings.findChildViewById(rootView, id);
      if (memberOfCourseRecycler == null) {
        break missingId;
      }

      id = R.id.print;
      Button print = ViewBindings.findChildViewById(rootView, id);
      if (print == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.user_search;
      TextInputLayout userSearch = ViewBindings.findChildViewById(rootView, id);
      if (userSearch == null) {
        break missingId;
      }

      id = R.id.user_search_input;
      TextInputEditText userSearchInput = ViewBindings.findChildViewById(rootView, id);
      if (userSearchInput == null) {
        break missingId;
      }

      id = R.id.view3;
      View view3 = ViewBindings.findChildViewById(rootView, id);
      if (view3 == null) {
        break missingId;
      }

      // Reached only when all ten lookups above returned non-null views.
      return new ActivityListMemberOfCourseBinding((ConstraintLayout) rootView, backBtn, ivLogo,
          main, mainRelativeLayoutHeader, memberNumbers, memberOfCourseRecycler, print, title,
          userSearch, userSearchInput, view3);
    }
    // Turns the numeric id into its full resource name in the form package:id/entry, so the
    // message names the view as written in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
