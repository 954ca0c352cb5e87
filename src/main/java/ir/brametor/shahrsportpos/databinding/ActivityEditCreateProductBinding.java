/*
 * Binds the views of the activity_edit_create_product layout (text inputs, an image preview, a
 * photo button, a save button and a scrolling form) to typed, final fields. Callers go through
 * inflate, which hands the new root to bind, or call bind on a root they already hold. bind
 * resolves fourteen children by id in a fixed order and throws a NullPointerException naming the
 * first one absent. Otherwise the private constructor stores them, with main being the root
 * itself, and no field changes after construction.
 */
package ir.brametor.shahrsportpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ir.brametor.shahrsportpos.R;

public final class ActivityEditCreateProductBinding implements ViewBinding {
  /**
   * Top of the tree and the value of getRoot; main holds this same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final Button btnTakePhoto;

  @NonNull
  public final ImageView imagePreview;

  /**
   * The edit field and its surrounding layout are bound as separate fields, each found by its own
   * id, so neither has to be reached through the other.
   */
  @NonNull
  public final TextInputEditText inputBarcode;

  @NonNull
  public final TextInputLayout inputBarcodeLayout;

  @NonNull
  public final TextInputEditText inputDescription;

  @NonNull
  public final TextInputEditText inputDiscount;

  @NonNull
  public final TextInputEditText inputPrice;

  @NonNull
  public final TextInputEditText inputTitle;

  @NonNull
  public final ImageView ivLogo;

  /**
   * Same object as rootView; bind gets it by casting the root, not by searching.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final RelativeLayout mainRelativeLayoutHeader;

  @NonNull
  public final Button saveData;

  @NonNull
  public final ScrollView scrollForm;

  @NonNull
  public final FrameLayout toastContainer;

  /**
   * Private, so only bind creates instances, after every argument has passed its null check; the
   * body only stores them.
   */
  private ActivityEditCreateProductBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backBtn, @NonNull Button btnTakePhoto, @NonNull ImageView imagePreview,
      @NonNull TextInputEditText inputBarcode, @NonNull TextInputLayout inputBarcodeLayout,
      @NonNull TextInputEditText inputDescription, @NonNull TextInputEditText inputDiscount,
      @NonNull TextInputEditText inputPrice, @NonNull TextInputEditText inputTitle,
      @NonNull ImageView ivLogo, @NonNull ConstraintLayout main,
      @NonNull RelativeLayout mainRelativeLayoutHeader, @NonNull Button saveData,
      @NonNull ScrollView scrollForm, @NonNull FrameLayout toastContainer) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.btnTakePhoto = btnTakePhoto;
    this.imagePreview = imagePreview;
    this.inputBarcode = inputBarcode;
    this.inputBarcodeLayout = inputBarcodeLayout;
    this.inputDescription = inputDescription;
    this.inputDiscount = inputDiscount;
    this.inputPrice = inputPrice;
    this.inputTitle = inputTitle;
    this.ivLogo = ivLogo;
    this.main = main;
    this.mainRelativeLayoutHeader = mainRelativeLayoutHeader;
    this.saveData = saveData;
    this.scrollForm = scrollForm;
    this.toastContainer = toastContainer;
  }

  /**
   * Returns the root handed to bind, as ViewBinding requires; every public field except main is a
   * descendant of it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and nothing attached; the root's layout attributes have no container
   * to resolve against until the caller adds it somewhere.
   */
  @NonNull
  public static ActivityEditCreateProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * false is always passed to the inflater, and attaching is done by hand afterwards. parent still
   * lets the inflater build fitting layout params. attachToParent true needs a non-null parent,
   * because addView is called on it.
   */
  @NonNull
  public static ActivityEditCreateProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_edit_create_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Usable on any root already inflated from this layout. Absent children end in
   * NullPointerException, and a root that is not a ConstraintLayout ends in ClassCastException at
   * the cast.
   */
  @NonNull
  public static ActivityEditCreateProductBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; on the first one missing, breaks out with its id.
    int id;
    // Example: if inputPrice is missing, id still holds R.id.inputPrice when the break runs, and
    // the seven views found before it, backBtn through inputDiscount, are dropped.
    missingId: {
      id = R.id.backBtn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.btnTakePhoto;
      Button btnTakePhoto = ViewBindings.findChildViewById(rootView, id);
      if (btnTakePhoto == null) {
        break missingId;
      }

      id = R.id.imagePreview;
      ImageView imagePreview = ViewBindings.findChildViewById(rootView, id);
      if (imagePreview == null) {
        break missingId;
      }

      id = R.id.inputBarcode;
      TextInputEditText inputBarcode = ViewBindings.findChildViewById(rootView, id);
      if (inputBarcode == null) {
        break missingId;
      }

      id = R.id.inputBarcodeLayout;
      TextInputLayout inputBarcodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputBarcodeLayout == null) {
        break missingId;
      }

      id = R.id.inputDescription;
      TextInputEditText inputDescription = ViewBindings.findChildViewById(rootView, id);
      if (inputDescription == null) {
        break missingId;
      }

      id = R.id.inputDiscount;
      TextInputEditText inputDiscount = ViewBindings.findChildViewById(rootView, id);
      if (inputDiscount == null) {
        break missingId;
      }

      id = R.id.inputPrice;
      TextInputEditText inputPrice = ViewBindings.findChildViewById(rootView, id);
      if (inputPrice == null) {
        break missingId;
      }

      id = R.id.inputTitle;
      TextInputEditText inputTitle = ViewBindings.findChildViewById(rootView, id);
      if (inputTitle == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so it adds no missing-view check.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.main_relative_layout_header;
      RelativeLayout mainRelativeLayoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (mainRelativeLayoutHeader == null) {
        break missingId;
      }

      id = R.id.saveData;
      Button saveData = ViewBindings.findChildViewById(rootView, id);
      if (saveData == null) {
        break missingId;
      }

      id = R.id.scrollForm;
      ScrollView scrollForm = ViewBindings.findChildViewById(rootView, id);
      if (scrollForm == null) {
        break missingId;
      }

      id = R.id.toast_container;
      FrameLayout toastContainer = ViewBindings.findChildViewById(rootView, id);
      if (toastContainer == null) {
        break missingId;
      }

      // Only reached after all fourteen lookups succeeded, so nothing passed here is null.
      return new ActivityEditCreateProductBinding((ConstraintLayout) rootView, backBtn,
          btnTakePhoto, imagePreview, inputBarcode, inputBarcodeLayout, inputDescription,
          inputDiscount, inputPrice, inputTitle, ivLogo, main, mainRelativeLayoutHeader, saveData,
          scrollForm, toastContainer);
    }
    // The numeric id becomes its full resource name, so the exception says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
