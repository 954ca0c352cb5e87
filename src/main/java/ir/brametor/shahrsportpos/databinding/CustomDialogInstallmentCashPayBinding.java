/*
 * Binds the dialog that offers other ways to pay an installment. inflate builds the view tree and
 * passes it to bind, which looks up four buttons, cash, discount, transfer and SMS link, below the
 * root. If all four are found, they are held with the root in fields that never change. The first
 * missing button, in lookup order, is reported through a NullPointerException carrying its
 * resource name.
 */
package ir.brametor.shahrsportpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.brametor.shahrsportpos.R;

/**
 * Holds the views of the custom_dialog_installment_cash_pay layout: the other ways to pay an
 * installment (cash, bank transfer, SMS payment link, discount).
 */
public final class CustomDialogInstallmentCashPayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button payAsCash;

  @NonNull
  public final Button payAsDiscount;

  @NonNull
  public final Button payAsTransfer;

  @NonNull
  public final Button sendSmsLink;

  private CustomDialogInstallmentCashPayBinding(@NonNull LinearLayout rootView,
      @NonNull Button payAsCash, @NonNull Button payAsDiscount, @NonNull Button payAsTransfer,
      @NonNull Button sendSmsLink) {
    this.rootView = rootView;
    this.payAsCash = payAsCash;
    this.payAsDiscount = payAsDiscount;
    this.payAsTransfer = payAsTransfer;
    this.sendSmsLink = sendSmsLink;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomDialogInstallmentCashPayBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given here, so the root's layout_ attributes have nothing to be resolved
    // against until the view is placed in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomDialogInstallmentCashPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so bind always receives this layout's root; it is added to
    // the parent afterwards only when attachToParent is set, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.custom_dialog_installment_cash_pay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomDialogInstallmentCashPayBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in the order payAsCash, payAsDiscount, payAsTransfer, sendSmsLink, and id
    // keeps the one being tried. If payAsDiscount and sendSmsLink were both missing, the message
    // would name payAsDiscount only.
    missingId: {
      id = R.id.payAsCash;
      Button payAsCash = ViewBindings.findChildViewById(rootView, id);
      if (payAsCash == null) {
        break missingId;
      }

      id = R.id.payAsDiscount;
      Button payAsDiscount = ViewBindings.findChildViewById(rootView, id);
      if (payAsDiscount == null) {
        break missingId;
      }

      id = R.id.payAsTransfer;
      Button payAsTransfer = ViewBindings.findChildViewById(rootView, id);
      if (payAsTransfer == null) {
        break missingId;
      }

      id = R.id.sendSmsLink;
      Button sendSmsLink = ViewBindings.findChildViewById(rootView, id);
      if (sendSmsLink == null) {
        break missingId;
      }

      // Every button exists at this point; the root must be a LinearLayout for the cast.
      return new CustomDialogInstallmentCashPayBinding((LinearLayout) rootView, payAsCash,
          payAsDiscount, payAsTransfer, sendSmsLink);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
