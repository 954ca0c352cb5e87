/*
 * Second login step: takes the one-time code typed for the mobile number passed in by
 * LoginActivity, exchanges it with the server for tokens, stores them with the user's complex data
 * and opens MainActivity. onCreate wires the views and API proxies, swallows back presses and
 * starts a 60-second countdown that keeps the resend button disabled. The resend button only
 * finishes this screen, so the user goes back to request a new code there. checkOtp runs from the
 * confirm button and reads the account id from the intent each time it is called.
 */
package ir.brametor.shahrsportpos.Activities.Auth;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import ir.brametor.shahrsportpos.Activities.MainActivity;
import ir.brametor.shahrsportpos.Api.ApiHelper;
import ir.brametor.shahrsportpos.Api.Request.LoginByOtpRequest;
import ir.brametor.shahrsportpos.Api.Response.LoginByOtpResponse;
import ir.brametor.shahrsportpos.Api.RouteHandler.AuthRoute;
import ir.brametor.shahrsportpos.Api.RouteHandler.SecretaryRoute;
import ir.brametor.shahrsportpos.Class.BaseActivity;
import ir.brametor.shahrsportpos.Enums.ToastType;
import ir.brametor.shahrsportpos.Helpers.AppUserDataHelper;
import ir.brametor.shahrsportpos.Helpers.CustomToastManager;
import ir.brametor.shahrsportpos.Helpers.LoadingDialogHelper;
import ir.brametor.shahrsportpos.Helpers.MyCrashHandler;
import ir.brametor.shahrsportpos.Helpers.ResponseErrorHelper;
import ir.brametor.shahrsportpos.Helpers.TokenManagerHelper;
import ir.brametor.shahrsportpos.Models.ApiError;
import ir.brametor.shahrsportpos.Models.Complex;
import ir.brametor.shahrsportpos.R;
import ir.brametor.shahrsportpos.databinding.ActivityOtpBinding;

