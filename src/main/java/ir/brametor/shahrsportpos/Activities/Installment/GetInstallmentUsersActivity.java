/*
 * Lets staff look up a customer by mobile number or full name, then opens the installment screen
 * for the chosen customer. Text from phoneInput goes to checkUser, which picks the mobile or
 * full-name request by the shape of the text. Both requests share one loading dialog and one
 * response handler, handleUserResponse, which fills the list and opens the user straight away when
 * exactly one comes back. Tapping a row in the list also ends in userItemClicked. onCreate must
 * set up secretaryRoute, the adapter and the dialog before any search can run.
 */
package ir.brametor.shahrsportpos.Activities.Installment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.brametor.shahrsportpos.R;
import ir.brametor.shahrsportpos.Adapters.UserAdapter;
import ir.brametor.shahrsportpos.Api.ApiHelper;
import ir.brametor.shahrsportpos.Api.Request.GetUserDataByFullNameRequest;
import ir.brametor.shahrsportpos.Api.Request.GetUserDataByMobileRequest;
import ir.brametor.shahrsportpos.Api.Response.UsersDataResponse;
import ir.brametor.shahrsportpos.Api.RouteHandler.SecretaryRoute;
import ir.brametor.shahrsportpos.Class.BaseActivity;
import ir.brametor.shahrsportpos.Class.EditTextActionClicked;
import ir.brametor.shahrsportpos.Class.TextInputClear;
import ir.brametor.shahrsportpos.Enums.ToastType;
import ir.brametor.shahrsportpos.Helpers.ActivityHelper;
import ir.brametor.shahrsportpos.Helpers.CustomToastManager;
import ir.brametor.shahrsportpos.Helpers.Helper;
import ir.brametor.shahrsportpos.Helpers.LoadingDialogHelper;
import ir.brametor.shahrsportpos.Helpers.MyCrashHandler;
import ir.brametor.shahrsportpos.Helpers.ResponseErrorHelper;
import ir.brametor.shahrsportpos.Helpers.TokenManagerHelper;
import ir.brametor.shahrsportpos.Models.ApiError;
import ir.brametor.shahrsportpos.Models.User;
import ir.brametor.shahrsportpos.databinding.ActivityGetInstallmentUsersBinding;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetInstallmentUsersActivity extends BaseActivity {

    private ActivityGetInstallmentUsersBinding binding;

    private CustomToastManager toastManager;
    private SecretaryRoute secretaryRoute;
    private TokenManagerHelper tokenManagerHelper;

    /**
     * One dialog is reused by every request; it is created hidden in setupLoadingDialog and
     * toggled only through showLoading and hideLoading.
     */
    private AlertDialog loadingDialog;
    private UserAdapter userAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window is told to fit its content inside the system bars only on API levels from R
        // up to, but not including, VANILLA_ICE_CREAM; other versions keep the default.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            getWindow().setDecorFitsSystemWindows(true);
        }
        binding = ActivityGetInstallmentUsersBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);
        setupKeyboardAboveButton(view);

        // Created before the try block so that the catch can still report a failure in any of the
        // setup steps below.
        toastManager = new CustomToastManager(this);

        // A throw in any step skips the steps after it, so the fields those steps set stay
        // unassigned.
        try {

            ActivityHelper.HandelTopHeaderButton(this, binding.ivLogo, binding.backBtn);
            secretaryRoute = ApiHelper.GetApi(this).create(SecretaryRoute.class);
            tokenManagerHelper = TokenManagerHelper.getInstance(this);
            initViews();
            setupRecyclerView();
            setupLoadingDialog();
        } catch (Exception ex) {
            MyCrashHandler.Log(this, ex, false);
            toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
        }

    }

    private void initViews() {
        binding.phoneInput.setOnClickListener(view -> TextInputClear.ClearTextInput(binding.phoneInput));

        binding.phoneInput.setOnEditorActionListener(new EditTextActionClicked());

        binding.phone.setEndIconOnClickListener(v -> toggleInputType());

        // The field starts in text mode with the numeric icon, which is the state the first branch
        // of toggleInputType also produces.
        binding.phoneInput.setInputType(InputType.TYPE_CLASS_TEXT);

        binding.phone.setEndIconDrawable(ContextCompat.getDrawable(this, R.drawable.numeric));

        binding.check.setOnClickListener(v -> checkUser());

        binding.phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // In numeric mode, a full 11-digit number triggers the search automatically
                if ((binding.phoneInput.getInputType() & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_NUMBER) {
                    String text = editable.toString();
                    if (text.length() == 11) {
                        // The keyboard is hidden and focus cleared before the request starts.
                        Helper.hideKeyboard(GetInstallmentUsersActivity.this);
                        binding.phoneInput.clearFocus();
                        checkUser();
                    }
                }
            }
        });
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        // The adapter starts empty, and row taps are routed to userItemClicked.
        userAdapter = new UserAdapter(new ArrayList<>(), this, this::userItemClicked);
        binding.installmentUsersRecycler.setHasFixedSize(true);
        binding.installmentUsersRecycler.setLayoutManager(layoutManager);
        binding.installmentUsersRecycler.setItemAnimator(new DefaultItemAnimator());
        binding.installmentUsersRecycler.setAdapter(userAdapter);
    }

    private void setupLoadingDialog() {
        // The dialog is dismissed straight away, so it starts hidden but already exists for later
        // show and hide calls.
        loadingDialog = LoadingDialogHelper.showLoading(this);
        loadingDialog.dismiss();
    }

    private void toggleInputType() {
        // This compares the whole input type with ==, unlike the masked test in afterTextChanged,
        // so any type other than exactly TYPE_CLASS_NUMBER is switched to numeric.
        if (binding.phoneInput.getInputType() == InputType.TYPE_CLASS_NUMBER) {
            binding.phoneInput.setInputType(InputType.TYPE_CLASS_TEXT);
            binding.phone.setEndIconDrawable(ContextCompat.getDrawable(this, R.drawable.numeric));
        } else {
            binding.phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            binding.phone.setEndIconDrawable(ContextCompat.getDrawable(this, R.drawable.keyboard));
        }
    }

    private void checkUser() {
        try {
            String input = binding.phoneInput.getText().toString().trim();
            // Input that is empty or only whitespace after trimming does nothing, and no dialog
            // appears.
            if (TextUtils.isEmpty(input)) return;

            showLoading();
            // Only text made of digits that Helper.CheckMobileNumber also accepts goes to the
            // mobile route. Everything else is sent as a full name, including digit strings the
            // check rejects and numbers with inner spaces.
            if (TextUtils.isDigitsOnly(input) && Helper.CheckMobileNumber(input)) {
                queryUserByMobile(input);
            } else {
                queryUserByFullName(input);
            }
        } catch (Exception ex) {
            MyCrashHandler.Log(this, ex, true);
            toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
            // Hiding here matters because, if building the request throws, no callback will run to
            // close the dialog.
            hideLoading();
        }
    }

    private void queryUserByMobile(String mobile) {
        // The access token is passed with each call. enqueue returns at once, and Retrofit on
        // Android delivers the callbacks on the main thread, so they may touch views.
        Call<UsersDataResponse> call = secretaryRoute.GetUsersDataByMobile(new GetUserDataByMobileRequest(mobile), tokenManagerHelper.getAccessToken());
        call.enqueue(new Callback<UsersDataResponse>() {
            @Override
            public void onResponse(@NonNull Call<UsersDataResponse> call, @NonNull Response<UsersDataResponse> response) {
                // Every HTTP response, error codes included, goes to handleUserResponse; only
                // transport failures reach onFailure.
                hideLoading();
                handleUserResponse(response);
            }

            @Override
            public void onFailure(@NonNull Call<UsersDataResponse> call, @NonNull Throwable t) {
                hideLoading();
                toastManager.showToast(getString(R.string.networkError), ToastType.Error);
            }
        });
    }

    /**
     * Follows the same flow as queryUserByMobile and differs only in the request type and route.
     */
    private void queryUserByFullName(String fullName) {
        Call<UsersDataResponse> call = secretaryRoute.GetUsersDataByFullName(new GetUserDataByFullNameRequest(fullName), tokenManagerHelper.getAccessToken());
        call.enqueue(new Callback<UsersDataResponse>() {
            @Override
            public void onResponse(@NonNull Call<UsersDataResponse> call, @NonNull Response<UsersDataResponse> response) {
                hideLoading();
                handleUserResponse(response);
            }

            @Override
            public void onFailure(@NonNull Call<UsersDataResponse> call, @NonNull Throwable t) {
                hideLoading();
                toastManager.showToast(getString(R.string.networkError), ToastType.Error);
            }
        });
    }

    private void handleUserResponse(Response<UsersDataResponse> response) {
        try {
            // A successful reply that reports no users is handled like an HTTP error: the first
            // server message is shown, or the fixed fallback text if there is none.
            if (response.isSuccessful() && response.body() != null && response.body().isUsersFound()) {
                // The users are copied into a new ArrayList before it goes to the adapter.
                ArrayList<User> users = new ArrayList<>(response.body().getUsers());
                userAdapter.setData(users);
                // With a single match the list is still filled, so that match is shown when the
                // user comes back from the installment screen.
                if (users.size() == 1) {
                    userItemClicked(users.get(0));
                }
            } else {
                ApiError error = ResponseErrorHelper.GetErrorResponse(response);
                toastManager.showToast(ResponseErrorHelper.getFirstErrorMessage(error, "کاربری یافت نشد"), ToastType.Error);
            }
        } catch (Exception ex) {
            // If the throw comes before setData, the list keeps its previous rows.
            MyCrashHandler.Log(this, ex, false);
            toastManager.showToast("خطا در پردازش داده برگشتی", ToastType.Error);
        }
    }

    private void userItemClicked(User user) {
        try {
            Intent intent = new Intent(this, InstallmentActivity.class);
            // The keys "userId", "userFullName" and "phone" must match the ones
            // InstallmentActivity reads.
            intent.putExtra("userId", user.getId());
            intent.putExtra("userFullName", user.GetFullName());
            intent.putExtra("phone", user.getMobile());
            startActivity(intent);
        } catch (Exception ex) {
            MyCrashHandler.Log(this, ex, true);
            toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
        }
    }

    private void showLoading() {
        // Both guards make repeated calls harmless, so a second search never opens a second
        // dialog.
        if (!loadingDialog.isShowing()) loadingDialog.show();
    }

    private void hideLoading() {
        if (loadingDialog.isShowing()) loadingDialog.dismiss();
    }

}
