/*
 * Binds the recycler_installment_item layout, a CardView with a due-date or due-pay text, a price
 * text and a pay button. Inflating runs through bind, which finds installment_due_pay,
 * installment_price and payBtn in that order. The private constructor runs only when all three
 * exist. Otherwise a NullPointerException names the first missing id, so a returned binding always
 * has every field set.
 */
package ir.brametor.shahrsportpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.brametor.shahrsportpos.R;

public final class RecyclerInstallmentItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView installmentDuePay;

  @NonNull
  public final TextView installmentPrice;

  @NonNull
  public final Button payBtn;

  private RecyclerInstallmentItemBinding(@NonNull CardView rootView,
      @NonNull TextView installmentDuePay, @NonNull TextView installmentPrice,
      @NonNull Button payBtn) {
    this.rootView = rootView;
    this.installmentDuePay = installmentDuePay;
    this.installmentPrice = installmentPrice;
    this.payBtn = payBtn;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerInstallmentItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the CardView root gets no layout params from a container and is
    // not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerInstallmentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true calls addView on parent, so a null parent with true fails there before
    // bind runs.
    View root = inflater.inflate(R.layout.recycler_installment_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerInstallmentItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is named in the error below.
    int id;
    missingId: {
      // Underscored ids map to camelCase fields: installment_due_pay is stored as
      // installmentDuePay.
      id = R.id.installment_due_pay;
      TextView installmentDuePay = ViewBindings.findChildViewById(rootView, id);
      if (installmentDuePay == null) {
        break missingId;
      }

      id = R.id.installment_price;
      TextView installmentPrice = ViewBindings.findChildViewById(rootView, id);
      if (installmentPrice == null) {
        break missingId;
      }

      // payBtn is the last check; if only it is missing, the two text views were found but the
      // exception still prevents any binding from being returned.
      id = R.id.payBtn;
      Button payBtn = ViewBindings.findChildViewById(rootView, id);
      if (payBtn == null) {
        break missingId;
      }

      return new RecyclerInstallmentItemBinding((CardView) rootView, installmentDuePay,
          installmentPrice, payBtn);
    }
    // Runs only after a break, so id holds the lookup that failed, never a later one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
