/*
 * Holds typed references to the views of the activity_reset_rfid layout, so callers reach each
 * child through a field instead of repeated id lookups. Both inflate overloads inflate the layout
 * and pass its root to bind, and bind can also be called on a root inflated elsewhere. bind finds
 * each required child by id and calls the private constructor only after every lookup succeeds, so
 * a returned object never holds a null child view. The first id that is not found stops binding
 * with a NullPointerException.
 */
package ir.brametor.shahrsportpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ir.brametor.shahrsportpos.R;

public final class ActivityResetRfidBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final ImageView ivLogo;

  /**
   * Same object as rootView: bind gets it by casting the root, not by a child lookup.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final RelativeLayout mainRelativeLayoutHeader;

  @NonNull
  public final TextInputEditText nfcIdInput;

  @NonNull
  public final TextInputLayout nfcIdInputLayout;

  @NonNull
  public final LinearLayout nfcWrapperInput;

  @NonNull
  public final Button resetCard;

  @NonNull
  public final FrameLayout toastContainer;

  /**
   * Private, so instances come only from bind, after every reference has been checked non-null.
   */
  private ActivityResetRfidBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backBtn,
      @NonNull ImageView ivLogo, @NonNull ConstraintLayout main,
      @NonNull RelativeLayout mainRelativeLayoutHeader, @NonNull TextInputEditText nfcIdInput,
      @NonNull TextInputLayout nfcIdInputLayout, @NonNull LinearLayout nfcWrapperInput,
      @NonNull Button resetCard, @NonNull FrameLayout toastContainer) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.ivLogo = ivLogo;
    this.main = main;
    this.mainRelativeLayoutHeader = mainRelativeLayoutHeader;
    this.nfcIdInput = nfcIdInput;
    this.nfcIdInputLayout = nfcIdInputLayout;
    this.nfcWrapperInput = nfcWrapperInput;
    this.resetCard = resetCard;
    this.toastContainer = toastContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityResetRfidBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityResetRfidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens below, and passing false
    // makes the inflater return the layout root rather than the parent.
    View root = inflater.inflate(R.layout.activity_reset_rfid, parent, false);
    // If attachToParent is true and parent is null, addView fails with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityResetRfidBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block and skips the return. Checks run in a
    // fixed order, so when several views are missing only the first one is reported, for example
    // backBtn before iv_logo.
    missingId: {
      id = R.id.backBtn;
      // findChildViewById searches below rootView. A view of another class under this id fails the
      // assignment with a ClassCastException, not a null.
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      // The root is cast with no lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException here, before the later checks run.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.main_relative_layout_header;
      RelativeLayout mainRelativeLayoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (mainRelativeLayoutHeader == null) {
        break missingId;
      }

      id = R.id.nfcIdInput;
      TextInputEditText nfcIdInput = ViewBindings.findChildViewById(rootView, id);
      if (nfcIdInput == null) {
        break missingId;
      }

      id = R.id.nfcIdInputLayout;
      TextInputLayout nfcIdInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (nfcIdInputLayout == null) {
        break missingId;
      }

      id = R.id.nfcWrapperInput;
      LinearLayout nfcWrapperInput = ViewBindings.findChildViewById(rootView, id);
      if (nfcWrapperInput == null) {
        break missingId;
      }

      id = R.id.resetCard;
      Button resetCard = ViewBindings.findChildViewById(rootView, id);
      if (resetCard == null) {
        break missingId;
      }

      id = R.id.toast_container;
      FrameLayout toastContainer = ViewBindings.findChildViewById(rootView, id);
      if (toastContainer == null) {
        break missingId;
      }

      return new ActivityResetRfidBinding((ConstraintLayout) rootView, backBtn, ivLogo, main,
          mainRelativeLayoutHeader, nfcIdInput, nfcIdInputLayout, nfcWrapperInput, resetCard,
          toastContainer);
    }
    // id still holds the last lookup tried, which is the missing one. Its resource name, in the
    // form package:id/entry, goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
