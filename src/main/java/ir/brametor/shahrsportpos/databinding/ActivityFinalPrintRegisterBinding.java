/*
 * Keeps direct references to the views of the activity_final_print_register layout: the root plus
 * thirty-one children that are looked up by id. Either inflate method builds the view tree from
 * that layout and passes its root to bind. bind finds each child in a fixed order and, only if all
 * are present, passes them with the root to the private constructor. On the first absent view it
 * throws, naming that view's resource, so no binding is ever returned with a null field. The root
 * has to be a ConstraintLayout; it is both rootView and main.
 */
package ir.brametor.shahrsportpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.brametor.shahrsportpos.R;

public final class ActivityFinalPrintRegisterBinding implements ViewBinding {
  /**
   * The view returned by getRoot. bind casts it to ConstraintLayout, so a layout whose top element
   * is another type fails there with a ClassCastException rather than the missing-view exception.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final Button backToMainBtn;

  @NonNull
  public final Button btnBuyMaster;

  @NonNull
  public final Button btnOpenInstallmentCourse;

  @NonNull
  public final TextView clientTitleLabel;

  @NonNull
  public final TextView contractIdLabel;

  @NonNull
  public final TextView contractIdValue;

  @NonNull
  public final TextView courseTitleLabel;

  @NonNull
  public final TextView courseTitleValue;

  @NonNull
  public final TextView descTextValue;

  @NonNull
  public final TextView descTitleLabel;

  @NonNull
  public final TextView endDateLabel;

  @NonNull
  public final TextView endDateValue;

  @NonNull
  public final TextView fullnameTitleValue;

  @NonNull
  public final TextView injuriesTextValue;

  @NonNull
  public final TextView injuriesTitleLabel;

  @NonNull
  public final LinearLayout invoiceLayout;

  @NonNull
  public final TextView invoiceTitleSuccess;

  @NonNull
  public final ImageView ivLogo;

  /**
   * Same object as rootView: bind assigns the cast root here and runs no lookup for it, so this
   * field can never trigger the missing-view exception.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final RelativeLayout mainRelativeLayoutHeader;

  @NonNull
  public final LinearLayout pageTitle;

  /**
   * Bound as a plain TextView, so callers can set its text but it takes no typed input.
   */
  @NonNull
  public final TextView payAmount;

  @NonNull
  public final TextView payAmountValue;

  @NonNull
  public final Button payInstallment;

  @NonNull
  public final TextView phoneTitleLabel;

  @NonNull
  public final TextView phoneTitleValue;

  @NonNull
  public final Button printAgain;

  @NonNull
  public final TextView startDate;

  @NonNull
  public final TextView startDateValue;

  /**
   * Field names follow the ids with underscores removed and camel case applied: txt_discount
   * becomes txtDiscount and txt_discountLbl becomes txtDiscountLbl, just as iv_logo becomes
   * ivLogo.
   */
  @NonNull
  public final TextView txtDiscount;

  @NonNull
  public final TextView txtDiscountLbl;

