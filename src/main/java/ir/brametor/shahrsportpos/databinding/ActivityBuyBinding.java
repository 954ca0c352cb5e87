/*
 * Turns the product-picker layout into an object holding its required child views. inflate builds
 * the view tree and hands it to bind, bind casts the root to ConstraintLayout and calls the
 * constructor, and the constructor resolves every field through find. The order of the find calls
 * decides which absent id is reported first. Other binding classes import find statically, so they
 * fail the same way when a view is missing.
 */
package ir.brametor.shahrsportpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ir.brametor.shahrsportpos.R;

/**
 * Holds the views of R.layout.activity_buy (the product picker), looked up once in bind.
 */
public final class ActivityBuyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final TextInputLayout productSearch;

  @NonNull
  public final TextInputEditText productSearchInput;

  @NonNull
  public final RecyclerView productRecycler;

  @NonNull
  public final Button btnAddProduct;

  @NonNull
  public final Button cBuy;

  /**
   * Each find throws on an absent id before the next field is set, so a binding object never
   * exists with a null view field.
   */
  private ActivityBuyBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
    this.backBtn = find(rootView, R.id.backBtn);
    this.ivLogo = find(rootView, R.id.iv_logo);
    this.productSearch = find(rootView, R.id.product_search);
    this.productSearchInput = find(rootView, R.id.product_search_input);
    this.productRecycler = find(rootView, R.id.productRecycler);
    this.btnAddProduct = find(rootView, R.id.btn_addProduct);
    this.cBuy = find(rootView, R.id.cBuy);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBuyBinding inflate(@NonNull LayoutInflater inflater) {
    // The null parent with attachToParent false means no parent layout params are applied and
    // nothing is attached; the caller must add getRoot() itself, for example with setContentView.
    return bind(inflater.inflate(R.layout.activity_buy, null, false));
  }

  @NonNull
  public static ActivityBuyBinding bind(@NonNull View rootView) {
    // A root that is not a ConstraintLayout fails here with ClassCastException, before any child
    // lookup.
    return new ActivityBuyBinding((ConstraintLayout) rootView);
  }

  /** The view with this id below the root; a missing one is reported by its resource name. */
  static <T extends View> T find(View rootView, int id) {
    // T is taken from the caller's assignment. A view of another class passes here and fails with
    // ClassCastException at the field assignment in the constructor.
    T view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      // getResourceName gives the full "package:id/name" form, so the message names the exact id
      // that is absent from the layout.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return view;
  }
}
