/*
 * Inflates or wraps the fragment_step3_more_data layout and finds each of its id-bearing views
 * once, holding typed final references to the form fields, checkboxes, coach list and action
 * button. The inflate overloads inflate the layout without attaching it, attach it by hand when
 * asked, and pass the root to bind. bind checks each id in a fixed order and throws, naming the
 * first missing one. When every lookup succeeds, it builds the instance through the private
 * constructor, and getRoot hands back the LinearLayout root.
 */
package ir.brametor.shahrsportpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ir.brametor.shahrsportpos.R;

/**
 * Like the other bindings, an instance is built only after every lookup in bind succeeds, so no
 * field is ever null.
 */
public final class FragmentStep3MoreDataBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton bottomActionButton;

  @NonNull
  public final Button btnAddCoach;

  @NonNull
  public final TextInputEditText capacity;

  @NonNull
  public final TextInputLayout capacityLT;

  @NonNull
  public final CheckBox cbSMS;

  @NonNull
  public final CheckBox cbSingleSession;

  @NonNull
  public final AutoCompleteTextView coachAutoComplete;

  @NonNull
  public final AutoCompleteTextView endDateAutoComplete;

  @NonNull
  public final TextInputLayout endDateAutoCompleteLT;

  @NonNull
  public final LinearLayout pageTitle;

  /**
   * rvCardContainer and rvCoches are separate lookups, so a layout that drops the card but keeps
   * the list still fails bind.
   */
  @NonNull
  public final MaterialCardView rvCardContainer;

  /**
   * rvCoches is only looked up here. Its adapter and layout manager are not set, so whoever uses
   * this binding must attach them before items can show.
   */
  @NonNull
  public final RecyclerView rvCoches;

  @NonNull
  public final AutoCompleteTextView singleSessionAmount;

  /**
   * singleSessionLT and singleSessionLT2 are distinct views of different types, a LinearLayout and
   * a TextInputLayout, so changing one does not affect the other.
   */
  @NonNull
  public final LinearLayout singleSessionLT;

  @NonNull
  public final TextInputLayout singleSessionLT2;

  @NonNull
  public final AutoCompleteTextView sportCategorySpinner;

  @NonNull
  public final TextInputLayout sportCategorySpinnerLT;

  @NonNull
  public final AutoCompleteTextView startDateAutoComplete;

  @NonNull
  public final TextInputLayout startDateAutoCompleteLT;

  /**
   * Private so instances come only from bind, which passes only views it has already found.
   */
  private FragmentStep3MoreDataBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton bottomActionButton, @NonNull Button btnAddCoach,
      @NonNull TextInputEditText capacity, @NonNull TextInputLayout capacityLT,
      @NonNull CheckBox cbSMS, @NonNull CheckBox cbSingleSession,
      @NonNull AutoCompleteTextView coachAutoComplete,
      @NonNull AutoCompleteTextView endDateAutoComplete,
      @NonNull TextInputLayout endDateAutoCompleteLT, @NonNull LinearLayout pageTitle,
      @NonNull MaterialCardView rvCardContainer, @NonNull RecyclerView rvCoches,
      @NonNull AutoCompleteTextView singleSessionAmount, @NonNull LinearLayout singleSessionLT,
      @NonNull TextInputLayout singleSessionLT2,
      @NonNull AutoCompleteTextView sportCategorySpinner,
      @NonNull TextInputLayout sportCategorySpinnerLT,
      @NonNull AutoCompleteTextView startDateAutoComplete,
      @NonNull TextInputLayout startDateAutoCompleteLT) {
    this.rootView = rootView;
    this.bottomActionButton = bottomActionButton;
    this.btnAddCoach = btnAddCoach;
    this.capacity = capacity;
    this.capacityLT = capacityLT;
    this.cbSMS = cbSMS;
    this.cbSingleSession = cbSingleSession;
    this.coachAutoComplete = coachAutoComplete;
    this.endDateAutoComplete = endDateAutoComplete;
    this.endDateAutoCompleteLT = endDateAutoCompleteLT;
    this.pageTitle = pageTitle;
    this.rvCardContainer = rvCardContainer;
    this.rvCoches = rvCoches;
    this.singleSessionAmount = singleSessionAmount;
    this.singleSessionLT = singleSessionLT;
    this.singleSessionLT2 = singleSessionLT2;
    this.sportCategorySpinner = sportCategorySpinner;
    this.sportCategorySpinnerLT = sportCategorySpinnerLT;
    this.startDateAutoComplete = startDateAutoComplete;
    this.startDateAutoCompleteLT = startDateAutoCompleteLT;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStep3MoreDataBinding inflate(@NonNull LayoutInflater inflater) {
    // The null parent means the root's layout params from the layout file are not resolved against
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStep3MoreDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, because a true value would make inflate return the
    // parent instead of the layout root that bind needs. Attaching, if wanted, happens on the next
    // line.
    View root = inflater.inflate(R.layout.fragment_step3_more_data, parent, false);
    // attachToParent set to true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStep3MoreDataBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the id that was not found.
    int id;
    // Breaking out of this block skips the return and reaches the throw, with id still holding the
    // failed lookup's id.
    missingId: {
      // Each id is stored before its lookup. If bottomActionButton is found but btnAddCoach is
      // not, id equals R.id.btnAddCoach when control reaches the throw.
      id = R.id.bottomActionButton;
      // findChildViewById searches beneath rootView, not rootView itself, and yields null on a
      // miss, which the check below turns into a break.
      MaterialButton bottomActionButton = ViewBindings.findChildViewById(rootView, id);
      if (bottomActionButton == null) {
        break missingId;
      }

      id = R.id.btnAddCoach;
      Button btnAddCoach = ViewBindings.findChildViewById(rootView, id);
      if (btnAddCoach == null) {
        break missingId;
      }

      id = R.id.capacity;
      TextInputEditText capacity = ViewBindings.findChildViewById(rootView, id);
      if (capacity == null) {
        break missingId;
      }

      id = R.id.capacityLT;
      TextInputLayout capacityLT = ViewBindings.findChildViewById(rootView, id);
      if (capacityLT == null) {
        break missingId;
      }

      id = R.id.cbSMS;
      CheckBox cbSMS = ViewBindings.findChildViewById(rootView, id);
      if (cbSMS == null) {
        break missingId;
      }

      id = R.id.cbSingleSession;
      CheckBox cbSingleSession = ViewBindings.findChildViewById(rootView, id);
      if (cbSingleSession == null) {
        break missingId;
      }

      id = R.id.coachAutoComplete;
      AutoCompleteTextView coachAutoComplete = ViewBindings.findChildViewById(rootView, id);
      if (coachAutoComplete == null) {
        break missingId;
      }

      id = R.id.endDateAutoComplete;
      AutoCompleteTextView endDateAutoComplete = ViewBindings.findChildViewById(rootView, id);
      if (endDateAutoComplete == null) {
        break missingId;
      }

      id = R.id.endDateAutoCompleteLT;
      TextInputLayout endDateAutoCompleteLT = ViewBindings.findChildViewById(rootView, id);
      if (endDateAutoCompleteLT == null) {
        break missingId;
      }

      id = R.id.pageTitle;
      LinearLayout pageTitle = ViewBindings.findChildViewById(rootView, id);
      if (pageTitle == null) {
        break missingId;
      }

      id = R.id.rvCardContainer;
      MaterialCardView rvCardContainer = ViewBindings.findChildViewById(rootView, id);
      if (rvCardContainer == null) {
        break missingId;
      }

      // The order of these checks decides which id the error names. With both rvCoches and
      // capacity missing, capacity is reported because it is checked first.
      id = R.id.rvCoches;
      RecyclerView rvCoches = ViewBindings.findChildViewById(rootView, id);
      if (rvCoches == null) {
        break missingId;
      }

      id = R.id.singleSessionAmount;
      AutoCompleteTextView singleSessionAmount = ViewBindings.findChildViewById(rootView, id);
      if (singleSessionAmount == null) {
        break missingId;
      }

      id = R.id.singleSessionLT;
      LinearLayout singleSessionLT = ViewBindings.findChildViewById(rootView, id);
      if (singleSessionLT == null) {
        break missingId;
      }

      id = R.id.singleSessionLT2;
      TextInputLayout singleSessionLT2 = ViewBindings.findChildViewById(rootView, id);
      if (singleSessionLT2 == null) {
        break missingId;
      }

      id = R.id.sportCategorySpinner;
      AutoCompleteTextView sportCategorySpinner = ViewBindings.findChildViewById(rootView, id);
      if (sportCategorySpinner == null) {
        break missingId;
      }

      id = R.id.sportCategorySpinnerLT;
      TextInputLayout sportCategorySpinnerLT = ViewBindings.findChildViewById(rootView, id);
      if (sportCategorySpinnerLT == null) {
        break missingId;
      }

      id = R.id.startDateAutoComplete;
      AutoCompleteTextView startDateAutoComplete = ViewBindings.findChildViewById(rootView, id);
      if (startDateAutoComplete == null) {
        break missingId;
      }

      // This is the final check. Passing it means all 19 child views were found.
      id = R.id.startDateAutoCompleteLT;
      TextInputLayout startDateAutoCompleteLT = ViewBindings.findChildViewById(rootView, id);
      if (startDateAutoCompleteLT == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout only at this point, so a root of another type throws
      // ClassCastException instead of the missing-view error.
      return new FragmentStep3MoreDataBinding((LinearLayout) rootView, bottomActionButton,
          btnAddCoach, capacity, capacityLT, cbSMS, cbSingleSession, coachAutoComplete,
          endDateAutoComplete, endDateAutoCompleteLT, pageTitle, rvCardContainer, rvCoches,
          singleSessionAmount, singleSessionLT, singleSessionLT2, sportCategorySpinner,
          sportCategorySpinnerLT, startDateAutoComplete, startDateAutoCompleteLT);
    }
    // Converts the numeric id into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException carrying the resource name, not as a null
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
