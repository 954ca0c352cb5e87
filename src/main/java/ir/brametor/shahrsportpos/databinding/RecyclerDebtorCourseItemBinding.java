/*
 * Holds typed references to the views of the recycler_debtor_course_item layout: a CardView root
 * with a course title, a total debt text and a nested RecyclerView. Both inflate overloads inflate
 * that layout and pass its root to bind. bind looks up each child by id and only then calls the
 * private constructor. A returned binding therefore never holds a null view, because a failed
 * lookup throws instead.
 */
package ir.brametor.shahrsportpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.brametor.shahrsportpos.R;

public final class RecyclerDebtorCourseItemBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; its type is CardView because bind casts the
   * root to that class.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView courseTitle;

  @NonNull
  public final RecyclerView memberRecyclerView;

  @NonNull
  public final TextView totalDebt;

  private RecyclerDebtorCourseItemBinding(@NonNull CardView rootView,
      @NonNull TextView courseTitle, @NonNull RecyclerView memberRecyclerView,
      @NonNull TextView totalDebt) {
    this.rootView = rootView;
    this.courseTitle = courseTitle;
    this.memberRecyclerView = memberRecyclerView;
    this.totalDebt = totalDebt;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerDebtorCourseItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no layout params from a parent and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerDebtorCourseItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only supplies layout params here; attaching is done separately below, so
    // attachToParent true needs a non-null parent or addView throws.
    View root = inflater.inflate(R.layout.recycler_debtor_course_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerDebtorCourseItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is named in the error below.
    int id;
    missingId: {
      id = R.id.courseTitle;
      TextView courseTitle = ViewBindings.findChildViewById(rootView, id);
      if (courseTitle == null) {
        break missingId;
      }

      id = R.id.memberRecyclerView;
      RecyclerView memberRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (memberRecyclerView == null) {
        break missingId;
      }

      id = R.id.totalDebt;
      TextView totalDebt = ViewBindings.findChildViewById(rootView, id);
      if (totalDebt == null) {
        break missingId;
      }

      return new RecyclerDebtorCourseItemBinding((CardView) rootView, courseTitle,
          memberRecyclerView, totalDebt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
