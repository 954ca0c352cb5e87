/*
 * Exposes the views of the activity_roll_call_report layout as typed fields. These include a
 * header, a filter area, a title text and a WebView. Either inflate overload inflates the layout
 * and delegates to bind, and bind also works on a root the caller inflated. bind checks the
 * children one by one in a fixed order and builds the object only when none is missing. The first
 * missing id is reported through a NullPointerException, and a root that is not a ConstraintLayout
 * fails its cast partway through the checks.
 */
package ir.brametor.shahrsportpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.brametor.shahrsportpos.R;

public final class ActivityRollCallReportBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final TextView classTitle;

  @NonNull
  public final ImageView filterClicked;

  @NonNull
  public final ImageView ivLogo;

  /**
   * Not a separate view: bind fills it by casting the root, so it is the same object getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final RelativeLayout mainRelativeLayoutHeader;

  /**
   * Typed only as View, so its lookup accepts a view of any class under this id. It can fail only
   * by being absent.
   */
  @NonNull
  public final View view3;

  @NonNull
  public final WebView webView;

  @NonNull
  public final LinearLayout wrapperFilter;

  /**
   * Reached only from bind, once all eight child lookups have returned non-null.
   */
  private ActivityRollCallReportBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backBtn, @NonNull TextView classTitle, @NonNull ImageView filterClicked,
      @NonNull ImageView ivLogo, @NonNull ConstraintLayout main,
      @NonNull RelativeLayout mainRelativeLayoutHeader, @NonNull View view3,
      @NonNull WebView webView, @NonNull LinearLayout wrapperFilter) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.classTitle = classTitle;
    this.filterClicked = filterClicked;
    this.ivLogo = ivLogo;
    this.main = main;
    this.mainRelativeLayoutHeader = mainRelativeLayoutHeader;
    this.view3 = view3;
    this.webView = webView;
    this.wrapperFilter = wrapperFilter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRollCallReportBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is inflated detached and without a parent's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRollCallReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root. Attaching is left to the check below.
    View root = inflater.inflate(R.layout.activity_roll_call_report, parent, false);
    // attachToParent true with a null parent throws a NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRollCallReportBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block on the first null skips the return. The id variable then names
    // the view that was not found, and earlier ids in the order win when several are missing.
    missingId: {
      id = R.id.backBtn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.class_title;
      TextView classTitle = ViewBindings.findChildViewById(rootView, id);
      if (classTitle == null) {
        break missingId;
      }

      id = R.id.filterClicked;
      ImageView filterClicked = ViewBindings.findChildViewById(rootView, id);
      if (filterClicked == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      // Cast with no lookup. By this point backBtn, class_title, filterClicked and iv_logo have
      // already been found, so a wrong root type fails here before the header check.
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

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.wrapperFilter;
      LinearLayout wrapperFilter = ViewBindings.findChildViewById(rootView, id);
      if (wrapperFilter == null) {
        break missingId;
      }

      return new ActivityRollCallReportBinding((ConstraintLayout) rootView, backBtn, classTitle,
          filterClicked, ivLogo, main, mainRelativeLayoutHeader, view3, webView, wrapperFilter);
    }
    // Builds the exception text from the resource name of the id that failed, in package:id/entry
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
