/*
 * Wraps the item_session layout, a LinearLayout root holding an ImageButton and a TextView. Both
 * inflate overloads inflate the tree and pass its root to bind, which finds the two children by id
 * in order and builds the binding only when both exist. When one is missing, the
 * NullPointerException names the first missing child by resource name, so a maintainer adding a
 * view to the layout must add a matching lookup here.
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

public final class ItemSessionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as an ImageButton, so the view with id btnRemoveSession must be one or the assignment
   * in bind fails with ClassCastException.
   */
  @NonNull
  public final ImageButton btnRemoveSession;

  @NonNull
  public final TextView tvSessionDetail;

  private ItemSessionBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnRemoveSession, @NonNull TextView tvSessionDetail) {
    this.rootView = rootView;
    this.btnRemoveSession = btnRemoveSession;
    this.tvSessionDetail = tvSessionDetail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSessionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root unattached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSessionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so addView below is the only place the root is added; attachToParent true
    // with a null parent throws at that call.
    View root = inflater.inflate(R.layout.item_session, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSessionBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so the error path below knows which one failed.
    missingId: {
      id = R.id.btnRemoveSession;
      ImageButton btnRemoveSession = ViewBindings.findChildViewById(rootView, id);
      if (btnRemoveSession == null) {
        break missingId;
      }

      // Reached only when btnRemoveSession was found; if both views are missing, the error names
      // btnRemoveSession.
      id = R.id.tvSessionDetail;
      TextView tvSessionDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvSessionDetail == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException for any other root type.
      return new ItemSessionBinding((LinearLayout) rootView, btnRemoveSession, tvSessionDetail);
    }
    // The resource name, for example <package>:id/tvSessionDetail, makes the message readable
    // instead of showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
