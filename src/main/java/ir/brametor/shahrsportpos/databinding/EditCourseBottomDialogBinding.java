/*
 * Binds the course editing dialog, rooted at a ScrollView, to thirteen child views: two Buttons,
 * nine TextInputLayout wrappers and two TextInputEditText fields. Most inputs are exposed only as
 * their TextInputLayout, so their text has to be reached through the wrapper's edit text, while
 * two edit fields are bound directly. The inflate overloads end in bind. bind looks up each view
 * in a fixed order and builds the binding only when all are present, otherwise it throws with the
 * missing view's resource name.
 */
package ir.brametor.shahrsportpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ir.brametor.shahrsportpos.R;

/**
 * View binding for {@code res/layout/edit_course_bottom_dialog.xml}.
 */
public final class EditCourseBottomDialogBinding implements ViewBinding {
  /**
   * Because bind casts the root, the layout's top-level element must stay a ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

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
  public final Button saveCourseEdit;

  @NonNull
  public final TextInputLayout singleCoursePrice;

  @NonNull
  public final TextInputLayout startDate;

  @NonNull
  public final TextInputEditText startDateInput;

  private EditCourseBottomDialogBinding(@NonNull ScrollView rootView,
      @NonNull TextInputEditText birthDateInput, @NonNull Button cancelCourseEdit,
      @NonNull TextInputLayout coaches, @NonNull TextInputLayout courseNamePos,
      @NonNull TextInputLayout courseNameWeb, @NonNull TextInputLayout coursePrice,
      @NonNull TextInputLayout courseSessionPrice, @NonNull TextInputLayout courseStatus,
      @NonNull TextInputLayout endDate, @NonNull Button saveCourseEdit,
      @NonNull TextInputLayout singleCoursePrice, @NonNull TextInputLayout startDate,
      @NonNull TextInputEditText startDateInput) {
    this.rootView = rootView;
    this.birthDateInput = birthDateInput;
    this.cancelCourseEdit = cancelCourseEdit;
    this.coaches = coaches;
    this.courseNamePos = courseNamePos;
    this.courseNameWeb = courseNameWeb;
    this.coursePrice = coursePrice;
    this.courseSessionPrice = courseSessionPrice;
    this.courseStatus = courseStatus;
    this.endDate = endDate;
    this.saveCourseEdit = saveCourseEdit;
    this.singleCoursePrice = singleCoursePrice;
    this.startDate = startDate;
    this.startDateInput = startDateInput;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static EditCourseBottomDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditCourseBottomDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attaching is done below, so bind receives the layout
    // root and not the parent that an attaching inflate would return.
    View root = inflater.inflate(R.layout.edit_course_bottom_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditCourseBottomDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this block with id set to the view that is missing, skips
    // the remaining lookups, and falls through to the error below.
    missingId: {
      id = R.id.birthDateInput;
      // Lookups run in the order written, which decides which id is reported when several are
      // missing. With both coaches and endDate absent, the message names coaches.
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
      // The result is assigned to the declared type without a check, so a view with this id that
      // is not a TextInputLayout fails with a ClassCastException rather than the missing-view
      // error.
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

      // This line is reached only when every lookup succeeded. The cast fails with a
      // ClassCastException if the layout root is not a ScrollView.
      return new EditCourseBottomDialogBinding((ScrollView) rootView, birthDateInput,
          cancelCourseEdit, coaches, courseNamePos, courseNameWeb, coursePrice, courseSessionPrice,
          courseStatus, endDate, saveCourseEdit, singleCoursePrice, startDate, startDateInput);
    }
    // Converts the failing numeric id into its package:type/entry resource name so the message
    // identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here stops a layout that lacks any required view before a binding with null fields
    // can be created.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
