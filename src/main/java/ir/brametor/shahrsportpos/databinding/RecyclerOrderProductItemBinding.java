/*
 * Binds one recycler_order_product_item row, whose root is a LinearLayout rather than a CardView,
 * to an ImageView and three TextViews. inflate builds the view tree and delegates to bind, which
 * must find all four children by id before the private constructor runs.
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

public final class RecyclerOrderProductItemBinding implements ViewBinding {
  /**
   * Typed as LinearLayout, so getRoot returns a LinearLayout and bind casts the given root to it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgProduct;

  @NonNull
  public final TextView txtItemTotalPrice;

  @NonNull
  public final TextView txtProductTitle;

  @NonNull
  public final TextView txtQuantity;

  private RecyclerOrderProductItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgProduct, @NonNull TextView txtItemTotalPrice,
      @NonNull TextView txtProductTitle, @NonNull TextView txtQuantity) {
    this.rootView = rootView;
    this.imgProduct = imgProduct;
    this.txtItemTotalPrice = txtItemTotalPrice;
    this.txtProductTitle = txtProductTitle;
    this.txtQuantity = txtQuantity;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerOrderProductItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerOrderProductItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only the inflated row goes to bind, never the parent: the inflater is told not to attach, so
    // it returns the row itself.
    View root = inflater.inflate(R.layout.recycler_order_product_item, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; a null parent here throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerOrderProductItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order imgProduct, txtItemTotalPrice, txtProductTitle, txtQuantity. If
    // both of the last two are absent, only txtProductTitle is named, because the first break ends
    // the search.
    missingId: {
      id = R.id.imgProduct;
      ImageView imgProduct = ViewBindings.findChildViewById(rootView, id);
      if (imgProduct == null) {
        break missingId;
      }

      id = R.id.txtItemTotalPrice;
      TextView txtItemTotalPrice = ViewBindings.findChildViewById(rootView, id);
      if (txtItemTotalPrice == null) {
        break missingId;
      }

      id = R.id.txtProductTitle;
      TextView txtProductTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtProductTitle == null) {
        break missingId;
      }

      id = R.id.txtQuantity;
      TextView txtQuantity = ViewBindings.findChildViewById(rootView, id);
      if (txtQuantity == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException at this cast, after all four
      // children were found.
      return new RecyclerOrderProductItemBinding((LinearLayout) rootView, imgProduct,
          txtItemTotalPrice, txtProductTitle, txtQuantity);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
