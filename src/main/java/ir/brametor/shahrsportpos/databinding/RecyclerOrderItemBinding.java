/*
 * Binds one recycler_order_item row, a CardView root, to eight typed fields: seven TextViews plus
 * the LinearLayout layoutItems. Rows come from inflate, which delegates to bind. bind resolves the
 * children by id one after another and stops at the first absent one to report it. Otherwise it
 * returns an instance whose final fields never change.
 */
package ir.brametor.shahrsportpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.brametor.shahrsportpos.R;

public final class RecyclerOrderItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Typed as LinearLayout rather than TextView. If the view with this id has some other type, the
   * assignment in bind throws ClassCastException instead of the missing-id error.
   */
  @NonNull
  public final LinearLayout layoutItems;

  /**
   * Filled from R.id.text_user_mobile: snake_case ids become camelCase field names, so
   * text_user_mobile maps to textUserMobile.
   */
  @NonNull
  public final TextView textUserMobile;

  @NonNull
  public final TextView textUserName;

  @NonNull
  public final TextView txtOrderDate;

  @NonNull
  public final TextView txtOrderStatus;

  @NonNull
  public final TextView txtPaidAmount;

  @NonNull
  public final TextView txtPaymentGateway;

  @NonNull
  public final TextView txtTotalPrice;

  private RecyclerOrderItemBinding(@NonNull CardView rootView, @NonNull LinearLayout layoutItems,
      @NonNull TextView textUserMobile, @NonNull TextView textUserName,
      @NonNull TextView txtOrderDate, @NonNull TextView txtOrderStatus,
      @NonNull TextView txtPaidAmount, @NonNull TextView txtPaymentGateway,
      @NonNull TextView txtTotalPrice) {
    this.rootView = rootView;
    this.layoutItems = layoutItems;
    this.textUserMobile = textUserMobile;
    this.textUserName = textUserName;
    this.txtOrderDate = txtOrderDate;
    this.txtOrderStatus = txtOrderStatus;
    this.txtPaidAmount = txtPaidAmount;
    this.txtPaymentGateway = txtPaymentGateway;
    this.txtTotalPrice = txtTotalPrice;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerOrderItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Because no parent is given, any layout attributes on the root that need a parent to resolve
    // are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerOrderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater, so the returned view is the row itself rather than
    // the parent, which is what bind needs. The optional addView after it does the attaching.
    View root = inflater.inflate(R.layout.recycler_order_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerOrderItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any failed lookup breaks out of this block to the throw below and skips the constructor.
    // When all eight views are found, the return inside ends the method.
    missingId: {
      id = R.id.layoutItems;
      LinearLayout layoutItems = ViewBindings.findChildViewById(rootView, id);
      if (layoutItems == null) {
        break missingId;
      }

      id = R.id.text_user_mobile;
      TextView textUserMobile = ViewBindings.findChildViewById(rootView, id);
      if (textUserMobile == null) {
        break missingId;
      }

      id = R.id.text_user_name;
      TextView textUserName = ViewBindings.findChildViewById(rootView, id);
      if (textUserName == null) {
        break missingId;
      }

      id = R.id.txtOrderDate;
      TextView txtOrderDate = ViewBindings.findChildViewById(rootView, id);
      if (txtOrderDate == null) {
        break missingId;
      }

      id = R.id.txtOrderStatus;
      TextView txtOrderStatus = ViewBindings.findChildViewById(rootView, id);
      if (txtOrderStatus == null) {
        break missingId;
      }

      id = R.id.txtPaidAmount;
      TextView txtPaidAmount = ViewBindings.findChildViewById(rootView, id);
      if (txtPaidAmount == null) {
        break missingId;
      }

      id = R.id.txtPaymentGateway;
      TextView txtPaymentGateway = ViewBindings.findChildViewById(rootView, id);
      if (txtPaymentGateway == null) {
        break missingId;
      }

      id = R.id.txtTotalPrice;
      TextView txtTotalPrice = ViewBindings.findChildViewById(rootView, id);
      if (txtTotalPrice == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. The TextViews share one type, so
      // swapping two of them would still compile but bind the wrong fields.
      return new RecyclerOrderItemBinding((CardView) rootView, layoutItems, textUserMobile,
          textUserName, txtOrderDate, txtOrderStatus, txtPaidAmount, txtPaymentGateway,
          txtTotalPrice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException carrying the id's resource name. For
    // example, a row without txtOrderStatus fails with that name in the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
