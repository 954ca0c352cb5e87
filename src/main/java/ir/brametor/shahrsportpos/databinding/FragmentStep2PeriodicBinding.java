/*
 * Gives typed, non-null access to the views with IDs in the fragment_step2_periodic layout. The
 * call path is inflate, then bind, then the private constructor. bind checks each ID in
 * alphabetical order and stops at the first one that is absent, throwing a NullPointerException
 * that names it. The root must be a LinearLayout.
 */
package ir.brametor.shahrsportpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ir.brametor.shahrsportpos.R;

/**
 * Holds only view references. No listeners or state are set here, so click handling for the four
 * ImageButtons must be wired by the caller.
 */
public final class FragmentStep2PeriodicBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * addSession, addTimes, removeSession and removeTimes are plain ImageButtons, not
   * MaterialButtons; only bottomActionButton has the Material button type.
   */
  @NonNull
  public final ImageButton addSession;

  @NonNull
  public final ImageButton addTimes;

  @NonNull
  public final MaterialButton bottomActionButton;

  @NonNull
  public final LinearLayout pageTitle;

  /**
   * periodLength and periodSession are each paired with a TextInputLayout field of the same name
   * plus LT, which is where calls such as setError go.
   */
  @NonNull
  public final TextInputEditText periodLength;

  @NonNull
  public final TextInputLayout periodLengthLT;

  @NonNull
  public final TextInputEditText periodSession;

  @NonNull
  public final TextInputLayout periodSessionLT;

  @NonNull
  public final ImageButton removeSession;

  @NonNull
  public final ImageButton removeTimes;

  @NonNull
  public final TextInputEditText sessionTuition;

  /**
   * Here the LT suffix marks a LinearLayout, and the TextInputLayout for the same field is
   * sessionTuitionLT2.
   */
  @NonNull
  public final LinearLayout sessionTuitionLT;

  @NonNull
  public final TextInputLayout sessionTuitionLT2;

  private FragmentStep2PeriodicBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton addSession, @NonNull ImageButton addTimes,
      @NonNull MaterialButton bottomActionButton, @NonNull LinearLayout pageTitle,
      @NonNull TextInputEditText periodLength, @NonNull TextInputLayout periodLengthLT,
      @NonNull TextInputEditText periodSession, @NonNull TextInputLayout periodSessionLT,
      @NonNull ImageButton removeSession, @NonNull ImageButton removeTimes,
      @NonNull TextInputEditText sessionTuition, @NonNull LinearLayout sessionTuitionLT,
      @NonNull TextInputLayout sessionTuitionLT2) {
    this.rootView = rootView;
    this.addSession = addSession;
    this.addTimes = addTimes;
    this.bottomActionButton = bottomActionButton;
    this.pageTitle = pageTitle;
    this.periodLength = periodLength;
    this.periodLengthLT = periodLengthLT;
    this.periodSession = periodSession;
    this.periodSessionLT = periodSessionLT;
    this.removeSession = removeSession;
    this.removeTimes = removeTimes;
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
  public static FragmentStep2PeriodicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStep2PeriodicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's root rather than parent, which bind
    // needs. The parent is still passed so LayoutParams are built for its type.
    View root = inflater.inflate(R.layout.fragment_step2_periodic, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws. A null parent with
    // false leaves the root without LayoutParams from its layout_ attributes.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStep2PeriodicBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup sets id first, so a break from this block leaves id holding the failing ID for
    // the message below.
    missingId: {
      // The lookup order is fixed, so when both addSession and removeTimes are missing, only
      // addSession is reported.
      id = R.id.addSession;
      // The found view is cast to the variable's type, so a view with this ID but a different
      // class throws ClassCastException here rather than the missing-ID error.
      ImageButton addSession = ViewBindings.findChildViewById(rootView, id);
      if (addSession == null) {
        break missingId;
      }

      id = R.id.addTimes;
      ImageButton addTimes = ViewBindings.findChildViewById(rootView, id);
      if (addTimes == null) {
        break missingId;
      }

      id = R.id.bottomActionButton;
      MaterialButton bottomActionButton = ViewBindings.findChildViewById(rootView, id);
      if (bottomActionButton == null) {
        break missingId;
      }

      id = R.id.pageTitle;
      LinearLayout pageTitle = ViewBindings.findChildViewById(rootView, id);
      if (pageTitle == null) {
        break missingId;
      }

      id = R.id.periodLength;
      TextInputEditText periodLength = ViewBindings.findChildViewById(rootView, id);
      if (periodLength == null) {
        break missingId;
      }

      id = R.id.periodLengthLT;
      TextInputLayout periodLengthLT = ViewBindings.findChildViewById(rootView, id);
      if (periodLengthLT == null) {
        break missingId;
      }

      id = R.id.periodSession;
      TextInputEditText periodSession = ViewBindings.findChildViewById(rootView, id);
      if (periodSession == null) {
        break missingId;
      }

      id = R.id.periodSessionLT;
      TextInputLayout periodSessionLT = ViewBindings.findChildViewById(rootView, id);
      if (periodSessionLT == null) {
        break missingId;
      }

      id = R.id.removeSession;
      ImageButton removeSession = ViewBindings.findChildViewById(rootView, id);
      if (removeSession == null) {
        break missingId;
      }

      id = R.id.removeTimes;
      ImageButton removeTimes = ViewBindings.findChildViewById(rootView, id);
      if (removeTimes == null) {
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

      // The root is cast to LinearLayout only after all thirteen lookups succeed, so a
      // non-LinearLayout root fails with ClassCastException at this point.
      return new FragmentStep2PeriodicBinding((LinearLayout) rootView, addSession, addTimes,
          bottomActionButton, pageTitle, periodLength, periodLengthLT, periodSession, periodSessionLT,
          removeSession, removeTimes, sessionTuition, sessionTuitionLT, sessionTuitionLT2);
    }
    // getResourceName gives the package:type/entry form of the ID, so a missing periodLength shows
    // a name ending in id/periodLength instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
