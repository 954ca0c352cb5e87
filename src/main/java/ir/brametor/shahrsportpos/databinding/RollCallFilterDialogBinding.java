/*
 * Binds a filter dialog layout, rooted in a ConstraintLayout, to its apply button, a divider and
 * three text input wrappers for the start date, end date and filter name. The inflate methods
 * inflate the layout, optionally attach it and pass the root to bind. Bind fetches all five
 * children in a fixed order and either returns a binding with every field set or throws, naming
 * the first child that is absent. The three input fields hold the TextInputLayout wrappers, not
 * the text fields inside them.
 */
package ir.brametor.shahrsportpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;

import ir.brametor.shahrsportpos.R;

public final class RollCallFilterDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button applyDateFilter;

  /**
   * Typed as plain View, so the divider may be any view class in the layout.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextInputLayout endDate;

  @NonNull
  public final TextInputLayout inputFilterName;

  @NonNull
  public final TextInputLayout startDate;

  private RollCallFilterDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button applyDateFilter, @NonNull View divider, @NonNull TextInputLayout endDate,
      @NonNull TextInputLayout inputFilterName, @NonNull TextInputLayout startDate) {
    this.rootView = rootView;
    this.applyDateFilter = applyDateFilter;
    this.divider = divider;
    this.endDate = endDate;
    this.inputFilterName = inputFilterName;
    this.startDate = startDate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RollCallFilterDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent with no attaching, so the dialog root is built without parent layout
    // parameters, which suits content that is set on a dialog rather than added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RollCallFilterDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater; attaching is done by the explicit addView
    // below, which throws when attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.roll_call_filter_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RollCallFilterDialogBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so the first missing view can be named in the error.
    int id;
    // Lookups run applyDateFilter, divider, endDate, inputFilterName, startDate; if, say, endDate
    // is absent, the break exits with id equal to R.id.endDate and the remaining two are not
    // searched.
    missingId: {
      id = R.id.applyDateFilter;
      Button applyDateFilter = ViewBindings.findChildViewById(rootView, id);
      if (applyDateFilter == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.endDate;
      TextInputLayout endDate = ViewBindings.findChildViewById(rootView, id);
      if (endDate == null) {
        break missingId;
      }

      id = R.id.inputFilterName;
      TextInputLayout inputFilterName = ViewBindings.findChildViewById(rootView, id);
      if (inputFilterName == null) {
        break missingId;
      }

      id = R.id.startDate;
      TextInputLayout startDate = ViewBindings.findChildViewById(rootView, id);
      if (startDate == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the cast fails with a ClassCastException if
      // the root is not a ConstraintLayout.
      return new RollCallFilterDialogBinding((ConstraintLayout) rootView, applyDateFilter, divider,
          endDate, inputFilterName, startDate);
    }
    // The resource name of the first missing id becomes part of the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
