/*
 * Holds typed references to the six child views of one recycler_member_payment_item row, whose
 * root is a CardView. Either inflate overload builds the row and passes it to bind. bind looks up
 * each child by id in a fixed order, then either calls the private constructor or throws, naming
 * the first id it could not find.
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

public final class RecyclerMemberPaymentItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView perviousDept;

  @NonNull
  public final TextView textFullName;

  @NonNull
  public final TextView textMobile;

  @NonNull
  public final TextView textRegisterDate;

  @NonNull
  public final TextView textRemainAmount;

  @NonNull
  public final TextView textTotalAmount;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private RecyclerMemberPaymentItemBinding(@NonNull CardView rootView, @NonNull ImageView perviousDept,
      @NonNull TextView textFullName, @NonNull TextView textMobile,
      @NonNull TextView textRegisterDate, @NonNull TextView textRemainAmount,
      @NonNull TextView textTotalAmount) {
    this.rootView = rootView;
    this.perviousDept = perviousDept;
    this.textFullName = textFullName;
    this.textMobile = textMobile;
    this.textRegisterDate = textRegisterDate;
    this.textRemainAmount = textRemainAmount;
    this.textTotalAmount = textTotalAmount;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerMemberPaymentItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerMemberPaymentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always receives false for attaching, so it uses the parent only to build layout
    // params and the attaching happens below. With attachToParent true, parent must be non-null or
    // addView throws.
    View root = inflater.inflate(R.layout.recycler_member_payment_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerMemberPaymentItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the id before searching, so after a break id still holds the missing view's
    // id. The lookup order decides which id is reported when several are absent.
    missingId: {
      id = R.id.perviousDept;
      ImageView perviousDept = ViewBindings.findChildViewById(rootView, id);
      if (perviousDept == null) {
        break missingId;
      }

      id = R.id.textFullName;
      TextView textFullName = ViewBindings.findChildViewById(rootView, id);
      if (textFullName == null) {
        break missingId;
      }

      id = R.id.textMobile;
      TextView textMobile = ViewBindings.findChildViewById(rootView, id);
      if (textMobile == null) {
        break missingId;
      }

      id = R.id.textRegisterDate;
      TextView textRegisterDate = ViewBindings.findChildViewById(rootView, id);
      if (textRegisterDate == null) {
        break missingId;
      }

      id = R.id.textRemainAmount;
      TextView textRemainAmount = ViewBindings.findChildViewById(rootView, id);
      if (textRemainAmount == null) {
        break missingId;
      }

      id = R.id.textTotalAmount;
      TextView textTotalAmount = ViewBindings.findChildViewById(rootView, id);
      if (textTotalAmount == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a CardView; any other root type throws
      // ClassCastException here.
      return new RecyclerMemberPaymentItemBinding((CardView) rootView, perviousDept, textFullName,
          textMobile, textRegisterDate, textRemainAmount, textTotalAmount);
    }
    // Converts the numeric id into its resource name so the error message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
