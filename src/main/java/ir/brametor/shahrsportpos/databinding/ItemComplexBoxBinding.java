/*
 * Wraps the item_complex_box layout, a LinearLayout holding one TextView, so callers reach that
 * text view through a field instead of repeated lookups. Both inflate overloads end in bind, which
 * finds the child once and throws with the view's resource name if it is absent.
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

public final class ItemComplexBoxBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found below the root by its id in bind; final, so it points at the same view for the life of
   * the binding.
   */
  @NonNull
  public final TextView textComplexName;

  private ItemComplexBoxBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textComplexName) {
    this.rootView = rootView;
    this.textComplexName = textComplexName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemComplexBoxBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemComplexBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so the inflater can build layout params for
    // the root from it, while attaching is left to the step below; attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_complex_box, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemComplexBoxBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so leaving the block early leaves it holding the id that
    // failed.
    missingId: {
      id = R.id.textComplexName;
      TextView textComplexName = ViewBindings.findChildViewById(rootView, id);
      if (textComplexName == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new ItemComplexBoxBinding((LinearLayout) rootView, textComplexName);
    }
    // getResourceName turns the numeric id into a package:id/entry name, giving a message such as
    // Missing required view with ID: <package>:id/textComplexName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
