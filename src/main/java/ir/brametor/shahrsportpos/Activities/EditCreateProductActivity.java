/*
 * Creates or edits a product: a Product passed in the "product" intent extra fills the form and
 * selects edit mode, otherwise the screen starts empty in create mode. The user can take a photo
 * or scan a barcode, and save() sends the form fields as multipart parts through SecretaryRoute.
 * The preview image comes either from the camera launcher or from a Picasso load of the product's
 * existing image, and both set the shared imageLoaded flag that decides whether a thumbnail is
 * uploaded. The edit flag, settled in onCreate, picks the update or create call and the toast
 * wording. onDestroy releases the camera bitmap and cancels any pending Picasso load.
 */
package ir.brametor.shahrsportpos.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;

import com.squareup.picasso.Picasso;

import ir.brametor.shahrsportpos.Api.ApiHelper;
import ir.brametor.shahrsportpos.Api.RouteHandler.SecretaryRoute;
import ir.brametor.shahrsportpos.Class.BaseActivity;
import ir.brametor.shahrsportpos.Class.EditTextActionClicked;
import ir.brametor.shahrsportpos.Class.TextChangeFixFormat;
import ir.brametor.shahrsportpos.Enums.ToastType;
import ir.brametor.shahrsportpos.Helpers.ActivityHelper;
import ir.brametor.shahrsportpos.Helpers.AppUserDataHelper;
import ir.brametor.shahrsportpos.Helpers.CustomToastManager;
import ir.brametor.shahrsportpos.Helpers.FixFormatHelper;
import ir.brametor.shahrsportpos.Helpers.LoadingDialogHelper;
import ir.brametor.shahrsportpos.Helpers.TokenManagerHelper;
import ir.brametor.shahrsportpos.Models.Product;
import ir.brametor.shahrsportpos.R;
import ir.brametor.shahrsportpos.databinding.ActivityEditCreateProductBinding;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditCreateProductActivity extends BaseActivity {

    private ActivityEditCreateProductBinding binding;
    SecretaryRoute secretaryRoute;
    /**
     * Request code that ties the barcode scanner launch to onActivityResult.
     */
    private static int CAMERA_SCAN = 2026;
    /**
     * Read once from stored user data in onCreate and sent only with create requests.
     */
    private int currentComplexId;
    private ActivityResultLauncher<Intent> cameraLauncher;
    TokenManagerHelper tokenManagerHelper;
    CustomToastManager toastManager;
    /**
     * Starts true and is cleared in onCreate only when no product arrived, so it is settled before
     * save can run.
     */
    boolean edit = true;
    Product product;
    /**
     * The bitmap from the camera callback; onDestroy recycles the preview bitmap only when it is
     * this same object, so Picasso's bitmaps are left alone.
     */
    Bitmap capturedBitmap;
    /**
     * True once the preview holds an image to upload: set by a camera shot or a successful Picasso
     * load, and cleared when Picasso fails.
     */
    boolean imageLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setDecorFitsSystemWindows exists from API 30, and here it is called only for API levels
        // 30 to 34.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                && Build.VERSION.SDK_INT < 35) {
            getWindow().setDecorFitsSystemWindows(true);
        }

        binding = ActivityEditCreateProductBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupKeyboardAboveButton(binding.getRoot());

        currentComplexId = AppUserDataHelper.getInstance(this).getUserData().getComplexId();

        ActivityHelper.HandelTopHeaderButton(
                this, binding.ivLogo, binding.backBtn
        );

        secretaryRoute = ApiHelper.GetApi(this)
                .create(SecretaryRoute.class);

        tokenManagerHelper = TokenManagerHelper.getInstance(this);
        toastManager = new CustomToastManager(this);

        // The Activity Result API requires the launcher to be registered during onCreate, before
        // the activity is started.
        cameraLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == Activity.RESULT_OK) {

                        Intent data = result.getData();
                        if (data != null && data.getExtras() != null) {

                            Bitmap bitmap =
                                    (Bitmap) data.getExtras().get("data");

                            if (bitmap != null) {

                                // Always 600x600, whatever the source aspect ratio, so a
                                // non-square thumbnail is stretched.
                                Bitmap scaled =
                                        Bitmap.createScaledBitmap(
                                                bitmap,
                                                600,
                                                600,
                                                true
                                        );

                                binding.imagePreview.setImageBitmap(scaled);
                                capturedBitmap = scaled;
                                imageLoaded = true;

                                // جلوگیری از memory leak
                                bitmap.recycle();
                            }
                        }
                    }
                }
        );
        // No EXTRA_OUTPUT is given, so the camera app returns only a small bitmap in the "data"
        // extra, which the launcher callback reads.
        binding.btnTakePhoto.setOnClickListener(v -> {

            Intent intent =
                    new Intent(
                            android.provider.MediaStore.ACTION_IMAGE_CAPTURE
                    );

            cameraLauncher.launch(intent);
        });


        // Opens the in-app CameraActivity scanner, and its result comes back to onActivityResult
        // under CAMERA_SCAN.
        binding.inputBarcodeLayout.setEndIconOnClickListener(view -> startActivityForResult(new Intent(EditCreateProductActivity.this, CameraActivity.class), CAMERA_SCAN));

        // fill runs before the text watchers below are attached, so the formatted values it sets
        // do not pass through them.
        product = (Product) getIntent().getSerializableExtra("product");
        if (product != null) {
            fill();
        }

        // save strips every "," from this field before upload, so any separators shown here never
        // reach the server.
        binding.inputPrice.addTextChangedListener(new TextChangeFixFormat(binding.inputPrice, null, null));
        binding.inputPrice.setOnEditorActionListener(new EditTextActionClicked());
        // Focusing the field clears it, so in edit mode a price has to be typed again rather than
        // adjusted.
        binding.inputPrice.setOnFocusChangeListener((view1, b) -> {
            if (b) {
                binding.inputPrice.setText("");
            }
        });
        binding.inputDiscount.addTextChangedListener(new TextChangeFixFormat(binding.inputDiscount, null, null));
        binding.inputDiscount.setOnEditorActionListener(new EditTextActionClicked());
        binding.inputDiscount.setOnFocusChangeListener((view1, b) -> {
            if (b) {

                binding.inputDiscount.setText("");
            }
        });

        if (product == null) {
            edit = false;
            binding.saveData.setText("ایجاد محصول");
        }

        binding.saveData.setOnClickListener(view -> {
            save();
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only scanner results are handled here, because camera photos arrive through
        // cameraLauncher. A missing or empty barcode leaves the field as it was.
        if (requestCode == CAMERA_SCAN && resultCode == RESULT_OK) {

            if (intent != null) {

                String barcode =
                        intent.getStringExtra("BARCODE_VALUE");

                if (!TextUtils.isEmpty(barcode)) {

                    binding.inputBarcode.setText(barcode);
                }
            }
        }
    }

    /**
     * Null title, description and barcode are skipped, while price and discount are always
     * formatted. The image load is asynchronous, so a save made before Picasso finishes sends no
     * thumbnail.
     */
    private void fill() {
        if (product.getTitle() != null)
            binding.inputTitle.setText(product.getTitle());
        if (product.getDescription() != null)
            binding.inputDescription.setText(product.getDescription());
        binding.inputPrice.setText(FixFormatHelper.NumberFormated(product.getPrice()));

        binding.inputDiscount.setText(FixFormatHelper.NumberFormated(product.getDiscount()));

        if (product.getBarcode() != null)
            binding.inputBarcode.setText(product.getBarcode());

        if (product.getImage() != null) {
            // On error the logo is shown, but imageLoaded becomes false, so the logo is not
            // uploaded as the product image.
            Picasso.get().load(product.getImage())
                    .error(R.drawable.logo)
                    .placeholder(R.drawable.logo)
                    .into(binding.imagePreview, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {
                            imageLoaded = true;
                        }

                        @Override
                        public void onError(Exception e) {
                            imageLoaded = false;
                        }
                    });
        }
    }

    /**
     * Reads and trims every field, requires a title and a price, wraps each value as a text/plain
     * part, adds the preview as a JPEG when there is one, then enqueues the call. For example, a
     * price field of "1,250,000" is sent as "1250000".
     */
    private void save() {

        String title =
                binding.inputTitle.getText()
                        .toString()
                        .trim();

        String description =
                binding.inputDescription.getText()
                        .toString()
                        .trim();

        String price =
                binding.inputPrice.getText()
                        .toString()
                        .trim()
                        .replace(",", "");

        String barcode =
                binding.inputBarcode.getText()
                        .toString()
                        .trim();

        String discount =
                binding.inputDiscount.getText()
                        .toString()
                        .trim()
                        .replace(",", "");

        // Title is checked before price, so at most one error toast shows and nothing is sent.
        if (title.isEmpty()) {

            toastManager.showToast(
                    "عنوان محصول نمی\u200cتواند خالی باشد",
                    ToastType.Error
            );

            return;
        }

        if (price.isEmpty()) {

            toastManager.showToast(
                    "قیمت محصول نمی\u200cتواند خالی باشد",
                    ToastType.Error
            );

            return;
        }

        // Body ها
        RequestBody titleBody =
                RequestBody.create(
                        MediaType.parse("text/plain"),
                        title
                );

        RequestBody descriptionBody =
                RequestBody.create(
                        MediaType.parse("text/plain"),
                        description
                );

        RequestBody priceBody =
                RequestBody.create(
                        MediaType.parse("text/plain"),
                        price
                );

        RequestBody barcodeBody =
                RequestBody.create(
                        MediaType.parse("text/plain"),
                        barcode
                );

        RequestBody discountBody =
                RequestBody.create(
                        MediaType.parse("text/plain"),
                        discount
                );
        // Built in both modes, but only createProduct receives it.
        RequestBody complexIdBody =
                RequestBody.create(
                        MediaType.parse("text/plain"),
                        ""+currentComplexId
                );

        // Stays null when the preview has no loaded image, and Retrofit leaves a null part out of the
        // request, so no thumbnail is uploaded.
        MultipartBody.Part thumbnailPart = null;

        // گرفتن عکس از imagePreview
        if (imageLoaded && binding.imagePreview.getDrawable() instanceof BitmapDrawable) {

            // Rescaled to 800x800, so a 600x600 camera image is enlarged and a loaded product
            // image is squared.
            Bitmap bitmap =
                    Bitmap.createScaledBitmap(
                            ((BitmapDrawable)
                                    binding.imagePreview
                                            .getDrawable())
                                    .getBitmap(),
                            800,
                            800,
                            true
                    );

            // Fixed file name in the cache directory, so each save overwrites the previous
            // upload.jpg.
            File file =
                    new File(
                            getCacheDir(),
                            "upload.jpg"
                    );

            try (FileOutputStream out =
                         new FileOutputStream(file)) {

                // JPEG at quality 90, and try-with-resources closes the stream.
                bitmap.compress(
                        Bitmap.CompressFormat.JPEG,
                        90,
                        out
                );

            } catch (Exception ignored) {
            }

            RequestBody requestFile =
                    RequestBody.create(
                            MediaType.parse("image/jpeg"),
                            file
                    );

            // The server receives the image under the form field "product_thumbnail" with the file
            // name "upload.jpg".
            thumbnailPart =
                    MultipartBody.Part.createFormData(
                            "product_thumbnail",
                            file.getName(),
                            requestFile
                    );
        }

        Call<ResponseBody> request;

        // Update identifies the product by the id from the intent and sends no complex id, while
        // create passes the complex id as its last part.
        if (edit) {

            request = secretaryRoute.updateProduct(
                    product.getId(),
                    titleBody,
                    descriptionBody,
                    priceBody,
                    barcodeBody,
                    discountBody,
                    thumbnailPart,
                    tokenManagerHelper.getAccessToken()
            );

        } else {

            request = secretaryRoute.createProduct(
                    titleBody,
                    descriptionBody,
                    priceBody,
                    barcodeBody,
                    discountBody,
                    thumbnailPart,
                    tokenManagerHelper.getAccessToken(),
                    complexIdBody
            );
        }

        // Shown only after the request is built, and closed first in both callbacks.
        AlertDialog loading =
                LoadingDialogHelper.showLoading(this);

        request.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(
                    Call<ResponseBody> call,
                    Response<ResponseBody> response
            ) {

                LoadingDialogHelper.closeLoading(loading);

                // Any non-2xx status counts as failure. The response body is not read, and the
                // screen stays open either way.
                if (response.isSuccessful()) {

                    toastManager.showToast(
                            edit
                                    ? "محصول آپدیت شد!"
                                    : "محصول ایجاد شد!",
                            ToastType.Success
                    );

                } else {

                    toastManager.showToast(
                            edit
                                    ? "خطا در آپدیت محصول!"
                                    : "خطا در ایجاد محصول!",
                            ToastType.Error
                    );
                }
            }

            @Override
            public void onFailure(
                    Call<ResponseBody> call,
                    Throwable t
            ) {

                // Reached on transport or conversion errors rather than HTTP error codes, and
                // shows the generic network error string.
                LoadingDialogHelper.closeLoading(loading);

                toastManager.showToast(
                        getString(
                                R.string.networkError
                        ),
                        ToastType.Error
                );
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // A camera shot is recycled and then detached, so the view never tries to draw a recycled
        // bitmap.
        if (binding.imagePreview != null) {

            if (binding.imagePreview.getDrawable() instanceof BitmapDrawable) {

                Bitmap bitmap =
                        ((BitmapDrawable)
                                binding.imagePreview
                                        .getDrawable())
                                .getBitmap();

                // An image loaded by Picasso fails the identity check and is only detached, not
                // recycled.
                if (bitmap != null && bitmap == capturedBitmap && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }

                binding.imagePreview.setImageDrawable(null);
            }
        }

        // Exceptions from cancelling the Picasso request are swallowed, so teardown always
        // completes.
        try {

            Picasso.get()
                    .cancelRequest(binding.imagePreview);

        } catch (Exception e) {
        }
    }
}
