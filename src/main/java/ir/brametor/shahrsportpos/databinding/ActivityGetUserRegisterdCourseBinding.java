/*
 * Gives typed access to the views of the activity_get_user_registerd_course layout, so screen code
 * does not repeat findViewById calls. A caller either calls inflate, which builds the layout and
 * passes the new root to bind, or calls bind on a view tree it already holds. bind looks up nine
 * child views by ID, uses the root itself as main, and fails on the first ID it cannot find. Once
 * built, an instance never changes, and getRoot returns the root of the tree.
 */
package ir.brametor.shahrsportpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

@SuppressWarnings("unused")
public final class ActivityGetUserRegisterdCourseBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot. It is the same object as main, because bind
   * passes the root for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final RecyclerView classListRecycler;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final RelativeLayout mainRelativeLayoutHeader;

  @NonNull
  public final ImageView registerIcon;

  @NonNull
  public final ImageView userIcon;

  @NonNull
  public final TextView userName;

  @NonNull
  public final LinearLayout userWrapper;

  @NonNull
  public final View view3;

  /**
   * Private, so instances only come from bind, which has already checked that each argument is
   * non-null.
   */
  private ActivityGetUserRegisterdCourseBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backBtn, @NonNull RecyclerView classListRecycler,
      @NonNull ImageView ivLogo, @NonNull ConstraintLayout main,
      @NonNull RelativeLayout mainRelativeLayoutHeader, @NonNull ImageView registerIcon,
      @NonNull ImageView userIcon, @NonNull TextView userName, @NonNull LinearLayout userWrapper,
      @NonNull View view3) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.classListRecycler = classListRecycler;
    this.ivLogo = ivLogo;
    this.main = main;
    this.mainRelativeLayoutHeader = mainRelativeLayoutHeader;
    this.registerIcon = registerIcon;
    this.userIcon = userIcon;
    this.userName = userName;
    this.userWrapper = userWrapper;
    this.view3 = view3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGetUserRegisterdCourseBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the new tree is not attached to anything and its root gets no
    // layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGetUserRegisterdCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root, not the parent, so bind
    // gets the ConstraintLayout it expects; attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_get_user_registerd_course, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGetUserRegisterdCourseBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block while id still holds the ID that
    // failed, so the error code after the block can name it.
    missingId: {
      id = R.id.backBtn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.classListRecycler;
      RecyclerView classListRecycler = ViewBindings.findChildViewById(rootView, id);
      if (classListRecycler == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      // main is the root itself, not a child. The cast throws ClassCastException if the layout's
      // root is not a ConstraintLayout.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.main_relative_layout_header;
      RelativeLayout mainRelativeLayoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (mainRelativeLayoutHeader == null) {
        break missingId;
      }

      id = R.id.registerIcon;
      ImageView registerIcon = ViewBindings.findChildViewById(rootView, id);
      if (registerIcon == null) {
        break missingId;
      }

      id = R.id.userIcon;
      ImageView userIcon = ViewBindings.findChildViewById(rootView, id);
      if (userIcon == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.userWrapper;
      LinearLayout userWrapper = ViewBindings.findChildViewById(rootView, id);
      if (userWrapper == null) {
        break missingId;
      }

      id = R.id.view3;
      View view3 = ViewBindings.findChildViewById(rootView, id);
      if (view3 == null) {
        break missingId;
      }

      return new ActivityGetUserRegisterdCourseBinding((ConstraintLayout) rootView, backBtn,
          classListRecycler, ivLogo, main, mainRelativeLayoutHeader, registerIcon, userIcon,
          userName, userWrapper, view3);
    }
    // Lookups stop at the first missing view. For example, if backBtn and classListRecycler are
    // found but iv_logo is not, id equals R.id.iv_logo and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
