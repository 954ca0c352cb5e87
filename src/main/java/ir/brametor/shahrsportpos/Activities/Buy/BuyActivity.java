/*
 * Lets the operator pick products for a purchase. It loads the complex's products from the server
 * into a two-column grid and filters that grid as the search text changes, then forwards the
 * chosen quantities to BuyFinalizeActivity. onCreate must build the adapter before setupSearchBox
 * and getProducts, because both the text watcher and the network callback write into it. A barcode
 * scanned in CameraActivity comes back through onActivityResult and is written into the search
 * box, so it filters the grid through the same watcher as typed text.
 */
package ir.brametor.shahrsportpos.Activities.Buy;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import androidx.recyclerview.widget.GridLayoutManager;

import ir.brametor.shahrsportpos.Activities.CameraActivity;
import ir.brametor.shahrsportpos.Activities.EditCreateProductActivity;
import ir.brametor.shahrsportpos.Adapters.ProductAdapter;
import ir.brametor.shahrsportpos.Api.ApiHelper;
import ir.brametor.shahrsportpos.Api.Response.ProductResponse;
import ir.brametor.shahrsportpos.Api.RouteHandler.ProductRoute;
import ir.brametor.shahrsportpos.Class.BaseActivity;
import ir.brametor.shahrsportpos.Enums.ToastType;
import ir.brametor.shahrsportpos.Helpers.ActivityHelper;
import ir.brametor.shahrsportpos.Helpers.AppUserDataHelper;
import ir.brametor.shahrsportpos.Helpers.CustomToastManager;
import ir.brametor.shahrsportpos.Helpers.LoadingDialogHelper;
import ir.brametor.shahrsportpos.Helpers.TokenManagerHelper;
import ir.brametor.shahrsportpos.R;
import ir.brametor.shahrsportpos.databinding.ActivityBuyBinding;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BuyActivity extends BaseActivity {

    // view
    private ActivityBuyBinding binding;
    private ProductAdapter productAdapter;
    // other
    private CustomToastManager toastManager;
    /**
     * Complex id of the signed-in user, read once in onCreate and sent with the product request.
     */
    private int currentComplexId;
    private ProductRoute productRoute;
    private TokenManagerHelper tokenManagerHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ✅ Full-screen compatibility
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R &&
                Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // The window is set to fit the system bars only on API levels from R up to, but not
            // including, VANILLA_ICE_CREAM.
            getWindow().setDecorFitsSystemWindows(true);
        }

        binding = ActivityBuyBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // ✅ Keyboard behavior
        setupKeyboardAboveButton(binding.getRoot());

        // ✅ Initialize base items
        toastManager = new CustomToastManager(this);
        // These three must be set before getProducts runs at the end of onCreate, since it reads
        // the route, the access token and the complex id.
        tokenManagerHelper = TokenManagerHelper.getInstance(this);
        productRoute = ApiHelper.GetApi(this).create(ProductRoute.class);
        currentComplexId = AppUserDataHelper.getInstance(this).getUserData().getComplexId();

        // ✅ Activity helper
        ActivityHelper.HandelTopHeaderButton(this, binding.ivLogo, binding.backBtn);

        // Starts empty; getProducts fills it when the server answers.
        productAdapter = new ProductAdapter(this, new ArrayList<>());

        binding.productRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        binding.productRecycler.setAdapter(productAdapter);

        binding.cBuy.setOnClickListener(v -> continuePurchase());

        setupSearchBox();
        getProducts();
    }

    private void setupSearchBox() {
        binding.productSearch.setEndIconOnClickListener(v -> {
            Intent i = new Intent(BuyActivity.this, CameraActivity.class);
            // 2026 is the request code onActivityResult matches to pick up the scanned barcode.
            startActivityForResult(i, 2026);
        });

        binding.btnAddProduct.setOnClickListener(v -> {
            Intent i = new Intent(BuyActivity.this, EditCreateProductActivity.class);
            startActivity(i);
        });

        binding.productSearchInput.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every text change, including text set from a barcode scan, so scanned
                // codes filter the grid too.
                productAdapter.filter(s.toString());
            }
            @Override public void afterTextChanged(Editable s) {}
        });
    }

    private void getProducts() {
        // The caller's "loadMaster" extra is false when absent. It is sent to the server and also
        // decides whether the basket is pre-filled after loading.
        boolean loadMaster = getIntent().getBooleanExtra("loadMaster", false);
        AlertDialog loading = LoadingDialogHelper.showLoading(this);
        productRoute.GetProducts(currentComplexId, loadMaster, tokenManagerHelper.getAccessToken())
                .enqueue(new Callback<>() {
                    @Override
                    public void onResponse(Call<ProductResponse> call, Response<ProductResponse> response) {
                        LoadingDialogHelper.closeLoading(loading);
                        // An HTTP error, a missing body and an empty list all end here with the
                        // same error toast, and the grid keeps whatever it showed before.
                        if (!response.isSuccessful() || response.body() == null || response.body().getProducts().isEmpty()) {
                            toastManager.showToast("محصولی یافت نشد", ToastType.Error);
                            return;
                        }
                        productAdapter.UpdateData(response.body().getProducts());

                        // when loading master products, put product 1 in the basket
                        if (loadMaster) {
                            productAdapter.addProductToBasket(1);
                        }
                    }

                    @Override
                    public void onFailure(Call<ProductResponse> call, Throwable t) {
                        // The loading dialog is closed on network failure as well, so it never
                        // stays on screen after the call ends.
                        LoadingDialogHelper.closeLoading(loading);
                        toastManager.showToast(getString(R.string.networkError), ToastType.Error);
                    }
                });
    }


    private void continuePurchase() {
        Map<Integer, Integer> qty = productAdapter.getQuantities();

        // With nothing selected the purchase does not continue and no activity is started.
        if (qty.isEmpty()) {
            toastManager.showToast("کالایی انتخاب نشده است", ToastType.Error);
            return;
        }

        // The map is split into two parallel arrays, so the id at pIds[i] belongs with the
        // quantity at qIqty[i]. For example, {5=2, 9=1} becomes pIds [5, 9] and qIqty [2, 1], in
        // the map's iteration order.
        int[] pIds = new int[qty.size()];
        int[] qIqty= new int[qty.size()];
        int index = 0;
        for (Map.Entry<Integer, Integer> entry : qty.entrySet()) {
            pIds[index] = entry.getKey();
            qIqty[index] = entry.getValue();
            index++;
        }

        Intent intent = new Intent(BuyActivity.this, BuyFinalizeActivity.class);
        // Passed under the keys "pIds" and "qty", which the finalize screen must use to read them
        // back.
        intent.putExtra("pIds", pIds);
        intent.putExtra("qty", qIqty);
        startActivity(intent);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Other request codes, a cancelled scan and missing data are ignored, and an empty barcode
        // leaves the search text unchanged.
        if (requestCode == 2026 && resultCode == RESULT_OK && data != null) {
            String barcode = data.getStringExtra("BARCODE_VALUE");
            if (!TextUtils.isEmpty(barcode)) {
                binding.productSearchInput.setText(barcode);
            }
        }
    }
}
