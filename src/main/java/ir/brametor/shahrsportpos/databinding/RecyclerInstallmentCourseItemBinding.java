/*
 * Holds typed references to the recycler_installment_course_item layout: a CardView root
 * containing a course title, a LinearLayout with id parent, and a pay button. Both inflate
 * overloads inflate the layout and delegate to bind. bind resolves the three children in a fixed
 * order before calling the private constructor. A missing child aborts with a NullPointerException
 * that names the first id it could not find.
 */
package ir.brametor.shahrsportpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.brametor.shahrsportpos.R;

public final class RecyclerInstallmentCourseItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView courseTitle;

  /**
   * A child container found by the id parent; it is unrelated to the ViewGroup parameter that the
   * inflate methods also call parent.
   */
  @NonNull
  public final LinearLayout parent;

  @NonNull
  public final Button payBtn;

  private RecyclerInstallmentCourseItemBinding(@NonNull CardView rootView,
      @NonNull TextView courseTitle, @NonNull LinearLayout parent, @NonNull Button payBtn) {
    this.rootView = rootView;
    this.courseTitle = courseTitle;
    this.parent = parent;
    this.payBtn = payBtn;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerInstallmentCourseItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerInstallmentCourseItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent is the method parameter, not the field; it may be null unless attachToParent is
    // true, since addView is called on it.
    View root = inflater.inflate(R.layout.recycler_installment_course_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerInstallmentCourseItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is named in the error below.
    int id;
    missingId: {
      // The resource id is course_title while the field is courseTitle; the lookup uses the id, so
      // renaming the field alone does not affect it.
      id = R.id.course_title;
      TextView courseTitle = ViewBindings.findChildViewById(rootView, id);
      if (courseTitle == null) {
        break missingId;
      }

      id = R.id.parent;
      // This local shadows nothing in the static method and is passed to the constructor as the
      // LinearLayout child.
      LinearLayout parent = ViewBindings.findChildViewById(rootView, id);
      if (parent == null) {
        break missingId;
      }

      id = R.id.payBtn;
      Button payBtn = ViewBindings.findChildViewById(rootView, id);
      if (payBtn == null) {
        break missingId;
      }

      return new RecyclerInstallmentCourseItemBinding((CardView) rootView, courseTitle, parent,
          payBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
