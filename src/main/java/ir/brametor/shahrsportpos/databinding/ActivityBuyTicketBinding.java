/*
 * Binds the event-list layout: inflate leads to bind, which casts the root to ConstraintLayout,
 * and the constructor resolves the three child views with ActivityBuyBinding.find. An absent id
 * throws NullPointerException naming that id.
 */
package ir.brametor.shahrsportpos.databinding;

import static ir.brametor.shahrsportpos.databinding.ActivityBuyBinding.find;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import ir.brametor.shahrsportpos.R;

/**
 * Holds the views of R.layout.activity_buy_ticket (the event list), looked up once in bind.
 */
public final class ActivityBuyTicketBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final RecyclerView eventRecycler;

  /**
   * Lookups run in field order, so the first absent id stops construction.
   */
  private ActivityBuyTicketBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
    this.backBtn = find(rootView, R.id.backBtn);
    this.ivLogo = find(rootView, R.id.iv_logo);
    this.eventRecycler = find(rootView, R.id.eventRecycler);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBuyTicketBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated without a parent; the caller attaches it.
    return bind(inflater.inflate(R.layout.activity_buy_ticket, null, false));
  }

  @NonNull
  public static ActivityBuyTicketBinding bind(@NonNull View rootView) {
    return new ActivityBuyTicketBinding((ConstraintLayout) rootView);
  }
}
