/*
 * Binds the basket-finalize layout in the same way as ActivityBuyBinding: inflate, then bind, then
 * a cast to ConstraintLayout, then the constructor, which resolves each field with the shared find
 * helper. A missing view therefore throws NullPointerException naming its id, and a view of the
 * wrong class throws ClassCastException.
 */
package ir.brametor.shahrsportpos.databinding;

import static ir.brametor.shahrsportpos.databinding.ActivityBuyBinding.find;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;

import ir.brametor.shahrsportpos.R;

/**
 * Holds the views of R.layout.activity_buy_finalize (basket lines, total, payer mobile and the pay
 * buttons), looked up once in bind.
 */
public final class ActivityBuyFinalizeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ListView plist;

  @NonNull
  public final TextView finalAmount;

  @NonNull
  public final TextInputEditText payerNumber;

  @NonNull
  public final Button pay;

  @NonNull
  public final Button backToHome;

  /**
   * The lookups run in field order. If both plist and pay are absent, the error names plist,
   * because its find call runs first.
   */
  private ActivityBuyFinalizeBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
    this.backBtn = find(rootView, R.id.backBtn);
    this.ivLogo = find(rootView, R.id.iv_logo);
    // This list is a plain ListView, not a RecyclerView, so the code that fills it must give it an
    // android.widget adapter.
    this.plist = find(rootView, R.id.plist);
    this.finalAmount = find(rootView, R.id.finalAmount);
    this.payerNumber = find(rootView, R.id.payerNumber);
    this.pay = find(rootView, R.id.pay);
    this.backToHome = find(rootView, R.id.backToHome);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBuyFinalizeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the caller is responsible for attaching the returned root.
    return bind(inflater.inflate(R.layout.activity_buy_finalize, null, false));
  }

  @NonNull
  public static ActivityBuyFinalizeBinding bind(@NonNull View rootView) {
    // The passed view must be the ConstraintLayout root of activity_buy_finalize, not one of its
    // children.
    return new ActivityBuyFinalizeBinding((ConstraintLayout) rootView);
  }
}
