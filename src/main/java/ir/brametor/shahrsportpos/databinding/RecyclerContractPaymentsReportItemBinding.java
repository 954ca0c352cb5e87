/*
 * Turns the recycler_contract_payments_report_item layout into an object holding its root
 * MaterialCardView, the courseTitle and customerName texts and the payments list. Inflating and
 * binding are split: either inflate overload produces the tree, and bind, which also accepts a
 * tree inflated elsewhere, fetches the three children in a fixed order. If one is absent, bind
 * throws instead of returning.
 */
package ir.brametor.shahrsportpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import ir.brametor.shahrsportpos.R;

public final class RecyclerContractPaymentsReportItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView courseTitle;

  @NonNull
  public final TextView customerName;

  @NonNull
  public final ListView payments;

  private RecyclerContractPaymentsReportItemBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView courseTitle, @NonNull TextView customerName, @NonNull ListView payments) {
    this.rootView = rootView;
    this.courseTitle = courseTitle;
    this.customerName = customerName;
    this.payments = payments;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerContractPaymentsReportItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerContractPaymentsReportItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded, and attaching is done below by hand, so the inflated card
    // is what comes back in both cases.
    View root = inflater.inflate(R.layout.recycler_contract_payments_report_item, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true fails here with a NullPointerException
      // before any binding happens.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerContractPaymentsReportItemBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    missingId: {
      id = R.id.courseTitle;
      TextView courseTitle = ViewBindings.findChildViewById(rootView, id);
      if (courseTitle == null) {
        break missingId;
      }

      id = R.id.customerName;
      TextView customerName = ViewBindings.findChildViewById(rootView, id);
      if (customerName == null) {
        break missingId;
      }

      id = R.id.payments;
      ListView payments = ViewBindings.findChildViewById(rootView, id);
      if (payments == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a MaterialCardView; a different root type
      // raises ClassCastException even when every child was found.
      return new RecyclerContractPaymentsReportItemBinding((MaterialCardView) rootView, courseTitle,
          customerName, payments);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
