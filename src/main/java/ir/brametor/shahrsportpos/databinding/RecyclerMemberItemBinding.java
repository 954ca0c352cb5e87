/*
 * Holds typed references to the recycler_member_item layout: a CardView root with an editFanatical
 * button and seven text views. Four are labels, txtBirthYear, txtPhone and txtRegisterYear, paired
 * with the value fields, and the last is a customer name. Both inflate overloads inflate that
 * layout and pass the root to bind. bind resolves all eight children in a fixed order and calls
 * the private constructor only when every one is found. The first missing id aborts with a
 * NullPointerException carrying its resource name, so callers never receive a binding with a null
 * field.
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

public final class RecyclerMemberItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button editFanatical;

  /**
   * Filled from id txt_birthYear, while txtBirthYearValue comes from txt_birth_yearValue; the two
   * ids differ in spelling, so each must match its own id in the layout.
   */
  @NonNull
  public final TextView txtBirthYear;

  @NonNull
  public final TextView txtBirthYearValue;

  @NonNull
  public final TextView txtCustomerName;

  @NonNull
  public final TextView txtPhone;

  @NonNull
  public final TextView txtPhoneValue;

  /**
   * Filled from id txt_register_value, paired with txtRegisterYear from txt_registerYear.
   */
  @NonNull
  public final TextView txtRegisterValue;

  @NonNull
  public final TextView txtRegisterYear;

  /**
   * Takes the root followed by the eight children in the same order bind finds them; all are
   * required non-null.
   */
  private RecyclerMemberItemBinding(@NonNull CardView rootView, @NonNull Button editFanatical,
      @NonNull TextView txtBirthYear, @NonNull TextView txtBirthYearValue,
      @NonNull TextView txtCustomerName, @NonNull TextView txtPhone,
      @NonNull TextView txtPhoneValue, @NonNull TextView txtRegisterValue,
      @NonNull TextView txtRegisterYear) {
    this.rootView = rootView;
    this.editFanatical = editFanatical;
    this.txtBirthYear = txtBirthYear;
    this.txtBirthYearValue = txtBirthYearValue;
    this.txtCustomerName = txtCustomerName;
    this.txtPhone = txtPhone;
    this.txtPhoneValue = txtPhoneValue;
    this.txtRegisterValue = txtRegisterValue;
    this.txtRegisterYear = txtRegisterYear;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerMemberItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the CardView root is not attached and gets no parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerMemberItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout params here; attaching is a separate step and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.recycler_member_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerMemberItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is named in the error below.
    int id;
    missingId: {
      // The button is looked up first, so with the button and any text view both missing, the
      // error names editFanatical.
      id = R.id.editFanatical;
      Button editFanatical = ViewBindings.findChildViewById(rootView, id);
      if (editFanatical == null) {
        break missingId;
      }

      id = R.id.txt_birthYear;
      TextView txtBirthYear = ViewBindings.findChildViewById(rootView, id);
      if (txtBirthYear == null) {
        break missingId;
      }

      // The id uses a different underscore pattern from txt_birthYear above; a lookup fails unless
      // the layout spells it exactly this way.
      id = R.id.txt_birth_yearValue;
      TextView txtBirthYearValue = ViewBindings.findChildViewById(rootView, id);
      if (txtBirthYearValue == null) {
        break missingId;
      }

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

      id = R.id.txt_register_value;
      TextView txtRegisterValue = ViewBindings.findChildViewById(rootView, id);
      if (txtRegisterValue == null) {
        break missingId;
      }

      // Last of eight lookups; reaching the return below means all of them found a view.
      id = R.id.txt_registerYear;
      TextView txtRegisterYear = ViewBindings.findChildViewById(rootView, id);
      if (txtRegisterYear == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a CardView, after all eight lookups
      // have already succeeded.
      return new RecyclerMemberItemBinding((CardView) rootView, editFanatical, txtBirthYear,
          txtBirthYearValue, txtCustomerName, txtPhone, txtPhoneValue, txtRegisterValue,
          txtRegisterYear);
    }
    // id still holds the failing lookup, for example txt_phone_value, whose full resource name
    // ends in id/txt_phone_value in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
