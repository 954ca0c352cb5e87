/*
 * Binds custom_age_button. bind looks up customAgeButton below the given root and wraps root and
 * button, or throws a NullPointerException naming the id if the button is absent. inflate builds
 * the layout first and can add it to a parent.
 */
package ir.brametor.shahrsportpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.brametor.shahrsportpos.R;

/**
 * Holds the button of R.layout.custom_age_button. The callers inflate the layout into their own
 * LinearLayout and bind that, so the button is looked up below the given root.
 */
public final class CustomAgeButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button customAgeButton;

  private CustomAgeButtonBinding(@NonNull LinearLayout rootView, @NonNull Button customAgeButton) {
    this.rootView = rootView;
    this.customAgeButton = customAgeButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomAgeButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root returned is the layout's own, not the parent, because attaching is done by hand
    // afterwards; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.custom_age_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomAgeButtonBinding bind(@NonNull View rootView) {
    int id = R.id.customAgeButton;
    Button customAgeButton = ViewBindings.findChildViewById(rootView, id);
    // A single lookup needs no labelled block: the missing id is known right here.
    if (customAgeButton == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The given root must be a LinearLayout, or the cast throws ClassCastException.
    return new CustomAgeButtonBinding((LinearLayout) rootView, customAgeButton);
  }
}
