/*
 * Binds the views of the activity_show_report layout to typed final fields, including a
 * RecyclerView and a Material TextInputLayout with a TextInputEditText. inflate builds the tree
 * and passes its root to bind. bind looks up each required id under that root in field order and
 * constructs the binding only if all are found; otherwise it throws a NullPointerException
 * carrying the first missing id's resource name. The root serves as both rootView and main.
 */
package ir.brametor.shahrsportpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ir.brametor.shahrsportpos.R;

public final class ActivityShowReportBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final ImageView ivLogo;

  /**
   * Same object as rootView, taken by casting the root in bind rather than found by id.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final RelativeLayout mainRelativeLayoutHeader;

  @NonNull
  public final Button printData;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final FrameLayout toastContainer;

  @NonNull
  public final TextView totalCount;

  @NonNull
  public final TextView totalSum;

  /**
   * userSearch and userSearchInput are found by their own ids independently. bind does not check
   * that the input sits inside this layout view.
   */
  @NonNull
  public final TextInputLayout userSearch;

  @NonNull
  public final TextInputEditText userSearchInput;

  /**
   * Argument order must match the call in bind. Pairs such as the two ImageViews and the two
   * TextViews share types, so a swap would compile silently.
   */
  private ActivityShowReportBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backBtn,
      @NonNull ImageView ivLogo, @NonNull ConstraintLayout main,
      @NonNull RelativeLayout mainRelativeLayoutHeader, @NonNull Button printData,
      @NonNull RecyclerView recycler, @NonNull FrameLayout toastContainer,
      @NonNull TextView totalCount, @NonNull TextView totalSum, @NonNull TextInputLayout userSearch,
      @NonNull TextInputEditText userSearchInput) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.ivLogo = ivLogo;
    this.main = main;
    this.mainRelativeLayoutHeader = mainRelativeLayoutHeader;
    this.printData = printData;
    this.recycler = recycler;
    this.toastContainer = toastContainer;
    this.totalCount = totalCount;
    this.totalSum = totalSum;
    this.userSearch = userSearch;
    this.userSearchInput = userSearchInput;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShowReportBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the root's layout attributes are not resolved against a
    // container and the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShowReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout root rather than parent, which bind casts.
    // Attaching via addView needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_show_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShowReportBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id left in "id" for the error below.
    int id;
    // Checked in field order, and the first absent id is the one reported.
    missingId: {
      id = R.id.backBtn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      // No lookup or null check: main is the root, and a root of another class throws
      // ClassCastException here.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.main_relative_layout_header;
      RelativeLayout mainRelativeLayoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (mainRelativeLayoutHeader == null) {
        break missingId;
      }

      id = R.id.printData;
      Button printData = ViewBindings.findChildViewById(rootView, id);
      if (printData == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.toast_container;
      FrameLayout toastContainer = ViewBindings.findChildViewById(rootView, id);
      if (toastContainer == null) {
        break missingId;
      }

      id = R.id.totalCount;
      TextView totalCount = ViewBindings.findChildViewById(rootView, id);
      if (totalCount == null) {
        break missingId;
      }

      id = R.id.totalSum;
      TextView totalSum = ViewBindings.findChildViewById(rootView, id);
      if (totalSum == null) {
        break missingId;
      }

      id = R.id.user_search;
      // The generic lookup is assigned to the Material types, so a plain view of another class
      // under these ids fails with ClassCastException instead of null.
      TextInputLayout userSearch = ViewBindings.findChildViewById(rootView, id);
      if (userSearch == null) {
        break missingId;
      }

      id = R.id.user_search_input;
      TextInputEditText userSearchInput = ViewBindings.findChildViewById(rootView, id);
      if (userSearchInput == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed, so every field of the result is non-null.
      return new ActivityShowReportBinding((ConstraintLayout) rootView, backBtn, ivLogo, main,
          mainRelativeLayoutHeader, printData, recycler, toastContainer, totalCount, totalSum,
          userSearch, userSearchInput);
    }
    // getResourceName renders the id as "package:type/entry"; for example, a missing
    // toast_container is reported with a name ending in "id/toast_container".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
