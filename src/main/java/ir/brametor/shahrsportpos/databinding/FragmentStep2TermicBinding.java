/*
 * Inflates or wraps the fragment_step2_termic layout and finds each of its id-bearing views once,
 * keeping typed final references so callers reach them directly. Both inflate overloads inflate
 * the layout without attaching it, attach it by hand if asked, and then pass the root to bind.
 * Code that already holds an inflated root can call bind directly. bind looks up every id in a
 * fixed order and stops at the first one it cannot find, throwing with that id's resource name.
 * Otherwise it hands all the views to the private constructor, and getRoot returns the root, which
 * bind casts to LinearLayout.
 */
package ir.brametor.shahrsportpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ir.brametor.shahrsportpos.R;

/**
 * An instance exists only after bind has found every view, so every field is set exactly once in
 * the constructor and none of them is null.
 */
public final class FragmentStep2TermicBinding implements ViewBinding {
  /**
   * This is the same object passed to bind, cast to LinearLayout, so a layout whose top element is
   * another view type fails with ClassCastException after all lookups have passed.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field matches one id in the layout, and its declared type must match that view's
   * real class, because the generic lookup result is cast on assignment in bind.
   */
  @NonNull
  public final ImageButton addInstallment;

  @NonNull
  public final MaterialButton bottomActionButton;

  @NonNull
  public final CheckBox cbInstallment;

  @NonNull
  public final RadioButton completeTuition;

  @NonNull
  public final AutoCompleteTextView deadLineDate;

  @NonNull
  public final TextInputLayout deadLineDateLT;

  @NonNull
  public final TextInputEditText installmentAmount;

  /**
   * installmentAmountLT and installmentAmountLT2 are separate views with different types, a
   * LinearLayout and a TextInputLayout, so code that changes one does not touch the other.
   */
  @NonNull
  public final LinearLayout installmentAmountLT;

  @NonNull
  public final TextInputLayout installmentAmountLT2;

  @NonNull
  public final AutoCompleteTextView installmentDeadLineDate;

  /**
   * The same pairing holds here: installmentDeadLineDateLT is a LinearLayout, and
   * installmentDeadLineDateLT2 is a distinct TextInputLayout.
   */
  @NonNull
  public final LinearLayout installmentDeadLineDateLT;

  @NonNull
  public final TextInputLayout installmentDeadLineDateLT2;

  @NonNull
  public final TextInputEditText installmentNum;

  @NonNull
  public final LinearLayout installmentNumLT;

  @NonNull
  public final LinearLayout pageTitle;

  @NonNull
  public final LinearLayout partlySessionTuitionLT;

  @NonNull
  public final RadioButton partlyTuition;

  @NonNull
  public final LinearLayout partlyTuitionDeadLineLT;

  @NonNull
  public final TextInputEditText registrationDeadline;

  @NonNull
  public final TextInputLayout registrationDeadlineLT;

  @NonNull
  public final ImageButton removeInstallment;

  @NonNull
  public final TextInputEditText sessionTuition;

  @NonNull
  public final TextInputLayout sessionTuitionLT;

  /**
   * tuitionRadio is kept alongside its two RadioButtons, completeTuition and partlyTuition, so
   * callers can read either the group or each button.
   */
  @NonNull
  public final RadioGroup tuitionRadio;

  @NonNull
  public final TextInputEditText tvEndDate;

  @NonNull
  public final TextInputLayout tvEndDateLT;

  @NonNull
  public final TextInputEditText tvStartDate;

  @NonNull
  public final TextInputLayout tvStartDateLT;

