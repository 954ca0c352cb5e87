/*
 * Holds typed references to the three text views of the recycler_debtor_member_item layout, whose
 * root is a CardView. Both inflate overloads end in bind, which finds the debt, name and phone
 * views by id. The private constructor runs only after all three are found. A missing view ends in
 * a NullPointerException naming its id, never in a binding with a null field.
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

public final class RecyclerDebtorMemberItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView memberDebt;

  @NonNull
  public final TextView memberName;

  @NonNull
  public final TextView memberPhone;

  private RecyclerDebtorMemberItemBinding(@NonNull CardView rootView,
      @NonNull TextView memberDebt, @NonNull TextView memberName, @NonNull TextView memberPhone) {
    this.rootView = rootView;
    this.memberDebt = memberDebt;
    this.memberName = memberName;
    this.memberPhone = memberPhone;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerDebtorMemberItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with no parent, so the inflated root carries no parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerDebtorMemberItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recycler_debtor_member_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerDebtorMemberItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is named in the error below.
    int id;
    missingId: {
      id = R.id.memberDebt;
      TextView memberDebt = ViewBindings.findChildViewById(rootView, id);
      if (memberDebt == null) {
        break missingId;
      }

      id = R.id.memberName;
      TextView memberName = ViewBindings.findChildViewById(rootView, id);
      if (memberName == null) {
        break missingId;
      }

      id = R.id.memberPhone;
      TextView memberPhone = ViewBindings.findChildViewById(rootView, id);
      if (memberPhone == null) {
        break missingId;
      }

      // Reached only when all three lookups found a view; the cast throws ClassCastException if
      // the root is not a CardView.
      return new RecyclerDebtorMemberItemBinding((CardView) rootView, memberDebt, memberName,
          memberPhone);
    }
    // getResourceName turns the numeric id into its full resource name, one ending in
    // id/memberPhone for example, so the message names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
