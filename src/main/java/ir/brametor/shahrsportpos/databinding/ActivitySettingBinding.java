/*
 * Binds the views of the activity_setting layout to typed final fields, so callers reach each
 * checkbox, spinner, button and text field without doing their own lookups. A caller either calls
 * inflate, which builds the view tree from the layout and passes its root to bind, or calls bind
 * directly on a tree it already has. bind resolves every expected id under the root in a fixed
 * order. It calls the private constructor only when all of them are present, so any instance it
 * returns has every field set. The first id that cannot be found ends binding with a
 * NullPointerException that names that id's resource.
 */
package ir.brametor.shahrsportpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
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

import ir.brametor.shahrsportpos.R;

public final class ActivitySettingBinding implements ViewBinding {
  /**
   * Root of the inflated tree. getRoot hands it out, and it is the same object as the public main
   * field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field below is assigned once in the constructor from the view bind found for the
   * matching id, so none of them is null after construction.
   */
  @NonNull
  public final CheckBox NFClockerAssignment;

  /**
   * PaymentType and terminalsComplex are the two Spinner fields. Their entries come from whatever
   * adapter a caller sets, since this class sets none.
   */
  @NonNull
  public final Spinner PaymentType;

  @NonNull
  public final CheckBox SmartLockers;

  @NonNull
  public final CheckBox assignRandomLockers;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  @NonNull
  public final CheckBox dontOpenGate;

  @NonNull
  public final CheckBox enableAttendance;

  @NonNull
  public final CheckBox enableAttendanceDeviceRoll;

  @NonNull
  public final CheckBox enableCardRoll;

  @NonNull
  public final CheckBox exitGate;

  @NonNull
  public final FrameLayout frameLayout3;

  @NonNull
  public final TextView hiddenSettingsTrigger;

  /**
   * Not looked up by id: bind fills it by casting the root itself, so it and rootView always refer
   * to the same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final RelativeLayout mainRelativeLayoutHeader;

  @NonNull
  public final TextView paymentTitle;

  @NonNull
  public final CheckBox popUpFinish;

  /**
   * The only EditText among the fields. Unlike the checkboxes, it holds free text rather than a
   * checked state.
   */
  @NonNull
  public final EditText popUpFinishSeconds;

  @NonNull
  public final LinearLayout popUpSetting;

  @NonNull
  public final TextView rollCallTypeTitle;

  @NonNull
  public final ImageView saveAttendanceSetting;

  @NonNull
  public final CheckBox showGateButon;

  @NonNull
  public final CheckBox showInjuries;

  @NonNull
  public final CheckBox showInstallment;

  @NonNull
  public final CheckBox showPhone;

  @NonNull
  public final CheckBox showRegisterDiscount;

  @NonNull
  public final CheckBox showRollCallInf;

  @NonNull
  public final CheckBox smartGate;

  /**
   * The only Button-typed field. The other clickable-looking views here are CheckBoxes, ImageViews
   * and Spinners.
   */
  @NonNull
  public final Button sync;

  @NonNull
  public final Spinner terminalsComplex;

  @NonNull
  public final TextView terminalsTitle;

  @NonNull
  public final View view5;