import java.util.concurrent.atomic.AtomicInteger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OtpActivity extends BaseActivity {

    private ActivityOtpBinding binding;
    private TokenManagerHelper tokenManager;
    private CustomToastManager toastManager;
    private AuthRoute authApi;
    private SecretaryRoute secretaryRoute;
    /**
     * Kept in a field so onDestroy can cancel it; without that, its ticks would go on updating the
     * button after the activity is gone.
     */
    private CountDownTimer resendTimer;

    AtomicInteger requestsCounter;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The call exists only from API 30, so older versions skip it; on newer ones the decor
        // view keeps fitting content inside the system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getWindow().setDecorFitsSystemWindows(true);
        }

        binding = ActivityOtpBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // حذف padding قبلی در صورت وجود
        View content = findViewById(android.R.id.content);
        // Clears any padding on the content root so that only the inset listener sets it.
        if (content != null && content instanceof ViewGroup) {
            content.setPadding(0, 0, 0, 0);
        }

        // مدیریت حرکت محتوا موقع باز شدن کیبورد
        setupKeyboardInsets();

        toastManager = new CustomToastManager(this);
        tokenManager = TokenManagerHelper.getInstance(this);
        authApi = ApiHelper.GetApi(this).create(AuthRoute.class);
        secretaryRoute = ApiHelper.GetApi(this).create(SecretaryRoute.class);

        // Read once and captured by the confirm-button lambda. If the extra is missing it is null,
        // and null is what gets sent.
        String mobile = getIntent().getStringExtra("mobile");

        // The callback is enabled and has an empty body, so it consumes every back press and
        // pressing back does nothing. The screen closes through the resend button or after a
        // successful login.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
            }
        });

        // Resend works through finish(): the user returns to the number form and asks for a new
        // code there.
        binding.sendOtpBtn.setOnClickListener(v -> finish());
        binding.checkOtpBtn.setOnClickListener(v -> checkOtp(mobile));

        // The countdown starts at once, so resend stays disabled for the first 60 seconds.
        startResendTimer();
    }

    @Override
    protected void onDestroy() {
        if (resendTimer != null) resendTimer.cancel();
        super.onDestroy();
    }

    private void startResendTimer() {
        binding.sendOtpBtn.setEnabled(false);
        // Runs for 60000 ms with a tick every 1000 ms. The label shows whole seconds by integer
        // division, so 42750 ms left shows 42. onFinish re-enables the button.
        resendTimer = new CountDownTimer(60_000, 1000) {
            public void onTick(long millisUntilFinished) {
                binding.sendOtpBtn.setText((millisUntilFinished / 1000) + " ثانیه");
            }

            public void onFinish() {
                binding.sendOtpBtn.setEnabled(true);
                binding.sendOtpBtn.setText("ارسال مجدد کد");
            }
        }.start();
    }

    private void checkOtp(String mobile) {
        // The code is trimmed, and blank input only refocuses the field without sending anything.
        String otp = binding.otpCodeInput.getText().toString().trim();
        if (TextUtils.isEmpty(otp)) {
            binding.otpCodeInput.requestFocus();
            return;
        }

        // -1 is the default when no userId extra exists, and it is sent as null rather than as -1.
        int userId = getIntent().getIntExtra("userId", -1);
        AlertDialog loading = LoadingDialogHelper.showLoading(this);

        authApi.LoginByOtp(new LoginByOtpRequest(mobile, otp, userId == -1 ? null : userId))
                .enqueue(new Callback<LoginByOtpResponse>() {
                    @Override
                    public void onResponse(Call<LoginByOtpResponse> call, Response<LoginByOtpResponse> response) {
                        // The loading dialog is closed before the response is inspected, on both
                        // success and error.
                        LoadingDialogHelper.closeLoading(loading);
                        try {
                            if (response.isSuccessful() && response.body() != null) {
                                LoginByOtpResponse res = response.body();

                                // The access token is stored with the Bearer scheme prefix already
                                // attached. The refresh token is stored bare, together with the
                                // expiry taken from its nested access-token record.
                                tokenManager.saveAccessToken("Bearer " + res.getToken().getPlainTextToken());
                                tokenManager.saveRefreshToken(
                                        res.getRefreshToken().getPlainTextToken(),
                                        res.getRefreshToken().getAccessToken().getExpiresAt()
                                );
                                tokenManager.saveUserId(res.getUser().getId());

                                // All complexes are saved first. The first one in the list then
                                // supplies the flags, name, password, id and terminals that are
                                // saved as the current user data; an empty list skips that step.
                                AppUserDataHelper.getInstance(getApplicationContext())
                                        .saveComplexesData(res.getComplexes());

                                if (!res.getComplexes().isEmpty()) {
                                    Complex c = res.getComplexes().get(0);
                                    AppUserDataHelper.getInstance(getApplicationContext())
                                            .saveUserData(
                                                    c.isHave_football(),
                                                    c.isHave_ticket(),
                                                    c.isHave_product(),
                                                    c.isHave_single_course(),
                                                    100,
                                                    c.getName(),
                                                    c.getPassword(),
                                                    c.getId(),
                                                    c.isHave_locker(),
                                                    c.getTerminals()
                                            );
                                }

                                toastManager.showToast("با موفقیت وارد شدید", ToastType.Success);

                                // MainActivity gets forceUpdate set to true, and this screen
                                // finishes so that going back from MainActivity does not return to
                                // code entry.
                                Intent i = new Intent(OtpActivity.this, MainActivity.class);
                                i.putExtra("forceUpdate", true);
                                startActivity(i);
                                finish();
                            } else {
                                // Non-2xx responses show the server's first error message, or the
                                // fixed login-error text when there is none.
                                ApiError error = ResponseErrorHelper.GetErrorResponse(response);
                                toastManager.showToast(ResponseErrorHelper.getFirstErrorMessage(error, "خطا در ورود"), ToastType.Error);
                            }
                        } catch (Exception e) {
                            // A missing field in the body, such as a null token or user, throws
                            // inside the try and is logged with the crash toast instead of
                            // completing the login.
                            MyCrashHandler.Log(OtpActivity.this, e, true);
                            toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
                        }
                    }

                    @Override
                    public void onFailure(Call<LoginByOtpResponse> call, Throwable t) {
                        // The loading dialog is also closed on a network failure, so the user can
                        // retry with the same code.
                        LoadingDialogHelper.closeLoading(loading);
                        toastManager.showToast(getString(R.string.networkError), ToastType.Error);
                    }
                });
    }

    // مدیریت حرکت محتوا موقع باز شدن کیبورد
    private void setupKeyboardInsets() {
        // Same inset handling as the number form: padding follows the system bars, and the bottom
        // is dropped while the keyboard is shown.
        View content = findViewById(android.R.id.content);
        if (content == null || !(content instanceof ViewGroup)) return;

        ViewGroup rootView = (ViewGroup) content;

        // حذف listener قبلی (اگر وجود داره)
        ViewCompat.setOnApplyWindowInsetsListener(rootView, null);

        // تنظیم listener جدید
        ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, insets) -> {
            Insets sysBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            Insets imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime());

            // With the keyboard up, its positive bottom inset sets the bottom padding to 0. With
            // it closed, the system bar height applies, for example 48 px.
            int bottomPadding = (imeInsets.bottom > 0) ? 0 : sysBars.bottom;

            rootView.setPadding(
                    sysBars.left,
                    sysBars.top,
                    sysBars.right,
                    bottomPadding
            );

            // The insets are returned unconsumed, so the child views still receive them.
            return insets;
        });
    }
}
