/*
 * Binds the bottom_course_info layout, whose LinearLayout root must contain ten TextViews and two
 * Buttons, to final typed fields. inflate builds the tree and hands it to bind. bind finds each of
 * the twelve children by id in a fixed order and stops at the first missing one with a
 * NullPointerException that names it; otherwise the private constructor stores the views with the
 * root. The fields are final and set once, so a binding always refers to the views of the one tree
 * it was bound to.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.brametor.shahrsportpos.R;

public final class BottomCourseInfoBinding implements ViewBinding {
  /**
   * Root cast to LinearLayout in bind; a root of another type throws ClassCastException there.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView desc;

  @NonNull
  public final TextView payType;

  /**
   * printAgain and printAgainSummery are typed Button, so the layout views with these ids must be
   * Buttons or subclasses for bind to assign them.
   */
  @NonNull
  public final Button printAgain;

  @NonNull
  public final Button printAgainSummery;

  @NonNull
  public final TextView txtCourseTitle;

  @NonNull
  public final TextView txtCustomerName;

  @NonNull
  public final TextView txtDiscount;

  @NonNull
  public final TextView txtEndDate;

  @NonNull
  public final TextView txtPaid;

  @NonNull
  public final TextView txtStartDate;

  @NonNull
  public final TextView txtTotalCost;

  @NonNull
  public final TextView txtUnpaid;

  /**
   * Private and called only from bind, after all twelve lookups returned non-null.
   */
  private BottomCourseInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView desc,
      @NonNull TextView payType, @NonNull Button printAgain, @NonNull Button printAgainSummery,
      @NonNull TextView txtCourseTitle, @NonNull TextView txtCustomerName,
      @NonNull TextView txtDiscount, @NonNull TextView txtEndDate, @NonNull TextView txtPaid,
      @NonNull TextView txtStartDate, @NonNull TextView txtTotalCost, @NonNull TextView txtUnpaid) {
    this.rootView = rootView;
    this.desc = desc;
    this.payType = payType;
    this.printAgain = printAgain;
    this.printAgainSummery = printAgainSummery;
    this.txtCourseTitle = txtCourseTitle;
    this.txtCustomerName = txtCustomerName;
    this.txtDiscount = txtDiscount;
    this.txtEndDate = txtEndDate;
    this.txtPaid = txtPaid;
    this.txtStartDate = txtStartDate;
    this.txtTotalCost = txtTotalCost;
    this.txtUnpaid = txtUnpaid;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomCourseInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching; the root's XML layout params are dropped,
    // since no container exists.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomCourseInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lends layout params only; attaching is done below and needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.bottom_course_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomCourseInfoBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error below.
    int id;
    // Ids are checked from desc through txtUnpaid; if, say, txtPaid and txtUnpaid are both absent,
    // only txtPaid is reported.
    missingId: {
      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.payType;
      TextView payType = ViewBindings.findChildViewById(rootView, id);
      if (payType == null) {
        break missingId;
      }

      // A Button lookup: a view with this id of another class throws ClassCastException on
      // assignment rather than being reported as missing.
      id = R.id.printAgain;
      Button printAgain = ViewBindings.findChildViewById(rootView, id);
      if (printAgain == null) {
        break missingId;
      }

      id = R.id.printAgainSummery;
      Button printAgainSummery = ViewBindings.findChildViewById(rootView, id);
      if (printAgainSummery == null) {
        break missingId;
      }

      id = R.id.txtCourseTitle;
      TextView txtCourseTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtCourseTitle == null) {
        break missingId;
      }

      id = R.id.txtCustomerName;
      TextView txtCustomerName = ViewBindings.findChildViewById(rootView, id);
      if (txtCustomerName == null) {
        break missingId;
      }

      id = R.id.txtDiscount;
      TextView txtDiscount = ViewBindings.findChildViewById(rootView, id);
      if (txtDiscount == null) {
        break missingId;
      }

      id = R.id.txtEndDate;
      TextView txtEndDate = ViewBindings.findChildViewById(rootView, id);
      if (txtEndDate == null) {
        break missingId;
      }

      id = R.id.txtPaid;
      TextView txtPaid = ViewBindings.findChildViewById(rootView, id);
      if (txtPaid == null) {
        break missingId;
      }

      id = R.id.txtStartDate;
      TextView txtStartDate = ViewBindings.findChildViewById(rootView, id);
      if (txtStartDate == null) {
        break missingId;
      }

      id = R.id.txtTotalCost;
      TextView txtTotalCost = ViewBindings.findChildViewById(rootView, id);
      if (txtTotalCost == null) {
        break missingId;
      }

      id = R.id.txtUnpaid;
      TextView txtUnpaid = ViewBindings.findChildViewById(rootView, id);
      if (txtUnpaid == null) {
        break missingId;
      }

      // No lookup failed; the root is cast only here, so a wrong root type surfaces only after
      // every child was found.
      return new BottomCourseInfoBinding((LinearLayout) rootView, desc, payType, printAgain,
          printAgainSummery, txtCourseTitle, txtCustomerName, txtDiscount, txtEndDate, txtPaid,
          txtStartDate, txtTotalCost, txtUnpaid);
    }
    // Converts the id left by the failing step into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
