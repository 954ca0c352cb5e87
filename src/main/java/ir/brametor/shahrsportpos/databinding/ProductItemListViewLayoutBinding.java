/*
 * Wraps the product_item_list_view_layout layout, a LinearLayout root with one TextView child,
 * exposing that child as a final field. The inflate overloads inflate the tree and pass its root
 * to bind, which finds the child by id and either returns a binding or throws a
 * NullPointerException naming the missing id.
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

public final class ProductItemListViewLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Set once from the view bind found under R.id.productItemText; never null in a constructed
   * binding.
   */
  @NonNull
  public final TextView productItemText;

  private ProductItemListViewLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView productItemText) {
    this.rootView = rootView;
    this.productItemText = productItemText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductItemListViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductItemListViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while attach is false lets the root take layout params from it; attaching
    // comes below and requires a non-null parent.
    View root = inflater.inflate(R.layout.product_item_list_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductItemListViewLayoutBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks to the error path with id still set to the one searched for.
    missingId: {
      id = R.id.productItemText;
      TextView productItemText = ViewBindings.findChildViewById(rootView, id);
      if (productItemText == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the layout's root is a LinearLayout.
      return new ProductItemListViewLayoutBinding((LinearLayout) rootView, productItemText);
    }
    // Produces a message ending in the entry name productItemText under the app's package, for
    // example <package>:id/productItemText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
