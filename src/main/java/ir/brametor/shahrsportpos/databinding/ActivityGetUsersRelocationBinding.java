/*
 * Exposes the views of the activity_get_users_relocation layout as typed, final fields. inflate
 * creates the view tree and passes its root to bind; bind can also be used alone on a tree that
 * already exists. bind looks up nine descendants by ID in sequence and treats the root as main. It
 * throws a NullPointerException naming the first ID that is absent. The resulting object only
 * holds references and does not change after it is built.
 */
package ir.brametor.shahrsportpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
public final class ActivityGetUsersRelocationBinding implements ViewBinding {
  /**
   * Private backing field for getRoot. It is the same instance stored in main.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText PhoneInput;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final Button getCourse;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final RelativeLayout mainRelativeLayoutHeader;

  @NonNull
  public final TextInputLayout nfcPhoneInputLayout;

  @NonNull
  public final LinearLayout pageTitle;

  @NonNull
  public final FrameLayout toastContainer;

  @NonNull
  public final RecyclerView usersRecycler;

  /**
   * Reached only through bind, which guarantees that each argument is present and correctly typed.
   */
  private ActivityGetUsersRelocationBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText PhoneInput, @NonNull ImageView backBtn, @NonNull Button getCourse,
      @NonNull ImageView ivLogo, @NonNull ConstraintLayout main,
      @NonNull RelativeLayout mainRelativeLayoutHeader, @NonNull TextInputLayout nfcPhoneInputLayout,
      @NonNull LinearLayout pageTitle, @NonNull FrameLayout toastContainer,
      @NonNull RecyclerView usersRecycler) {
    this.rootView = rootView;
    this.PhoneInput = PhoneInput;
    this.backBtn = backBtn;
    this.getCourse = getCourse;
    this.ivLogo = ivLogo;
    this.main = main;
    this.mainRelativeLayoutHeader = mainRelativeLayoutHeader;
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
  public static ActivityGetUsersRelocationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and leaves the tree unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGetUsersRelocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false, inflate returns the new root view, not the container, so bind
    // always receives the layout's own root.
    View root = inflater.inflate(R.layout.activity_get_users_relocation, parent, false);
    // parent may be null only when this is false. Otherwise the addView call below throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGetUsersRelocationBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup below jumps out of this labelled block on null, and id is left holding the
    // resource that was not found.
    missingId: {
      // The search order here decides which missing view is reported when more than one is absent.
      id = R.id.PhoneInput;
      TextInputEditText PhoneInput = ViewBindings.findChildViewById(rootView, id);
      if (PhoneInput == null) {
        break missingId;
      }

      id = R.id.backBtn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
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

      // Uses the root as main. The layout's root must be a ConstraintLayout, or this cast throws
      // ClassCastException.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.main_relative_layout_header;
      RelativeLayout mainRelativeLayoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (mainRelativeLayoutHeader == null) {
        break missingId;
      }

      id = R.id.nfcPhoneInputLayout;
      TextInputLayout nfcPhoneInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (nfcPhoneInputLayout == null) {
        break missingId;
      }

      id = R.id.pageTitle;
      // Cast to LinearLayout on assignment. A view of another type under pageTitle throws
      // ClassCastException rather than being treated as missing.
      LinearLayout pageTitle = ViewBindings.findChildViewById(rootView, id);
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

      return new ActivityGetUsersRelocationBinding((ConstraintLayout) rootView, PhoneInput, backBtn,
          getCourse, ivLogo, main, mainRelativeLayoutHeader, nfcPhoneInputLayout, pageTitle,
          toastContainer, usersRecycler);
    }
    // Converts the failed ID to its resource name. For example, a missing users_recycler gives a
    // message ending in package:id/users_recycler rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
