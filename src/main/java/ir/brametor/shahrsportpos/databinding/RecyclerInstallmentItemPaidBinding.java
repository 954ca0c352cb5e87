/*
 * Binds the recycler_installment_item_paid layout, a CardView root with due-pay and price texts
 * and a paidBtn button. The card itself is also exposed as the public cardView field. Inflating
 * passes the root to bind, which takes cardView straight from the root and then finds the three
 * children by id. Only when every lookup succeeds does the private constructor run; otherwise a
 * NullPointerException names the missing id.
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

public final class RecyclerInstallmentItemPaidBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * The same object as rootView, not a separate child, so changing cardView changes the root
   * returned by getRoot.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView installmentDuePay;

  @NonNull
  public final TextView installmentPrice;

  @NonNull
  public final Button paidBtn;

  private RecyclerInstallmentItemPaidBinding(@NonNull CardView rootView,
      @NonNull CardView cardView, @NonNull TextView installmentDuePay,
      @NonNull TextView installmentPrice, @NonNull Button paidBtn) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.installmentDuePay = installmentDuePay;
    this.installmentPrice = installmentPrice;
    this.paidBtn = paidBtn;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerInstallmentItemPaidBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerInstallmentItemPaidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent may be null only when attachToParent is false, because addView is then called on it.
    View root = inflater.inflate(R.layout.recycler_installment_item_paid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerInstallmentItemPaidBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is named in the error below.
    int id;
    missingId: {
      // Taken from the root by cast instead of a lookup; the cast runs first, so a non-CardView
      // root throws ClassCastException before any id is checked.
      CardView cardView = (CardView) rootView;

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

      // paidBtn is the one id that differs from the other installment items, which use payBtn or
      // payCustomAmount.
      id = R.id.paidBtn;
      Button paidBtn = ViewBindings.findChildViewById(rootView, id);
      if (paidBtn == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as cardView, both the same CardView.
      return new RecyclerInstallmentItemPaidBinding((CardView) rootView, cardView, installmentDuePay,
          installmentPrice, paidBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
