/*
 * Holds direct references to the views of the locker status selection dialog, whose top-level view
 * is a MaterialCardView. Both inflate overloads end in bind, and callers can also call bind
 * directly on a view they already inflated. bind looks up eighteen child views by id in a fixed
 * order and passes them, with the root, to the private constructor. An instance therefore exists
 * only when every lookup succeeded, and its final fields keep pointing at those same views for the
 * life of the binding.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import ir.brametor.shahrsportpos.R;

/**
 * View binding for {@code res/layout/dialog_select_locker_status.xml}.
 */
public final class DialogSelectLockerStatusBinding implements ViewBinding {
  /**
   * The layout's top-level view is kept private and reached only through getRoot. It is typed as
   * MaterialCardView because bind casts the root to that type.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView btnClose;

  @NonNull
  public final ImageView iconBroken;

  @NonNull
  public final ImageView iconEmpty;

  @NonNull
  public final ImageView iconInuse;

  @NonNull
  public final ImageView iconOpen;

  @NonNull
  public final ImageView iconRepair;

  @NonNull
  public final ImageView iconReserved;

  @NonNull
  public final ImageView iconSetTag;

  @NonNull
  public final LinearLayout row2;

  @NonNull
  public final View separator;

  @NonNull
  public final TextView textBroken;

  @NonNull
  public final TextView textEmpty;

  @NonNull
  public final TextView textInuse;

  @NonNull
  public final TextView textRepair;

  @NonNull
  public final TextView textReserved;

  @NonNull
  public final TextView textSetTag;

  @NonNull
  public final TextView txtDialogTitle;

  @NonNull
  public final TextView txtOpen;

  private DialogSelectLockerStatusBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView btnClose, @NonNull ImageView iconBroken, @NonNull ImageView iconEmpty,
      @NonNull ImageView iconInuse, @NonNull ImageView iconOpen, @NonNull ImageView iconRepair,
      @NonNull ImageView iconReserved, @NonNull ImageView iconSetTag,
      @NonNull LinearLayout row2, @NonNull View separator, @NonNull TextView textBroken,
      @NonNull TextView textEmpty, @NonNull TextView textInuse, @NonNull TextView textRepair,
      @NonNull TextView textReserved, @NonNull TextView textSetTag,
      @NonNull TextView txtDialogTitle, @NonNull TextView txtOpen) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.iconBroken = iconBroken;
    this.iconEmpty = iconEmpty;
    this.iconInuse = iconInuse;
    this.iconOpen = iconOpen;
    this.iconRepair = iconRepair;
    this.iconReserved = iconReserved;
    this.iconSetTag = iconSetTag;
    this.row2 = row2;
    this.separator = separator;
    this.textBroken = textBroken;
    this.textEmpty = textEmpty;
    this.textInuse = textInuse;
    this.textRepair = textRepair;
    this.textReserved = textReserved;
    this.textSetTag = textSetTag;
    this.txtDialogTitle = txtDialogTitle;
    this.txtOpen = txtOpen;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectLockerStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root gets no layout params from a
    // container and the caller decides where to place it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectLockerStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root, but attaching is
    // left false and done by hand below. With attach true, inflate would return the parent instead
    // of the layout root, so bind must always get the root this way.
    View root = inflater.inflate(R.layout.dialog_select_locker_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectLockerStatusBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The labeled block is left with break at the first lookup that returns null, so id still
    // holds that view's id when the code after the block runs, and later lookups are skipped. If
    // several views are missing, only the first in this order is reported: with both iconOpen and
    // txtOpen absent, the message names iconOpen.
    missingId: {
      id = R.id.btnClose;
      // findChildViewById searches the views under rootView, and its result is assigned to the
      // declared type without a check. A view with this id but a different class would end in a
      // ClassCastException here rather than the missing-view message.
      TextView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.iconBroken;
      ImageView iconBroken = ViewBindings.findChildViewById(rootView, id);
      if (iconBroken == null) {
        break missingId;
      }

      id = R.id.iconEmpty;
      ImageView iconEmpty = ViewBindings.findChildViewById(rootView, id);
      if (iconEmpty == null) {
        break missingId;
      }

      id = R.id.iconInuse;
      ImageView iconInuse = ViewBindings.findChildViewById(rootView, id);
      if (iconInuse == null) {
        break missingId;
      }

      id = R.id.iconOpen;
      ImageView iconOpen = ViewBindings.findChildViewById(rootView, id);
      if (iconOpen == null) {
        break missingId;
      }

      id = R.id.iconRepair;
      ImageView iconRepair = ViewBindings.findChildViewById(rootView, id);
      if (iconRepair == null) {
        break missingId;
      }

      id = R.id.iconReserved;
      ImageView iconReserved = ViewBindings.findChildViewById(rootView, id);
      if (iconReserved == null) {
        break missingId;
      }

      id = R.id.iconSetTag;
      ImageView iconSetTag = ViewBindings.findChildViewById(rootView, id);
      if (iconSetTag == null) {
        break missingId;
      }

      id = R.id.row2;
      LinearLayout row2 = ViewBindings.findChildViewById(rootView, id);
      if (row2 == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.textBroken;
      TextView textBroken = ViewBindings.findChildViewById(rootView, id);
      if (textBroken == null) {
        break missingId;
      }

      id = R.id.textEmpty;
      TextView textEmpty = ViewBindings.findChildViewById(rootView, id);
      if (textEmpty == null) {
        break missingId;
      }

      id = R.id.textInuse;
      TextView textInuse = ViewBindings.findChildViewById(rootView, id);
      if (textInuse == null) {
        break missingId;
      }

      id = R.id.textRepair;
      TextView textRepair = ViewBindings.findChildViewById(rootView, id);
      if (textRepair == null) {
        break missingId;
      }

      id = R.id.textReserved;
      TextView textReserved = ViewBindings.findChildViewById(rootView, id);
      if (textReserved == null) {
        break missingId;
      }

      id = R.id.textSetTag;
      TextView textSetTag = ViewBindings.findChildViewById(rootView, id);
      if (textSetTag == null) {
        break missingId;
      }

      id = R.id.txtDialogTitle;
      TextView txtDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtDialogTitle == null) {
        break missingId;
      }

      id = R.id.txtOpen;
      TextView txtOpen = ViewBindings.findChildViewById(rootView, id);
      if (txtOpen == null) {
        break missingId;
      }

      // This line is reached only when all eighteen lookups succeeded. The cast requires the
      // layout root itself to be a MaterialCardView, otherwise a ClassCastException is thrown.
      return new DialogSelectLockerStatusBinding((MaterialCardView) rootView, btnClose, iconBroken,
          iconEmpty, iconInuse, iconOpen, iconRepair, iconReserved, iconSetTag, row2, separator,
          textBroken, textEmpty, textInuse, textRepair, textReserved, textSetTag, txtDialogTitle,
          txtOpen);
    }
    // Turns the numeric id left by the failed lookup into its full resource name, in
    // package:type/entry form, so the message names the view instead of showing a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here means a layout that lacks a required view is caught as soon as binding starts,
    // before any caller can reach a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
