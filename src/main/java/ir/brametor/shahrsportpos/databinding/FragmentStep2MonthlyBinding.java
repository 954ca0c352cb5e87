/*
 * Gives typed, non-null access to the views with IDs in the fragment_step2_monthly layout. inflate
 * produces the root and hands it to bind. bind finds each ID in alphabetical order and throws on
 * the first one that is absent, so a binding object always holds a complete set of views. The root
 * must be a LinearLayout.
 */
package ir.brametor.shahrsportpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * All fields are final and set once by the private constructor, which only bind reaches.
 */
public final class FragmentStep2MonthlyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton bottomActionButton;

  @NonNull
  public final RadioButton endNextMonth;

  /**
   * The RadioGroup and its two RadioButton fields are looked up independently. Reading the choice
   * can go through the group's checked ID or through each button's checked state.
   */
  @NonNull
  public final RadioGroup endStatus;

  @NonNull
  public final RadioButton endThisMonth;

  @NonNull
  public final LinearLayout pageTitle;

  @NonNull
  public final TextInputEditText sessionNum;

  /**
   * Unlike the Step1 layout, a name ending in LT here is a plain LinearLayout. The TextInputLayout
   * for the same field is the one ending in LT2, so error and hint calls belong on sessionNumLT2.
   */
  @NonNull
  public final LinearLayout sessionNumLT;

  @NonNull
  public final TextInputLayout sessionNumLT2;

  @NonNull
  public final TextInputEditText sessionTuition;

  /**
   * Same split as sessionNumLT: this LinearLayout has no TextInputLayout methods, while
   * sessionTuitionLT2 does.
   */
  @NonNull
  public final LinearLayout sessionTuitionLT;

  @NonNull
  public final TextInputLayout sessionTuitionLT2;

  private FragmentStep2MonthlyBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton bottomActionButton, @NonNull RadioButton endNextMonth,
      @NonNull RadioGroup endStatus, @NonNull RadioButton endThisMonth,
      @NonNull LinearLayout pageTitle, @NonNull TextInputEditText sessionNum,
      @NonNull LinearLayout sessionNumLT, @NonNull TextInputLayout sessionNumLT2,
      @NonNull TextInputEditText sessionTuition, @NonNull LinearLayout sessionTuitionLT,
      @NonNull TextInputLayout sessionTuitionLT2) {
    this.rootView = rootView;
    this.bottomActionButton = bottomActionButton;
    this.endNextMonth = endNextMonth;
    this.endStatus = endStatus;
    this.endThisMonth = endThisMonth;
    this.pageTitle = pageTitle;
    this.sessionNum = sessionNum;
    this.sessionNumLT = sessionNumLT;
    this.sessionNumLT2 = sessionNumLT2;
    this.sessionTuition = sessionTuition;
    this.sessionTuitionLT = sessionTuitionLT;
    this.sessionTuitionLT2 = sessionTuitionLT2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStep2MonthlyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStep2MonthlyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the layout's own root. The parent, if given, is
    // still used to build LayoutParams.
    View root = inflater.inflate(R.layout.fragment_step2_monthly, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStep2MonthlyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks out of this block with id still set to that ID, skipping the
    // constructor and reaching the throw below.
    missingId: {
      id = R.id.bottomActionButton;
      // bottomActionButton and pageTitle use the same ID names as in the other step layouts. The
      // same name resolves to the same R.id value, so the match found is whichever view in this
      // hierarchy carries it.
      MaterialButton bottomActionButton = ViewBindings.findChildViewById(rootView, id);
      if (bottomActionButton == null) {
        break missingId;
      }

      id = R.id.endNextMonth;
      RadioButton endNextMonth = ViewBindings.findChildViewById(rootView, id);
      if (endNextMonth == null) {
        break missingId;
      }

      id = R.id.endStatus;
      RadioGroup endStatus = ViewBindings.findChildViewById(rootView, id);
      if (endStatus == null) {
        break missingId;
      }

      id = R.id.endThisMonth;
      RadioButton endThisMonth = ViewBindings.findChildViewById(rootView, id);
      if (endThisMonth == null) {
        break missingId;
      }

      id = R.id.pageTitle;
      LinearLayout pageTitle = ViewBindings.findChildViewById(rootView, id);
      if (pageTitle == null) {
        break missingId;
      }

      id = R.id.sessionNum;
      TextInputEditText sessionNum = ViewBindings.findChildViewById(rootView, id);
      if (sessionNum == null) {
        break missingId;
      }

      id = R.id.sessionNumLT;
      LinearLayout sessionNumLT = ViewBindings.findChildViewById(rootView, id);
      if (sessionNumLT == null) {
        break missingId;
      }

      id = R.id.sessionNumLT2;
      TextInputLayout sessionNumLT2 = ViewBindings.findChildViewById(rootView, id);
      if (sessionNumLT2 == null) {
        break missingId;
      }

      id = R.id.sessionTuition;
      TextInputEditText sessionTuition = ViewBindings.findChildViewById(rootView, id);
      if (sessionTuition == null) {
        break missingId;
      }

      id = R.id.sessionTuitionLT;
      LinearLayout sessionTuitionLT = ViewBindings.findChildViewById(rootView, id);
      if (sessionTuitionLT == null) {
        break missingId;
      }

      id = R.id.sessionTuitionLT2;
      TextInputLayout sessionTuitionLT2 = ViewBindings.findChildViewById(rootView, id);
      if (sessionTuitionLT2 == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after every lookup has succeeded, so a root of another
      // type fails here with ClassCastException.
      return new FragmentStep2MonthlyBinding((LinearLayout) rootView, bottomActionButton,
          endNextMonth, endStatus, endThisMonth, pageTitle, sessionNum, sessionNumLT, sessionNumLT2,
          sessionTuition, sessionTuitionLT, sessionTuitionLT2);
    }
    // Resolves the failing numeric ID to its package:type/entry name for the message. For example,
    // a missing endStatus yields a name ending in id/endStatus.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