  /**
   * Reached only from bind after every argument has passed its null check. Each public field
   * therefore stays non-null for the binding's life, and callers can use any of them without
   * checking.
   */
  private ActivityFinalPrintRegisterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backBtn, @NonNull Button backToMainBtn, @NonNull Button btnBuyMaster,
      @NonNull Button btnOpenInstallmentCourse, @NonNull TextView clientTitleLabel,
      @NonNull TextView contractIdLabel, @NonNull TextView contractIdValue,
      @NonNull TextView courseTitleLabel, @NonNull TextView courseTitleValue,
      @NonNull TextView descTextValue, @NonNull TextView descTitleLabel,
      @NonNull TextView endDateLabel, @NonNull TextView endDateValue,
      @NonNull TextView fullnameTitleValue, @NonNull TextView injuriesTextValue,
      @NonNull TextView injuriesTitleLabel, @NonNull LinearLayout invoiceLayout,
      @NonNull TextView invoiceTitleSuccess, @NonNull ImageView ivLogo,
      @NonNull ConstraintLayout main, @NonNull RelativeLayout mainRelativeLayoutHeader,
      @NonNull LinearLayout pageTitle, @NonNull TextView payAmount,
      @NonNull TextView payAmountValue, @NonNull Button payInstallment,
      @NonNull TextView phoneTitleLabel, @NonNull TextView phoneTitleValue,
      @NonNull Button printAgain, @NonNull TextView startDate, @NonNull TextView startDateValue,
      @NonNull TextView txtDiscount, @NonNull TextView txtDiscountLbl) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.backToMainBtn = backToMainBtn;
    this.btnBuyMaster = btnBuyMaster;
    this.btnOpenInstallmentCourse = btnOpenInstallmentCourse;
    this.clientTitleLabel = clientTitleLabel;
    this.contractIdLabel = contractIdLabel;
    this.contractIdValue = contractIdValue;
    this.courseTitleLabel = courseTitleLabel;
    this.courseTitleValue = courseTitleValue;
    this.descTextValue = descTextValue;
    this.descTitleLabel = descTitleLabel;
    this.endDateLabel = endDateLabel;
    this.endDateValue = endDateValue;
    this.fullnameTitleValue = fullnameTitleValue;
    this.injuriesTextValue = injuriesTextValue;
    this.injuriesTitleLabel = injuriesTitleLabel;
    this.invoiceLayout = invoiceLayout;
    this.invoiceTitleSuccess = invoiceTitleSuccess;
    this.ivLogo = ivLogo;
    this.main = main;
    this.mainRelativeLayoutHeader = mainRelativeLayoutHeader;
    this.pageTitle = pageTitle;
    this.payAmount = payAmount;
    this.payAmountValue = payAmountValue;
    this.payInstallment = payInstallment;
    this.phoneTitleLabel = phoneTitleLabel;
    this.phoneTitleValue = phoneTitleValue;
    this.printAgain = printAgain;
    this.startDate = startDate;
    this.startDateValue = startDateValue;
    this.txtDiscount = txtDiscount;
    this.txtDiscountLbl = txtDiscountLbl;
  }

  /**
   * Returns the inflated top-level view; this is what an activity passes to setContentView or a
   * parent adds as a child.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no container layout parameters and comes back
   * detached; attaching it is left to the caller.
   */
  @NonNull
  public static ActivityFinalPrintRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFinalPrintRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false because with true LayoutInflater returns the parent rather
    // than the inflated root, and bind would then search from the wrong view. The parent still
    // goes in so the root's layout parameters are built for that container.
    View root = inflater.inflate(R.layout.activity_final_print_register, parent, false);
    // parent must be non-null when attachToParent is true; the one-argument overload passes false
    // and never reaches this branch.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a root that is already inflated, for example one a caller inflated itself, as long as
   * it holds every required id beneath it.
   */
  @NonNull
  public static ActivityFinalPrintRegisterBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // Each failed lookup breaks out of this labeled block, which skips the return and falls
    // through to the exception code while id still names the view that was not found. The order of
    // the steps below decides which view is reported. If both payAmount and printAgain are absent,
    // the payAmount check runs first and breaks out, so the message names payAmount and printAgain
    // is never searched for.
    missingId: {
      id = R.id.backBtn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.backToMainBtn;
      Button backToMainBtn = ViewBindings.findChildViewById(rootView, id);
      if (backToMainBtn == null) {
        break missingId;
      }

      id = R.id.btnBuyMaster;
      Button btnBuyMaster = ViewBindings.findChildViewById(rootView, id);
      if (btnBuyMaster == null) {
        break missingId;
      }

      id = R.id.btnOpenInstallmentCourse;
      Button btnOpenInstallmentCourse = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenInstallmentCourse == null) {
        break missingId;
      }

      id = R.id.clientTitleLabel;
      TextView clientTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (clientTitleLabel == null) {
        break missingId;
      }

      id = R.id.contractIdLabel;
      TextView contractIdLabel = ViewBindings.findChildViewById(rootView, id);
      if (contractIdLabel == null) {
        break missingId;
      }

      id = R.id.contractIdValue;
      TextView contractIdValue = ViewBindings.findChildViewById(rootView, id);
      if (contractIdValue == null) {
        break missingId;
      }

      id = R.id.courseTitleLabel;
      TextView courseTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (courseTitleLabel == null) {
        break missingId;
      }

      id = R.id.courseTitleValue;
      TextView courseTitleValue = ViewBindings.findChildViewById(rootView, id);
      if (courseTitleValue == null) {
        break missingId;
      }

      id = R.id.descTextValue;
      TextView descTextValue = ViewBindings.findChildViewById(rootView, id);
      if (descTextValue == null) {
        break missingId;
      }

      id = R.id.descTitleLabel;
      TextView descTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (descTitleLabel == null) {
        break missingId;
      }

      id = R.id.endDateLabel;
      TextView endDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (endDateLabel == null) {
        break missingId;
      }

      id = R.id.endDateValue;
      TextView endDateValue = ViewBindings.findChildViewById(rootView, id);
      if (endDateValue == null) {
        break missingId;
      }

      id = R.id.fullnameTitleValue;
      TextView fullnameTitleValue = ViewBindings.findChildViewById(rootView, id);
      if (fullnameTitleValue == null) {
        break missingId;
      }

      id = R.id.injuriesTextValue;
      TextView injuriesTextValue = ViewBindings.findChildViewById(rootView, id);
      if (injuriesTextValue == null) {
        break missingId;
      }

      id = R.id.injuriesTitleLabel;
      TextView injuriesTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (injuriesTitleLabel == null) {
        break missingId;
      }

      id = R.id.invoiceLayout;
      LinearLayout invoiceLayout = ViewBindings.findChildViewById(rootView, id);
      if (invoiceLayout == null) {
        break missingId;
      }

      id = R.id.invoiceTitleSuccess;
      TextView invoiceTitleSuccess = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTitleSuccess == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      // The root is cast rather than looked up and id is left unchanged here, so a failing check
      // after this point still reports the id of the view that failed, not the root.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.main_relative_layout_header;
      RelativeLayout mainRelativeLayoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (mainRelativeLayoutHeader == null) {
        break missingId;
      }

      id = R.id.pageTitle;
      LinearLayout pageTitle = ViewBindings.findChildViewById(rootView, id);
      if (pageTitle == null) {
        break missingId;
      }

      id = R.id.payAmount;
      TextView payAmount = ViewBindings.findChildViewById(rootView, id);
      if (payAmount == null) {
        break missingId;
      }

      id = R.id.payAmountValue;
      TextView payAmountValue = ViewBindings.findChildViewById(rootView, id);
      if (payAmountValue == null) {
        break missingId;
      }

      id = R.id.payInstallment;
      Button payInstallment = ViewBindings.findChildViewById(rootView, id);
      if (payInstallment == null) {
        break missingId;
      }

      id = R.id.phoneTitleLabel;
      TextView phoneTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (phoneTitleLabel == null) {
        break missingId;
      }

      id = R.id.phoneTitleValue;
      TextView phoneTitleValue = ViewBindings.findChildViewById(rootView, id);
      if (phoneTitleValue == null) {
        break missingId;
      }

      id = R.id.printAgain;
      Button printAgain = ViewBindings.findChildViewById(rootView, id);
      if (printAgain == null) {
        break missingId;
      }

      id = R.id.startDate;
      TextView startDate = ViewBindings.findChildViewById(rootView, id);
      if (startDate == null) {
        break missingId;
      }

      id = R.id.startDateValue;
      TextView startDateValue = ViewBindings.findChildViewById(rootView, id);
      if (startDateValue == null) {
        break missingId;
      }

      id = R.id.txt_discount;
      TextView txtDiscount = ViewBindings.findChildViewById(rootView, id);
      if (txtDiscount == null) {
        break missingId;
      }

      id = R.id.txt_discountLbl;
      TextView txtDiscountLbl = ViewBindings.findChildViewById(rootView, id);
      if (txtDiscountLbl == null) {
        break missingId;
      }

      // Runs only after all thirty-one lookups found their views. The arguments follow the
      // constructor's parameter order, and the root appears twice: as rootView and as main.
      return new ActivityFinalPrintRegisterBinding((ConstraintLayout) rootView, backBtn,
          backToMainBtn, btnBuyMaster, btnOpenInstallmentCourse, clientTitleLabel, contractIdLabel,
          contractIdValue, courseTitleLabel, courseTitleValue, descTextValue, descTitleLabel,
          endDateLabel, endDateValue, fullnameTitleValue, injuriesTextValue, injuriesTitleLabel,
          invoiceLayout, invoiceTitleSuccess, ivLogo, main, mainRelativeLayoutHeader, pageTitle,
          payAmount, payAmountValue, payInstallment, phoneTitleLabel, phoneTitleValue, printAgain,
          startDate, startDateValue, txtDiscount, txtDiscountLbl);
    }
    // id still holds the value from the failed step. getResourceName turns it into a name of the
    // form package:id/printAgain, so the message shows a readable id instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException carrying the resource name, so a mismatch between this
    // class and the layout shows up at bind time rather than on first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
