/*
 * Binds a card-rooted ticket row layout to typed references for its age text, its title text and
 * an inner relative layout. Both inflate methods end in bind, and a caller holding an already
 * inflated root can call bind directly. Bind resolves all three children before any object is
 * built, so a returned binding never holds a null view.
 */
package ir.brametor.shahrsportpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.brametor.shahrsportpos.R;

public final class RecyclerTicketItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView ticketAge;

  @NonNull
  public final RelativeLayout ticketLayout;

  @NonNull
  public final TextView ticketTitle;

  private RecyclerTicketItemBinding(@NonNull CardView rootView, @NonNull TextView ticketAge,
      @NonNull RelativeLayout ticketLayout, @NonNull TextView ticketTitle) {
    this.rootView = rootView;
    this.ticketAge = ticketAge;
    this.ticketLayout = ticketLayout;
    this.ticketTitle = ticketTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerTicketItemBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form inflates with no parent and no attaching, so the root gets no
    // layout parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerTicketItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root receives layout parameters that fit it, while attaching is
    // left to the step below; with attachToParent true and a null parent, addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.recycler_ticket_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerTicketItemBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so the first missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.ticketAge;
      TextView ticketAge = ViewBindings.findChildViewById(rootView, id);
      if (ticketAge == null) {
        break missingId;
      }

      id = R.id.ticketLayout;
      RelativeLayout ticketLayout = ViewBindings.findChildViewById(rootView, id);
      if (ticketLayout == null) {
        break missingId;
      }

      id = R.id.ticketTitle;
      TextView ticketTitle = ViewBindings.findChildViewById(rootView, id);
      if (ticketTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a CardView; any other root type fails here with a
      // ClassCastException, not with the missing-view error.
      return new RecyclerTicketItemBinding((CardView) rootView, ticketAge, ticketLayout,
          ticketTitle);
    }
    // getResourceName turns the numeric id still held in id, which belongs to the first child not
    // found, into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
