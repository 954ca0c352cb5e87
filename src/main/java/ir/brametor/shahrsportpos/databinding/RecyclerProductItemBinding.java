/*
 * Binds one recycler_product_item row, a CardView root, to an ImageView, two Buttons and three
 * TextViews. Callers inflate the row, which delegates to bind. bind fetches each child by id in
 * declaration order and either constructs the binding or throws naming the first absent id, so a
 * returned binding never holds a null field.
 */
package ir.brametor.shahrsportpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.brametor.shahrsportpos.R;

public final class RecyclerProductItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView imageView;

  /**
   * A Button field: if the view with R.id.minusButton has another type, the assignment in bind
   * throws ClassCastException rather than the missing-id error.
   */
  @NonNull
  public final Button minusButton;

  @NonNull
  public final Button plusButton;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView quantityText;

  @NonNull
  public final TextView titleText;

  /**
   * Stores the references unchanged; all validation happened in bind before this is reached.
   */
  private RecyclerProductItemBinding(@NonNull CardView rootView, @NonNull ImageView imageView,
      @NonNull Button minusButton, @NonNull Button plusButton, @NonNull TextView priceText,
      @NonNull TextView quantityText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.minusButton = minusButton;
    this.plusButton = plusButton;
    this.priceText = priceText;
    this.quantityText = quantityText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerProductItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerProductItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Letting the inflater attach would make it return the parent instead of the row, so attach
    // stays false and addView below does the attaching.
    View root = inflater.inflate(R.layout.recycler_product_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerProductItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Six lookups run in the order imageView, minusButton, plusButton, priceText, quantityText,
    // titleText. Each one sets id first so the throw below knows which lookup failed.
    missingId: {
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.minusButton;
      Button minusButton = ViewBindings.findChildViewById(rootView, id);
      if (minusButton == null) {
        break missingId;
      }

      id = R.id.plusButton;
      Button plusButton = ViewBindings.findChildViewById(rootView, id);
      if (plusButton == null) {
        break missingId;
      }

      id = R.id.priceText;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.quantityText;
      TextView quantityText = ViewBindings.findChildViewById(rootView, id);
      if (quantityText == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new RecyclerProductItemBinding((CardView) rootView, imageView, minusButton, plusButton,
          priceText, quantityText, titleText);
    }
    // Reached only through a break, so id here always belongs to the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
