/*
 * Binds one recycler_payment_item row, a CardView root, to an ImageView penEdit and five
 * TextViews. inflate creates the row from the layout and delegates to bind, which checks all six
 * children in order. bind then either returns a binding whose final fields stay fixed or throws
 * with the resource name of the first id not found.
 */
package ir.brametor.shahrsportpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.brametor.shahrsportpos.R;

public final class RecyclerPaymentItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Bound from R.id.pen_edit; the underscore id becomes the camelCase field penEdit.
   */
  @NonNull
  public final ImageView penEdit;

  @NonNull
  public final TextView textAmount;

  @NonNull
  public final TextView textCode;

  @NonNull
  public final TextView textPayUnpay;

  @NonNull
  public final TextView textPaymentDate;

  @NonNull
  public final TextView textPaymentType;

  /**
   * Called only from bind, after every lookup succeeded; it just stores the references.
   */
  private RecyclerPaymentItemBinding(@NonNull CardView rootView, @NonNull ImageView penEdit,
      @NonNull TextView textAmount, @NonNull TextView textCode, @NonNull TextView textPayUnpay,
      @NonNull TextView textPaymentDate, @NonNull TextView textPaymentType) {
    this.rootView = rootView;
    this.penEdit = penEdit;
    this.textAmount = textAmount;
    this.textCode = textCode;
    this.textPayUnpay = textPayUnpay;
    this.textPaymentDate = textPaymentDate;
    this.textPaymentType = textPaymentType;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerPaymentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerPaymentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the root's layout attributes be resolved against that
    // parent without attaching the root yet.
    View root = inflater.inflate(R.layout.recycler_payment_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerPaymentItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is declared outside the block so it survives the break and can still be read in the throw
    // that follows.
    missingId: {
      id = R.id.pen_edit;
      ImageView penEdit = ViewBindings.findChildViewById(rootView, id);
      if (penEdit == null) {
        break missingId;
      }

      id = R.id.textAmount;
      TextView textAmount = ViewBindings.findChildViewById(rootView, id);
      if (textAmount == null) {
        break missingId;
      }

      id = R.id.textCode;
      TextView textCode = ViewBindings.findChildViewById(rootView, id);
      if (textCode == null) {
        break missingId;
      }

      id = R.id.textPayUnpay;
      TextView textPayUnpay = ViewBindings.findChildViewById(rootView, id);
      if (textPayUnpay == null) {
        break missingId;
      }

      id = R.id.textPaymentDate;
      TextView textPaymentDate = ViewBindings.findChildViewById(rootView, id);
      if (textPaymentDate == null) {
        break missingId;
      }

      id = R.id.textPaymentType;
      TextView textPaymentType = ViewBindings.findChildViewById(rootView, id);
      if (textPaymentType == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null, which keeps the @NonNull contract on
      // every field.
      return new RecyclerPaymentItemBinding((CardView) rootView, penEdit, textAmount, textCode,
          textPayUnpay, textPaymentDate, textPaymentType);
    }
    // getResourceName returns a name of the form package:type/entry, here ending in
    // id/textPayUnpay for example, which ties the failure to the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
