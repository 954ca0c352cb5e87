/*
 * Turns the recycler_category_field_sport_item layout into an object that holds typed references
 * to its root card, the field_item layout and the sportFieldCategory text. Both inflate overloads
 * build the view tree and hand it to bind, which resolves each required child once and never
 * returns a partial object. After that, callers read the public fields instead of searching the
 * tree again.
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

public final class RecyclerCategoryFieldSportItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final RelativeLayout fieldItem;

  @NonNull
  public final TextView sportFieldCategory;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so both fields stay non-null
   * for the life of the object.
   */
  private RecyclerCategoryFieldSportItemBinding(@NonNull CardView rootView,
      @NonNull RelativeLayout fieldItem, @NonNull TextView sportFieldCategory) {
    this.rootView = rootView;
    this.fieldItem = fieldItem;
    this.sportFieldCategory = sportFieldCategory;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerCategoryFieldSportItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build layout params from, so the root's layout
    // attributes from the XML are dropped until a container adds the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerCategoryFieldSportItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, so it returns the inflated root itself, ready for
    // bind.
    View root = inflater.inflate(R.layout.recycler_category_field_sport_item, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerCategoryFieldSportItemBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    missingId: {
      id = R.id.field_item;
      RelativeLayout fieldItem = ViewBindings.findChildViewById(rootView, id);
      if (fieldItem == null) {
        break missingId;
      }

      id = R.id.sportFieldCategory;
      TextView sportFieldCategory = ViewBindings.findChildViewById(rootView, id);
      if (sportFieldCategory == null) {
        break missingId;
      }

      return new RecyclerCategoryFieldSportItemBinding((CardView) rootView, fieldItem,
          sportFieldCategory);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
