/*
 * Binds a card-rooted time row to its add and sub image buttons, a count text and three texts for
 * price, sans and title. The inflate methods inflate the row layout and hand the root to bind.
 * Bind fills all six views before building the binding, so none of its fields is null. Code that
 * uses this row reads and sets the views through these fields; listeners for add and sub are
 * attached outside this class.
 */
package ir.brametor.shahrsportpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.brametor.shahrsportpos.R;

public final class RecyclerTimeItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageButton add;

  @NonNull
  public final TextView count;

  @NonNull
  public final ImageButton sub;

  @NonNull
  public final TextView timePrice;

  @NonNull
  public final TextView timeSans;

  @NonNull
  public final TextView timeTitle;

  private RecyclerTimeItemBinding(@NonNull CardView rootView, @NonNull ImageButton add,
      @NonNull TextView count, @NonNull ImageButton sub, @NonNull TextView timePrice,
      @NonNull TextView timeSans, @NonNull TextView timeTitle) {
    this.rootView = rootView;
    this.add = add;
    this.count = count;
    this.sub = sub;
    this.timePrice = timePrice;
    this.timeSans = timeSans;
    this.timeTitle = timeTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerTimeItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the root has no parent layout
    // parameters and is not added anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerTimeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attaching happens through addView below,
    // which throws if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.recycler_time_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerTimeItemBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so the first missing view can be named in the error.
    int id;
    // The six lookups go add, count, sub, timePrice, timeSans, timeTitle; each one writes its id
    // before searching, so a break leaves id pointing at the view that failed, and later lookups
    // are skipped.
    missingId: {
      id = R.id.add;
      ImageButton add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

      id = R.id.count;
      TextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = R.id.sub;
      ImageButton sub = ViewBindings.findChildViewById(rootView, id);
      if (sub == null) {
        break missingId;
      }

      id = R.id.timePrice;
      TextView timePrice = ViewBindings.findChildViewById(rootView, id);
      if (timePrice == null) {
        break missingId;
      }

      id = R.id.timeSans;
      TextView timeSans = ViewBindings.findChildViewById(rootView, id);
      if (timeSans == null) {
        break missingId;
      }

      id = R.id.timeTitle;
      TextView timeTitle = ViewBindings.findChildViewById(rootView, id);
      if (timeTitle == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; a root that is not a CardView makes this cast
      // throw a ClassCastException.
      return new RecyclerTimeItemBinding((CardView) rootView, add, count, sub, timePrice, timeSans,
          timeTitle);
    }
    // The resource name of the failing id is placed in the message of the NullPointerException
    // thrown below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
