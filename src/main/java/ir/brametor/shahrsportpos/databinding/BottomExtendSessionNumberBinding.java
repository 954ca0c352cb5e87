/*
 * Binds the bottom_extend_session_number layout, a LinearLayout root with two Buttons, an EditText
 * and a TextView, to final fields. inflate creates the tree and passes it to bind. bind finds the
 * four children by id in order and throws a NullPointerException naming the first absent one;
 * otherwise it builds the binding through the private constructor.
 */
package ir.brametor.shahrsportpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.brametor.shahrsportpos.R;

public final class BottomExtendSessionNumberBinding implements ViewBinding {
  /**
   * Root of the tree; cast to LinearLayout in bind and returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnContinue;

  /**
   * Typed as EditText, so callers can read and change its text directly; a view of another class
   * with this id fails the cast in bind.
   */
  @NonNull
  public final EditText editSessionNo;

  @NonNull
  public final TextView txtExtendSessionTitle;

  private BottomExtendSessionNumberBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnCancel, @NonNull Button btnContinue, @NonNull EditText editSessionNo,
      @NonNull TextView txtExtendSessionTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnContinue = btnContinue;
    this.editSessionNo = editSessionNo;
    this.txtExtendSessionTitle = txtExtendSessionTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomExtendSessionNumberBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the result stands alone.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomExtendSessionNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives layout params only; the manual attach below requires it to be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.bottom_extend_session_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomExtendSessionNumberBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error below.
    int id;
    // With btnContinue and editSessionNo both missing, the error names btnContinue, the earlier
    // check.
    missingId: {
      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnContinue;
      Button btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.editSessionNo;
      EditText editSessionNo = ViewBindings.findChildViewById(rootView, id);
      if (editSessionNo == null) {
        break missingId;
      }

      id = R.id.txtExtendSessionTitle;
      TextView txtExtendSessionTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtExtendSessionTitle == null) {
        break missingId;
      }

      // Reached only when all four views exist; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new BottomExtendSessionNumberBinding((LinearLayout) rootView, btnCancel, btnContinue,
          editSessionNo, txtExtendSessionTitle);
    }
    // Maps the remembered id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
