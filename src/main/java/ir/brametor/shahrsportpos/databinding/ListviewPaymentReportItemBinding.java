/*
 * Binds the listview_payment_report_item layout, whose root is itself a TextView, so no child
 * lookup is needed. bind casts the root and stores the same object twice, as rootView and as
 * text1, and the inflate overloads simply feed bind the inflated root.
 */
package ir.brametor.shahrsportpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ir.brametor.shahrsportpos.R;

public final class ListviewPaymentReportItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Refers to the same TextView as rootView; setting text on either shows on the one view.
   */
  @NonNull
  public final TextView text1;

  private ListviewPaymentReportItemBinding(@NonNull TextView rootView, @NonNull TextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListviewPaymentReportItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListviewPaymentReportItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from the parent when given; attachToParent true needs a non-null parent
    // for addView.
    View root = inflater.inflate(R.layout.listview_payment_report_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListviewPaymentReportItemBinding bind(@NonNull View rootView) {
    // There is no id to look up here, so a null root is the only case reported, with message
    // rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's root is not a TextView.
    TextView text1 = (TextView) rootView;
    return new ListviewPaymentReportItemBinding((TextView) rootView, text1);
  }
}
