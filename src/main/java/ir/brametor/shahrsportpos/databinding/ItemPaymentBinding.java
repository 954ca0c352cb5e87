/*
 * Binds the item_payment layout, a LinearLayout root with one ImageView and two TextViews, and
 * holds all three as final fields. Either inflate overload creates the views and ends in bind,
 * which looks the children up in a fixed order and stops at the first one it cannot find. The
 * thrown message then names that child by resource name, so only the first missing view is ever
 * reported.
 */
package ir.brametor.shahrsportpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.brametor.shahrsportpos.R;

public final class ItemPaymentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The ImageView with id btnEdit; declared as an ImageView, so bind needs the view under that id
   * to be one.
   */
  @NonNull
  public final ImageView btnEdit;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvDate;

  private ItemPaymentBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnEdit,
      @NonNull TextView tvAmount, @NonNull TextView tvDate) {
    this.rootView = rootView;
    this.btnEdit = btnEdit;
    this.tvAmount = tvAmount;
    this.tvDate = tvDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root but is not attached to here; attaching waits
    // for attachToParent and then requires a non-null parent.
    View root = inflater.inflate(R.layout.item_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPaymentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run btnEdit, tvAmount, tvDate; each sets id first, so a break leaves id on the view
    // that was not found.
    missingId: {
      id = R.id.btnEdit;
      // findChildViewById searches the root's children and their descendants, so a view with this
      // id on the root itself would not be matched.
      ImageView btnEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnEdit == null) {
        break missingId;
      }

      // If both btnEdit and tvDate are missing, the block breaks here already holding btnEdit's
      // id, so tvDate is never checked or named.
      id = R.id.tvAmount;
      TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; the root cast throws ClassCastException if
      // the layout's root is not a LinearLayout.
      return new ItemPaymentBinding((LinearLayout) rootView, btnEdit, tvAmount, tvDate);
    }
    // Turns the id into a name such as <package>:id/tvAmount for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
