/*
 * Holds direct references to the views of the activity_report layout, so callers use them as
 * fields rather than searching the view tree. inflate inflates the layout, attaches it to a parent
 * only on request, and passes the root to bind, which can also be used on an already inflated
 * root. bind looks up fifteen child views by id in a fixed order and either returns a binding with
 * all of them set or throws naming the first one absent. The root is exposed both through getRoot
 * and through the main field.
 */
package ir.brametor.shahrsportpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ir.brametor.shahrsportpos.R;

public final class ActivityReportBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final Button btnTicketReport;

  @NonNull
  public final Button debtorsReportBtn;

  @NonNull
  public final TextInputLayout endDate;

  @NonNull
  public final TextInputEditText endDateInput;

  @NonNull
  public final ImageView ivLogo;

  /**
   * Set by casting the root in bind, not by an id lookup, so it is the same instance getRoot
   * returns and never appears in the missing-view message.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final RelativeLayout mainRelativeLayoutHeader;

  @NonNull
  public final Button ordeerReportBtn;

  @NonNull
  public final LinearLayout pageTitle;

  @NonNull
  public final Button paymentsReportBtn;

  @NonNull
  public final Button registerReportBtn;

  @NonNull
  public final TextInputLayout startDate;

  @NonNull
  public final TextInputEditText startDateInput;

  @NonNull
  public final LinearLayout table;

  @NonNull
  public final FrameLayout toastContainer;

  /**
   * Private, so bind is the only way to build an instance, and it calls this only after all
   * fifteen lookups have succeeded.
   */
  private ActivityReportBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backBtn,
      @NonNull Button btnTicketReport, @NonNull Button debtorsReportBtn,
      @NonNull TextInputLayout endDate, @NonNull TextInputEditText endDateInput,
      @NonNull ImageView ivLogo, @NonNull ConstraintLayout main,
      @NonNull RelativeLayout mainRelativeLayoutHeader, @NonNull Button ordeerReportBtn,
      @NonNull LinearLayout pageTitle, @NonNull Button paymentsReportBtn,
      @NonNull Button registerReportBtn, @NonNull TextInputLayout startDate,
      @NonNull TextInputEditText startDateInput, @NonNull LinearLayout table,
      @NonNull FrameLayout toastContainer) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.btnTicketReport = btnTicketReport;
    this.debtorsReportBtn = debtorsReportBtn;
    this.endDate = endDate;
    this.endDateInput = endDateInput;
    this.ivLogo = ivLogo;
    this.main = main;
    this.mainRelativeLayoutHeader = mainRelativeLayoutHeader;
    this.ordeerReportBtn = ordeerReportBtn;
    this.pageTitle = pageTitle;
    this.paymentsReportBtn = paymentsReportBtn;
    this.registerReportBtn = registerReportBtn;
    this.startDate = startDate;
    this.startDateInput = startDateInput;
    this.table = table;
    this.toastContainer = toastContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReportBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is neither given container layout params nor attached; the
    // caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout root rather than the parent, which
    // bind needs; a parent, when given, only shapes the root's layout params.
    View root = inflater.inflate(R.layout.activity_report, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReportBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first required view that is missing.
    int id;
    // A break inside this block skips the return and falls through to the throw, with id still set
    // to the lookup that came back null.
    missingId: {
      id = R.id.backBtn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      // Each field pairs with one id, and underscores in an id appear as camelCase in the field,
      // so R.id.btn_ticketReport fills btnTicketReport and R.id.toast_container fills
      // toastContainer.
      id = R.id.btn_ticketReport;
      Button btnTicketReport = ViewBindings.findChildViewById(rootView, id);
      if (btnTicketReport == null) {
        break missingId;
      }

      id = R.id.debtorsReportBtn;
      Button debtorsReportBtn = ViewBindings.findChildViewById(rootView, id);
      if (debtorsReportBtn == null) {
        break missingId;
      }

      id = R.id.endDate;
      // The lookup's generic result is cast on assignment, so a view under this id whose class is
      // not TextInputLayout throws ClassCastException instead of reaching the null check.
      TextInputLayout endDate = ViewBindings.findChildViewById(rootView, id);
      if (endDate == null) {
        break missingId;
      }

      id = R.id.endDateInput;
      // endDate and endDateInput are separate lookups, so each must exist under its own id;
      // finding one does not supply the other.
      TextInputEditText endDateInput = ViewBindings.findChildViewById(rootView, id);
      if (endDateInput == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      // If the first six lookups pass but the root is not a ConstraintLayout, this cast throws
      // ClassCastException before the header and later views are checked.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.main_relative_layout_header;
      RelativeLayout mainRelativeLayoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (mainRelativeLayoutHeader == null) {
        break missingId;
      }

      id = R.id.ordeerReportBtn;
      Button ordeerReportBtn = ViewBindings.findChildViewById(rootView, id);
      if (ordeerReportBtn == null) {
        break missingId;
      }

      id = R.id.pageTitle;
      LinearLayout pageTitle = ViewBindings.findChildViewById(rootView, id);
      if (pageTitle == null) {
        break missingId;
      }

      id = R.id.paymentsReportBtn;
      Button paymentsReportBtn = ViewBindings.findChildViewById(rootView, id);
      if (paymentsReportBtn == null) {
        break missingId;
      }

      id = R.id.registerReportBtn;
      Button registerReportBtn = ViewBindings.findChildViewById(rootView, id);
      if (registerReportBtn == null) {
        break missingId;
      }

      id = R.id.startDate;
      TextInputLayout startDate = ViewBindings.findChildViewById(rootView, id);
      if (startDate == null) {
        break missingId;
      }

      id = R.id.startDateInput;
      TextInputEditText startDateInput = ViewBindings.findChildViewById(rootView, id);
      if (startDateInput == null) {
        break missingId;
      }

      id = R.id.table;
      LinearLayout table = ViewBindings.findChildViewById(rootView, id);
      if (table == null) {
        break missingId;
      }

      id = R.id.toast_container;
      FrameLayout toastContainer = ViewBindings.findChildViewById(rootView, id);
      if (toastContainer == null) {
        break missingId;
      }

      // Reached only if none of the fifteen checks broke out; the root cast here is the same
      // object already held in main.
      return new ActivityReportBinding((ConstraintLayout) rootView, backBtn, btnTicketReport,
          debtorsReportBtn, endDate, endDateInput, ivLogo, main, mainRelativeLayoutHeader,
          ordeerReportBtn, pageTitle, paymentsReportBtn, registerReportBtn, startDate, startDateInput,
          table, toastContainer);
    }
    // Example: if startDate and table are both absent, the search stops at startDate because it is
    // looked up first, so id holds R.id.startDate and the message ends with its
    // package:id/startDate name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
