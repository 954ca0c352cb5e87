/*
 * Holds typed references to the views of the activity_edit_membership layout, so calling code can
 * reach each widget without its own findViewById calls. A caller gets an instance from inflate,
 * which inflates the layout and hands its root to bind, or calls bind directly on a view tree it
 * already has. bind looks up all forty-two child views by ID and passes them, with the root, to
 * the private constructor. The constructor stores them in final fields that never change
 * afterwards. If any ID cannot be found, no binding is made and a NullPointerException names the
 * missing resource.
 */
package ir.brametor.shahrsportpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.brametor.shahrsportpos.R;

/**
 * Implements ViewBinding so generic code can ask any binding for its root through getRoot. Every
 * public field is final and set once, so holding a binding never re-queries the view tree.
 */
public final class ActivityEditMembershipBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. It is typed as ConstraintLayout because bind
   * casts the root to that type before building the instance.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final Button cancelBtn;

  @NonNull
  public final TextView className;

  @NonNull
  public final TextView client;

  @NonNull
  public final EditText comment;

  @NonNull
  public final LinearLayout commentLayout;

  @NonNull
  public final EditText discountAmount;

  @NonNull
  public final ConstraintLayout discountAmountLt;

  @NonNull
  public final TextView endCourseDate;

  @NonNull
  public final LinearLayout endDateInput;

  @NonNull
  public final EditText injuries;

  @NonNull
  public final LinearLayout injuriesLayout;

  @NonNull
  public final EditText installmentAmount;

  @NonNull
  public final ConstraintLayout installmentAmountLt;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final RelativeLayout mainRelativeLayoutHeader;

  @NonNull
  public final Button paidList;

  @NonNull
  public final TextView payAmount;

  @NonNull
  public final ConstraintLayout payAmountLt;

  @NonNull
  public final ImageView replaceUserIcon;

  @NonNull
  public final Button saveBtn;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final EditText sessionCount;

  @NonNull
  public final TextView startCourseDate;

  @NonNull
  public final LinearLayout startDateInput;

  /**
   * textDiscount, textInstallment, textPay and textTuition form one set of four TextViews, matched
   * by name with the toomanX TextViews and the viewX Views below. Each field is declared, passed
   * to the constructor and looked up in bind separately, so renaming or retyping one means
   * changing all three places.
   */
  @NonNull
  public final TextView textDiscount;

  @NonNull
  public final TextView textInstallment;

  @NonNull
  public final TextView textPay;

  @NonNull
  public final TextView textTuition;

  @NonNull
  public final FrameLayout toastContainer;

  @NonNull
  public final TextView toomanDiscount;

  @NonNull
  public final TextView toomanInstallment;

  @NonNull
  public final TextView toomanPay;

  @NonNull
  public final TextView toomanTuition;

  @NonNull
  public final EditText tuition;

  @NonNull
  public final ConstraintLayout tuitionAmountLt;

  @NonNull
  public final TextView txtSessionCount;

  /**
   * The viewX fields are typed as plain View, so callers get only View methods on them unless they
   * cast.
   */
  @NonNull
  public final View viewDiscount;

  @NonNull
  public final View viewInstallment;

  @NonNull
  public final View viewPay;

  @NonNull
  public final View viewSessionCount;

  @NonNull
  public final View viewTuition;

  private ActivityEditMembershipBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backBtn, @NonNull Button cancelBtn, @NonNull TextView className,
      @NonNull TextView client, @NonNull EditText comment, @NonNull LinearLayout commentLayout,
      @NonNull EditText discountAmount, @NonNull ConstraintLayout discountAmountLt,
      @NonNull TextView endCourseDate, @NonNull LinearLayout endDateInput,
      @NonNull EditText injuries, @NonNull LinearLayout injuriesLayout,
      @NonNull EditText installmentAmount, @NonNull ConstraintLayout installmentAmountLt,
      @NonNull ImageView ivLogo, @NonNull RelativeLayout mainRelativeLayoutHeader,
      @NonNull Button paidList, @NonNull TextView payAmount, @NonNull ConstraintLayout payAmountLt,
      @NonNull ImageView replaceUserIcon, @NonNull Button saveBtn, @NonNull ScrollView scrollView,
      @NonNull EditText sessionCount, @NonNull TextView startCourseDate,
      @NonNull LinearLayout startDateInput, @NonNull TextView textDiscount,
      @NonNull TextView textInstallment, @NonNull TextView textPay, @NonNull TextView textTuition,
      @NonNull FrameLayout toastContainer, @NonNull TextView toomanDiscount,
      @NonNull TextView toomanInstallment, @NonNull TextView toomanPay,
      @NonNull TextView toomanTuition, @NonNull EditText tuition,
      @NonNull ConstraintLayout tuitionAmountLt, @NonNull TextView txtSessionCount,
      @NonNull View viewDiscount, @NonNull View viewInstallment, @NonNull View viewPay,
      @NonNull View viewSessionCount, @NonNull View viewTuition) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.cancelBtn = cancelBtn;
    this.className = className;
    this.client = client;
    this.comment = comment;
    this.commentLayout = commentLayout;
    this.discountAmount = discountAmount;
    this.discountAmountLt = discountAmountLt;
    this.endCourseDate = endCourseDate;
    this.endDateInput = endDateInput;
    this.injuries = injuries;
    this.injuriesLayout = injuriesLayout;
    this.installmentAmount = installmentAmount;
    this.installmentAmountLt = installmentAmountLt;
    this.ivLogo = ivLogo;
    this.mainRelativeLayoutHeader = mainRelativeLayoutHeader;
    this.paidList = paidList;
    this.payAmount = payAmount;
    this.payAmountLt = payAmountLt;
    this.replaceUserIcon = replaceUserIcon;
    this.saveBtn = saveBtn;
    this.scrollView = scrollView;
    this.sessionCount = sessionCount;
    this.startCourseDate = startCourseDate;
    this.startDateInput = startDateInput;
    this.textDiscount = textDiscount;
    this.textInstallment = textInstallment;
    this.textPay = textPay;
    this.textTuition = textTuition;
    this.toastContainer = toastContainer;
    this.toomanDiscount = toomanDiscount;
    this.toomanInstallment = toomanInstallment;
    this.toomanPay = toomanPay;
    this.toomanTuition = toomanTuition;
    this.tuition = tuition;
    this.tuitionAmountLt = tuitionAmountLt;
    this.txtSessionCount = txtSessionCount;
    this.viewDiscount = viewDiscount;
    this.viewInstallment = viewInstallment;
    this.viewPay = viewPay;
    this.viewSessionCount = viewSessionCount;
    this.viewTuition = viewTuition;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root object on every call; this is the view to pass to setContentView or to
    // add to a parent.
    return rootView;
  }

  @NonNull
  public static ActivityEditMembershipBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root's layout_ attributes have no parent to build LayoutParams
    // from and the root is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditMembershipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching is wanted, so the call returns the
    // layout's own root rather than the parent. A given parent still supplies LayoutParams for
    // that root.
    View root = inflater.inflate(R.layout.activity_edit_membership, parent, false);
    // The root is added by hand after inflation; a true attachToParent with a null parent throws a
    // NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // Every inflate path ends in bind, so a layout that lacks any required ID fails here as well.
    return bind(root);
  }

  /**
   * Accepts a root created elsewhere, such as one the framework inflated, as long as every
   * required ID exists under it.
   */
  @NonNull
  public static ActivityEditMembershipBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id holds the ID of the lookup in progress, so when a lookup returns null and control breaks
    // out of this labelled block, the statement after it can turn id into a resource name. Lookups
    // run in a fixed order and stop at the first null, so when several IDs are missing only the
    // earliest in this order is reported.
    missingId: {
      id = R.id.backBtn;
      // findChildViewById returns null when no view under rootView has this ID. Its result is
      // assigned to ImageView without a class check, so a view of another type under this ID fails
      // here with a ClassCastException.
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.cancelBtn;
      Button cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      // The layout ID is class_name while the field is className, so a text search for one will
      // not find the other.
      id = R.id.class_name;
      TextView className = ViewBindings.findChildViewById(rootView, id);
      if (className == null) {
        break missingId;
      }

      id = R.id.client;
      TextView client = ViewBindings.findChildViewById(rootView, id);
      if (client == null) {
        break missingId;
      }

      id = R.id.comment;
      EditText comment = ViewBindings.findChildViewById(rootView, id);
      if (comment == null) {
        break missingId;
      }

      id = R.id.commentLayout;
      LinearLayout commentLayout = ViewBindings.findChildViewById(rootView, id);
      if (commentLayout == null) {
        break missingId;
      }

      id = R.id.discountAmount;
      EditText discountAmount = ViewBindings.findChildViewById(rootView, id);
      if (discountAmount == null) {
        break missingId;
      }

      id = R.id.discountAmountLt;
      ConstraintLayout discountAmountLt = ViewBindings.findChildViewById(rootView, id);
      if (discountAmountLt == null) {
        break missingId;
      }

      id = R.id.endCourseDate;
      TextView endCourseDate = ViewBindings.findChildViewById(rootView, id);
      if (endCourseDate == null) {
        break missingId;
      }

      id = R.id.endDateInput;
      LinearLayout endDateInput = ViewBindings.findChildViewById(rootView, id);
      if (endDateInput == null) {
        break missingId;
      }

      id = R.id.injuries;
      EditText injuries = ViewBindings.findChildViewById(rootView, id);
      if (injuries == null) {
        break missingId;
      }

      id = R.id.injuriesLayout;
      LinearLayout injuriesLayout = ViewBindings.findChildViewById(rootView, id);
      if (injuriesLayout == null) {
        break missingId;
      }

      id = R.id.installmentAmount;
      EditText installmentAmount = ViewBindings.findChildViewById(rootView, id);
      if (installmentAmount == null) {
        break missingId;
      }

      id = R.id.installmentAmountLt;
      ConstraintLayout installmentAmountLt = ViewBindings.findChildViewById(rootView, id);
      if (installmentAmountLt == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.main_relative_layout_header;
      RelativeLayout mainRelativeLayoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (mainRelativeLayoutHeader == null) {
        break missingId;
      }

      id = R.id.paidList;
      Button paidList = ViewBindings.findChildViewById(rootView, id);
      if (paidList == null) {
        break missingId;
      }

      id = R.id.payAmount;
      TextView payAmount = ViewBindings.findChildViewById(rootView, id);
      if (payAmount == null) {
        break missingId;
      }

      id = R.id.payAmountLt;
      ConstraintLayout payAmountLt = ViewBindings.findChildViewById(rootView, id);
      if (payAmountLt == null) {
        break missingId;
      }

      id = R.id.replaceUserIcon;
      ImageView replaceUserIcon = ViewBindings.findChildViewById(rootView, id);
      if (replaceUserIcon == null) {
        break missingId;
      }

      id = R.id.saveBtn;
      Button saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.sessionCount;
      EditText sessionCount = ViewBindings.findChildViewById(rootView, id);
      if (sessionCount == null) {
        break missingId;
      }

      id = R.id.startCourseDate;
      TextView startCourseDate = ViewBindings.findChildViewById(rootView, id);
      if (startCourseDate == null) {
        break missingId;
      }

      id = R.id.startDateInput;
      LinearLayout startDateInput = ViewBindings.findChildViewById(rootView, id);
      if (startDateInput == null) {
        break missingId;
      }

      id = R.id.textDiscount;
      TextView textDiscount = ViewBindings.findChildViewById(rootView, id);
      if (textDiscount == null) {
        break missingId;
      }

      id = R.id.textInstallment;
      TextView textInstallment = ViewBindings.findChildViewById(rootView, id);
      if (textInstallment == null) {
        break missingId;
      }

      id = R.id.textPay;
      TextView textPay = ViewBindings.findChildViewById(rootView, id);
      if (textPay == null) {
        break missingId;
      }

      id = R.id.textTuition;
      TextView textTuition = ViewBindings.findChildViewById(rootView, id);
      if (textTuition == null) {
        break missingId;
      }

      id = R.id.toast_container;
      FrameLayout toastContainer = ViewBindings.findChildViewById(rootView, id);
      if (toastContainer == null) {
        break missingId;
      }

      id = R.id.toomanDiscount;
      TextView toomanDiscount = ViewBindings.findChildViewById(rootView, id);
      if (toomanDiscount == null) {
        break missingId;
      }

      id = R.id.toomanInstallment;
      TextView toomanInstallment = ViewBindings.findChildViewById(rootView, id);
      if (toomanInstallment == null) {
        break missingId;
      }

      id = R.id.toomanPay;
      TextView toomanPay = ViewBindings.findChildViewById(rootView, id);
      if (toomanPay == null) {
        break missingId;
      }

      id = R.id.toomanTuition;
      TextView toomanTuition = ViewBindings.findChildViewById(rootView, id);
      if (toomanTuition == null) {
        break missingId;
      }

      id = R.id.tuition;
      EditText tuition = ViewBindings.findChildViewById(rootView, id);
      if (tuition == null) {
        break missingId;
      }

      id = R.id.tuitionAmountLt;
      ConstraintLayout tuitionAmountLt = ViewBindings.findChildViewById(rootView, id);
      if (tuitionAmountLt == null) {
        break missingId;
      }

      id = R.id.txtSessionCount;
      TextView txtSessionCount = ViewBindings.findChildViewById(rootView, id);
      if (txtSessionCount == null) {
        break missingId;
      }

      // Because the target type is View, any widget under this ID is accepted; only a missing ID
      // stops binding.
      id = R.id.viewDiscount;
      View viewDiscount = ViewBindings.findChildViewById(rootView, id);
      if (viewDiscount == null) {
        break missingId;
      }

      id = R.id.viewInstallment;
      View viewInstallment = ViewBindings.findChildViewById(rootView, id);
      if (viewInstallment == null) {
        break missingId;
      }

      id = R.id.viewPay;
      View viewPay = ViewBindings.findChildViewById(rootView, id);
      if (viewPay == null) {
        break missingId;
      }

      id = R.id.viewSessionCount;
      View viewSessionCount = ViewBindings.findChildViewById(rootView, id);
      if (viewSessionCount == null) {
        break missingId;
      }

      id = R.id.viewTuition;
      View viewTuition = ViewBindings.findChildViewById(rootView, id);
      if (viewTuition == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast here is the only check on rootView's
      // type, so a root of another type throws a ClassCastException after all the lookups are
      // done.
      return new ActivityEditMembershipBinding((ConstraintLayout) rootView, backBtn, cancelBtn,
          className, client, comment, commentLayout, discountAmount, discountAmountLt,
          endCourseDate, endDateInput, injuries, injuriesLayout, installmentAmount,
          installmentAmountLt, ivLogo, mainRelativeLayoutHeader, paidList, payAmount, payAmountLt,
          replaceUserIcon, saveBtn, scrollView, sessionCount, startCourseDate, startDateInput,
          textDiscount, textInstallment, textPay, textTuition, toastContainer, toomanDiscount,
          toomanInstallment, toomanPay, toomanTuition, tuition, tuitionAmountLt, txtSessionCount,
          viewDiscount, viewInstallment, viewPay, viewSessionCount, viewTuition);
    }
    // Reached only through break missingId. Worked example: if backBtn is found but cancelBtn is
    // not, id still holds R.id.cancelBtn, getResourceName returns a name of the form
    // package:id/cancelBtn, and the exception message ends with that name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of bind and inflate never receive a partly
    // filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
