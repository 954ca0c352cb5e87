/*
 * Binds the debug_layout view tree, whose ConstraintLayout root holds two TextInputLayout fields,
 * two TextInputEditText fields, a CheckBox and a save button. inflate builds the tree and passes
 * it to bind. bind resolves the six children by ID in a fixed order and either returns a binding
 * with all fields set or throws NullPointerException naming the first ID it could not find.
 */
package ir.brametor.shahrsportpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ir.brametor.shahrsportpos.R;

public final class DebugLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * BaseUrl and BaseUrlIn have distinct IDs and are looked up separately, so either can be missing
   * without the other; the same holds for Password and PasswordIn.
   */
  @NonNull
  public final TextInputLayout BaseUrl;

  @NonNull
  public final TextInputEditText BaseUrlIn;

  @NonNull
  public final TextInputLayout Password;

  @NonNull
  public final TextInputEditText PasswordIn;

  @NonNull
  public final CheckBox enableDebug;

  @NonNull
  public final Button save;

  private DebugLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull TextInputLayout BaseUrl,
      @NonNull TextInputEditText BaseUrlIn, @NonNull TextInputLayout Password,
      @NonNull TextInputEditText PasswordIn, @NonNull CheckBox enableDebug, @NonNull Button save) {
    this.rootView = rootView;
    this.BaseUrl = BaseUrl;
    this.BaseUrlIn = BaseUrlIn;
    this.Password = Password;
    this.PasswordIn = PasswordIn;
    this.enableDebug = enableDebug;
    this.save = save;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflate(inflater, null, false): no parent, nothing attached.
   */
  @NonNull
  public static DebugLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is only given to the inflater for layout parameters; when attachToParent is true it
   * must be non-null, or addView throws NullPointerException.
   */
  @NonNull
  public static DebugLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.debug_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The order BaseUrl, BaseUrlIn, Password, PasswordIn, enableDebug, save decides which ID is
   * reported; with PasswordIn and save both missing, the message names PasswordIn.
   */
  @NonNull
  public static DebugLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.BaseUrl;
      TextInputLayout BaseUrl = ViewBindings.findChildViewById(rootView, id);
      if (BaseUrl == null) {
        break missingId;
      }

      id = R.id.BaseUrlIn;
      TextInputEditText BaseUrlIn = ViewBindings.findChildViewById(rootView, id);
      if (BaseUrlIn == null) {
        break missingId;
      }

      id = R.id.Password;
      TextInputLayout Password = ViewBindings.findChildViewById(rootView, id);
      if (Password == null) {
        break missingId;
      }

      id = R.id.PasswordIn;
      TextInputEditText PasswordIn = ViewBindings.findChildViewById(rootView, id);
      if (PasswordIn == null) {
        break missingId;
      }

      id = R.id.enableDebug;
      CheckBox enableDebug = ViewBindings.findChildViewById(rootView, id);
      if (enableDebug == null) {
        break missingId;
      }

      id = R.id.save;
      Button save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      // Unlike the RelativeLayout bindings, this root must be a ConstraintLayout, or the cast
      // throws ClassCastException.
      return new DebugLayoutBinding((ConstraintLayout) rootView, BaseUrl, BaseUrlIn, Password,
          PasswordIn, enableDebug, save);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
