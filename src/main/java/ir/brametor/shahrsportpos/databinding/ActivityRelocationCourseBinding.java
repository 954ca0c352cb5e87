/*
 * Holds direct references to the views of the activity_relocation_course layout, so callers read
 * and change them as fields without searching the view tree. The inflate overloads inflate the
 * layout without attaching it through the inflater, optionally add it to a parent, and hand the
 * root to bind. bind resolves twenty child views by id, in the order the fields are declared, and
 * builds the binding only after all of them are found; the first absent one ends the search with
 * an exception naming its id. The root is exposed both through getRoot and as main, and every
 * field is final once the private constructor runs.
 */
package ir.brametor.shahrsportpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ir.brametor.shahrsportpos.R;

public final class ActivityRelocationCourseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText DifferenceAmountInput;

  @NonNull
  public final TextInputLayout DifferenceIdInputLayout;

  @NonNull
  public final LinearLayout DifferenceWrapperInput;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final LinearLayout cancellWithTotalPayLay;

  /**
   * Declared as a plain View, so a widget of any class carrying this id satisfies the lookup;
   * every other field needs its exact declared type or a subclass of it.
   */
  @NonNull
  public final View decorator;

  @NonNull
  public final TextView destCourseTitle;

  @NonNull
  public final ImageView ivLogo;

  /**
   * Not looked up by id: bind assigns the cast root here, so main and getRoot always refer to the
   * same object.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final RelativeLayout mainRelativeLayoutHeader;

  @NonNull
  public final TextView relocateTextCheckZero;

  @NonNull
  public final CheckBox relocateWithTotalPay;

  @NonNull
  public final TextView returnText;

  @NonNull
  public final LinearLayout returnType;

  @NonNull
  public final TextView sourceCourseTitle;

  @NonNull
  public final Spinner spinner;

  @NonNull
  public final Button submitRelocate;

  @NonNull
  public final LinearLayout temp;

  @NonNull
  public final LinearLayout temp2;

  @NonNull
  public final FrameLayout toastContainer;

  @NonNull
  public final CheckBox zeroPay;

  /**
   * Only bind calls this, and only once all twenty lookups have returned non-null values, so no
   * field can hold null.
   */
  private ActivityRelocationCourseBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText DifferenceAmountInput,
      @NonNull TextInputLayout DifferenceIdInputLayout,
      @NonNull LinearLayout DifferenceWrapperInput, @NonNull ImageView backBtn,
      @NonNull LinearLayout cancellWithTotalPayLay, @NonNull View decorator,
      @NonNull TextView destCourseTitle, @NonNull ImageView ivLogo,
      @NonNull ConstraintLayout main, @NonNull RelativeLayout mainRelativeLayoutHeader,
      @NonNull TextView relocateTextCheckZero, @NonNull CheckBox relocateWithTotalPay,
      @NonNull TextView returnText, @NonNull LinearLayout returnType,
      @NonNull TextView sourceCourseTitle, @NonNull Spinner spinner,
      @NonNull Button submitRelocate, @NonNull LinearLayout temp, @NonNull LinearLayout temp2,
      @NonNull FrameLayout toastContainer, @NonNull CheckBox zeroPay) {
    this.rootView = rootView;
    this.DifferenceAmountInput = DifferenceAmountInput;
    this.DifferenceIdInputLayout = DifferenceIdInputLayout;
    this.DifferenceWrapperInput = DifferenceWrapperInput;
    this.backBtn = backBtn;
    this.cancellWithTotalPayLay = cancellWithTotalPayLay;
    this.decorator = decorator;
    this.destCourseTitle = destCourseTitle;
    this.ivLogo = ivLogo;
    this.main = main;
    this.mainRelativeLayoutHeader = mainRelativeLayoutHeader;
    this.relocateTextCheckZero = relocateTextCheckZero;
    this.relocateWithTotalPay = relocateWithTotalPay;
    this.returnText = returnText;
    this.returnType = returnType;
    this.sourceCourseTitle = sourceCourseTitle;
    this.spinner = spinner;
    this.submitRelocate = submitRelocate;
    this.temp = temp;
    this.temp2 = temp2;
    this.toastContainer = toastContainer;
    this.zeroPay = zeroPay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRelocationCourseBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root receives no layout params from a container and stays
    // detached until the caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRelocationCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate's return value the layout root instead of the parent; a non-null
    // parent is used only to create matching layout params, and the attach step follows
    // separately.
    View root = inflater.inflate(R.layout.activity_relocation_course, parent, false);
    // Requires a non-null parent whenever attachToParent is true, since addView is invoked on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRelocationCourseBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first required view that is missing.
    int id;
    // A break from anywhere inside this block jumps past the return to the throw, with id left at
    // the value set just before the failing lookup.
    missingId: {
      id = R.id.DifferenceAmountInput;
      // The lookup's generic result is cast on assignment, so a view found under this id but of an
      // unrelated class raises ClassCastException instead of taking the break.
      TextInputEditText DifferenceAmountInput = ViewBindings.findChildViewById(rootView, id);
      if (DifferenceAmountInput == null) {
        break missingId;
      }

      id = R.id.DifferenceIdInputLayout;
      TextInputLayout DifferenceIdInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (DifferenceIdInputLayout == null) {
        break missingId;
      }

      id = R.id.DifferenceWrapperInput;
      LinearLayout DifferenceWrapperInput = ViewBindings.findChildViewById(rootView, id);
      if (DifferenceWrapperInput == null) {
        break missingId;
      }

      // The search is scoped to this root, so ids such as backBtn or toast_container that other
      // layouts also use only match views inside this layout.
      id = R.id.backBtn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.cancellWithTotalPayLay;
      LinearLayout cancellWithTotalPayLay = ViewBindings.findChildViewById(rootView, id);
      if (cancellWithTotalPayLay == null) {
        break missingId;
      }

      id = R.id.decorator;
      View decorator = ViewBindings.findChildViewById(rootView, id);
      if (decorator == null) {
        break missingId;
      }

      id = R.id.destCourseTitle;
      TextView destCourseTitle = ViewBindings.findChildViewById(rootView, id);
      if (destCourseTitle == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      // The root is cast here after the first eight lookups pass; a root of another class throws
      // ClassCastException at this point, before the header and later views are checked.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.main_relative_layout_header;
      RelativeLayout mainRelativeLayoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (mainRelativeLayoutHeader == null) {
        break missingId;
      }

      id = R.id.relocateTextCheckZero;
      TextView relocateTextCheckZero = ViewBindings.findChildViewById(rootView, id);
      if (relocateTextCheckZero == null) {
        break missingId;
      }

      id = R.id.relocateWithTotalPay;
      CheckBox relocateWithTotalPay = ViewBindings.findChildViewById(rootView, id);
      if (relocateWithTotalPay == null) {
        break missingId;
      }

      id = R.id.returnText;
      TextView returnText = ViewBindings.findChildViewById(rootView, id);
      if (returnText == null) {
        break missingId;
      }

      id = R.id.returnType;
      LinearLayout returnType = ViewBindings.findChildViewById(rootView, id);
      if (returnType == null) {
        break missingId;
      }

      id = R.id.sourceCourseTitle;
      TextView sourceCourseTitle = ViewBindings.findChildViewById(rootView, id);
      if (sourceCourseTitle == null) {
        break missingId;
      }

      id = R.id.spinner;
      Spinner spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.submitRelocate;
      Button submitRelocate = ViewBindings.findChildViewById(rootView, id);
      if (submitRelocate == null) {
        break missingId;
      }

      id = R.id.temp;
      LinearLayout temp = ViewBindings.findChildViewById(rootView, id);
      if (temp == null) {
        break missingId;
      }

      id = R.id.temp2;
      LinearLayout temp2 = ViewBindings.findChildViewById(rootView, id);
      if (temp2 == null) {
        break missingId;
      }

      id = R.id.toast_container;
      FrameLayout toastContainer = ViewBindings.findChildViewById(rootView, id);
      if (toastContainer == null) {
        break missingId;
      }

      id = R.id.zeroPay;
      CheckBox zeroPay = ViewBindings.findChildViewById(rootView, id);
      if (zeroPay == null) {
        break missingId;
      }

      // Reached only when none of the twenty checks broke out; the root is cast again for the
      // rootView parameter and is the same object passed as main.
      return new ActivityRelocationCourseBinding((ConstraintLayout) rootView,
          DifferenceAmountInput, DifferenceIdInputLayout, DifferenceWrapperInput, backBtn,
          cancellWithTotalPayLay, decorator, destCourseTitle, ivLogo, main,
          mainRelativeLayoutHeader, relocateTextCheckZero, relocateWithTotalPay, returnText,
          returnType, sourceCourseTitle, spinner, submitRelocate, temp, temp2, toastContainer,
          zeroPay);
    }
    // Example: if both spinner and temp2 are absent, the search stops at spinner because it comes
    // first, so id holds R.id.spinner and the message ends with its package:id/spinner name; temp2
    // is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