  /**
   * Private, so instances come only from bind, which guarantees each argument is a non-null view
   * from the same tree. The argument order must match the call in bind exactly: many parameters
   * share the CheckBox type, so two swapped CheckBox arguments would still compile and bind the
   * wrong widgets.
   */
  private ActivitySettingBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox NFClockerAssignment,
      @NonNull Spinner PaymentType, @NonNull CheckBox SmartLockers,
      @NonNull CheckBox assignRandomLockers, @NonNull ImageView backBtn, @NonNull View divider1,
      @NonNull View divider2, @NonNull View divider3, @NonNull CheckBox dontOpenGate,
      @NonNull CheckBox enableAttendance, @NonNull CheckBox enableAttendanceDeviceRoll,
      @NonNull CheckBox enableCardRoll, @NonNull CheckBox exitGate,
      @NonNull FrameLayout frameLayout3, @NonNull TextView hiddenSettingsTrigger,
      @NonNull ConstraintLayout main, @NonNull RelativeLayout mainRelativeLayoutHeader,
      @NonNull TextView paymentTitle, @NonNull CheckBox popUpFinish,
      @NonNull EditText popUpFinishSeconds, @NonNull LinearLayout popUpSetting,
      @NonNull TextView rollCallTypeTitle, @NonNull ImageView saveAttendanceSetting,
      @NonNull CheckBox showGateButon, @NonNull CheckBox showInjuries,
      @NonNull CheckBox showInstallment, @NonNull CheckBox showPhone,
      @NonNull CheckBox showRegisterDiscount, @NonNull CheckBox showRollCallInf,
      @NonNull CheckBox smartGate, @NonNull Button sync, @NonNull Spinner terminalsComplex,
      @NonNull TextView terminalsTitle, @NonNull View view5) {
    // Plain copies with no checks of their own. The non-null guarantee rests entirely on bind
    // having checked each lookup first.
    this.rootView = rootView;
    this.NFClockerAssignment = NFClockerAssignment;
    this.PaymentType = PaymentType;
    this.SmartLockers = SmartLockers;
    this.assignRandomLockers = assignRandomLockers;
    this.backBtn = backBtn;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.dontOpenGate = dontOpenGate;
    this.enableAttendance = enableAttendance;
    this.enableAttendanceDeviceRoll = enableAttendanceDeviceRoll;
    this.enableCardRoll = enableCardRoll;
    this.exitGate = exitGate;
    this.frameLayout3 = frameLayout3;
    this.hiddenSettingsTrigger = hiddenSettingsTrigger;
    this.main = main;
    this.mainRelativeLayoutHeader = mainRelativeLayoutHeader;
    this.paymentTitle = paymentTitle;
    this.popUpFinish = popUpFinish;
    this.popUpFinishSeconds = popUpFinishSeconds;
    this.popUpSetting = popUpSetting;
    this.rollCallTypeTitle = rollCallTypeTitle;
    this.saveAttendanceSetting = saveAttendanceSetting;
    this.showGateButon = showGateButon;
    this.showInjuries = showInjuries;
    this.showInstallment = showInstallment;
    this.showPhone = showPhone;
    this.showRegisterDiscount = showRegisterDiscount;
    this.showRollCallInf = showRollCallInf;
    this.smartGate = smartGate;
    this.sync = sync;
    this.terminalsComplex = terminalsComplex;
    this.terminalsTitle = terminalsTitle;
    this.view5 = view5;
  }

  /**
   * Returns the tree's root, the view to hand to setContentView or to add to a container.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Form with no parent, so the root's layout attributes are not resolved against any container
   * and the root is left detached for the caller to place.
   */
  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is given to the inflater so the root's layout attributes are resolved against it;
   * attachment is handled separately below.
   */
  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout's own root. With true, the inflater would
    // return parent, and bind's cast and lookups would run on the wrong view.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    // attachToParent true requires a non-null parent, or addView throws a NullPointerException.
    // With false, parent may be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any tree inflated from this layout, whether built by inflate or by the caller. The
   * root must be a ConstraintLayout, or the cast below throws ClassCastException.
   */
  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id left in "id" for the error below.
    int id;
    // Lookups run in field order and the first absent id wins. For example, if both sync and view5
    // are missing, the error names sync because sync is checked first.
    missingId: {
      id = R.id.NFClockerAssignment;
      // findChildViewById searches the views under the root and returns null instead of throwing
      // when the id is absent, which is what lets each check end the block. Its result is generic,
      // so a view under this id that is not a CheckBox fails at the assignment with
      // ClassCastException rather than giving null.
      CheckBox NFClockerAssignment = ViewBindings.findChildViewById(rootView, id);
      if (NFClockerAssignment == null) {
        break missingId;
      }

      id = R.id.PaymentType;
      Spinner PaymentType = ViewBindings.findChildViewById(rootView, id);
      if (PaymentType == null) {
        break missingId;
      }

      id = R.id.SmartLockers;
      CheckBox SmartLockers = ViewBindings.findChildViewById(rootView, id);
      if (SmartLockers == null) {
        break missingId;
      }

      id = R.id.assignRandomLockers;
      CheckBox assignRandomLockers = ViewBindings.findChildViewById(rootView, id);
      if (assignRandomLockers == null) {
        break missingId;
      }

      id = R.id.backBtn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      // The three dividers are typed as plain View, so any view class under these ids is accepted
      // without a cast failure.
      id = R.id.divider1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.divider3;
      View divider3 = ViewBindings.findChildViewById(rootView, id);
      if (divider3 == null) {
        break missingId;
      }

      id = R.id.dontOpenGate;
      CheckBox dontOpenGate = ViewBindings.findChildViewById(rootView, id);
      if (dontOpenGate == null) {
        break missingId;
      }

      id = R.id.enableAttendance;
      CheckBox enableAttendance = ViewBindings.findChildViewById(rootView, id);
      if (enableAttendance == null) {
        break missingId;
      }

      id = R.id.enableAttendanceDeviceRoll;
      CheckBox enableAttendanceDeviceRoll = ViewBindings.findChildViewById(rootView, id);
      if (enableAttendanceDeviceRoll == null) {
        break missingId;
      }

      id = R.id.enableCardRoll;
      CheckBox enableCardRoll = ViewBindings.findChildViewById(rootView, id);
      if (enableCardRoll == null) {
        break missingId;
      }

      id = R.id.exitGate;
      CheckBox exitGate = ViewBindings.findChildViewById(rootView, id);
      if (exitGate == null) {
        break missingId;
      }

      id = R.id.frameLayout3;
      FrameLayout frameLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout3 == null) {
        break missingId;
      }

      id = R.id.hiddenSettingsTrigger;
      TextView hiddenSettingsTrigger = ViewBindings.findChildViewById(rootView, id);
      if (hiddenSettingsTrigger == null) {
        break missingId;
      }

      // main needs no lookup or null check because it is the root itself. A root of another class
      // throws ClassCastException here.
      ConstraintLayout main = (ConstraintLayout) rootView;

      // The id constant uses the layout's snake_case name while the field uses the camelCase form.
      // The lookup goes by the constant.
      id = R.id.main_relative_layout_header;
      RelativeLayout mainRelativeLayoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (mainRelativeLayoutHeader == null) {
        break missingId;
      }

      id = R.id.paymentTitle;
      TextView paymentTitle = ViewBindings.findChildViewById(rootView, id);
      if (paymentTitle == null) {
        break missingId;
      }

      id = R.id.popUpFinish;
      CheckBox popUpFinish = ViewBindings.findChildViewById(rootView, id);
      if (popUpFinish == null) {
        break missingId;
      }

      id = R.id.popUpFinishSeconds;
      EditText popUpFinishSeconds = ViewBindings.findChildViewById(rootView, id);
      if (popUpFinishSeconds == null) {
        break missingId;
      }

      id = R.id.popUpSetting;
      LinearLayout popUpSetting = ViewBindings.findChildViewById(rootView, id);
      if (popUpSetting == null) {
        break missingId;
      }

      id = R.id.rollCallTypeTitle;
      TextView rollCallTypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (rollCallTypeTitle == null) {
        break missingId;
      }

      id = R.id.saveAttendanceSetting;
      ImageView saveAttendanceSetting = ViewBindings.findChildViewById(rootView, id);
      if (saveAttendanceSetting == null) {
        break missingId;
      }

      id = R.id.showGateButon;
      CheckBox showGateButon = ViewBindings.findChildViewById(rootView, id);
      if (showGateButon == null) {
        break missingId;
      }

      id = R.id.showInjuries;
      CheckBox showInjuries = ViewBindings.findChildViewById(rootView, id);
      if (showInjuries == null) {
        break missingId;
      }

      id = R.id.showInstallment;
      CheckBox showInstallment = ViewBindings.findChildViewById(rootView, id);
      if (showInstallment == null) {
        break missingId;
      }

      id = R.id.showPhone;
      CheckBox showPhone = ViewBindings.findChildViewById(rootView, id);
      if (showPhone == null) {
        break missingId;
      }

      id = R.id.showRegisterDiscount;
      CheckBox showRegisterDiscount = ViewBindings.findChildViewById(rootView, id);
      if (showRegisterDiscount == null) {
        break missingId;
      }

      id = R.id.showRollCallInf;
      CheckBox showRollCallInf = ViewBindings.findChildViewById(rootView, id);
      if (showRollCallInf == null) {
        break missingId;
      }

      id = R.id.smartGate;
      CheckBox smartGate = ViewBindings.findChildViewById(rootView, id);
      if (smartGate == null) {
        break missingId;
      }

      id = R.id.sync;
      Button sync = ViewBindings.findChildViewById(rootView, id);
      if (sync == null) {
        break missingId;
      }

      id = R.id.terminalsComplex;
      Spinner terminalsComplex = ViewBindings.findChildViewById(rootView, id);
      if (terminalsComplex == null) {
        break missingId;
      }

      id = R.id.terminalsTitle;
      TextView terminalsTitle = ViewBindings.findChildViewById(rootView, id);
      if (terminalsTitle == null) {
        break missingId;
      }

      // view5 is the last check, so passing it means every required id was found.
      id = R.id.view5;
      View view5 = ViewBindings.findChildViewById(rootView, id);
      if (view5 == null) {
        break missingId;
      }

      // Every local has passed its null check, so the new binding has no null fields. rootView is
      // cast again because the rootView and main parameters both take this same object.
      return new ActivitySettingBinding((ConstraintLayout) rootView, NFClockerAssignment,
          PaymentType, SmartLockers, assignRandomLockers, backBtn, divider1, divider2, divider3,
          dontOpenGate, enableAttendance, enableAttendanceDeviceRoll, enableCardRoll, exitGate,
          frameLayout3, hiddenSettingsTrigger, main, mainRelativeLayoutHeader, paymentTitle,
          popUpFinish, popUpFinishSeconds, popUpSetting, rollCallTypeTitle, saveAttendanceSetting,
          showGateButon, showInjuries, showInstallment, showPhone, showRegisterDiscount,
          showRollCallInf, smartGate, sync, terminalsComplex, terminalsTitle, view5);
    }
    // Reached only through a break. getResourceName turns the numeric id into the readable
    // "package:type/entry" form; for example, a missing sync is reported with a name ending in
    // "id/sync".
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning a partial binding, so callers never receive an instance with
    // unset fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
