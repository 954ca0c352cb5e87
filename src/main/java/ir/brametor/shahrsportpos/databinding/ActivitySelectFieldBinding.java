/*
 * Turns the sport-field selection layout into an object holding its four required views. bind
 * looks each view up in turn inside a labelled block. It builds the binding only when all four are
 * found. The first absent view breaks out of the block to a throw that names its id. inflate
 * optionally attaches the root to a parent before binding.
 */
package ir.brametor.shahrsportpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.brametor.shahrsportpos.R;

/**
 * Holds the views of the activity_select_field layout: the header buttons, the category title and the grid of sport fields.
 */
public final class ActivitySelectFieldBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final TextView categoryTitle;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final RecyclerView sportRecycler;

  private ActivitySelectFieldBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backBtn, @NonNull TextView categoryTitle, @NonNull ImageView ivLogo, @NonNull RecyclerView sportRecycler) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.categoryTitle = categoryTitle;
    this.ivLogo = ivLogo;
    this.sportRecycler = sportRecycler;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectFieldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false so the root gets the parent's layout params without being
    // attached; attaching happens separately below.
    View root = inflater.inflate(R.layout.activity_select_field, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectFieldBinding bind(@NonNull View rootView) {
    // id always holds the id being looked up, so after a break it still names the view that was
    // not found.
    int id;
    // Each failed lookup breaks out of this block. For example, if categoryTitle is absent, id is
    // R.id.categoryTitle at the break, and the two later lookups never run.
    missingId: {
      id = R.id.backBtn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.categoryTitle;
      TextView categoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (categoryTitle == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.sportRecycler;
      RecyclerView sportRecycler = ViewBindings.findChildViewById(rootView, id);
      if (sportRecycler == null) {
        break missingId;
      }

      // This point is reached only when all four views are non-null, and it is the only way out of
      // the block besides break.
      return new ActivitySelectFieldBinding((ConstraintLayout) rootView, backBtn, categoryTitle, ivLogo, sportRecycler);
    }
    // This point is reached only through a break, so the message names the first missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
