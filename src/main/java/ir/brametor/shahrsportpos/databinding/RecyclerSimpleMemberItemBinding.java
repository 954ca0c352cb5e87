/*
 * Binds one recycler_simple_member_item row, a CardView root, to three TextViews. inflate creates
 * the row and delegates to bind, which resolves txt_customer_name, txt_phone and txt_phone_value
 * in that order. bind returns a binding only when all three exist.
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

public final class RecyclerSimpleMemberItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Filled from R.id.txt_customer_name: the txt_ prefix and underscores turn into the camelCase
   * field name txtCustomerName.
   */
  @NonNull
  public final TextView txtCustomerName;

  /**
   * txtPhone and txtPhoneValue are separate views with separate ids, and both must be present for
   * bind to succeed.
   */
  @NonNull
  public final TextView txtPhone;

  @NonNull
  public final TextView txtPhoneValue;

  private RecyclerSimpleMemberItemBinding(@NonNull CardView rootView,
      @NonNull TextView txtCustomerName, @NonNull TextView txtPhone,
      @NonNull TextView txtPhoneValue) {
    this.rootView = rootView;
    this.txtCustomerName = txtCustomerName;
    this.txtPhone = txtPhone;
    this.txtPhoneValue = txtPhoneValue;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerSimpleMemberItemBinding inflate(@NonNull LayoutInflater inflater) {
    // For use when no container is known; the root gets no parent layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerSimpleMemberItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recycler_simple_member_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerSimpleMemberItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If txt_phone is missing, the break skips txt_phone_value entirely and the error names
    // txt_phone.
    missingId: {
      id = R.id.txt_customer_name;
      TextView txtCustomerName = ViewBindings.findChildViewById(rootView, id);
      if (txtCustomerName == null) {
        break missingId;
      }

      id = R.id.txt_phone;
      TextView txtPhone = ViewBindings.findChildViewById(rootView, id);
      if (txtPhone == null) {
        break missingId;
      }

      id = R.id.txt_phone_value;
      TextView txtPhoneValue = ViewBindings.findChildViewById(rootView, id);
      if (txtPhoneValue == null) {
        break missingId;
      }

      return new RecyclerSimpleMemberItemBinding((CardView) rootView, txtCustomerName, txtPhone,
          txtPhoneValue);
    }
    // The message joins the fixed prefix with the resource name, so a missing view shows up as one
    // readable string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
