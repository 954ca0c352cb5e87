/*
 * Wraps one item_coach row, a LinearLayout holding a remove button and a coach-name text view.
 * inflate inflates the row without attaching it, attaches it if asked, and calls bind. bind looks
 * up btnRemoveCoach and then tvCoachName, throwing with the first missing id's resource name, and
 * otherwise builds the binding.
 */
package ir.brametor.shahrsportpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.brametor.shahrsportpos.R;

public final class ItemCoachBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnRemoveCoach;

  @NonNull
  public final TextView tvCoachName;

  private ItemCoachBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnRemoveCoach,
      @NonNull TextView tvCoachName) {
    this.rootView = rootView;
    this.btnRemoveCoach = btnRemoveCoach;
    this.tvCoachName = tvCoachName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCoachBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCoachBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so that the layout root, not the parent, is returned and passed
    // to bind.
    View root = inflater.inflate(R.layout.item_coach, parent, false);
    // When attachToParent is true, parent must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCoachBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the id that was not found.
    int id;
    missingId: {
      // btnRemoveCoach is checked first, so if both views are missing the error names it.
      id = R.id.btnRemoveCoach;
      ImageButton btnRemoveCoach = ViewBindings.findChildViewById(rootView, id);
      if (btnRemoveCoach == null) {
        break missingId;
      }

      id = R.id.tvCoachName;
      TextView tvCoachName = ViewBindings.findChildViewById(rootView, id);
      if (tvCoachName == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after both lookups succeed.
      return new ItemCoachBinding((LinearLayout) rootView, btnRemoveCoach, tvCoachName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
