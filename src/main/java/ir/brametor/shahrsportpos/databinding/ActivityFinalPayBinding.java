/*
 * Keeps direct references to the views of the activity_final_pay layout, so callers avoid repeated
 * lookups. Either inflate method builds the view tree from that layout and passes its root to
 * bind. bind finds each required child by id and hands them all, with the root, to the private
 * constructor. If a required view is absent, bind stops at the first one and throws with that
 * view's resource name, so a returned binding never has a null field. The root must be a
 * ConstraintLayout, and it doubles as the main field.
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

public final class ActivityFinalPayBinding implements ViewBinding {
  /**
   * The view returned by getRoot. bind casts it to ConstraintLayout, so a layout whose top element
   * is another type fails there with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final Button discountImg;

  @NonNull
  public final TextInputEditText firstName;

  @NonNull
  public final TextInputLayout firstNameLayout;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final TextInputEditText lastName;

  @NonNull
  public final TextInputLayout lastNameLayout;

  /**
   * Same object as rootView: bind assigns the cast root here instead of searching for a child with
   * this id.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final RelativeLayout mainRelativeLayoutHeader;

  @NonNull
  public final LinearLayout pageTitle;

  @NonNull
  public final TextInputEditText payAmount;

  @NonNull
  public final TextInputLayout payAmountLayout;

  @NonNull
  public final Button payTicketButton;

  @NonNull
  public final TextInputEditText phoneNumber;

  @NonNull
  public final TextInputLayout textInputLayout;

  @NonNull
  public final FrameLayout toastContainer;

  /**
   * Reached only through bind, which has already null-checked every argument, so each public field
   * stays non-null for the binding's whole life.
   */
  private ActivityFinalPayBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backBtn,
      @NonNull Button discountImg, @NonNull TextInputEditText firstName,
      @NonNull TextInputLayout firstNameLayout, @NonNull ImageView ivLogo,
      @NonNull TextInputEditText lastName, @NonNull TextInputLayout lastNameLayout,
      @NonNull ConstraintLayout main, @NonNull RelativeLayout mainRelativeLayoutHeader,
      @NonNull LinearLayout pageTitle, @NonNull TextInputEditText payAmount,
      @NonNull TextInputLayout payAmountLayout, @NonNull Button payTicketButton,
      @NonNull TextInputEditText phoneNumber, @NonNull TextInputLayout textInputLayout,
      @NonNull FrameLayout toastContainer) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.discountImg = discountImg;
    this.firstName = firstName;
    this.firstNameLayout = firstNameLayout;
    this.ivLogo = ivLogo;
    this.lastName = lastName;
    this.lastNameLayout = lastNameLayout;
    this.main = main;
    this.mainRelativeLayoutHeader = mainRelativeLayoutHeader;
    this.pageTitle = pageTitle;
    this.payAmount = payAmount;
    this.payAmountLayout = payAmountLayout;
    this.payTicketButton = payTicketButton;
    this.phoneNumber = phoneNumber;
    this.textInputLayout = textInputLayout;
    this.toastContainer = toastContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and comes back
   * detached; the caller must attach it.
   */
  @NonNull
  public static ActivityFinalPayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFinalPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here because with true LayoutInflater returns the parent
    // instead of the inflated root, and bind would then search the wrong view; the parent is still
    // passed so the root's layout parameters are built for it.
    View root = inflater.inflate(R.layout.activity_final_pay, parent, false);
    // parent must be non-null whenever attachToParent is true; the one-argument overload passes
    // false and never gets here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFinalPayBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // A failed lookup breaks out of this labeled block, skipping the return and falling through to
    // the exception code with id still holding the id that was not found. Lookups run in field
    // order, so only the first missing view is reported: if both firstName and payAmount are
    // absent, the message names firstName.
    missingId: {
      id = R.id.backBtn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.discountImg;
      Button discountImg = ViewBindings.findChildViewById(rootView, id);
      if (discountImg == null) {
        break missingId;
      }

      id = R.id.firstName;
      TextInputEditText firstName = ViewBindings.findChildViewById(rootView, id);
      if (firstName == null) {
        break missingId;
      }

      id = R.id.firstNameLayout;
      TextInputLayout firstNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstNameLayout == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.lastName;
      TextInputEditText lastName = ViewBindings.findChildViewById(rootView, id);
      if (lastName == null) {
        break missingId;
      }

      id = R.id.lastNameLayout;
      TextInputLayout lastNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (lastNameLayout == null) {
        break missingId;
      }

      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.main_relative_layout_header;
      RelativeLayout mainRelativeLayoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (mainRelativeLayoutHeader == null) {
        break missingId;
      }

      id = R.id.pageTitle;
      LinearLayout pageTitle = ViewBindings.findChildViewById(rootView, id);
      if (pageTitle == null) {
        break missingId;
      }

      id = R.id.payAmount;
      TextInputEditText payAmount = ViewBindings.findChildViewById(rootView, id);
      if (payAmount == null) {
        break missingId;
      }

      id = R.id.payAmountLayout;
      TextInputLayout payAmountLayout = ViewBindings.findChildViewById(rootView, id);
      if (payAmountLayout == null) {
        break missingId;
      }

      id = R.id.payTicketButton;
      Button payTicketButton = ViewBindings.findChildViewById(rootView, id);
      if (payTicketButton == null) {
        break missingId;
      }

      id = R.id.phoneNumber;
      TextInputEditText phoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumber == null) {
        break missingId;
      }

      id = R.id.textInputLayout;
      TextInputLayout textInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout == null) {
        break missingId;
      }

      id = R.id.toast_container;
      FrameLayout toastContainer = ViewBindings.findChildViewById(rootView, id);
      if (toastContainer == null) {
        break missingId;
      }

      // Reached only after every lookup found its view.
      return new ActivityFinalPayBinding((ConstraintLayout) rootView, backBtn, discountImg,
          firstName, firstNameLayout, ivLogo, lastName, lastNameLayout, main,
          mainRelativeLayoutHeader, pageTitle, payAmount, payAmountLayout, payTicketButton,
          phoneNumber, textInputLayout, toastContainer);
    }
    // getResourceName turns the numeric id into a name of the form package:id/discountImg for use
    // in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
