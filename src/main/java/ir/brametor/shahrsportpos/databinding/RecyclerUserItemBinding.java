/*
 * Binds a card-rooted user row to text views for fullname and nationalCode, the nfc and
 * userInfoShow image views and the userData linear layout. Inflating goes through one of two
 * inflate methods, both of which end in bind. Bind resolves all five children in a fixed order and
 * builds the binding only when every one is found; otherwise it throws with the resource name of
 * the first child it could not find.
 */
package ir.brametor.shahrsportpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.brametor.shahrsportpos.R;

public final class RecyclerUserItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView fullname;

  @NonNull
  public final TextView nationalCode;

  @NonNull
  public final ImageView nfc;

  @NonNull
  public final LinearLayout userData;

  @NonNull
  public final ImageView userInfoShow;

  private RecyclerUserItemBinding(@NonNull CardView rootView, @NonNull TextView fullname,
      @NonNull TextView nationalCode, @NonNull ImageView nfc, @NonNull LinearLayout userData,
      @NonNull ImageView userInfoShow) {
    this.rootView = rootView;
    this.fullname = fullname;
    this.nationalCode = nationalCode;
    this.nfc = nfc;
    this.userData = userData;
    this.userInfoShow = userInfoShow;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerUserItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the root carries no layout parameters
    // derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerUserItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout parameters; adding the root is done
    // explicitly below, and a null parent with attachToParent true fails in addView.
    View root = inflater.inflate(R.layout.recycler_user_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerUserItemBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so the first missing view can be named in the error.
    int id;
    // Order is fullname, nationalCode, nfc, userData, userInfoShow; if nfc is absent, the break
    // exits with id equal to R.id.nfc and the last two lookups never run.
    missingId: {
      id = R.id.fullname;
      TextView fullname = ViewBindings.findChildViewById(rootView, id);
      if (fullname == null) {
        break missingId;
      }

      id = R.id.nationalCode;
      TextView nationalCode = ViewBindings.findChildViewById(rootView, id);
      if (nationalCode == null) {
        break missingId;
      }

      id = R.id.nfc;
      ImageView nfc = ViewBindings.findChildViewById(rootView, id);
      if (nfc == null) {
        break missingId;
      }

      id = R.id.userData;
      LinearLayout userData = ViewBindings.findChildViewById(rootView, id);
      if (userData == null) {
        break missingId;
      }

      id = R.id.userInfoShow;
      ImageView userInfoShow = ViewBindings.findChildViewById(rootView, id);
      if (userInfoShow == null) {
        break missingId;
      }

      // The cast requires the layout root to be a CardView; fields are then fixed for the life of
      // this binding.
      return new RecyclerUserItemBinding((CardView) rootView, fullname, nationalCode, nfc, userData,
          userInfoShow);
    }
    // getResourceName maps the id of the missing child to its full name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
