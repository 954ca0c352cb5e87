/*
 * Collects a mobile number, asks the server to send a login one-time code for it, and hands the
 * number and the chosen account id to OtpActivity. onCreate first prepares the window, the insets,
 * the locale and temporary data. It then runs four steps in order inside one guard that logs and
 * toasts any exception: permission check, API setup, the stored-token shortcut and listener
 * wiring. A stored access token skips the form and opens MainActivity directly. Otherwise the
 * login button drives loginProcess, whose response callback goes through handleMultipleUsers to
 * navigateToOtp.
 */
package ir.brametor.shahrsportpos.Activities.Auth;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import ir.brametor.shahrsportpos.Activities.MainActivity;
import ir.brametor.shahrsportpos.Api.ApiHelper;
import ir.brametor.shahrsportpos.Api.Request.SendOtpRequest;
import ir.brametor.shahrsportpos.Api.Response.SendOtpResponse;
import ir.brametor.shahrsportpos.Api.RouteHandler.AuthRoute;
import ir.brametor.shahrsportpos.Class.BaseActivity;
import ir.brametor.shahrsportpos.Class.EditTextActionClicked;
import ir.brametor.shahrsportpos.Class.TextInputClear;
import ir.brametor.shahrsportpos.Enums.ToastType;
import ir.brametor.shahrsportpos.Helpers.ClearCacheHelper;
import ir.brametor.shahrsportpos.Helpers.CustomToastManager;
import ir.brametor.shahrsportpos.Helpers.Helper;
import ir.brametor.shahrsportpos.Helpers.LoadingDialogHelper;
import ir.brametor.shahrsportpos.Helpers.MyCrashHandler;
import ir.brametor.shahrsportpos.Helpers.ResponseErrorHelper;
import ir.brametor.shahrsportpos.Helpers.TokenManagerHelper;
import ir.brametor.shahrsportpos.Models.ApiError;
import ir.brametor.shahrsportpos.Models.User;
import ir.brametor.shahrsportpos.R;
import ir.brametor.shahrsportpos.databinding.ActivityLoginBinding;

