/*
 * Binds a ticket report row, rooted in a MaterialCardView, to four text views for the customer
 * name, date, price and title. Each inflate method inflates the row layout, optionally attaches it
 * and passes the root to bind. Bind looks the four children up in a fixed order and either returns
 * a complete binding or throws naming the first one it could not find. The public fields are
 * final, so one binding always refers to the same views of one inflated row.
 */
package ir.brametor.shahrsportpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import ir.brametor.shahrsportpos.R;

public final class RecyclerTicketReportItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView tvCustomerName;

  @NonNull
  public final TextView tvTicketDate;

  @NonNull
  public final TextView tvTicketPrice;

  @NonNull
  public final TextView tvTicketTitle;

  private RecyclerTicketReportItemBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView tvCustomerName, @NonNull TextView tvTicketDate,
      @NonNull TextView tvTicketPrice, @NonNull TextView tvTicketTitle) {
    this.rootView = rootView;
    this.tvCustomerName = tvCustomerName;
    this.tvTicketDate = tvTicketDate;
    this.tvTicketPrice = tvTicketPrice;
    this.tvTicketTitle = tvTicketTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerTicketReportItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent with no attaching means the inflated root has no layout parameters
    // from a parent; row adapters usually need the three-argument form instead.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerTicketReportItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always gets attachToParent false, so the root is added to the parent at most once,
    // by the explicit addView below, and only when the caller asked for it.
    View root = inflater.inflate(R.layout.recycler_ticket_report_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerTicketReportItemBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so the first missing view can be named in the error.
    int id;
    // Lookups run customer name, date, price, then title; if for example the date is missing, the
    // break leaves the block with id still set to R.id.tv_ticketDate, and the error names that id.
    missingId: {
      id = R.id.tv_customerName;
      TextView tvCustomerName = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomerName == null) {
        break missingId;
      }

      id = R.id.tv_ticketDate;
      TextView tvTicketDate = ViewBindings.findChildViewById(rootView, id);
      if (tvTicketDate == null) {
        break missingId;
      }

      id = R.id.tv_ticketPrice;
      TextView tvTicketPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvTicketPrice == null) {
        break missingId;
      }

      id = R.id.tv_ticketTitle;
      TextView tvTicketTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTicketTitle == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed; the cast requires the layout's root to be a
      // MaterialCardView.
      return new RecyclerTicketReportItemBinding((MaterialCardView) rootView, tvCustomerName,
          tvTicketDate, tvTicketPrice, tvTicketTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
