/*
 * Gives typed access to the registration screen's views so callers do not repeat id lookups. An
 * instance is made only through bind: both inflate methods inflate the layout and then call bind
 * on the new root. bind searches under the root for every required child and calls the private
 * constructor only after all of them are found, so each public field holds a non-null view. A
 * layout that lacks any required id makes bind throw instead of returning a half-filled binding.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ir.brametor.shahrsportpos.R;

/**
 * Every field is final, so a binding stays tied to the one view tree it was built from.
 */
public final class ActivityInfoRegisterBinding implements ViewBinding {
  /**
   * The view that bind received, returned unchanged by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView NationalCodeLaterText;

  @NonNull
  public final LinearLayout NotIranianLayout;

  @NonNull
  public final TextView NotIranianText;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final TextInputLayout birthDate;

  @NonNull
  public final TextInputEditText birthDateInput;

  @NonNull
  public final LinearLayout birthDateLayout;

  @NonNull
  public final TextInputLayout firstname;

  @NonNull
  public final TextInputEditText firstnameInput;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final TextInputLayout lastname;

  @NonNull
  public final TextInputEditText lastnameInput;

  /**
   * Same object as rootView, because bind casts the root itself rather than searching for a child
   * with this id.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final RelativeLayout mainRelativeLayoutHeader;

  @NonNull
  public final TextInputLayout nationalCode;

  @NonNull
  public final TextInputEditText nationalCodeInput;

  @NonNull
  public final CheckBox nationalCodeLaterCheck;

  @NonNull
  public final CheckBox notIranianCheck;

  @NonNull
  public final LinearLayout pageTitle;

  @NonNull
  public final TextInputLayout phone;

  @NonNull
  public final TextInputEditText phoneInput;

  @NonNull
  public final Button submitBtn;

  @NonNull
  public final FrameLayout toastContainer;

  @NonNull
  public final TextView userNoInsurance;

  /**
   * Private so that instances come only from bind, after every argument has been found; it only
   * stores the references and checks nothing itself.
   */
  private ActivityInfoRegisterBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView NationalCodeLaterText, @NonNull LinearLayout NotIranianLayout,
      @NonNull TextView NotIranianText, @NonNull ImageView backBtn,
      @NonNull TextInputLayout birthDate, @NonNull TextInputEditText birthDateInput,
      @NonNull LinearLayout birthDateLayout, @NonNull TextInputLayout firstname,
      @NonNull TextInputEditText firstnameInput, @NonNull ImageView ivLogo,
      @NonNull TextInputLayout lastname, @NonNull TextInputEditText lastnameInput,
      @NonNull ConstraintLayout main, @NonNull RelativeLayout mainRelativeLayoutHeader,
      @NonNull TextInputLayout nationalCode, @NonNull TextInputEditText nationalCodeInput,
      @NonNull CheckBox nationalCodeLaterCheck, @NonNull CheckBox notIranianCheck,
      @NonNull LinearLayout pageTitle, @NonNull TextInputLayout phone,
      @NonNull TextInputEditText phoneInput, @NonNull Button submitBtn,
      @NonNull FrameLayout toastContainer, @NonNull TextView userNoInsurance) {
    this.rootView = rootView;
    this.NationalCodeLaterText = NationalCodeLaterText;
    this.NotIranianLayout = NotIranianLayout;
    this.NotIranianText = NotIranianText;
    this.backBtn = backBtn;
    this.birthDate = birthDate;
    this.birthDateInput = birthDateInput;
    this.birthDateLayout = birthDateLayout;
    this.firstname = firstname;
    this.firstnameInput = firstnameInput;
    this.ivLogo = ivLogo;
    this.lastname = lastname;
    this.lastnameInput = lastnameInput;
    this.main = main;
    this.mainRelativeLayoutHeader = mainRelativeLayoutHeader;
    this.nationalCode = nationalCode;
    this.nationalCodeInput = nationalCodeInput;
    this.nationalCodeLaterCheck = nationalCodeLaterCheck;
    this.notIranianCheck = notIranianCheck;
    this.pageTitle = pageTitle;
    this.phone = phone;
    this.phoneInput = phoneInput;
    this.submitBtn = submitBtn;
    this.toastContainer = toastContainer;
    this.userNoInsurance = userNoInsurance;
  }

  /**
   * For bindings made by inflate, this is the freshly inflated layout root, not the parent it may
   * have been added to.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attaching, so the root gets no layout parameters from a container.
   */
  @NonNull
  public static ActivityInfoRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInfoRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false makes inflate return the layout root; with true it would return
    // the parent, and bind would then search the parent instead.
    View root = inflater.inflate(R.layout.activity_info_register, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Besides the NullPointerException for a missing child, the cast of the root to ConstraintLayout
   * throws ClassCastException if the layout root has another type.
   */
  @NonNull
  public static ActivityInfoRegisterBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // When a lookup fails, the break jumps past the return while id still holds the id that
    // failed; returning from inside the block is the only way to leave without an exception.
    missingId: {
      // The checks run in this fixed order, so only the first missing id is reported: if both
      // backBtn and submitBtn are absent, backBtn is named and submitBtn is never looked up.
      id = R.id.NationalCodeLaterText;
      TextView NationalCodeLaterText = ViewBindings.findChildViewById(rootView, id);
      if (NationalCodeLaterText == null) {
        break missingId;
      }

      id = R.id.NotIranianLayout;
      LinearLayout NotIranianLayout = ViewBindings.findChildViewById(rootView, id);
      if (NotIranianLayout == null) {
        break missingId;
      }

      id = R.id.NotIranianText;
      TextView NotIranianText = ViewBindings.findChildViewById(rootView, id);
      if (NotIranianText == null) {
        break missingId;
      }

      id = R.id.backBtn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.birthDate;
      TextInputLayout birthDate = ViewBindings.findChildViewById(rootView, id);
      if (birthDate == null) {
        break missingId;
      }

      id = R.id.birthDateInput;
      TextInputEditText birthDateInput = ViewBindings.findChildViewById(rootView, id);
      if (birthDateInput == null) {
        break missingId;
      }

      id = R.id.birthDateLayout;
      LinearLayout birthDateLayout = ViewBindings.findChildViewById(rootView, id);
      if (birthDateLayout == null) {
        break missingId;
      }

      id = R.id.firstname;
      TextInputLayout firstname = ViewBindings.findChildViewById(rootView, id);
      if (firstname == null) {
        break missingId;
      }

      id = R.id.firstnameInput;
      TextInputEditText firstnameInput = ViewBindings.findChildViewById(rootView, id);
      if (firstnameInput == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.lastname;
      TextInputLayout lastname = ViewBindings.findChildViewById(rootView, id);
      if (lastname == null) {
        break missingId;
      }

      id = R.id.lastnameInput;
      TextInputEditText lastnameInput = ViewBindings.findChildViewById(rootView, id);
      if (lastnameInput == null) {
        break missingId;
      }

      // The root becomes main without any search; the cast comes after the first twelve lookups,
      // so a missing earlier child is reported before a wrong root type.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.main_relative_layout_header;
      RelativeLayout mainRelativeLayoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (mainRelativeLayoutHeader == null) {
        break missingId;
      }

      id = R.id.national_code;
      TextInputLayout nationalCode = ViewBindings.findChildViewById(rootView, id);
      if (nationalCode == null) {
        break missingId;
      }

      id = R.id.national_codeInput;
      TextInputEditText nationalCodeInput = ViewBindings.findChildViewById(rootView, id);
      if (nationalCodeInput == null) {
        break missingId;
      }

      id = R.id.nationalCodeLaterCheck;
      CheckBox nationalCodeLaterCheck = ViewBindings.findChildViewById(rootView, id);
      if (nationalCodeLaterCheck == null) {
        break missingId;
      }

      id = R.id.notIranianCheck;
      CheckBox notIranianCheck = ViewBindings.findChildViewById(rootView, id);
      if (notIranianCheck == null) {
        break missingId;
      }

      id = R.id.pageTitle;
      LinearLayout pageTitle = ViewBindings.findChildViewById(rootView, id);
      if (pageTitle == null) {
        break missingId;
      }

      id = R.id.phone;
      TextInputLayout phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.phoneInput;
      TextInputEditText phoneInput = ViewBindings.findChildViewById(rootView, id);
      if (phoneInput == null) {
        break missingId;
      }

      id = R.id.submitBtn;
      Button submitBtn = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
        break missingId;
      }

      id = R.id.toast_container;
      FrameLayout toastContainer = ViewBindings.findChildViewById(rootView, id);
      if (toastContainer == null) {
        break missingId;
      }

      id = R.id.userNoInsurance;
      TextView userNoInsurance = ViewBindings.findChildViewById(rootView, id);
      if (userNoInsurance == null) {
        break missingId;
      }

      // This is reached only when every lookup above returned a view, which is why the @NonNull
      // fields hold.
      return new ActivityInfoRegisterBinding((ConstraintLayout) rootView, NationalCodeLaterText,
          NotIranianLayout, NotIranianText, backBtn, birthDate, birthDateInput, birthDateLayout,
          firstname, firstnameInput, ivLogo, lastname, lastnameInput, main,
          mainRelativeLayoutHeader, nationalCode, nationalCodeInput, nationalCodeLaterCheck,
          notIranianCheck, pageTitle, phone, phoneInput, submitBtn, toastContainer, userNoInsurance);
    }
    // id was last set to the id whose lookup failed; getResourceName gives its full
    // package:type/entry name, so a missing submitBtn produces a message ending in id/submitBtn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
