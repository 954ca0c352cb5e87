/*
 * Wraps the recycler_course_report_item layout, a MaterialCardView with three TextViews,
 * courseTitle, customerName and customerRegisterDate, held as final fields. Either inflate
 * overload builds the tree and ends in bind. bind resolves the three ids in that order and either
 * returns a fully populated object or throws NullPointerException naming the first missing id.
 */
package ir.brametor.shahrsportpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import ir.brametor.shahrsportpos.R;

public final class RecyclerCourseReportItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView courseTitle;

  @NonNull
  public final TextView customerName;

  @NonNull
  public final TextView customerRegisterDate;

  private RecyclerCourseReportItemBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView courseTitle, @NonNull TextView customerName,
      @NonNull TextView customerRegisterDate) {
    this.rootView = rootView;
    this.courseTitle = courseTitle;
    this.customerName = customerName;
    this.customerRegisterDate = customerRegisterDate;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerCourseReportItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerCourseReportItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; the flag below decides that, and it needs a non-null parent
    // when true.
    View root = inflater.inflate(R.layout.recycler_course_report_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerCourseReportItemBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    // If customerName is missing, the courseTitle already found is discarded, and the exception
    // names customerName.
    missingId: {
      id = R.id.courseTitle;
      TextView courseTitle = ViewBindings.findChildViewById(rootView, id);
      if (courseTitle == null) {
        break missingId;
      }

      id = R.id.customerName;
      TextView customerName = ViewBindings.findChildViewById(rootView, id);
      if (customerName == null) {
        break missingId;
      }

      id = R.id.customerRegisterDate;
      TextView customerRegisterDate = ViewBindings.findChildViewById(rootView, id);
      if (customerRegisterDate == null) {
        break missingId;
      }

      // The MaterialCardView cast fails with ClassCastException if the layout's top element is
      // some other view type.
      return new RecyclerCourseReportItemBinding((MaterialCardView) rootView, courseTitle,
          customerName, customerRegisterDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
