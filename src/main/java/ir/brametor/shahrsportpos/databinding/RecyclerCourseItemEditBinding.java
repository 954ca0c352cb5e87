/*
 * Wraps the recycler_course_item_edit layout, a CardView with a course_item RelativeLayout and a
 * course_title TextView, as one object of final fields. Creation always goes through bind, either
 * directly on an existing tree or via inflate. bind returns only after both lookups succeed, so
 * neither field is ever null.
 */
package ir.brametor.shahrsportpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.brametor.shahrsportpos.R;

public final class RecyclerCourseItemEditBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final RelativeLayout courseItem;

  @NonNull
  public final TextView courseTitle;

  private RecyclerCourseItemEditBinding(@NonNull CardView rootView,
      @NonNull RelativeLayout courseItem, @NonNull TextView courseTitle) {
    this.rootView = rootView;
    this.courseItem = courseItem;
    this.courseTitle = courseTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerCourseItemEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerCourseItemEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root from it;
    // attaching is decided separately by the flag.
    View root = inflater.inflate(R.layout.recycler_course_item_edit, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true, otherwise this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerCourseItemEditBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    // course_item is checked before course_title, so a tree lacking both reports course_item.
    missingId: {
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

      return new RecyclerCourseItemEditBinding((CardView) rootView, courseItem, courseTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
