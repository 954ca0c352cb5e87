/*
 * Binds the views of the activity_edit_courese layout to typed, final fields so callers reach them
 * without looking each one up. A caller either inflates the layout through an inflate method,
 * which passes the new root on to bind, or hands an already inflated root straight to bind. bind
 * resolves seventeen child views by id in a fixed order and refuses to build the object if any one
 * is absent. The private constructor only stores what bind found, and no field is reassigned
 * afterwards.
 */
package ir.brametor.shahrsportpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ir.brametor.shahrsportpos.R;

public final class ActivityEditCoureseBinding implements ViewBinding {
  /**
   * Top of the bound tree and the value getRoot returns; bind puts this same object into main as
   * well.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final TextInputEditText birthDateInput;

  @NonNull
  public final Button cancelCourseEdit;

  @NonNull
  public final TextInputLayout coaches;

  @NonNull
  public final TextInputLayout courseNamePos;

  @NonNull
  public final TextInputLayout courseNameWeb;

  @NonNull
  public final TextInputLayout coursePrice;

  @NonNull
  public final TextInputLayout courseSessionPrice;

  @NonNull
  public final TextInputLayout courseStatus;

  @NonNull
  public final TextInputLayout endDate;

  @NonNull
  public final ImageView ivLogo;

  /**
   * Same object as rootView, exposed as a public field. bind casts the root to get it rather than
   * searching by id, so it can never be the view reported missing.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final RelativeLayout mainRelativeLayoutHeader;

  @NonNull
  public final Button saveCourseEdit;

  @NonNull
  public final TextInputLayout singleCoursePrice;

  @NonNull
  public final TextInputLayout startDate;

  @NonNull
  public final TextInputEditText startDateInput;

  @NonNull
  public final FrameLayout toastContainer;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null; it stores them and does nothing else.
   */
  private ActivityEditCoureseBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backBtn,
      @NonNull TextInputEditText birthDateInput, @NonNull Button cancelCourseEdit,
      @NonNull TextInputLayout coaches, @NonNull TextInputLayout courseNamePos,
      @NonNull TextInputLayout courseNameWeb, @NonNull TextInputLayout coursePrice,
      @NonNull TextInputLayout courseSessionPrice, @NonNull TextInputLayout courseStatus,
      @NonNull TextInputLayout endDate, @NonNull ImageView ivLogo,
      @NonNull ConstraintLayout main, @NonNull RelativeLayout mainRelativeLayoutHeader,
      @NonNull Button saveCourseEdit, @NonNull TextInputLayout singleCoursePrice,
      @NonNull TextInputLayout startDate, @NonNull TextInputEditText startDateInput,
      @NonNull FrameLayout toastContainer) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.birthDateInput = birthDateInput;
    this.cancelCourseEdit = cancelCourseEdit;
    this.coaches = coaches;
    this.courseNamePos = courseNamePos;
    this.courseNameWeb = courseNameWeb;
    this.coursePrice = coursePrice;
    this.courseSessionPrice = courseSessionPrice;
    this.courseStatus = courseStatus;
    this.endDate = endDate;
    this.ivLogo = ivLogo;
    this.main = main;
    this.mainRelativeLayoutHeader = mainRelativeLayoutHeader;
    this.saveCourseEdit = saveCourseEdit;
    this.singleCoursePrice = singleCoursePrice;
    this.startDate = startDate;
    this.startDateInput = startDateInput;
    this.toastContainer = toastContainer;
  }

  /**
   * Satisfies ViewBinding by returning the root passed to bind, the top of the tree that all other
   * fields point into.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout attributes get no container to resolve against
   * and nothing is attached; the caller must place the returned root itself.
   */
  @NonNull
  public static ActivityEditCoureseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater always gets false for attaching, and the root is added by hand afterwards if
   * asked. parent is still given to the inflater so the root's layout params are made for that
   * container. When attachToParent is true, parent must be non-null because addView is called on
   * it.
   */
  @NonNull
  public static ActivityEditCoureseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_edit_courese, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView, so a missing view throws only once the root is already
    // inside parent.
    return bind(root);
  }

  /**
   * Accepts any root that was already inflated from this layout. A missing child ends in
   * NullPointerException, and a root that is not a ConstraintLayout fails the cast with
   * ClassCastException.
   */
  @NonNull
  public static ActivityEditCoureseBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; on the first one missing, breaks out with its id.
    int id;
    // id is assigned before each lookup so that after a break it still names the view that failed.
    // For example, if coaches is absent, id holds R.id.coaches when the block exits, and the three
    // views already found (backBtn, birthDateInput, cancelCourseEdit) are discarded.
    missingId: {
      id = R.id.backBtn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.birthDateInput;
      TextInputEditText birthDateInput = ViewBindings.findChildViewById(rootView, id);
      if (birthDateInput == null) {
        break missingId;
      }

      id = R.id.cancelCourseEdit;
      Button cancelCourseEdit = ViewBindings.findChildViewById(rootView, id);
      if (cancelCourseEdit == null) {
        break missingId;
      }

      id = R.id.coaches;
      TextInputLayout coaches = ViewBindings.findChildViewById(rootView, id);
      if (coaches == null) {
        break missingId;
      }

      id = R.id.courseNamePos;
      TextInputLayout courseNamePos = ViewBindings.findChildViewById(rootView, id);
      if (courseNamePos == null) {
        break missingId;
      }

      id = R.id.courseNameWeb;
      TextInputLayout courseNameWeb = ViewBindings.findChildViewById(rootView, id);
      if (courseNameWeb == null) {
        break missingId;
      }

      id = R.id.coursePrice;
      TextInputLayout coursePrice = ViewBindings.findChildViewById(rootView, id);
      if (coursePrice == null) {
        break missingId;
      }

      id = R.id.courseSessionPrice;
      TextInputLayout courseSessionPrice = ViewBindings.findChildViewById(rootView, id);
      if (courseSessionPrice == null) {
        break missingId;
      }

      id = R.id.courseStatus;
      TextInputLayout courseStatus = ViewBindings.findChildViewById(rootView, id);
      if (courseStatus == null) {
        break missingId;
      }

      id = R.id.endDate;
      TextInputLayout endDate = ViewBindings.findChildViewById(rootView, id);
      if (endDate == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      // The root itself, taken by a cast and not by a search, so it adds no missing-view check of
      // its own.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.main_relative_layout_header;
      RelativeLayout mainRelativeLayoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (mainRelativeLayoutHeader == null) {
        break missingId;
      }

      id = R.id.saveCourseEdit;
      Button saveCourseEdit = ViewBindings.findChildViewById(rootView, id);
      if (saveCourseEdit == null) {
        break missingId;
      }

      id = R.id.singleCoursePrice;
      TextInputLayout singleCoursePrice = ViewBindings.findChildViewById(rootView, id);
      if (singleCoursePrice == null) {
        break missingId;
      }

      id = R.id.startDate;
      TextInputLayout startDate = ViewBindings.findChildViewById(rootView, id);
      if (startDate == null) {
        break missingId;
      }

      id = R.id.startDateInput;
      TextInputEditText startDateInput = ViewBindings.findChildViewById(rootView, id);
      if (startDateInput == null) {
        break missingId;
      }

      id = R.id.toast_container;
      FrameLayout toastContainer = ViewBindings.findChildViewById(rootView, id);
      if (toastContainer == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeeded, so every argument passed here is
      // non-null.
      return new ActivityEditCoureseBinding((ConstraintLayout) rootView, backBtn, birthDateInput,
          cancelCourseEdit, coaches, courseNamePos, courseNameWeb, coursePrice, courseSessionPrice,
          courseStatus, endDate, ivLogo, main, mainRelativeLayoutHeader, saveCourseEdit,
          singleCoursePrice, startDate, startDateInput, toastContainer);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // reads, for example, ir.brametor.shahrsportpos:id/toast_container instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
