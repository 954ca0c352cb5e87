/*
 * Binds one recycler_payment_item_dilaog row, a CardView root, to four TextViews. inflate produces
 * the row and calls bind, which resolves text_amount, text_date, text_gateway and text_status in
 * that order. It builds the binding only if all four exist, and otherwise throws with the first
 * missing name.
 */
package ir.brametor.shahrsportpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.brametor.shahrsportpos.R;

public final class RecyclerPaymentItemDilaogBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Not the same id as RecyclerPaymentItemBinding.textAmount: this field comes from
   * R.id.text_amount, while that one uses R.id.textAmount.
   */
  @NonNull
  public final TextView textAmount;

  @NonNull
  public final TextView textDate;

  @NonNull
  public final TextView textGateway;

  @NonNull
  public final TextView textStatus;

  private RecyclerPaymentItemDilaogBinding(@NonNull CardView rootView, @NonNull TextView textAmount,
      @NonNull TextView textDate, @NonNull TextView textGateway, @NonNull TextView textStatus) {
    this.rootView = rootView;
    this.textAmount = textAmount;
    this.textDate = textDate;
    this.textGateway = textGateway;
    this.textStatus = textStatus;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerPaymentItemDilaogBinding inflate(@NonNull LayoutInflater inflater) {
    // The returned root stays unattached until a caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerPaymentItemDilaogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always happens unattached here. The addView below attaches only when asked, and
    // bind still receives the row itself.
    View root = inflater.inflate(R.layout.recycler_payment_item_dilaog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerPaymentItemDilaogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break on any null lookup lands after this block, where id names the view that was not
    // found.
    missingId: {
      id = R.id.text_amount;
      TextView textAmount = ViewBindings.findChildViewById(rootView, id);
      if (textAmount == null) {
        break missingId;
      }

      id = R.id.text_date;
      TextView textDate = ViewBindings.findChildViewById(rootView, id);
      if (textDate == null) {
        break missingId;
      }

      id = R.id.text_gateway;
      TextView textGateway = ViewBindings.findChildViewById(rootView, id);
      if (textGateway == null) {
        break missingId;
      }

      id = R.id.text_status;
      TextView textStatus = ViewBindings.findChildViewById(rootView, id);
      if (textStatus == null) {
        break missingId;
      }

      // The cast to CardView is the only check made on the root itself; the children were checked
      // above.
      return new RecyclerPaymentItemDilaogBinding((CardView) rootView, textAmount, textDate,
          textGateway, textStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
