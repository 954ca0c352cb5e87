/*
 * Binds the layout_filter_bottom layout, a LinearLayout root holding one Button, one Spinner, two
 * RadioGroups and five RadioButtons, all held as final fields. Either inflate overload builds the
 * tree and passes its root to bind, which runs nine lookups by id in a fixed order and stops at
 * the first miss. The NullPointerException it then throws carries that view's resource name, so
 * later missing views stay unreported until the first is restored.
 */
package ir.brametor.shahrsportpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.brametor.shahrsportpos.R;

public final class LayoutFilterBottomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up by id activeC; typed as a RadioButton, so a view of another type under that id fails
   * with ClassCastException in bind.
   */
  @NonNull
  public final RadioButton activeC;

  @NonNull
  public final Button btnApplyFilter;

  @NonNull
  public final RadioButton deactiveC;

  /**
   * A RadioGroup found by its own id; bind checks only that each view exists somewhere below the
   * root, not which group holds which button.
   */
  @NonNull
  public final RadioGroup genderRadio;

  @NonNull
  public final RadioButton radioAll;

  @NonNull
  public final RadioButton radioFemale;

  @NonNull
  public final RadioButton radioMale;

  /**
   * Filled from R.id.spinner_category; the field name is the id with the underscore dropped and
   * the next letter uppercased.
   */
  @NonNull
  public final Spinner spinnerCategory;

  /**
   * The second RadioGroup, looked up last in bind, so it is named in an error only when all eight
   * views before it were found.
   */
  @NonNull
  public final RadioGroup statusRadio;

  private LayoutFilterBottomBinding(@NonNull LinearLayout rootView, @NonNull RadioButton activeC,
      @NonNull Button btnApplyFilter, @NonNull RadioButton deactiveC,
      @NonNull RadioGroup genderRadio, @NonNull RadioButton radioAll,
      @NonNull RadioButton radioFemale, @NonNull RadioButton radioMale,
      @NonNull Spinner spinnerCategory, @NonNull RadioGroup statusRadio) {
    this.rootView = rootView;
    this.activeC = activeC;
    this.btnApplyFilter = btnApplyFilter;
    this.deactiveC = deactiveC;
    this.genderRadio = genderRadio;
    this.radioAll = radioAll;
    this.radioFemale = radioFemale;
    this.radioMale = radioMale;
    this.spinnerCategory = spinnerCategory;
    this.statusRadio = statusRadio;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFilterBottomBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, no attaching; the root keeps no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFilterBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given with attach false so the root gets layout params from it while attaching
    // is left to the check below, which requires a non-null parent when true.
    View root = inflater.inflate(R.layout.layout_filter_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFilterBottomBinding bind(@NonNull View rootView) {
    int id;
    // The block's order is activeC, btnApplyFilter, deactiveC, genderRadio, radioAll, radioFemale,
    // radioMale, spinner_category, statusRadio; id is reassigned before each lookup.
    missingId: {
      id = R.id.activeC;
      RadioButton activeC = ViewBindings.findChildViewById(rootView, id);
      if (activeC == null) {
        break missingId;
      }

      id = R.id.btnApplyFilter;
      Button btnApplyFilter = ViewBindings.findChildViewById(rootView, id);
      if (btnApplyFilter == null) {
        break missingId;
      }

      id = R.id.deactiveC;
      RadioButton deactiveC = ViewBindings.findChildViewById(rootView, id);
      if (deactiveC == null) {
        break missingId;
      }

      id = R.id.genderRadio;
      RadioGroup genderRadio = ViewBindings.findChildViewById(rootView, id);
      if (genderRadio == null) {
        break missingId;
      }

      id = R.id.radioAll;
      RadioButton radioAll = ViewBindings.findChildViewById(rootView, id);
      if (radioAll == null) {
        break missingId;
      }

      id = R.id.radioFemale;
      RadioButton radioFemale = ViewBindings.findChildViewById(rootView, id);
      if (radioFemale == null) {
        break missingId;
      }

      // If radioMale and statusRadio are both missing, the block breaks here with id set to
      // radioMale, and statusRadio is never looked up.
      id = R.id.radioMale;
      RadioButton radioMale = ViewBindings.findChildViewById(rootView, id);
      if (radioMale == null) {
        break missingId;
      }

      // The id uses an underscore while the other ids here are camel case; the name in an error
      // message uses the id form, spinner_category.
      id = R.id.spinner_category;
      Spinner spinnerCategory = ViewBindings.findChildViewById(rootView, id);
      if (spinnerCategory == null) {
        break missingId;
      }

      id = R.id.statusRadio;
      RadioGroup statusRadio = ViewBindings.findChildViewById(rootView, id);
      if (statusRadio == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed; the root cast throws ClassCastException if
      // the layout's root is not a LinearLayout.
      return new LayoutFilterBottomBinding((LinearLayout) rootView, activeC, btnApplyFilter,
          deactiveC, genderRadio, radioAll, radioFemale, radioMale, spinnerCategory, statusRadio);
    }
    // Resolves the numeric id to a name such as <package>:id/radioMale for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
