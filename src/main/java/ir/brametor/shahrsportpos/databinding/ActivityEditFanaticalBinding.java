/*
 * Binds the views of the activity_edit_fanatical layout to typed, final fields: amount EditTexts
 * with their LinearLayout containers, a RecyclerView, a TextView and a save button. inflate builds
 * the tree and hands it to bind, and bind also accepts a root inflated elsewhere. bind looks up
 * fifteen children in a fixed order and stops at the first one absent, throwing a
 * NullPointerException with its resource name. When all are present, the private constructor
 * stores them, with main set to the root itself.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.brametor.shahrsportpos.R;

public final class ActivityEditFanaticalBinding implements ViewBinding {
  /**
   * Top of the tree, returned by getRoot; main refers to the same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backBtn;

  /**
   * Each amount container and its EditText are bound as separate fields, each found by its own id.
   */
  @NonNull
  public final LinearLayout debtLayout;

  /**
   * A plain EditText, so reading it gives raw text; nothing here parses it into a number.
   */
  @NonNull
  public final EditText etDebt;

  @NonNull
  public final EditText etPaidAmount;

  @NonNull
  public final EditText etTotalAmount;

  @NonNull
  public final EditText etTotalDiscountAmount;

  /**
   * Bound from the id logo, which is not the iv_logo id used by the other bindings.
   */
  @NonNull
  public final ImageView logo;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final RelativeLayout mainRelativeLayoutHeader;

  @NonNull
  public final LinearLayout paidAmountLayout;

  /**
   * Only the view is bound; its adapter and layout manager are left to the caller.
   */
  @NonNull
  public final RecyclerView rvPayments;

  @NonNull
  public final Button save;

  @NonNull
  public final FrameLayout toastContainer;

  @NonNull
  public final LinearLayout totalAmountLayout;

  @NonNull
  public final LinearLayout totalDiscountLayout;

  @NonNull
  public final TextView tvPayments;

  /**
   * Private, so only bind creates instances once each argument has passed its null check; the body
   * just stores them.
   */
  private ActivityEditFanaticalBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backBtn, @NonNull LinearLayout debtLayout, @NonNull EditText etDebt,
      @NonNull EditText etPaidAmount, @NonNull EditText etTotalAmount,
      @NonNull EditText etTotalDiscountAmount, @NonNull ImageView logo,
      @NonNull ConstraintLayout main, @NonNull RelativeLayout mainRelativeLayoutHeader,
      @NonNull LinearLayout paidAmountLayout, @NonNull RecyclerView rvPayments,
      @NonNull Button save, @NonNull FrameLayout toastContainer,
      @NonNull LinearLayout totalAmountLayout, @NonNull LinearLayout totalDiscountLayout,
      @NonNull TextView tvPayments) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.debtLayout = debtLayout;
    this.etDebt = etDebt;
    this.etPaidAmount = etPaidAmount;
    this.etTotalAmount = etTotalAmount;
    this.etTotalDiscountAmount = etTotalDiscountAmount;
    this.logo = logo;
    this.main = main;
    this.mainRelativeLayoutHeader = mainRelativeLayoutHeader;
    this.paidAmountLayout = paidAmountLayout;
    this.rvPayments = rvPayments;
    this.save = save;
    this.toastContainer = toastContainer;
    this.totalAmountLayout = totalAmountLayout;
    this.totalDiscountLayout = totalDiscountLayout;
    this.tvPayments = tvPayments;
  }

  /**
   * Returns the root given to bind, as ViewBinding requires.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent and attaches nothing, so the caller must place the returned root
   * itself.
   */
  @NonNull
  public static ActivityEditFanaticalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches the root; addView does that afterwards when asked. parent still
   * lets the inflater make matching layout params, and it must be non-null when attachToParent is
   * true.
   */
  @NonNull
  public static ActivityEditFanaticalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_edit_fanatical, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any root already inflated from this layout. Missing children raise
   * NullPointerException, and a root of the wrong type raises ClassCastException at the cast.
   */
  @NonNull
  public static ActivityEditFanaticalBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; on the first one missing, breaks out with its id.
    int id;
    // Example: if save is absent, id holds R.id.save at the break, and the ten views already
    // found, backBtn through rvPayments, are discarded.
    missingId: {
      id = R.id.backBtn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.debtLayout;
      LinearLayout debtLayout = ViewBindings.findChildViewById(rootView, id);
      if (debtLayout == null) {
        break missingId;
      }

      id = R.id.etDebt;
      EditText etDebt = ViewBindings.findChildViewById(rootView, id);
      if (etDebt == null) {
        break missingId;
      }

      id = R.id.etPaidAmount;
      EditText etPaidAmount = ViewBindings.findChildViewById(rootView, id);
      if (etPaidAmount == null) {
        break missingId;
      }

      id = R.id.etTotalAmount;
      EditText etTotalAmount = ViewBindings.findChildViewById(rootView, id);
      if (etTotalAmount == null) {
        break missingId;
      }

      id = R.id.etTotalDiscountAmount;
      EditText etTotalDiscountAmount = ViewBindings.findChildViewById(rootView, id);
      if (etTotalDiscountAmount == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      // The root itself, obtained by a cast, so it never takes part in the missing-view check.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.main_relative_layout_header;
      RelativeLayout mainRelativeLayoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (mainRelativeLayoutHeader == null) {
        break missingId;
      }

      id = R.id.paidAmountLayout;
      LinearLayout paidAmountLayout = ViewBindings.findChildViewById(rootView, id);
      if (paidAmountLayout == null) {
        break missingId;
      }

      id = R.id.rvPayments;
      RecyclerView rvPayments = ViewBindings.findChildViewById(rootView, id);
      if (rvPayments == null) {
        break missingId;
      }

      id = R.id.save;
      Button save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.toast_container;
      FrameLayout toastContainer = ViewBindings.findChildViewById(rootView, id);
      if (toastContainer == null) {
        break missingId;
      }

      id = R.id.totalAmountLayout;
      LinearLayout totalAmountLayout = ViewBindings.findChildViewById(rootView, id);
      if (totalAmountLayout == null) {
        break missingId;
      }

      id = R.id.totalDiscountLayout;
      LinearLayout totalDiscountLayout = ViewBindings.findChildViewById(rootView, id);
      if (totalDiscountLayout == null) {
        break missingId;
      }

      id = R.id.tvPayments;
      TextView tvPayments = ViewBindings.findChildViewById(rootView, id);
      if (tvPayments == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups succeeded, so every argument is non-null.
      return new ActivityEditFanaticalBinding((ConstraintLayout) rootView, backBtn, debtLayout,
          etDebt, etPaidAmount, etTotalAmount, etTotalDiscountAmount, logo, main,
          mainRelativeLayoutHeader, paidAmountLayout, rvPayments, save, toastContainer,
          totalAmountLayout, totalDiscountLayout, tvPayments);
    }
    // getResourceName gives the full name of the failing id, so the message identifies the absent
    // view rather than showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
