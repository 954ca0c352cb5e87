/*
 * Wraps the recycler_course_item_2 layout, a CardView whose course_item, course_price,
 * course_remain_text, course_title and info children are exposed as final fields. inflate creates
 * the view tree and delegates to bind, the only path to the private constructor. Holding an
 * instance therefore means all five children were present.
 */
package ir.brametor.shahrsportpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.brametor.shahrsportpos.R;

public final class RecyclerCourseItem2Binding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final RelativeLayout courseItem;

  @NonNull
  public final TextView coursePrice;

  @NonNull
  public final TextView courseRemainText;

  @NonNull
  public final TextView courseTitle;

  @NonNull
  public final LinearLayout info;

  /**
   * Private, so every argument has already passed bind's null checks.
   */
  private RecyclerCourseItem2Binding(@NonNull CardView rootView,
      @NonNull RelativeLayout courseItem, @NonNull TextView coursePrice,
      @NonNull TextView courseRemainText, @NonNull TextView courseTitle,
      @NonNull LinearLayout info) {
    this.rootView = rootView;
    this.courseItem = courseItem;
    this.coursePrice = coursePrice;
    this.courseRemainText = courseRemainText;
    this.courseTitle = courseTitle;
    this.info = info;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerCourseItem2Binding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for a view that will be added to a container later; it behaves like passing
    // a null parent and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerCourseItem2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recycler_course_item_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerCourseItem2Binding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    // Lookups run in field order and stop at the first miss, so if both course_price and info are
    // absent, only course_price is named in the exception.
    missingId: {
      id = R.id.course_item;
      RelativeLayout courseItem = ViewBindings.findChildViewById(rootView, id);
      if (courseItem == null) {
        break missingId;
      }

      id = R.id.course_price;
      TextView coursePrice = ViewBindings.findChildViewById(rootView, id);
      if (coursePrice == null) {
        break missingId;
      }

      id = R.id.course_remain_text;
      TextView courseRemainText = ViewBindings.findChildViewById(rootView, id);
      if (courseRemainText == null) {
        break missingId;
      }

      id = R.id.course_title;
      TextView courseTitle = ViewBindings.findChildViewById(rootView, id);
      if (courseTitle == null) {
        break missingId;
      }

      id = R.id.info;
      LinearLayout info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      return new RecyclerCourseItem2Binding((CardView) rootView, courseItem, coursePrice,
          courseRemainText, courseTitle, info);
    }
    // getResourceName yields the full package:type/entry form of the id, so the message carries
    // the layout's id name instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
