/*
 * Binds the recycler_course_item_3 layout, a CardView with nine TextViews, five Buttons, two
 * LinearLayouts and one ImageView beneath it, to seventeen public final fields. Callers either
 * inflate through one of the inflate overloads or pass an existing tree to bind. Either way, bind
 * fetches every child in one pass and throws NullPointerException naming the first absent id, so a
 * returned object never holds a null view. getRoot returns the card for placement in a container.
 */
package ir.brametor.shahrsportpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.brametor.shahrsportpos.R;

public final class RecyclerCourseItem3Binding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout buttonContainer;

  /**
   * Looked up by the id cancleMemberShip; the field keeps that exact spelling, so callers must use
   * it as written.
   */
  @NonNull
  public final Button cancleMemberShip;

  @NonNull
  public final TextView coursePrice;

  @NonNull
  public final TextView courseTitle;

  @NonNull
  public final TextView discountPrice;

  @NonNull
  public final Button editFanatical;

  @NonNull
  public final TextView endDate;

  @NonNull
  public final LinearLayout infoContainer;

  @NonNull
  public final TextView paidCoursePrice;

  @NonNull
  public final Button paymentBtn;

  @NonNull
  public final ImageView penEdit;

  @NonNull
  public final TextView registerDate;

  @NonNull
  public final Button relocate;

  @NonNull
  public final TextView remainCoursePrice;

  @NonNull
  public final Button rollCallBtn;

  @NonNull
  public final TextView sessionCount;

  @NonNull
  public final TextView startDate;

  /**
   * Takes the seventeen children in the order bind looks them up. Many share the types TextView or
   * Button, so swapping two arguments of one type would still compile and silently bind the wrong
   * view.
   */
  private RecyclerCourseItem3Binding(@NonNull CardView rootView,
      @NonNull LinearLayout buttonContainer, @NonNull Button cancleMemberShip,
      @NonNull TextView coursePrice, @NonNull TextView courseTitle,
      @NonNull TextView discountPrice, @NonNull Button editFanatical, @NonNull TextView endDate,
      @NonNull LinearLayout infoContainer, @NonNull TextView paidCoursePrice,
      @NonNull Button paymentBtn, @NonNull ImageView penEdit, @NonNull TextView registerDate,
      @NonNull Button relocate, @NonNull TextView remainCoursePrice, @NonNull Button rollCallBtn,
      @NonNull TextView sessionCount, @NonNull TextView startDate) {
    // Plain assignments with no checks; the non-null guarantee rests entirely on bind.
    this.rootView = rootView;
    this.buttonContainer = buttonContainer;
    this.cancleMemberShip = cancleMemberShip;
    this.coursePrice = coursePrice;
    this.courseTitle = courseTitle;
    this.discountPrice = discountPrice;
    this.editFanatical = editFanatical;
    this.endDate = endDate;
    this.infoContainer = infoContainer;
    this.paidCoursePrice = paidCoursePrice;
    this.paymentBtn = paymentBtn;
    this.penEdit = penEdit;
    this.registerDate = registerDate;
    this.relocate = relocate;
    this.remainCoursePrice = remainCoursePrice;
    this.rollCallBtn = rollCallBtn;
    this.sessionCount = sessionCount;
    this.startDate = startDate;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerCourseItem3Binding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached card whose root layout attributes are not applied until a container adds
    // it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerCourseItem3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater build layout params for the root; attaching is decided
    // only by the flag below.
    View root = inflater.inflate(R.layout.recycler_course_item_3, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, otherwise this throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerCourseItem3Binding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    // All seventeen lookups run before the object exists, and checking stops at the first null.
    // For example, a layout missing both pen_edit and startDate reports only pen_edit.
    missingId: {
      id = R.id.button_container;
      LinearLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.cancleMemberShip;
      Button cancleMemberShip = ViewBindings.findChildViewById(rootView, id);
      if (cancleMemberShip == null) {
        break missingId;
      }

      id = R.id.course_price;
      TextView coursePrice = ViewBindings.findChildViewById(rootView, id);
      if (coursePrice == null) {
        break missingId;
      }

      id = R.id.course_title;
      TextView courseTitle = ViewBindings.findChildViewById(rootView, id);
      if (courseTitle == null) {
        break missingId;
      }

      id = R.id.discount_price;
      TextView discountPrice = ViewBindings.findChildViewById(rootView, id);
      if (discountPrice == null) {
        break missingId;
      }

      id = R.id.editFanatical;
      Button editFanatical = ViewBindings.findChildViewById(rootView, id);
      if (editFanatical == null) {
        break missingId;
      }

      id = R.id.endDate;
      TextView endDate = ViewBindings.findChildViewById(rootView, id);
      if (endDate == null) {
        break missingId;
      }

      id = R.id.info_container;
      LinearLayout infoContainer = ViewBindings.findChildViewById(rootView, id);
      if (infoContainer == null) {
        break missingId;
      }

      id = R.id.paid_course_price;
      TextView paidCoursePrice = ViewBindings.findChildViewById(rootView, id);
      if (paidCoursePrice == null) {
        break missingId;
      }

      id = R.id.paymentBtn;
      Button paymentBtn = ViewBindings.findChildViewById(rootView, id);
      if (paymentBtn == null) {
        break missingId;
      }

      id = R.id.pen_edit;
      ImageView penEdit = ViewBindings.findChildViewById(rootView, id);
      if (penEdit == null) {
        break missingId;
      }

      id = R.id.register_date;
      TextView registerDate = ViewBindings.findChildViewById(rootView, id);
      if (registerDate == null) {
        break missingId;
      }

      id = R.id.relocate;
      Button relocate = ViewBindings.findChildViewById(rootView, id);
      if (relocate == null) {
        break missingId;
      }

      id = R.id.remain_course_price;
      TextView remainCoursePrice = ViewBindings.findChildViewById(rootView, id);
      if (remainCoursePrice == null) {
        break missingId;
      }

      id = R.id.rollCallBtn;
      Button rollCallBtn = ViewBindings.findChildViewById(rootView, id);
      if (rollCallBtn == null) {
        break missingId;
      }

      id = R.id.session_count;
      TextView sessionCount = ViewBindings.findChildViewById(rootView, id);
      if (sessionCount == null) {
        break missingId;
      }

      id = R.id.startDate;
      TextView startDate = ViewBindings.findChildViewById(rootView, id);
      if (startDate == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast still requires the layout root to be a
      // CardView.
      return new RecyclerCourseItem3Binding((CardView) rootView, buttonContainer, cancleMemberShip,
          coursePrice, courseTitle, discountPrice, editFanatical, endDate, infoContainer,
          paidCoursePrice, paymentBtn, penEdit, registerDate, relocate, remainCoursePrice,
          rollCallBtn, sessionCount, startDate);
    }
    // The id still holds the value assigned just before the failing lookup, so this names exactly
    // that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