import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends BaseActivity {

    private ActivityLoginBinding binding;
    /**
     * Set in initComponents, and checkExistingToken reads it, so initComponents must run before
     * it.
     */
    private TokenManagerHelper tokenManager;
    /**
     * Retrofit proxy for the auth routes, built from the shared client in initComponents and used
     * only by loginProcess.
     */
    private AuthRoute authApi;
    private CustomToastManager toastManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The call exists only from API 30, so older versions skip it; on newer ones the decor
        // view keeps fitting content inside the system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getWindow().setDecorFitsSystemWindows(true);
        }

        binding = ActivityLoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // حذف padding قبلی در صورت وجود
        View content = findViewById(android.R.id.content);
        // Resets any padding on the content root so that only the inset listener installed next
        // sets it.
        if (content != null && content instanceof ViewGroup) {
            content.setPadding(0, 0, 0, 0);
        }

        setupKeyboardInsets();

        // Forces English for this activity's resources and for Locale.getDefault(), whatever the
        // device language is.
        setAppLocale("en");
        ClearCacheHelper.checkAndClearTempData(this);

        toastManager = new CustomToastManager(this);

        // An exception from any of these four steps is logged through MyCrashHandler and shown as
        // the generic crash toast instead of ending the activity.
        try {
            checkStoragePermissions();
            initComponents();
            checkExistingToken();
            // finish() inside checkExistingToken does not return from onCreate, so setupListeners
            // still runs on the finishing activity.
            setupListeners();
        } catch (Exception e) {
            MyCrashHandler.Log(this, e, true);
            toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
        }
    }

    private void checkStoragePermissions() {
        // Runtime permission prompts exist only from API 23, so the request is made only on those
        // versions when the storage write permission is not yet granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    100);
        }
    }

    private void initComponents() {
        tokenManager = TokenManagerHelper.getInstance(this);
        authApi = ApiHelper.GetApi(this).create(AuthRoute.class);
    }

    private void checkExistingToken() {
        if (tokenManager.hasAccessToken()) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    private void setupListeners() {
        binding.LoginPhoneNumber.setOnClickListener(v ->
                TextInputClear.ClearTextInput(binding.LoginPhoneNumber));

        binding.LoginPhoneNumber.setOnEditorActionListener(new EditTextActionClicked());
        binding.LoginButton.setOnClickListener(v -> loginProcess());
    }

    private void loginProcess() {
        // getText() can be null, and that case is treated as an empty string before validation.
        String phone = binding.LoginPhoneNumber.getText() != null ?
                binding.LoginPhoneNumber.getText().toString() : "";

        // A rejected number empties and refocuses the field, and no request is sent.
        if (!Helper.CheckMobileNumber(phone)) {
            toastManager.showToast("شماره موبایل اشتباه می باشد", ToastType.Error);
            binding.LoginPhoneNumber.setText("");
            binding.LoginPhoneNumber.requestFocus();
            return;
        }

        // Both callbacks capture this dialog and close it first, whichever of them runs.
        AlertDialog loading = LoadingDialogHelper.showLoading(this);

        authApi.SendLoginOtp(new SendOtpRequest(phone)).enqueue(new Callback<SendOtpResponse>() {
            @Override
            public void onResponse(Call<SendOtpResponse> call, Response<SendOtpResponse> response) {
                LoadingDialogHelper.closeLoading(loading);
                try {
                    // Only a 2xx response with a parsed body counts as success. Any other status
                    // goes through ResponseErrorHelper, which falls back to the fixed
                    // unknown-error text.
                    if (response.isSuccessful() && response.body() != null) {
                        SendOtpResponse sendOtpResponse = response.body();
                        // When isUserExist is false, the number has no account and no code screen
                        // opens.
                        if (!sendOtpResponse.isUserExist()) {
                            toastManager.showToast("کاربری یافت نشد", ToastType.Error);
                            return;
                        }
                        // This runs inside the try, so a null or empty user list throws here
                        // (users.get(0) on an empty list) and ends in the crash log and toast
                        // rather than a crash.
                        handleMultipleUsers(phone, sendOtpResponse.getUsers());
                    } else {
                        ApiError error = ResponseErrorHelper.GetErrorResponse(response);
                        toastManager.showToast(ResponseErrorHelper.getFirstErrorMessage(error, "خطای ناشناخته"), ToastType.Error);
                    }
                } catch (Exception e) {
                    MyCrashHandler.Log(LoginActivity.this, e, false);
                    toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
                }
            }

            @Override
            public void onFailure(Call<SendOtpResponse> call, Throwable t) {
                LoadingDialogHelper.closeLoading(loading);
                // Retrofit calls onFailure for transport problems such as no connection or a
                // timeout, not for HTTP error statuses.
                toastManager.showToast(getString(R.string.networkError), ToastType.Error);
            }
        });
    }

    private void handleMultipleUsers(String phone, ArrayList<User> users) {
        // With two or more accounts on one number, the user picks one by full name. The dialog
        // index maps straight back to users: tapping the second name sends users.get(1).getId(). A
        // single account goes through directly with index 0.
        if (users.size() > 1) {
            ArrayList<String> names = new ArrayList<>();
            for (User user : users) names.add(user.GetFullName());

            new AlertDialog.Builder(this)
                    .setTitle("کاربر مورد نظر برای ورود را انتخاب کنید")
                    .setItems(names.toArray(new String[0]),
                            (dialog, which) -> navigateToOtp(phone, users.get(which).getId()))
                    .show();
        } else {
            navigateToOtp(phone, users.get(0).getId());
        }
    }

    private void navigateToOtp(String phone, int userId) {
        // The extra keys mobile and userId must match the ones OtpActivity reads. This activity is
        // not finished, so OtpActivity's resend button returns here.
        Intent i = new Intent(this, OtpActivity.class);
        i.putExtra("mobile", phone);
        i.putExtra("userId", userId);
        startActivity(i);
    }

    @Override
    public void setAppLocale(String languageCode) {
        // Builds a new Configuration that carries only the locale and applies it to this
        // activity's resources in place, without recreating the activity.
        Locale locale = new Locale(languageCode);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.setLocale(locale);
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }

    // مدیریت حرکت محتوا موقع باز شدن کیبورد
    private void setupKeyboardInsets() {
        View content = findViewById(android.R.id.content);
        if (content == null || !(content instanceof ViewGroup)) return;

        ViewGroup rootView = (ViewGroup) content;

        // حذف listener قبلی (اگر وجود داره)
        ViewCompat.setOnApplyWindowInsetsListener(rootView, null);

        // تنظیم listener جدید
        ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, insets) -> {
            Insets sysBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            Insets imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime());

            // While the keyboard is shown its bottom inset is positive, and the bottom padding
            // drops to 0; with the keyboard hidden, the system bar height is used. For example, a
            // 48 px bar with a 900 px keyboard gives 0, and the same bar with the keyboard closed
            // gives 48.
            int bottomPadding = (imeInsets.bottom > 0) ? 0 : sysBars.bottom;

            rootView.setPadding(
                    sysBars.left,
                    sysBars.top,
                    sysBars.right,
                    bottomPadding
            );

            // The insets are returned unconsumed, so child views still receive them.
            return insets;
        });
    }
}
