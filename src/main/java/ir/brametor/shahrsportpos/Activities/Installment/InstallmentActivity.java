/*
 * Lists the open course debts of one customer, reloading them each time the screen comes to the
 * foreground. onCreate reads userId from the intent, and setupRecyclerView hands the name and
 * phone extras to the adapter. onResume then calls checkCourse, which sends a ListCustomerCourse
 * request and replaces the adapter's rows with the result. Setup must finish in onCreate before
 * onResume fires, because checkCourse relies on secretaryRoute, the adapter and the dialog.
 */
package ir.brametor.shahrsportpos.Activities.Installment;

import android.app.AlertDialog;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.brametor.shahrsportpos.R;
import ir.brametor.shahrsportpos.Adapters.InstallmentAdapter;
import ir.brametor.shahrsportpos.Api.ApiHelper;
import ir.brametor.shahrsportpos.Api.Request.CustomerCourseRequest;
import ir.brametor.shahrsportpos.Api.Response.ListCustomerCourseResponse;
import ir.brametor.shahrsportpos.Api.RouteHandler.SecretaryRoute;
import ir.brametor.shahrsportpos.Class.BaseActivity;
import ir.brametor.shahrsportpos.Enums.ToastType;
import ir.brametor.shahrsportpos.Helpers.ActivityHelper;
import ir.brametor.shahrsportpos.Helpers.CustomToastManager;
import ir.brametor.shahrsportpos.Helpers.LoadingDialogHelper;
import ir.brametor.shahrsportpos.Helpers.MyCrashHandler;
import ir.brametor.shahrsportpos.Helpers.TokenManagerHelper;
import ir.brametor.shahrsportpos.Models.CustomerCourse;
import ir.brametor.shahrsportpos.databinding.ActivityInstallmentBinding;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InstallmentActivity extends BaseActivity {

    private ActivityInstallmentBinding binding;

    /**
     * Holds -1 when the intent has no "userId" extra, and that value is still sent in the request.
     */
    private int userId;
    private CustomToastManager toastManager;
    private SecretaryRoute secretaryRoute;
    private TokenManagerHelper tokenManagerHelper;

    private InstallmentAdapter installmentAdapter;
    private AlertDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            getWindow().setDecorFitsSystemWindows(true);
        }
        binding = ActivityInstallmentBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);
        setupKeyboardAboveButton(view);

        toastManager = new CustomToastManager(this);
        try {
            //----------------------------------------- set toolbar top logo click------------------------------------------------------------
            ActivityHelper.HandelTopHeaderButton(this, binding.ivLogo, binding.backBtn);
            secretaryRoute = ApiHelper.GetApi(this).create(SecretaryRoute.class);
            tokenManagerHelper = TokenManagerHelper.getInstance(this);
            setupRecyclerView();
            setupLoadingDialog();

            // Read in onCreate, which always runs before onResume, so the first checkCourse
            // already sees the intent value.
            userId = getIntent().getIntExtra("userId", -1);
        } catch (Exception exception) {
            MyCrashHandler.Log(this, exception, true);
            toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
        }
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        // The name and phone are read from the intent once and handed to the adapter;
        // getStringExtra gives null for a missing key.
        installmentAdapter = new InstallmentAdapter(new ArrayList<>(), this, getIntent().getStringExtra("userFullName"), getIntent().getStringExtra("phone"));
        binding.installmentRecycler.setHasFixedSize(true);
        binding.installmentRecycler.setLayoutManager(layoutManager);
        binding.installmentRecycler.setItemAnimator(new DefaultItemAnimator());
        binding.installmentRecycler.setAdapter(installmentAdapter);
    }

    private void setupLoadingDialog() {
        loadingDialog = LoadingDialogHelper.showLoading(this);
        loadingDialog.dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on the first display and again on every return to the screen, so the list is
        // refetched each time, for example after coming back from a screen opened from a row.
        checkCourse(userId);
    }

    private void checkCourse(int userId) {
        try {
            // The dialog opens before the request is built, so every exit path below has to hide
            // it.
            showLoading();
            CustomerCourseRequest customerCourseRequest = new CustomerCourseRequest(userId, true, null, null, 4, 1, true, false);
            Call<ListCustomerCourseResponse> listCustomerCourseDebtCall = secretaryRoute.ListCustomerCourse(customerCourseRequest, tokenManagerHelper.getAccessToken());
            listCustomerCourseDebtCall.enqueue(new Callback<ListCustomerCourseResponse>() {
                @Override
                public void onResponse(@NonNull Call<ListCustomerCourseResponse> call, @NonNull Response<ListCustomerCourseResponse> response) {
                    hideLoading();
                    try {
                        if (response.isSuccessful() && response.body() != null) {
                            // If getDataCustomerCourse returns null, the NullPointerException
                            // lands in the catch below and shows the processing-error toast.
                            ArrayList<CustomerCourse> data = response.body().getDataCustomerCourse().getListCustomerCourse();
                            // On an empty result the previous rows are cleared before the
                            // "no debt" toast is shown.
                            if (data.isEmpty()) {
                                installmentAdapter.setData(data);
                                toastManager.showToast("بدهی یافت نشد", ToastType.Error);
                                return;
                            }
                            // A non-empty result replaces all the current rows.
                            installmentAdapter.setData(data);
                        } else {
                            // On a non-success HTTP status the rows from the last load stay as
                            // they are.
                            toastManager.showToast("خطا در دریافت داده", ToastType.Error);
                        }
                    } catch (Exception ex) {
                        MyCrashHandler.Log(InstallmentActivity.this, ex, false);
                        toastManager.showToast("خطا در پردازش داده", ToastType.Error);
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ListCustomerCourseResponse> call, @NonNull Throwable t) {
                    hideLoading();
                    toastManager.showToast(getString(R.string.networkError), ToastType.Error);
                }
            });
        } catch (Exception ex) {
            // The dialog is hidden here as well because, when the call is never enqueued, no
            // callback will close it.
            hideLoading();
            MyCrashHandler.Log(this, ex, true);
            toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
        }
    }

    private void showLoading() {
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void hideLoading() {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
