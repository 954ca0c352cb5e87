/*
 * Binds the locker assignment info dialog, whose root is a LinearLayout, to four TextView
 * children. The inflate overloads inflate the layout and pass the result to bind. bind looks up
 * each view by id and builds the binding only when all four are found; otherwise it throws with
 * the resource name of the first missing view.
 */
package ir.brametor.shahrsportpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.brametor.shahrsportpos.R;

/**
 * View binding for {@code res/layout/dialog_show_locker_assignment_info.xml}.
 */
public final class DialogShowLockerAssignmentInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnClose;

  @NonNull
  public final TextView txtAssignmentDatatime;

  @NonNull
  public final TextView txtDialogTitle;

  @NonNull
  public final TextView txtUserName;

  private DialogShowLockerAssignmentInfoBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnClose, @NonNull TextView txtAssignmentDatatime,
      @NonNull TextView txtDialogTitle, @NonNull TextView txtUserName) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.txtAssignmentDatatime = txtAssignmentDatatime;
    this.txtDialogTitle = txtDialogTitle;
    this.txtUserName = txtUserName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogShowLockerAssignmentInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShowLockerAssignmentInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done after inflation rather than by the inflater, so bind always receives the
    // layout root. When attachToParent is true, a parent must be supplied.
    View root = inflater.inflate(R.layout.dialog_show_locker_assignment_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShowLockerAssignmentInfoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // break leaves this block at the first null lookup, with id still set to the id that failed,
    // so the code after the block can name it.
    missingId: {
      id = R.id.btnClose;
      TextView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      // The ids here mix underscores and camel case, so a field name can differ from its id.
      // Search the layout by the id, not by the field.
      id = R.id.txt_assignment_datatime;
      TextView txtAssignmentDatatime = ViewBindings.findChildViewById(rootView, id);
      if (txtAssignmentDatatime == null) {
        break missingId;
      }

      id = R.id.txtDialogTitle;
      TextView txtDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtDialogTitle == null) {
        break missingId;
      }

      id = R.id.txtUser_Name;
      TextView txtUserName = ViewBindings.findChildViewById(rootView, id);
      if (txtUserName == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout, which is also the type getRoot
      // returns.
      return new DialogShowLockerAssignmentInfoBinding((LinearLayout) rootView, btnClose,
          txtAssignmentDatatime, txtDialogTitle, txtUserName);
    }
    // id holds the first id in the sequence above whose lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