  /**
   * Private so that the only way to build an instance is through bind, which passes only non-null
   * views.
   */
  private FragmentStep2TermicBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton addInstallment, @NonNull MaterialButton bottomActionButton,
      @NonNull CheckBox cbInstallment, @NonNull RadioButton completeTuition,
      @NonNull AutoCompleteTextView deadLineDate, @NonNull TextInputLayout deadLineDateLT,
      @NonNull TextInputEditText installmentAmount, @NonNull LinearLayout installmentAmountLT,
      @NonNull TextInputLayout installmentAmountLT2,
      @NonNull AutoCompleteTextView installmentDeadLineDate,
      @NonNull LinearLayout installmentDeadLineDateLT,
      @NonNull TextInputLayout installmentDeadLineDateLT2,
      @NonNull TextInputEditText installmentNum, @NonNull LinearLayout installmentNumLT,
      @NonNull LinearLayout pageTitle, @NonNull LinearLayout partlySessionTuitionLT,
      @NonNull RadioButton partlyTuition, @NonNull LinearLayout partlyTuitionDeadLineLT,
      @NonNull TextInputEditText registrationDeadline,
      @NonNull TextInputLayout registrationDeadlineLT, @NonNull ImageButton removeInstallment,
      @NonNull TextInputEditText sessionTuition, @NonNull TextInputLayout sessionTuitionLT,
      @NonNull RadioGroup tuitionRadio, @NonNull TextInputEditText tvEndDate,
      @NonNull TextInputLayout tvEndDateLT, @NonNull TextInputEditText tvStartDate,
      @NonNull TextInputLayout tvStartDateLT) {
    this.rootView = rootView;
    this.addInstallment = addInstallment;
    this.bottomActionButton = bottomActionButton;
    this.cbInstallment = cbInstallment;
    this.completeTuition = completeTuition;
    this.deadLineDate = deadLineDate;
    this.deadLineDateLT = deadLineDateLT;
    this.installmentAmount = installmentAmount;
    this.installmentAmountLT = installmentAmountLT;
    this.installmentAmountLT2 = installmentAmountLT2;
    this.installmentDeadLineDate = installmentDeadLineDate;
    this.installmentDeadLineDateLT = installmentDeadLineDateLT;
    this.installmentDeadLineDateLT2 = installmentDeadLineDateLT2;
    this.installmentNum = installmentNum;
    this.installmentNumLT = installmentNumLT;
    this.pageTitle = pageTitle;
    this.partlySessionTuitionLT = partlySessionTuitionLT;
    this.partlyTuition = partlyTuition;
    this.partlyTuitionDeadLineLT = partlyTuitionDeadLineLT;
    this.registrationDeadline = registrationDeadline;
    this.registrationDeadlineLT = registrationDeadlineLT;
    this.removeInstallment = removeInstallment;
    this.sessionTuition = sessionTuition;
    this.sessionTuitionLT = sessionTuitionLT;
    this.tuitionRadio = tuitionRadio;
    this.tvEndDate = tvEndDate;
    this.tvEndDateLT = tvEndDateLT;
    this.tvStartDate = tvStartDate;
    this.tvStartDateLT = tvStartDateLT;
  }

  /**
   * Returns the stored root without any lookup, so repeated calls give the same view.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the layout is inflated with no parent to resolve its root
   * layout params against, and it is attached nowhere.
   */
  @NonNull
  public static FragmentStep2TermicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStep2TermicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false, even when the caller asks to attach, because inflate
    // with true returns the parent rather than the layout root, and bind must receive the layout
    // root. Passing parent here still lets the root's layout params be built for that parent.
    View root = inflater.inflate(R.layout.fragment_step2_termic, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws NullPointerException
    // after inflation has already happened.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStep2TermicBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the id that was not found.
    int id;
    // Every failed lookup breaks out of this labeled block, skipping the return and falling
    // through to the throw below.
    missingId: {
      // id is assigned before each lookup so that after a break it still names the view that
      // failed. For example, if addInstallment is found but bottomActionButton is not, the block
      // exits with id equal to R.id.bottomActionButton.
      id = R.id.addInstallment;
      // The lookup searches the children of rootView and their descendants rather than rootView
      // itself, and it returns null rather than throwing when nothing matches.
      ImageButton addInstallment = ViewBindings.findChildViewById(rootView, id);
      if (addInstallment == null) {
        break missingId;
      }

      id = R.id.bottomActionButton;
      MaterialButton bottomActionButton = ViewBindings.findChildViewById(rootView, id);
      if (bottomActionButton == null) {
        break missingId;
      }

      id = R.id.cbInstallment;
      CheckBox cbInstallment = ViewBindings.findChildViewById(rootView, id);
      if (cbInstallment == null) {
        break missingId;
      }

      id = R.id.completeTuition;
      RadioButton completeTuition = ViewBindings.findChildViewById(rootView, id);
      if (completeTuition == null) {
        break missingId;
      }

      id = R.id.deadLineDate;
      AutoCompleteTextView deadLineDate = ViewBindings.findChildViewById(rootView, id);
      if (deadLineDate == null) {
        break missingId;
      }

      id = R.id.deadLineDateLT;
      TextInputLayout deadLineDateLT = ViewBindings.findChildViewById(rootView, id);
      if (deadLineDateLT == null) {
        break missingId;
      }

      id = R.id.installmentAmount;
      TextInputEditText installmentAmount = ViewBindings.findChildViewById(rootView, id);
      if (installmentAmount == null) {
        break missingId;
      }

      // The lookup order fixes which id is reported when several are missing. If both
      // installmentAmountLT and tvStartDate are absent, only installmentAmountLT is named, because
      // the loop stops at the first miss.
      id = R.id.installmentAmountLT;
      LinearLayout installmentAmountLT = ViewBindings.findChildViewById(rootView, id);
      if (installmentAmountLT == null) {
        break missingId;
      }

      id = R.id.installmentAmountLT2;
      TextInputLayout installmentAmountLT2 = ViewBindings.findChildViewById(rootView, id);
      if (installmentAmountLT2 == null) {
        break missingId;
      }

      id = R.id.installmentDeadLineDate;
      AutoCompleteTextView installmentDeadLineDate = ViewBindings.findChildViewById(rootView, id);
      if (installmentDeadLineDate == null) {
        break missingId;
      }

      id = R.id.installmentDeadLineDateLT;
      LinearLayout installmentDeadLineDateLT = ViewBindings.findChildViewById(rootView, id);
      if (installmentDeadLineDateLT == null) {
        break missingId;
      }

      id = R.id.installmentDeadLineDateLT2;
      TextInputLayout installmentDeadLineDateLT2 = ViewBindings.findChildViewById(rootView, id);
      if (installmentDeadLineDateLT2 == null) {
        break missingId;
      }

      id = R.id.installmentNum;
      TextInputEditText installmentNum = ViewBindings.findChildViewById(rootView, id);
      if (installmentNum == null) {
        break missingId;
      }

      id = R.id.installmentNumLT;
      LinearLayout installmentNumLT = ViewBindings.findChildViewById(rootView, id);
      if (installmentNumLT == null) {
        break missingId;
      }

      id = R.id.pageTitle;
      LinearLayout pageTitle = ViewBindings.findChildViewById(rootView, id);
      if (pageTitle == null) {
        break missingId;
      }

      id = R.id.partlySessionTuitionLT;
      LinearLayout partlySessionTuitionLT = ViewBindings.findChildViewById(rootView, id);
      if (partlySessionTuitionLT == null) {
        break missingId;
      }

      // partlyTuition is looked up as a RadioButton inside the same layout as tuitionRadio, but
      // only its id is checked here, not whether it sits inside that group.
      id = R.id.partlyTuition;
      RadioButton partlyTuition = ViewBindings.findChildViewById(rootView, id);
      if (partlyTuition == null) {
        break missingId;
      }

      id = R.id.partlyTuitionDeadLineLT;
      LinearLayout partlyTuitionDeadLineLT = ViewBindings.findChildViewById(rootView, id);
      if (partlyTuitionDeadLineLT == null) {
        break missingId;
      }

      id = R.id.registrationDeadline;
      TextInputEditText registrationDeadline = ViewBindings.findChildViewById(rootView, id);
      if (registrationDeadline == null) {
        break missingId;
      }

      id = R.id.registrationDeadlineLT;
      TextInputLayout registrationDeadlineLT = ViewBindings.findChildViewById(rootView, id);
      if (registrationDeadlineLT == null) {
        break missingId;
      }

      id = R.id.removeInstallment;
      ImageButton removeInstallment = ViewBindings.findChildViewById(rootView, id);
      if (removeInstallment == null) {
        break missingId;
      }

      id = R.id.sessionTuition;
      TextInputEditText sessionTuition = ViewBindings.findChildViewById(rootView, id);
      if (sessionTuition == null) {
        break missingId;
      }

      id = R.id.sessionTuitionLT;
      TextInputLayout sessionTuitionLT = ViewBindings.findChildViewById(rootView, id);
      if (sessionTuitionLT == null) {
        break missingId;
      }

      id = R.id.tuitionRadio;
      RadioGroup tuitionRadio = ViewBindings.findChildViewById(rootView, id);
      if (tuitionRadio == null) {
        break missingId;
      }

      id = R.id.tvEndDate;
      TextInputEditText tvEndDate = ViewBindings.findChildViewById(rootView, id);
      if (tvEndDate == null) {
        break missingId;
      }

      id = R.id.tvEndDateLT;
      TextInputLayout tvEndDateLT = ViewBindings.findChildViewById(rootView, id);
      if (tvEndDateLT == null) {
        break missingId;
      }

      id = R.id.tvStartDate;
      TextInputEditText tvStartDate = ViewBindings.findChildViewById(rootView, id);
      if (tvStartDate == null) {
        break missingId;
      }

      // This is the last check. Reaching the return below means all 28 child views were found.
      id = R.id.tvStartDateLT;
      TextInputLayout tvStartDateLT = ViewBindings.findChildViewById(rootView, id);
      if (tvStartDateLT == null) {
        break missingId;
      }

      // The cast of rootView happens only here, so a non-LinearLayout root with all children
      // present still fails, but only after every lookup.
      return new FragmentStep2TermicBinding((LinearLayout) rootView, addInstallment,
          bottomActionButton, cbInstallment, completeTuition, deadLineDate, deadLineDateLT,
          installmentAmount, installmentAmountLT, installmentAmountLT2, installmentDeadLineDate,
          installmentDeadLineDateLT, installmentDeadLineDateLT2, installmentNum, installmentNumLT,
          pageTitle, partlySessionTuitionLT, partlyTuition, partlyTuitionDeadLineLT,
          registrationDeadline, registrationDeadlineLT, removeInstallment, sessionTuition,
          sessionTuitionLT, tuitionRadio, tvEndDate, tvEndDateLT, tvStartDate, tvStartDateLT);
    }
    // getResourceName turns the numeric id into its full resource name, giving a readable message
    // instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The missing view is reported as a NullPointerException, so callers that catch only inflation
    // or resource exceptions will not catch it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
