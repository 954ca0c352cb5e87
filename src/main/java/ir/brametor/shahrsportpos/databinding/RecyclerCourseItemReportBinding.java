/*
 * Wraps the recycler_course_item_report layout: a CardView holding a course_item RelativeLayout, a
 * course_title TextView, a pen_edit ImageView and five Buttons, each exposed as a public final
 * field. The inflate overloads only create the tree. bind finds all eight children under the root,
 * in the same order as the fields, and either builds the object or throws NullPointerException
 * with the resource name of the first id that was not found.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.brametor.shahrsportpos.R;

public final class RecyclerCourseItemReportBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Capitalised to match the id ExtendRegistrations; renaming the field alone would not change the
   * id that bind looks up.
   */
  @NonNull
  public final Button ExtendRegistrations;

  @NonNull
  public final Button activeUserListButton;

  @NonNull
  public final RelativeLayout courseItem;

  @NonNull
  public final TextView courseTitle;

  @NonNull
  public final Button paymentClassButton;

  @NonNull
  public final ImageView penEdit;

  @NonNull
  public final Button rollCallReport;

  @NonNull
  public final Button sendSmsToMembers;

  /**
   * Parameters follow the lookup order in bind. Five of them are Buttons, so swapping two would
   * still compile and bind the wrong view.
   */
  private RecyclerCourseItemReportBinding(@NonNull CardView rootView,
      @NonNull Button ExtendRegistrations, @NonNull Button activeUserListButton,
      @NonNull RelativeLayout courseItem, @NonNull TextView courseTitle,
      @NonNull Button paymentClassButton, @NonNull ImageView penEdit,
      @NonNull Button rollCallReport, @NonNull Button sendSmsToMembers) {
    this.rootView = rootView;
    this.ExtendRegistrations = ExtendRegistrations;
    this.activeUserListButton = activeUserListButton;
    this.courseItem = courseItem;
    this.courseTitle = courseTitle;
    this.paymentClassButton = paymentClassButton;
    this.penEdit = penEdit;
    this.rollCallReport = rollCallReport;
    this.sendSmsToMembers = sendSmsToMembers;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerCourseItemReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerCourseItemReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false toward the inflater, so the inflated card, not the parent, is
    // what bind receives.
    View root = inflater.inflate(R.layout.recycler_course_item_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerCourseItemReportBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    // The eight lookups stop at the first null; with both paymentClassButton and sendSmsToMembers
    // absent, the message names only paymentClassButton.
    missingId: {
      id = R.id.ExtendRegistrations;
      Button ExtendRegistrations = ViewBindings.findChildViewById(rootView, id);
      if (ExtendRegistrations == null) {
        break missingId;
      }

      id = R.id.activeUserListButton;
      Button activeUserListButton = ViewBindings.findChildViewById(rootView, id);
      if (activeUserListButton == null) {
        break missingId;
      }

      id = R.id.course_item;
      RelativeLayout courseItem = ViewBindings.findChildViewById(rootView, id);
      if (courseItem == null) {
        break missingId;
      }

      id = R.id.course_title;
      TextView courseTitle = ViewBindings.findChildViewById(rootView, id);
      if (courseTitle == null) {
        break missingId;
      }

      id = R.id.paymentClassButton;
      Button paymentClassButton = ViewBindings.findChildViewById(rootView, id);
      if (paymentClassButton == null) {
        break missingId;
      }

      id = R.id.pen_edit;
      ImageView penEdit = ViewBindings.findChildViewById(rootView, id);
      if (penEdit == null) {
        break missingId;
      }

      id = R.id.rollCallReport;
      Button rollCallReport = ViewBindings.findChildViewById(rootView, id);
      if (rollCallReport == null) {
        break missingId;
      }

      id = R.id.sendSmsToMembers;
      Button sendSmsToMembers = ViewBindings.findChildViewById(rootView, id);
      if (sendSmsToMembers == null) {
        break missingId;
      }

      // The cast assumes a CardView root; the children found are passed through unchanged.
      return new RecyclerCourseItemReportBinding((CardView) rootView, ExtendRegistrations,
          activeUserListButton, courseItem, courseTitle, paymentClassButton, penEdit, rollCallReport,
          sendSmsToMembers);
    }
    // Converts the failing int id into its full resource name so the exception text identifies the
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
