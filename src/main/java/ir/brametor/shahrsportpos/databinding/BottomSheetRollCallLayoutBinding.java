/*
 * Binds the roll-call bottom sheet. inflate builds the layout and hands it to bind, which looks up
 * the info text, the roll-call RecyclerView and the roll-call button in that order below the root.
 * If all three are found, they are wrapped with the root in a holder whose fields never change.
 * The first missing one ends binding with a NullPointerException naming it.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.brametor.shahrsportpos.R;

/**
 * Holds the views of the bottom_sheet_roll_call_layout layout: the attendance counts, the roll-call list and the roll-call button.
 */
public final class BottomSheetRollCallLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView info;

  @NonNull
  public final RecyclerView recyclerRollcall;

  @NonNull
  public final Button rollCallNowBtn;

  private BottomSheetRollCallLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView info, @NonNull RecyclerView recyclerRollcall, @NonNull Button rollCallNowBtn) {
    this.rootView = rootView;
    this.info = info;
    this.recyclerRollcall = recyclerRollcall;
    this.rollCallNowBtn = rollCallNowBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetRollCallLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for no parent and no attaching: the root's layout_ attributes stay unused until a
    // caller adds the view to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetRollCallLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false here means the returned binding's root is the inflated LinearLayout itself;
    // attaching is done afterwards, and only when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.bottom_sheet_roll_call_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetRollCallLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so the message after the block names exactly the
    // view that was not found, for example recycler_rollcall when info exists but the list does
    // not.
    missingId: {
      id = R.id.info;
      TextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.recycler_rollcall;
      RecyclerView recyclerRollcall = ViewBindings.findChildViewById(rootView, id);
      if (recyclerRollcall == null) {
        break missingId;
      }

      id = R.id.rollCallNowBtn;
      Button rollCallNowBtn = ViewBindings.findChildViewById(rootView, id);
      if (rollCallNowBtn == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed; the root must be a LinearLayout for this cast
      // to pass.
      return new BottomSheetRollCallLayoutBinding((LinearLayout) rootView, info, recyclerRollcall, rollCallNowBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
