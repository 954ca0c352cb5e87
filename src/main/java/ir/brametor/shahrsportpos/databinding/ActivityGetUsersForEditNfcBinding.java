/*
 * Connects the activity_get_users_for_edit_nfc layout to typed fields for its root and ten
 * descendants. Callers get an instance from inflate, which creates the tree and forwards its root
 * to bind, or from bind on an existing tree. bind resolves each ID in turn and builds the object
 * only when all ten are present. Otherwise it throws, naming the first ID it could not find. main
 * and the root reference the same ConstraintLayout, and every field is fixed at construction.
 */
package ir.brametor.shahrsportpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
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

@SuppressWarnings("unused")
public final class ActivityGetUsersForEditNfcBinding implements ViewBinding {
  /**
   * Returned by getRoot and never replaced. It is identical to main.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final ImageView clearCard;

  @NonNull
  public final Button getCourse;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final RelativeLayout mainRelativeLayoutHeader;

  @NonNull
  public final TextInputEditText nfcPhoneInput;

  @NonNull
  public final TextInputLayout nfcPhoneInputLayout;

  /**
   * Typed as RelativeLayout here, so the view with this ID in this layout must be a
   * RelativeLayout, or the lookup in bind throws ClassCastException.
   */
  @NonNull
  public final RelativeLayout pageTitle;

  @NonNull
  public final FrameLayout toastContainer;

  @NonNull
  public final RecyclerView usersRecycler;

  /**
   * Private. bind is the only caller, and by the time it calls, all twelve references have been
   * checked or cast.
   */
  private ActivityGetUsersForEditNfcBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backBtn, @NonNull ImageView clearCard, @NonNull Button getCourse,
      @NonNull ImageView ivLogo, @NonNull ConstraintLayout main,
      @NonNull RelativeLayout mainRelativeLayoutHeader, @NonNull TextInputEditText nfcPhoneInput,
      @NonNull TextInputLayout nfcPhoneInputLayout, @NonNull RelativeLayout pageTitle,
      @NonNull FrameLayout toastContainer, @NonNull RecyclerView usersRecycler) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.clearCard = clearCard;
    this.getCourse = getCourse;
    this.ivLogo = ivLogo;
    this.main = main;
    this.mainRelativeLayoutHeader = mainRelativeLayoutHeader;
    this.nfcPhoneInput = nfcPhoneInput;
    this.nfcPhoneInputLayout = nfcPhoneInputLayout;
    this.pageTitle = pageTitle;
    this.toastContainer = toastContainer;
    this.usersRecycler = usersRecycler;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGetUsersForEditNfcBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the caller is responsible for placing the
    // returned root in a window or container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGetUsersForEditNfcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // LayoutInflater is told not to attach, so it returns the layout's root rather than the
    // parent. The root is added to the parent afterwards only if requested.
    View root = inflater.inflate(R.layout.activity_get_users_for_edit_nfc, parent, false);
    // Requires a non-null parent when true, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGetUsersForEditNfcBinding bind(@NonNull View rootView) {
    int id;
    // On the first null lookup, control leaves this block with id unchanged, and the code after
    // the block uses that id to describe the failure.
    missingId: {
      id = R.id.backBtn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      // Each step assigns id before searching, so whatever view is missing, id already names it
      // when the break happens.
      id = R.id.clearCard;
      ImageView clearCard = ViewBindings.findChildViewById(rootView, id);
      if (clearCard == null) {
        break missingId;
      }

      id = R.id.getCourse;
      Button getCourse = ViewBindings.findChildViewById(rootView, id);
      if (getCourse == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      // The root is bound as main rather than searched for. The cast fails with ClassCastException
      // if the layout's root is some other view group.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.main_relative_layout_header;
      RelativeLayout mainRelativeLayoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (mainRelativeLayoutHeader == null) {
        break missingId;
      }

      id = R.id.nfcPhoneInput;
      TextInputEditText nfcPhoneInput = ViewBindings.findChildViewById(rootView, id);
      if (nfcPhoneInput == null) {
        break missingId;
      }

      id = R.id.nfcPhoneInputLayout;
      TextInputLayout nfcPhoneInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (nfcPhoneInputLayout == null) {
        break missingId;
      }

      id = R.id.pageTitle;
      RelativeLayout pageTitle = ViewBindings.findChildViewById(rootView, id);
      if (pageTitle == null) {
        break missingId;
      }

      id = R.id.toast_container;
      FrameLayout toastContainer = ViewBindings.findChildViewById(rootView, id);
      if (toastContainer == null) {
        break missingId;
      }

      id = R.id.users_recycler;
      RecyclerView usersRecycler = ViewBindings.findChildViewById(rootView, id);
      if (usersRecycler == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned non-null. The root is cast again because the
      // field is typed as ConstraintLayout.
      return new ActivityGetUsersForEditNfcBinding((ConstraintLayout) rootView, backBtn, clearCard,
          getCourse, ivLogo, main, mainRelativeLayoutHeader, nfcPhoneInput, nfcPhoneInputLayout,
          pageTitle, toastContainer, usersRecycler);
    }
    // For example, if backBtn and clearCard exist but getCourse does not, id equals
    // R.id.getCourse. getResourceName then yields its full package:id/getCourse name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
