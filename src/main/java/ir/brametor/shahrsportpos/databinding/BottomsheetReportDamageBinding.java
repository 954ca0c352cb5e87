/*
 * Binds the report-damage bottom sheet: bind finds the submit button and then the description
 * EditText below the given root and holds them with the root. inflate only builds the view tree
 * first and optionally adds it to a parent. A missing view ends binding with a
 * NullPointerException that names its resource.
 */
package ir.brametor.shahrsportpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.brametor.shahrsportpos.R;

/**
 * Holds the views of the bottomsheet_report_damage layout: the injury description box and its submit button.
 */
public final class BottomsheetReportDamageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSubmitDamage;

  @NonNull
  public final EditText editDamageDesc;

  private BottomsheetReportDamageBinding(@NonNull LinearLayout rootView, @NonNull Button btnSubmitDamage, @NonNull EditText editDamageDesc) {
    this.rootView = rootView;
    this.btnSubmitDamage = btnSubmitDamage;
    this.editDamageDesc = editDamageDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomsheetReportDamageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomsheetReportDamageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the layout's root as the result; the parent is added to by
    // hand below, so attachToParent with a null parent fails there.
    View root = inflater.inflate(R.layout.bottomsheet_report_damage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomsheetReportDamageBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves this block with id still set to the failed lookup; if both views are missing,
    // only btnSubmitDamage is named because it is checked first.
    missingId: {
      id = R.id.btnSubmitDamage;
      Button btnSubmitDamage = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmitDamage == null) {
        break missingId;
      }

      id = R.id.editDamageDesc;
      EditText editDamageDesc = ViewBindings.findChildViewById(rootView, id);
      if (editDamageDesc == null) {
        break missingId;
      }

      // Root and both views are known to exist here; a root that is not a LinearLayout still
      // throws at the cast.
      return new BottomsheetReportDamageBinding((LinearLayout) rootView, btnSubmitDamage, editDamageDesc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
