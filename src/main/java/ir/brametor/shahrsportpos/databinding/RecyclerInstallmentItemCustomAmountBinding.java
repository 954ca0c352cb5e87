/*
 * Binds the recycler_installment_item_custom_amount layout: a CardView with the same
 * installment_due_pay and installment_price text ids as the plain installment item, plus a button
 * with id payCustomAmount. The inflate overloads inflate the layout and pass its root to bind.
 * bind finds the three views in order and builds the binding through the private constructor only
 * when all are present. Any absent view raises a NullPointerException naming its id.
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

public final class RecyclerInstallmentItemCustomAmountBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView installmentDuePay;

  @NonNull
  public final TextView installmentPrice;

  /**
   * Found by id payCustomAmount, so a layout that has a payBtn instead fails the lookup here.
   */
  @NonNull
  public final Button payCustomAmount;

  private RecyclerInstallmentItemCustomAmountBinding(@NonNull CardView rootView,
      @NonNull TextView installmentDuePay, @NonNull TextView installmentPrice,
      @NonNull Button payCustomAmount) {
    this.rootView = rootView;
    this.installmentDuePay = installmentDuePay;
    this.installmentPrice = installmentPrice;
    this.payCustomAmount = payCustomAmount;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerInstallmentItemCustomAmountBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Forwards null and false, leaving the inflated root detached and without parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerInstallmentItemCustomAmountBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false only sizes the root's layout params; adding to the parent is a
    // separate step below.
    View root = inflater.inflate(R.layout.recycler_installment_item_custom_amount, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerInstallmentItemCustomAmountBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is named in the error below.
    int id;
    missingId: {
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

      // Checked last; the error names payCustomAmount only when both text views were already
      // found.
      id = R.id.payCustomAmount;
      Button payCustomAmount = ViewBindings.findChildViewById(rootView, id);
      if (payCustomAmount == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a CardView, so this binding fits
      // only a layout whose root is a CardView.
      return new RecyclerInstallmentItemCustomAmountBinding((CardView) rootView, installmentDuePay,
          installmentPrice, payCustomAmount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
