/*
 * Binds the payment-list bottom sheet: a LinearLayout root with the add-payment button, the info
 * text and the payment list. inflate can attach the root to a parent and then calls bind. bind
 * looks the three views up in order inside a labelled block and throws on the first one missing.
 * Only a complete set reaches the constructor.
 */
package ir.brametor.shahrsportpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.brametor.shahrsportpos.R;

/**
 * Holds the views of the bottom_sheet_payment_list_layout layout: the payment summary, the payment list and the add-payment button.
 */
public final class BottomSheetPaymentListLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button addPaymentBtn;

  @NonNull
  public final TextView info;

  @NonNull
  public final RecyclerView recyclerPaymentList;

  /**
   * The constructor stores references already checked by bind; the argument order must match the
   * call in bind.
   */
  private BottomSheetPaymentListLayoutBinding(@NonNull LinearLayout rootView, @NonNull Button addPaymentBtn, @NonNull TextView info, @NonNull RecyclerView recyclerPaymentList) {
    this.rootView = rootView;
    this.addPaymentBtn = addPaymentBtn;
    this.info = info;
    this.recyclerPaymentList = recyclerPaymentList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetPaymentListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetPaymentListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the root by itself; attaching is done below, and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.bottom_sheet_payment_list_layout, parent, false);
    // attachToParent true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetPaymentListLayoutBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup so the error after the block names the view that failed.
    int id;
    // Lookup order is addPaymentBtn, info, recycler_payment_list. For example, with info absent,
    // id is R.id.info at the break and the list is not searched.
    missingId: {
      id = R.id.addPaymentBtn;
      Button addPaymentBtn = ViewBindings.findChildViewById(rootView, id);
      if (addPaymentBtn == null) {
        break missingId;
      }

      id = R.id.info;
      TextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      // The layout id recycler_payment_list maps to the field recyclerPaymentList, so renaming the
      // id requires changing this line.
      id = R.id.recycler_payment_list;
      RecyclerView recyclerPaymentList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerPaymentList == null) {
        break missingId;
      }

      // This point is reached only when all three views were found. The root must be a
      // LinearLayout or this cast throws ClassCastException.
      return new BottomSheetPaymentListLayoutBinding((LinearLayout) rootView, addPaymentBtn, info, recyclerPaymentList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
