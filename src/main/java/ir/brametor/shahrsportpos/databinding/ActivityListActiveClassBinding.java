/*
 * Gives typed access to the active class list screen: its header, a search field with its input
 * and the class recycler. The inflate methods inflate the layout without attaching it and then
 * hand the root to bind. bind searches under that root for each required child and calls the
 * private constructor only when all of them are present, so each field is non-null. A layout that
 * lacks one of the ids makes bind throw.
 */
package ir.brametor.shahrsportpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ir.brametor.shahrsportpos.R;

/**
 * All view references are final and come from one successful bind.
 */
public final class ActivityListActiveClassBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final RecyclerView classListRecycler;

  @NonNull
  public final TextInputLayout classSearch;

  @NonNull
  public final TextInputEditText classSearchInput;

  @NonNull
  public final ImageView ivLogo;

  /**
   * Holds the root view itself, since bind casts rootView instead of searching for a child.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final RelativeLayout mainRelativeLayoutHeader;

  /**
   * Typed as a plain View, so any widget that carries this id satisfies the lookup.
   */
  @NonNull
  public final View view3;

  /**
   * Called only from bind once every view is found; it copies references and validates nothing.
   */
  private ActivityListActiveClassBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backBtn, @NonNull RecyclerView classListRecycler,
      @NonNull TextInputLayout classSearch, @NonNull TextInputEditText classSearchInput,
      @NonNull ImageView ivLogo, @NonNull ConstraintLayout main,
      @NonNull RelativeLayout mainRelativeLayoutHeader, @NonNull View view3) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.classListRecycler = classListRecycler;
    this.classSearch = classSearch;
    this.classSearchInput = classSearchInput;
    this.ivLogo = ivLogo;
    this.main = main;
    this.mainRelativeLayoutHeader = mainRelativeLayoutHeader;
    this.view3 = view3;
  }

  /**
   * After inflate, this is the inflated layout root even when it was added to a parent.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and does not attach the result.
   */
  @NonNull
  public static ActivityListActiveClassBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityListActiveClassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is told not to attach so that it returns the layout root; attaching happens through
    // the explicit addView below.
    View root = inflater.inflate(R.layout.activity_list_active_class, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityListActiveClassBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // A failed check breaks out with id still naming the missing view; only the return inside the
    // block leaves without an exception.
    missingId: {
      id = R.id.backBtn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.classListRecycler;
      RecyclerView classListRecycler = ViewBindings.findChildViewById(rootView, id);
      if (classListRecycler == null) {
        break missingId;
      }

      id = R.id.class_search;
      TextInputLayout classSearch = ViewBindings.findChildViewById(rootView, id);
      if (classSearch == null) {
        break missingId;
      }

      id = R.id.class_search_input;
      TextInputEditText classSearchInput = ViewBindings.findChildViewById(rootView, id);
      if (classSearchInput == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      // The cast follows the first five lookups, so a missing backBtn is reported before a root of
      // the wrong type causes ClassCastException.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.main_relative_layout_header;
      RelativeLayout mainRelativeLayoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (mainRelativeLayoutHeader == null) {
        break missingId;
      }

      id = R.id.view3;
      View view3 = ViewBindings.findChildViewById(rootView, id);
      if (view3 == null) {
        break missingId;
      }

      return new ActivityListActiveClassBinding((ConstraintLayout) rootView, backBtn,
          classListRecycler, classSearch, classSearchInput, ivLogo, main, mainRelativeLayoutHeader,
          view3);
    }
    // For example, if class_search_input is missing, the checks stop there and the message ends in
    // id/class_search_input.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
