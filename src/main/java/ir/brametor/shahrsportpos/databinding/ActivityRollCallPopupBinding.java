/*
 * Binds the sixteen child views of the activity_roll_call_popup layout to typed fields, which the
 * caller then fills and wires up. The inflate overloads inflate the layout and pass its root to
 * bind, and bind also accepts a root inflated elsewhere. bind looks each child up by id in a fixed
 * order and builds the object through the private constructor only when all sixteen are found. The
 * first missing id ends binding with a NullPointerException that names it. The root is checked to
 * be a ConstraintLayout only at the very end, when the constructor call casts it.
 */
package ir.brametor.shahrsportpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.brametor.shahrsportpos.R;

public final class ActivityRollCallPopupBinding implements ViewBinding {
  /**
   * Root of the inflated layout. It is kept apart from main because in this layout main is a child
   * found by id, not the root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView assignLocker;

  @NonNull
  public final TextView assignedLocker;

  @NonNull
  public final Button closePopup;

  @NonNull
  public final TextView fullName;

  @NonNull
  public final EditText inputLockerBarcode;

  @NonNull
  public final TextView installment;

  /**
   * Found by the id main among the root's descendants, so this is a different view from the one
   * getRoot returns.
   */
  @NonNull
  public final RelativeLayout main;

  @NonNull
  public final TextView passedSession;

  @NonNull
  public final TextView problemMessage;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView remainSession;

  @NonNull
  public final TableLayout table;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView totalSession;

  @NonNull
  public final TextView txtAnyway;

  @NonNull
  public final TextView txtCourseName;

  /**
   * Private. bind is the only caller, and it passes only references it has already checked
   * non-null.
   */
  private ActivityRollCallPopupBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView assignLocker, @NonNull TextView assignedLocker, @NonNull Button closePopup,
      @NonNull TextView fullName, @NonNull EditText inputLockerBarcode,
      @NonNull TextView installment, @NonNull RelativeLayout main, @NonNull TextView passedSession,
      @NonNull TextView problemMessage, @NonNull ProgressBar progress,
      @NonNull TextView remainSession, @NonNull TableLayout table, @NonNull TextView title,
      @NonNull TextView totalSession, @NonNull TextView txtAnyway, @NonNull TextView txtCourseName) {
    this.rootView = rootView;
    this.assignLocker = assignLocker;
    this.assignedLocker = assignedLocker;
    this.closePopup = closePopup;
    this.fullName = fullName;
    this.inputLockerBarcode = inputLockerBarcode;
    this.installment = installment;
    this.main = main;
    this.passedSession = passedSession;
    this.problemMessage = problemMessage;
    this.progress = progress;
    this.remainSession = remainSession;
    this.table = table;
    this.title = title;
    this.totalSession = totalSession;
    this.txtAnyway = txtAnyway;
    this.txtCourseName = txtCourseName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRollCallPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and is left for the
    // caller to attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRollCallPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so it returns the layout root itself. The parent,
    // when given, still supplies layout params.
    View root = inflater.inflate(R.layout.activity_roll_call_popup, parent, false);
    // The manual attach needs a non-null parent. With a null parent and true here, addView throws
    // a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRollCallPopupBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it holds exactly the id that was not found.
    int id;
    // Any null lookup leaves this labelled block early and skips the constructor. With both
    // assignLocker and title missing, for example, only assignLocker is reported, because it is
    // checked first.
    missingId: {
      id = R.id.assignLocker;
      // The lookup returns the view cast to the declared type. A view of another class under this
      // id raises ClassCastException instead of reaching the null check.
      TextView assignLocker = ViewBindings.findChildViewById(rootView, id);
      if (assignLocker == null) {
        break missingId;
      }

      id = R.id.assignedLocker;
      TextView assignedLocker = ViewBindings.findChildViewById(rootView, id);
      if (assignedLocker == null) {
        break missingId;
      }

      id = R.id.closePopup;
      Button closePopup = ViewBindings.findChildViewById(rootView, id);
      if (closePopup == null) {
        break missingId;
      }

      id = R.id.fullName;
      TextView fullName = ViewBindings.findChildViewById(rootView, id);
      if (fullName == null) {
        break missingId;
      }

      id = R.id.inputLockerBarcode;
      EditText inputLockerBarcode = ViewBindings.findChildViewById(rootView, id);
      if (inputLockerBarcode == null) {
        break missingId;
      }

      id = R.id.installment;
      TextView installment = ViewBindings.findChildViewById(rootView, id);
      if (installment == null) {
        break missingId;
      }

      id = R.id.main;
      // Here main needs its own lookup. A layout without a child with id main fails at this step
      // with main named in the exception.
      RelativeLayout main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      id = R.id.passedSession;
      TextView passedSession = ViewBindings.findChildViewById(rootView, id);
      if (passedSession == null) {
        break missingId;
      }

      id = R.id.problemMessage;
      TextView problemMessage = ViewBindings.findChildViewById(rootView, id);
      if (problemMessage == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.remainSession;
      TextView remainSession = ViewBindings.findChildViewById(rootView, id);
      if (remainSession == null) {
        break missingId;
      }

      id = R.id.table;
      TableLayout table = ViewBindings.findChildViewById(rootView, id);
      if (table == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.totalSession;
      TextView totalSession = ViewBindings.findChildViewById(rootView, id);
      if (totalSession == null) {
        break missingId;
      }

      id = R.id.txt_Anyway;
      TextView txtAnyway = ViewBindings.findChildViewById(rootView, id);
      if (txtAnyway == null) {
        break missingId;
      }

      id = R.id.txt_courseName;
      TextView txtCourseName = ViewBindings.findChildViewById(rootView, id);
      if (txtCourseName == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup has passed. A root that is not a
      // ConstraintLayout therefore fails last, with a ClassCastException rather than the
      // missing-view exception.
      return new ActivityRollCallPopupBinding((ConstraintLayout) rootView, assignLocker,
          assignedLocker, closePopup, fullName, inputLockerBarcode, installment, main,
          passedSession, problemMessage, progress, remainSession, table, title, totalSession,
          txtAnyway, txtCourseName);
    }
    // Converts the failing numeric id to its package:id/entry name, so the message reads as a
    // layout id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
