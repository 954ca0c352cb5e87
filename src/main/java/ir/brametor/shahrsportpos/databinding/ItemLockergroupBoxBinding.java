/*
 * Holds the views of the item_lockergroup_box layout: a LinearLayout root and one TextView looked
 * up by id. The inflate overloads build the view tree and pass its root to bind; bind does the
 * only lookup, and a missing child ends in a NullPointerException whose message carries that
 * child's resource name instead of a bare number.
 */
package ir.brametor.shahrsportpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.brametor.shahrsportpos.R;

public final class ItemLockergroupBoxBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Set only by the private constructor from the view bind found, and final afterwards.
   */
  @NonNull
  public final TextView textGroupTitle;

  private ItemLockergroupBoxBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textGroupTitle) {
    this.rootView = rootView;
    this.textGroupTitle = textGroupTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLockergroupBoxBinding inflate(@NonNull LayoutInflater inflater) {
    // Short form for callers that do not need the root inside a container: no parent, no
    // attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLockergroupBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so that attaching, when asked for, happens exactly once through
    // parent.addView below; a true flag requires a non-null parent.
    View root = inflater.inflate(R.layout.item_lockergroup_box, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLockergroupBoxBinding bind(@NonNull View rootView) {
    int id;
    // Exits from the labeled block carry the last assigned id to the error path below it.
    missingId: {
      id = R.id.textGroupTitle;
      TextView textGroupTitle = ViewBindings.findChildViewById(rootView, id);
      if (textGroupTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new ItemLockergroupBoxBinding((LinearLayout) rootView, textGroupTitle);
    }
    // For example, if textGroupTitle is absent, the message ends with the entry name
    // textGroupTitle under the app's package, not its numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
