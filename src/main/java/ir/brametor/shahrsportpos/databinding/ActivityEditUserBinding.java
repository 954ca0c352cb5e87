/*
 * Gives typed access to the views of the activity_edit_user layout, so callers do not have to look
 * each one up by id. A caller can use inflate, which builds the hierarchy from the layout resource
 * and passes its root to bind. A caller can also call bind directly on a hierarchy that is already
 * inflated. bind finds every required view under the root and throws if any is absent; only then
 * does it run the private constructor, which stores the references in final fields. After that the
 * object holds no other state, and getRoot returns the top of the bound hierarchy.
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
 * Every public field is non-null once an instance exists, because bind returns only after all its
 * lookups succeed. If a layout edit renames or removes one of these ids, bind throws at runtime.
 */
public final class ActivityEditUserBinding implements ViewBinding {
  /**
   * Top of the bound hierarchy. bind casts it to ConstraintLayout, so a layout whose root element
   * has any other class cannot be bound.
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
   * Refers to the same object as rootView. bind fills it by casting the root itself rather than by
   * searching for a child view.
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

  /**
   * Only bind calls this constructor, and only after every view was found, so none of these
   * arguments is null here.
   */
  private ActivityEditUserBinding(@NonNull ConstraintLayout rootView,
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
      @NonNull FrameLayout toastContainer) {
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
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // This is the view bind was given; when the binding came from inflate, it is the freshly
    // inflated layout root.
    return rootView;
  }

  @NonNull
  public static ActivityEditUserBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a parent and stays detached until
    // the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false, so LayoutInflater can use it to build the
    // root's layout params without adding the root. Attaching, if requested, is done by addView
    // just below.
    View root = inflater.inflate(R.layout.activity_edit_user, parent, false);
    // When attachToParent is true, parent must be non-null, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a layout that lacks a required id throws here even though the
    // root may already be inside parent.
    return bind(root);
  }

  /**
   * Lookups check only for null. A view that has the right id but a different class fails with
   * ClassCastException when it is assigned to the typed local.
   */
  @NonNull
  public static ActivityEditUserBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block
    // with its id, which is then reported.
    int id;
    missingId: {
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

      // The resource id is iv_logo while the field is ivLogo. When changing the layout, match the
      // id used here, not the field name.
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

      // main is not looked up; the root itself is cast. A root that is not a ConstraintLayout
      // throws ClassCastException here, after the first twelve lookups have already passed.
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

      // rootView is cast again for the first argument, so getRoot and main return the same object.
      return new ActivityEditUserBinding((ConstraintLayout) rootView, NationalCodeLaterText,
          NotIranianLayout, NotIranianText, backBtn, birthDate, birthDateInput, birthDateLayout,
          firstname, firstnameInput, ivLogo, lastname, lastnameInput, main, mainRelativeLayoutHeader,
          nationalCode, nationalCodeInput, nationalCodeLaterCheck, notIranianCheck, pageTitle, phone,
          phoneInput, submitBtn, toastContainer);
    }
    // This point is reached only through a break, with id holding the first missing view's id.
    // getResourceName turns it into package:type/entry form; a missing phone field, for example,
    // gives a message ending in ":id/phone".
    String missingId = rootView.getResources().getResourceName(id);
    // The method throws instead of returning null, so a caller never receives a partly bound
    // object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
