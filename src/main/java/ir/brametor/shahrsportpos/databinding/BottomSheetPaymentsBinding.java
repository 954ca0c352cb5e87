/*
 * Binds the payments bottom sheet. Both inflate methods build the view tree and pass it to bind,
 * which finds the print button and the payments RecyclerView below the root and keeps them with
 * the root in final fields. If a view is missing, binding stops with a NullPointerException that
 * names the view's resource.
 */
package ir.brametor.shahrsportpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.brametor.shahrsportpos.R;

/**
 * Holds the views of the bottom_sheet_payments layout: the payment list of a membership and its print button.
 */
public final class BottomSheetPaymentsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button printPayments;

  @NonNull
  public final RecyclerView recyclerPayments;

  private BottomSheetPaymentsBinding(@NonNull LinearLayout rootView, @NonNull Button printPayments, @NonNull RecyclerView recyclerPayments) {
    this.rootView = rootView;
    this.printPayments = printPayments;
    this.recyclerPayments = recyclerPayments;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetPaymentsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no ViewGroup to build the root's layout params from, so the
    // root's layout_ attributes are ignored until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetPaymentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false and adds the view by hand, so root is always the layout's
    // own root and never the parent. If attachToParent is true, parent must not be null or addView
    // fails.
    View root = inflater.inflate(R.layout.bottom_sheet_payments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetPaymentsBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last id looked up, so breaking out of this labelled block reports the
    // first missing view in lookup order.
    missingId: {
      id = R.id.printPayments;
      Button printPayments = ViewBindings.findChildViewById(rootView, id);
      if (printPayments == null) {
        break missingId;
      }

      id = R.id.recycler_payments;
      RecyclerView recyclerPayments = ViewBindings.findChildViewById(rootView, id);
      if (recyclerPayments == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root throws
      // ClassCastException.
      return new BottomSheetPaymentsBinding((LinearLayout) rootView, printPayments, recyclerPayments);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
