/*
 * Gives typed access to the views of the dialog_hidden_settings layout: a LinearLayout root, a
 * nested LinearLayout, two EditText fields, a RadioGroup with two RadioButton fields, a spinner
 * and two buttons. A caller builds it with inflate, which inflates the layout and passes the root
 * to bind, or with bind on a tree inflated elsewhere. bind finds all nine children by ID, and the
 * private constructor runs only once every lookup has succeeded, so a returned instance has no
 * null fields. The first child not found ends binding with a NullPointerException naming its ID.
 */
package ir.brametor.shahrsportpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.brametor.shahrsportpos.R;

public final class DialogHiddenSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested container bound as one view; this class gives no access to its children other than
   * those that are fields here.
   */
  @NonNull
  public final LinearLayout SmartLockersSettings;

  @NonNull
  public final Button cancelBtn;

  @NonNull
  public final EditText etIP;

  @NonNull
  public final EditText etPort;

  /**
   * Bound on its own; this class keeps no link between radioGroupPayment and the two RadioButton
   * fields, which have their own lookups.
   */
  @NonNull
  public final RadioGroup radioGroupPayment;

  @NonNull
  public final RadioButton rbSingleStep;

  @NonNull
  public final RadioButton rbTwoStep;

  @NonNull
  public final Button saveBtn;

  @NonNull
  public final Spinner settingSpinner;

  private DialogHiddenSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout SmartLockersSettings, @NonNull Button cancelBtn, @NonNull EditText etIP,
      @NonNull EditText etPort, @NonNull RadioGroup radioGroupPayment,
      @NonNull RadioButton rbSingleStep, @NonNull RadioButton rbTwoStep, @NonNull Button saveBtn,
      @NonNull Spinner settingSpinner) {
    this.rootView = rootView;
    this.SmartLockersSettings = SmartLockersSettings;
    this.cancelBtn = cancelBtn;
    this.etIP = etIP;
    this.etPort = etPort;
    this.radioGroupPayment = radioGroupPayment;
    this.rbSingleStep = rbSingleStep;
    this.rbTwoStep = rbTwoStep;
    this.saveBtn = saveBtn;
    this.settingSpinner = settingSpinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attaching, leaving the root without container
   * layout parameters.
   */
  @NonNull
  public static DialogHiddenSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches the root; attaching happens only through addView, which needs a
   * non-null parent when attachToParent is true.
   */
  @NonNull
  public static DialogHiddenSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_hidden_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The nine lookups run from SmartLockersSettings to settingSpinner in a fixed order and the
   * first null ends them; if etPort and saveBtn are both missing, the message names etPort.
   */
  @NonNull
  public static DialogHiddenSettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.SmartLockersSettings;
      LinearLayout SmartLockersSettings = ViewBindings.findChildViewById(rootView, id);
      if (SmartLockersSettings == null) {
        break missingId;
      }

      id = R.id.cancelBtn;
      Button cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.etIP;
      EditText etIP = ViewBindings.findChildViewById(rootView, id);
      if (etIP == null) {
        break missingId;
      }

      id = R.id.etPort;
      EditText etPort = ViewBindings.findChildViewById(rootView, id);
      if (etPort == null) {
        break missingId;
      }

      id = R.id.radioGroupPayment;
      RadioGroup radioGroupPayment = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupPayment == null) {
        break missingId;
      }

      id = R.id.rbSingleStep;
      RadioButton rbSingleStep = ViewBindings.findChildViewById(rootView, id);
      if (rbSingleStep == null) {
        break missingId;
      }

      id = R.id.rbTwoStep;
      RadioButton rbTwoStep = ViewBindings.findChildViewById(rootView, id);
      if (rbTwoStep == null) {
        break missingId;
      }

      id = R.id.saveBtn;
      Button saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      id = R.id.settingSpinner;
      Spinner settingSpinner = ViewBindings.findChildViewById(rootView, id);
      if (settingSpinner == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new DialogHiddenSettingsBinding((LinearLayout) rootView, SmartLockersSettings,
          cancelBtn, etIP, etPort, radioGroupPayment, rbSingleStep, rbTwoStep, saveBtn,
          settingSpinner);
    }
    // id holds the ID of the failed lookup, since each step sets id before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
