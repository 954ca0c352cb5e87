/*
 * Gives typed access to the eleven views of the custom_payment_dialog layout under a
 * RelativeLayout root: two spinners, three TextInputEditText fields each with a TextInputLayout
 * field, a TextView and two buttons. inflate builds the view tree from the layout and hands it to
 * bind, which resolves every child by ID before building the instance. Because the private
 * constructor is reached only from bind after all lookups succeed, a returned binding never holds
 * a null field. A missing child stops binding at once with a NullPointerException that names it.
 */
package ir.brametor.shahrsportpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ir.brametor.shahrsportpos.R;

public final class CustomPaymentDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The field names PayUnpay and PaymentType keep the capitalisation of their view IDs.
   */
  @NonNull
  public final Spinner PayUnpay;

  @NonNull
  public final Spinner PaymentType;

  @NonNull
  public final Button cancel;

  @NonNull
  public final TextInputEditText payAmountEdit;

  @NonNull
  public final TextInputLayout payAmountLayout;

  @NonNull
  public final TextInputEditText payDate;

  @NonNull
  public final TextInputLayout payDateLayout;

  @NonNull
  public final TextInputEditText payTime;

  @NonNull
  public final TextInputLayout payTimeLayout;

  @NonNull
  public final TextView paymentTitle;

  @NonNull
  public final Button submitButton;

  /**
   * Private, so bind, having checked every argument non-null, is the only way to build an
   * instance.
   */
  private CustomPaymentDialogBinding(@NonNull RelativeLayout rootView, @NonNull Spinner PayUnpay,
      @NonNull Spinner PaymentType, @NonNull Button cancel,
      @NonNull TextInputEditText payAmountEdit, @NonNull TextInputLayout payAmountLayout,
      @NonNull TextInputEditText payDate, @NonNull TextInputLayout payDateLayout,
      @NonNull TextInputEditText payTime, @NonNull TextInputLayout payTimeLayout,
      @NonNull TextView paymentTitle, @NonNull Button submitButton) {
    this.rootView = rootView;
    this.PayUnpay = PayUnpay;
    this.PaymentType = PaymentType;
    this.cancel = cancel;
    this.payAmountEdit = payAmountEdit;
    this.payAmountLayout = payAmountLayout;
    this.payDate = payDate;
    this.payDateLayout = payDateLayout;
    this.payTime = payTime;
    this.payTimeLayout = payTimeLayout;
    this.paymentTitle = paymentTitle;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate with a null parent and no attaching; the root then has no layout parameters
   * from a container.
   */
  @NonNull
  public static CustomPaymentDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets attachToRoot false whatever attachToParent is, so the root is added to
   * parent at most once, by addView; a true flag with a null parent throws NullPointerException
   * there.
   */
  @NonNull
  public static CustomPaymentDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_payment_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The eleven lookups run in a fixed order, PayUnpay first and submitButton last, and the first
   * null ends the search; if PaymentType and payDate are both missing, the exception names
   * PaymentType and payDate is never looked up.
   */
  @NonNull
  public static CustomPaymentDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.PayUnpay;
      Spinner PayUnpay = ViewBindings.findChildViewById(rootView, id);
      if (PayUnpay == null) {
        break missingId;
      }

      id = R.id.PaymentType;
      Spinner PaymentType = ViewBindings.findChildViewById(rootView, id);
      if (PaymentType == null) {
        break missingId;
      }

      id = R.id.cancel;
      Button cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.payAmountEdit;
      TextInputEditText payAmountEdit = ViewBindings.findChildViewById(rootView, id);
      if (payAmountEdit == null) {
        break missingId;
      }

      id = R.id.payAmountLayout;
      TextInputLayout payAmountLayout = ViewBindings.findChildViewById(rootView, id);
      if (payAmountLayout == null) {
        break missingId;
      }

      id = R.id.payDate;
      TextInputEditText payDate = ViewBindings.findChildViewById(rootView, id);
      if (payDate == null) {
        break missingId;
      }

      id = R.id.payDateLayout;
      TextInputLayout payDateLayout = ViewBindings.findChildViewById(rootView, id);
      if (payDateLayout == null) {
        break missingId;
      }

      id = R.id.payTime;
      TextInputEditText payTime = ViewBindings.findChildViewById(rootView, id);
      if (payTime == null) {
        break missingId;
      }

      id = R.id.payTimeLayout;
      TextInputLayout payTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (payTimeLayout == null) {
        break missingId;
      }

      id = R.id.paymentTitle;
      TextView paymentTitle = ViewBindings.findChildViewById(rootView, id);
      if (paymentTitle == null) {
        break missingId;
      }

      id = R.id.submitButton;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      // rootView must be a RelativeLayout, or this cast throws ClassCastException.
      return new CustomPaymentDialogBinding((RelativeLayout) rootView, PayUnpay, PaymentType,
          cancel, payAmountEdit, payAmountLayout, payDate, payDateLayout, payTime, payTimeLayout,
          paymentTitle, submitButton);
    }
    // id still holds the ID of the failed lookup, as each step assigns id before calling
    // findChildViewById.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
