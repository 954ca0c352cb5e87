/*
 * Binds a user info dialog layout, rooted in a ConstraintLayout, to its BirthDate and lastCourse
 * text views and its closeDialog button. Both inflate methods end in bind, which resolves the
 * three children before building the binding and throws, naming the first one that is missing, if
 * any lookup fails.
 */
package ir.brametor.shahrsportpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.brametor.shahrsportpos.R;

public final class UserInfDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView BirthDate;

  @NonNull
  public final Button closeDialog;

  @NonNull
  public final TextView lastCourse;

  private UserInfDialogBinding(@NonNull ConstraintLayout rootView, @NonNull TextView BirthDate,
      @NonNull Button closeDialog, @NonNull TextView lastCourse) {
    this.rootView = rootView;
    this.BirthDate = BirthDate;
    this.closeDialog = closeDialog;
    this.lastCourse = lastCourse;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserInfDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root gets no parent layout parameters, the usual case for
    // dialog content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserInfDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout parameters; attaching is the explicit addView below, which
    // throws when attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.user_inf_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserInfDialogBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so the first missing view can be named in the error.
    int id;
    // Lookups run BirthDate, closeDialog, lastCourse; a break keeps id at the failing lookup, so a
    // missing closeDialog is reported as R.id.closeDialog.
    missingId: {
      id = R.id.BirthDate;
      TextView BirthDate = ViewBindings.findChildViewById(rootView, id);
      if (BirthDate == null) {
        break missingId;
      }

      id = R.id.closeDialog;
      Button closeDialog = ViewBindings.findChildViewById(rootView, id);
      if (closeDialog == null) {
        break missingId;
      }

      id = R.id.lastCourse;
      TextView lastCourse = ViewBindings.findChildViewById(rootView, id);
      if (lastCourse == null) {
        break missingId;
      }

      // Reached only when all three views were found; the root must be a ConstraintLayout or the
      // cast throws a ClassCastException.
      return new UserInfDialogBinding((ConstraintLayout) rootView, BirthDate, closeDialog,
          lastCourse);
    }
    // getResourceName converts the failing numeric id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
