/*
 * Holds typed references to the seven child views of the activity_edit_nfc_user_course layout, one
 * of them a RecyclerView, plus its ConstraintLayout root. inflate inflates the layout and hands
 * the root to bind. bind looks up each child by ID, stops with a NullPointerException naming the
 * first one missing, and otherwise builds the binding through the private constructor.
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

public final class ActivityEditNfcUserCourseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backBtn;

  /**
   * Nothing in this class sets an adapter or any other state on the RecyclerView; it is stored
   * exactly as found.
   */
  @NonNull
  public final RecyclerView courseRecycler;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final RelativeLayout mainRelativeLayoutHeader;

  @NonNull
  public final LinearLayout pageTitle;

  @NonNull
  public final FrameLayout toastContainer;

  @NonNull
  public final TextView userName;

  private ActivityEditNfcUserCourseBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backBtn, @NonNull RecyclerView courseRecycler, @NonNull ImageView ivLogo,
      @NonNull RelativeLayout mainRelativeLayoutHeader, @NonNull LinearLayout pageTitle,
      @NonNull FrameLayout toastContainer, @NonNull TextView userName) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.courseRecycler = courseRecycler;
    this.ivLogo = ivLogo;
    this.mainRelativeLayoutHeader = mainRelativeLayoutHeader;
    this.pageTitle = pageTitle;
    this.toastContainer = toastContainer;
    this.userName = userName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditNfcUserCourseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditNfcUserCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the membership binding, attachToRoot is false and the parent only supplies
    // LayoutParams; adding the root to the parent happens below.
    View root = inflater.inflate(R.layout.activity_edit_nfc_user_course, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditNfcUserCourseBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id tracks the current lookup, so the code after this block can name whichever ID was missing
    // first.
    missingId: {
      id = R.id.backBtn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      // The layout ID course_recycler differs in spelling from the field courseRecycler, so a
      // search for one will not find the other.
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

      id = R.id.user_name;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after all seven lookups have succeeded.
      return new ActivityEditNfcUserCourseBinding((ConstraintLayout) rootView, backBtn,
          courseRecycler, ivLogo, mainRelativeLayoutHeader, pageTitle, toastContainer, userName);
    }
    // Example: if the user_name view is absent, every earlier lookup succeeds, id holds
    // R.id.user_name at the break, and the message ends with id/user_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
