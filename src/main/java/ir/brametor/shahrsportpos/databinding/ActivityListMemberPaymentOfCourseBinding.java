/*
 * Wraps the member payments layout and binds its views to typed final fields. The inflate
 * overloads create the view tree and pass it to bind. bind checks each required child in a set
 * order, then calls the private constructor with all results. A ConstraintLayout root is required,
 * since it is reused as main and returned by getRoot. A single absent child makes bind throw,
 * naming that child's resource id, so callers never receive a binding with null fields.
 */
package ir.brametor.shahrsportpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

/**
 * Each field refers to a view inside the tree held by rootView, and it stays valid only as long as
 * that tree is in use.
 */
public final class ActivityListMemberPaymentOfCourseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final LinearLayout buttonsWrapper;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final RelativeLayout mainRelativeLayoutHeader;

  @NonNull
  public final RecyclerView paymentsMemberOfCourseRecycler;

  @NonNull
  public final Button print;

  @NonNull
  public final HorizontalScrollView scrollviewbuttons;

  @NonNull
  public final TextView summaryBar;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextInputLayout userSearch;

  @NonNull
  public final TextInputEditText userSearchInput;

  @NonNull
  public final View view3;

  /**
   * Reachable only through bind, which has already checked that none of the fourteen arguments is
   * null.
   */
  private ActivityListMemberPaymentOfCourseBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backBtn, @NonNull LinearLayout buttonsWrapper, @NonNull ImageView ivLogo,
      @NonNull ConstraintLayout main, @NonNull RelativeLayout mainRelativeLayoutHeader,
      @NonNull RecyclerView paymentsMemberOfCourseRecycler, @NonNull Button print,
      @NonNull HorizontalScrollView scrollviewbuttons, @NonNull TextView summaryBar,
      @NonNull TextView title, @NonNull TextInputLayout userSearch,
      @NonNull TextInputEditText userSearchInput, @NonNull View view3) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.buttonsWrapper = buttonsWrapper;
    this.ivLogo = ivLogo;
    this.main = main;
    this.mainRelativeLayoutHeader = mainRelativeLayoutHeader;
    this.paymentsMemberOfCourseRecycler = paymentsMemberOfCourseRecycler;
    this.print = print;
    this.scrollviewbuttons = scrollviewbuttons;
    this.summaryBar = summaryBar;
    this.title = title;
    this.userSearch = userSearch;
    this.userSearchInput = userSearchInput;
    this.view3 = view3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Gives back the root passed to bind; callers typically hand this to setContentView or a
    // parent container.
    return rootView;
  }

  @NonNull
  public static ActivityListMemberPaymentOfCourseBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attachment, so the root's layout
    // parameters come from the layout alone.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityListMemberPaymentOfCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never delegated to the inflater, because a true flag would make it return the
    // parent rather than the layout root. The parent is still supplied so layout parameters are
    // generated for it. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_list_member_payment_of_course, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The same bind path serves both inflate overloads and callers that already hold an inflated
    // view.
    return bind(root);
  }

  @NonNull
  public static ActivityListMemberPaymentOfCourseBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The label lets any failed lookup jump straight to the error path. id always holds the most
    // recently attempted resource id.
    missingId: {
      id = R.id.backBtn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      // Lookups follow the field order, so when both buttonsWrapper and iv_logo are absent, only
      // buttonsWrapper is reported, because the block exits at the first null.
      id = R.id.buttonsWrapper;
      LinearLayout buttonsWrapper = ViewBindings.findChildViewById(rootView, id);
      if (buttonsWrapper == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      // main is not searched for, since the helper only looks below the root; a
      // non-ConstraintLayout root throws ClassCastException here instead.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.main_relative_layout_header;
      RelativeLayout mainRelativeLayoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (mainRelativeLayoutHeader == null) {
        break missingId;
      }

      id = R.id.paymentsMemberOfCourseRecycler;
      RecyclerView paymentsMemberOfCourseRecycler = ViewBindings.findChildViewById(rootView, id);
      if (paymentsMemberOfCourseRecycler == null) {
        break missingId;
      }

      id = R.id.print;
      Button print = ViewBindings.findChildViewById(rootView, id);
      if (print == null) {
        break missingId;
      }

      id = R.id.scrollviewbuttons;
      // The scroll view and the buttons wrapper are found independently, so both ids must exist in
      // the layout even though one may contain the other.
      HorizontalScrollView scrollviewbuttons = ViewBindings.findChildViewById(rootView, id);
      if (scrollviewbuttons == null) {
        break missingId;
      }

      id = R.id.summary_bar;
      TextView summaryBar = ViewBindings.findChildViewById(rootView, id);
      if (summaryBar == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.user_search;
      TextInputLayout userSearch = ViewBindings.findChildViewById(rootView, id);
      if (userSearch == null) {
        break missingId;
      }

      id = R.id.user_search_input;
      TextInputEditText userSearchInput = ViewBindings.findChildViewById(rootView, id);
      if (userSearchInput == null) {
        break missingId;
      }

      id = R.id.view3;
      View view3 = ViewBindings.findChildViewById(rootView, id);
      if (view3 == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeeded; the root is cast again for the rootView
      // slot and is the same object as main.
      return new ActivityListMemberPaymentOfCourseBinding((ConstraintLayout) rootView, backBtn,
          buttonsWrapper, ivLogo, main, mainRelativeLayoutHeader, paymentsMemberOfCourseRecycler,
          print, scrollviewbuttons, summaryBar, title, userSearch, userSearchInput, view3);
    }
    // getResourceName yields a string such as package:id/summary_bar, which is clearer in the
    // message than the raw integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
