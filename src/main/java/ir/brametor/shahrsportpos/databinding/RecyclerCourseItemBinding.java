/*
 * Wraps the recycler_course_item layout, whose MaterialCardView root has a single required child,
 * course_title, exposed as a final field. The inflate overloads create the tree and pass it to
 * bind. bind looks that one id up below the root and throws a NullPointerException carrying its
 * resource name if it is missing.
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

public final class RecyclerCourseItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView courseTitle;

  private RecyclerCourseItemBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView courseTitle) {
    this.rootView = rootView;
    this.courseTitle = courseTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerCourseItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the card detached, with no parent-derived layout params; the caller adds it to a
    // container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerCourseItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recycler_course_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerCourseItemBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    missingId: {
      id = R.id.course_title;
      TextView courseTitle = ViewBindings.findChildViewById(rootView, id);
      if (courseTitle == null) {
        break missingId;
      }

      // Reached only when course_title was found; the cast requires the layout root to be a
      // MaterialCardView.
      return new RecyclerCourseItemBinding((MaterialCardView) rootView, courseTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
