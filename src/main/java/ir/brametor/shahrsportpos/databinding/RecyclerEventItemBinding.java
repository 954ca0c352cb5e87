/*
 * Binds the recycler_event_item layout, a MaterialCardView root holding a single eventTitle text
 * view. Inflating goes through bind, which either finds that view or throws a NullPointerException
 * naming its id.
 */
package ir.brametor.shahrsportpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import ir.brametor.shahrsportpos.R;

public final class RecyclerEventItemBinding implements ViewBinding {
  /**
   * Typed as MaterialCardView, not plain CardView, to match the cast made in bind.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView eventTitle;

  private RecyclerEventItemBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView eventTitle) {
    this.rootView = rootView;
    this.eventTitle = eventTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerEventItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerEventItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches inside inflate; when attachToParent is true the addView call below does it,
    // and it needs a non-null parent.
    View root = inflater.inflate(R.layout.recycler_event_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerEventItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is named in the error below.
    int id;
    missingId: {
      id = R.id.eventTitle;
      // The only required child here, so the id in the error can only be eventTitle.
      TextView eventTitle = ViewBindings.findChildViewById(rootView, id);
      if (eventTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is some other view type, even when
      // eventTitle was found.
      return new RecyclerEventItemBinding((MaterialCardView) rootView, eventTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
