/*
 * Inflates the payment result layout and returns an object with typed references to its
 * ConstraintLayout root and eleven child views. Those are nine TextViews, a CardView and a plain
 * View. Control runs inflate, then bind, then the private constructor, so an instance exists only
 * when all eleven views were found. Unlike the other layouts here, no public main field mirrors
 * the root; it is reachable only through getRoot().
 */
package ir.brametor.shahrsportpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.brametor.shahrsportpos.R;

public final class ActivityPaymentVerificationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView amountText;

  @NonNull
  public final TextView cardNumberText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final CardView detailsCard;

  /**
   * Typed as plain View, so bind accepts any view type carrying the divider1 id.
   */
  @NonNull
  public final View divider1;

  @NonNull
  public final TextView referenceIdText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView terminalIdText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView titleText;

  /**
   * Only bind calls this, after every lookup has returned non-null.
   */
  private ActivityPaymentVerificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView amountText, @NonNull TextView cardNumberText, @NonNull TextView dateText,
      @NonNull CardView detailsCard, @NonNull View divider1, @NonNull TextView referenceIdText,
      @NonNull TextView statusText, @NonNull TextView subtitleText,
      @NonNull TextView terminalIdText, @NonNull TextView timeText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.amountText = amountText;
    this.cardNumberText = cardNumberText;
    this.dateText = dateText;
    this.detailsCard = detailsCard;
    this.divider1 = divider1;
    this.referenceIdText = referenceIdText;
    this.statusText = statusText;
    this.subtitleText = subtitleText;
    this.terminalIdText = terminalIdText;
    this.timeText = timeText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root bind received, typed as ConstraintLayout by the cast in bind.
    return rootView;
  }

  @NonNull
  public static ActivityPaymentVerificationBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is not attached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaymentVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lends its layout params while attachToRoot stays false; attaching is done below only
    // when asked.
    View root = inflater.inflate(R.layout.activity_payment_verification, parent, false);
    // A true attachToParent needs a non-null parent, as addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Views are checked in the order below; if only statusText is missing, amountText through
   * referenceIdText are found first, and the message then names statusText.
   */
  @NonNull
  public static ActivityPaymentVerificationBinding bind(@NonNull View rootView) {
    // Every view is required; the first one not found breaks out and its id is reported.
    int id;
    missingId: {
      id = R.id.amountText;
      TextView amountText = ViewBindings.findChildViewById(rootView, id);
      if (amountText == null) {
        break missingId;
      }

      id = R.id.cardNumberText;
      TextView cardNumberText = ViewBindings.findChildViewById(rootView, id);
      if (cardNumberText == null) {
        break missingId;
      }

      id = R.id.dateText;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.detailsCard;
      CardView detailsCard = ViewBindings.findChildViewById(rootView, id);
      if (detailsCard == null) {
        break missingId;
      }

      id = R.id.divider1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.referenceIdText;
      TextView referenceIdText = ViewBindings.findChildViewById(rootView, id);
      if (referenceIdText == null) {
        break missingId;
      }

      id = R.id.statusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.subtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.terminalIdText;
      TextView terminalIdText = ViewBindings.findChildViewById(rootView, id);
      if (terminalIdText == null) {
        break missingId;
      }

      id = R.id.timeText;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root is cast only here, so a root that is not a ConstraintLayout passes all eleven
      // lookups and then throws ClassCastException; a missing view takes priority and throws
      // first.
      return new ActivityPaymentVerificationBinding((ConstraintLayout) rootView, amountText,
          cardNumberText, dateText, detailsCard, divider1, referenceIdText, statusText, subtitleText,
          terminalIdText, timeText, titleText);
    }
    // id still holds the failed lookup, which getResourceName expands into a package:type/entry
    // name ending in, for example, id/statusText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
