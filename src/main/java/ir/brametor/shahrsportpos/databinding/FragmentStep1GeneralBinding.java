/*
 * Gives typed, non-null access to every view with an ID in the fragment_step1_general layout, so
 * calling code reads fields instead of calling findViewById. Both inflate overloads inflate the
 * layout and pass its root to bind. bind looks up each required ID in turn, then either builds the
 * binding through the private constructor or throws a NullPointerException naming the first ID it
 * could not find. The root must be a LinearLayout, and getRoot returns it for the caller to use as
 * its view. The fields are final, so later changes to the hierarchy are not reflected here.
 */
package ir.brametor.shahrsportpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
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
 * Only bind calls the private constructor, so an instance exists only if every required view was
 * found.
 */
public final class FragmentStep1GeneralBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton bottomActionButton;

  @NonNull
  public final Button btnAddSession;

  @NonNull
  public final AutoCompleteTextView dayAutoComplete;

  @NonNull
  public final TextInputEditText devTitle;

  /**
   * Each TextInputLayout field here ending in LT sits beside a same-named TextInputEditText field.
   * TextInputLayout offers methods such as setError, while the typed text is read from the
   * TextInputEditText.
   */
  @NonNull
  public final TextInputLayout devTitleLT;

  @NonNull
  public final AutoCompleteTextView endhourAutoComplete;

  @NonNull
  public final AutoCompleteTextView endminuteAutoComplete;

  @NonNull
  public final LinearLayout pageTitle;

  @NonNull
  public final MaterialCardView rvCardContainer;

  /**
   * No adapter is attached by this class; the caller must set one before the list shows any rows.
   */
  @NonNull
  public final RecyclerView rvSessions;

  @NonNull
  public final TextInputEditText siteTitle;

  @NonNull
  public final TextInputLayout siteTitleLT;

  /**
   * Although the name mentions a spinner, the field is an AutoCompleteTextView, so it is filled
   * and read through AutoCompleteTextView and adapter calls, not Spinner methods.
   */
  @NonNull
  public final AutoCompleteTextView spinnerGender;

  @NonNull
  public final TextInputLayout spinnerGenderLT;

  @NonNull
  public final AutoCompleteTextView spinnerRegistrationType;

  @NonNull
  public final TextInputLayout spinnerRegistrationTypeLT;

  @NonNull
  public final AutoCompleteTextView sportFieldSpinner;

  @NonNull
  public final TextInputLayout sportFieldSpinnerLT;

  @NonNull
  public final AutoCompleteTextView starthourAutoComplete;

  @NonNull
  public final AutoCompleteTextView startminuteAutoComplete;

  @NonNull
  public final TextInputEditText tuition;

  @NonNull
  public final TextInputLayout tuitionLT;

  /**
   * Takes the views in the same alphabetical order that bind looks them up in. Every argument is
   * non-null because bind throws before reaching this call if any lookup fails.
   */
  private FragmentStep1GeneralBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton bottomActionButton, @NonNull Button btnAddSession,
      @NonNull AutoCompleteTextView dayAutoComplete, @NonNull TextInputEditText devTitle,
      @NonNull TextInputLayout devTitleLT, @NonNull AutoCompleteTextView endhourAutoComplete,
      @NonNull AutoCompleteTextView endminuteAutoComplete, @NonNull LinearLayout pageTitle,
      @NonNull MaterialCardView rvCardContainer, @NonNull RecyclerView rvSessions,
      @NonNull TextInputEditText siteTitle, @NonNull TextInputLayout siteTitleLT,
      @NonNull AutoCompleteTextView spinnerGender, @NonNull TextInputLayout spinnerGenderLT,
      @NonNull AutoCompleteTextView spinnerRegistrationType,
      @NonNull TextInputLayout spinnerRegistrationTypeLT,
      @NonNull AutoCompleteTextView sportFieldSpinner,
      @NonNull TextInputLayout sportFieldSpinnerLT,
      @NonNull AutoCompleteTextView starthourAutoComplete,
      @NonNull AutoCompleteTextView startminuteAutoComplete, @NonNull TextInputEditText tuition,
      @NonNull TextInputLayout tuitionLT) {
    this.rootView = rootView;
    this.bottomActionButton = bottomActionButton;
    this.btnAddSession = btnAddSession;
    this.dayAutoComplete = dayAutoComplete;
    this.devTitle = devTitle;
    this.devTitleLT = devTitleLT;
    this.endhourAutoComplete = endhourAutoComplete;
    this.endminuteAutoComplete = endminuteAutoComplete;
    this.pageTitle = pageTitle;
    this.rvCardContainer = rvCardContainer;
    this.rvSessions = rvSessions;
    this.siteTitle = siteTitle;
    this.siteTitleLT = siteTitleLT;
    this.spinnerGender = spinnerGender;
    this.spinnerGenderLT = spinnerGenderLT;
    this.spinnerRegistrationType = spinnerRegistrationType;
    this.spinnerRegistrationTypeLT = spinnerRegistrationTypeLT;
    this.sportFieldSpinner = sportFieldSpinner;
    this.sportFieldSpinnerLT = sportFieldSpinnerLT;
    this.starthourAutoComplete = starthourAutoComplete;
    this.startminuteAutoComplete = startminuteAutoComplete;
    this.tuition = tuition;
    this.tuitionLT = tuitionLT;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the exact view passed to bind, not a new inflation.
    return rootView;
  }

  @NonNull
  public static FragmentStep1GeneralBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root element's layout_ attributes are not turned into
    // LayoutParams, because LayoutInflater needs a parent to build them.
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null when attachToParent is true, or addView throws.
   */
  @NonNull
  public static FragmentStep1GeneralBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the returned view is the layout's own root
    // rather than parent. The parent is still passed so LayoutParams of its type are built.
    View root = inflater.inflate(R.layout.fragment_step1_general, parent, false);
    // Attaching by hand after inflation means bind always receives the layout root, whether or not
    // the view is attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Can also be called on a view inflated elsewhere, as long as it is a LinearLayout whose
   * hierarchy contains every ID below.
   */
  @NonNull
  public static FragmentStep1GeneralBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labelled block lets any failed lookup jump past the constructor call to the error path
    // below, while id still holds the ID that was being looked up.
    missingId: {
      // Lookups run in a fixed order, so when several views are absent only the first is reported.
      // For example, if both devTitle and tuition are missing, the message names devTitle.
      id = R.id.bottomActionButton;
      // findChildViewById returns null when the ID is absent, and the check below turns that into
      // a break. The result is cast to the variable's type, so a view of the wrong class fails
      // here with ClassCastException, not with the missing-ID message.
      MaterialButton bottomActionButton = ViewBindings.findChildViewById(rootView, id);
      if (bottomActionButton == null) {
        break missingId;
      }

      id = R.id.btnAddSession;
      Button btnAddSession = ViewBindings.findChildViewById(rootView, id);
      if (btnAddSession == null) {
        break missingId;
      }

      id = R.id.dayAutoComplete;
      AutoCompleteTextView dayAutoComplete = ViewBindings.findChildViewById(rootView, id);
      if (dayAutoComplete == null) {
        break missingId;
      }

      id = R.id.devTitle;
      TextInputEditText devTitle = ViewBindings.findChildViewById(rootView, id);
      if (devTitle == null) {
        break missingId;
      }

      id = R.id.devTitleLT;
      TextInputLayout devTitleLT = ViewBindings.findChildViewById(rootView, id);
      if (devTitleLT == null) {
        break missingId;
      }

      id = R.id.endhourAutoComplete;
      AutoCompleteTextView endhourAutoComplete = ViewBindings.findChildViewById(rootView, id);
      if (endhourAutoComplete == null) {
        break missingId;
      }

      id = R.id.endminuteAutoComplete;
      AutoCompleteTextView endminuteAutoComplete = ViewBindings.findChildViewById(rootView, id);
      if (endminuteAutoComplete == null) {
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

      id = R.id.rvSessions;
      RecyclerView rvSessions = ViewBindings.findChildViewById(rootView, id);
      if (rvSessions == null) {
        break missingId;
      }

      id = R.id.siteTitle;
      TextInputEditText siteTitle = ViewBindings.findChildViewById(rootView, id);
      if (siteTitle == null) {
        break missingId;
      }

      id = R.id.siteTitleLT;
      TextInputLayout siteTitleLT = ViewBindings.findChildViewById(rootView, id);
      if (siteTitleLT == null) {
        break missingId;
      }

      id = R.id.spinnerGender;
      AutoCompleteTextView spinnerGender = ViewBindings.findChildViewById(rootView, id);
      if (spinnerGender == null) {
        break missingId;
      }

      id = R.id.spinnerGenderLT;
      TextInputLayout spinnerGenderLT = ViewBindings.findChildViewById(rootView, id);
      if (spinnerGenderLT == null) {
        break missingId;
      }

      id = R.id.spinnerRegistrationType;
      AutoCompleteTextView spinnerRegistrationType = ViewBindings.findChildViewById(rootView, id);
      if (spinnerRegistrationType == null) {
        break missingId;
      }

      id = R.id.spinnerRegistrationTypeLT;
      TextInputLayout spinnerRegistrationTypeLT = ViewBindings.findChildViewById(rootView, id);
      if (spinnerRegistrationTypeLT == null) {
        break missingId;
      }

      id = R.id.sportFieldSpinner;
      AutoCompleteTextView sportFieldSpinner = ViewBindings.findChildViewById(rootView, id);
      if (sportFieldSpinner == null) {
        break missingId;
      }

      id = R.id.sportFieldSpinnerLT;
      TextInputLayout sportFieldSpinnerLT = ViewBindings.findChildViewById(rootView, id);
      if (sportFieldSpinnerLT == null) {
        break missingId;
      }

      id = R.id.starthourAutoComplete;
      AutoCompleteTextView starthourAutoComplete = ViewBindings.findChildViewById(rootView, id);
      if (starthourAutoComplete == null) {
        break missingId;
      }

      id = R.id.startminuteAutoComplete;
      AutoCompleteTextView startminuteAutoComplete = ViewBindings.findChildViewById(rootView, id);
      if (startminuteAutoComplete == null) {
        break missingId;
      }

      id = R.id.tuition;
      TextInputEditText tuition = ViewBindings.findChildViewById(rootView, id);
      if (tuition == null) {
        break missingId;
      }

      id = R.id.tuitionLT;
      TextInputLayout tuitionLT = ViewBindings.findChildViewById(rootView, id);
      if (tuitionLT == null) {
        break missingId;
      }

      // The cast comes after all lookups, so a root that is not a LinearLayout fails with
      // ClassCastException only once every ID has been found.
      return new FragmentStep1GeneralBinding((LinearLayout) rootView, bottomActionButton,
          btnAddSession, dayAutoComplete, devTitle, devTitleLT, endhourAutoComplete,
          endminuteAutoComplete, pageTitle, rvCardContainer, rvSessions, siteTitle, siteTitleLT,
          spinnerGender, spinnerGenderLT, spinnerRegistrationType, spinnerRegistrationTypeLT,
          sportFieldSpinner, sportFieldSpinnerLT, starthourAutoComplete, startminuteAutoComplete,
          tuition, tuitionLT);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the message shows
    // a readable ID instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resolved name; for example, when tuitionLT is absent it ends in
    // id/tuitionLT.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
