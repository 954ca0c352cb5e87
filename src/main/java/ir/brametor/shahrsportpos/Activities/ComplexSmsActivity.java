/*
 * Sends the complex's SMS to a mobile number typed into the screen. sendSms checks the number
 * locally, shows a loading dialog and posts the number with the active complex id and access token
 * through SecretaryRoute. Both callbacks close the dialog before anything else. handleResponse
 * then clears the input and shows the server's first message on success, or an error message on
 * failure.
 */
package ir.brametor.shahrsportpos.Activities;

import android.app.AlertDialog;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;

import ir.brametor.shahrsportpos.Api.ApiHelper;
import ir.brametor.shahrsportpos.Api.Request.ComplexSendSmsRequest;
import ir.brametor.shahrsportpos.Api.Response.ComplexSmsResponse;
import ir.brametor.shahrsportpos.Api.RouteHandler.SecretaryRoute;
import ir.brametor.shahrsportpos.Class.BaseActivity;
import ir.brametor.shahrsportpos.Enums.ToastType;
import ir.brametor.shahrsportpos.Helpers.ActivityHelper;
import ir.brametor.shahrsportpos.Helpers.AppUserDataHelper;
import ir.brametor.shahrsportpos.Helpers.CustomToastManager;
import ir.brametor.shahrsportpos.Helpers.Helper;
import ir.brametor.shahrsportpos.Helpers.LoadingDialogHelper;
import ir.brametor.shahrsportpos.Helpers.MyCrashHandler;
import ir.brametor.shahrsportpos.Helpers.ResponseErrorHelper;
import ir.brametor.shahrsportpos.Helpers.TokenManagerHelper;
import ir.brametor.shahrsportpos.R;
import ir.brametor.shahrsportpos.databinding.ActivityComplexSmsBinding;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends the complex's advertising SMS to one mobile, opened from the drawer's sendSms item.
 */
public class ComplexSmsActivity extends BaseActivity {
    private ActivityComplexSmsBinding binding;
    private CustomToastManager toastManager;
    private SecretaryRoute secretaryRoute;
    private TokenManagerHelper tokenManagerHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only API levels 30 through 34 fit the window to system windows; 35 and above keep their
        // default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Build.VERSION.SDK_INT < 35) {
            getWindow().setDecorFitsSystemWindows(true);
        }

        binding = ActivityComplexSmsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupKeyboardAboveButton(binding.getRoot());

        ActivityHelper.HandelTopHeaderButton(this, binding.ivLogo, binding.backBtn);
        toastManager = new CustomToastManager(this);
        secretaryRoute = ApiHelper.GetApi(this).create(SecretaryRoute.class);
        tokenManagerHelper = TokenManagerHelper.getInstance(this);

        binding.sendSmsBtn.setOnClickListener(v -> sendSms());
    }

    private void sendSms() {
        // A null text becomes the empty string, which then fails the mobile check like any bad
        // number.
        String mobile = binding.nfcPhoneInput.getText() == null ? "" : binding.nfcPhoneInput.getText().toString().trim();
        // An invalid number stops here, before a loading dialog or a request is made.
        if (!Helper.CheckMobileNumber(mobile)) {
            toastManager.showToast("شماره موبایل اشتباه می باشد", ToastType.Error);
            return;
        }

        AlertDialog loading = LoadingDialogHelper.showLoading(this);
        // The complex id is read at send time, so it is the complex currently chosen on the main
        // screen.
        int complexId = AppUserDataHelper.getInstance(this).getUserData().getComplexId();
        ComplexSendSmsRequest request = new ComplexSendSmsRequest(mobile, complexId);
        secretaryRoute.SendComplexSms(request, tokenManagerHelper.getAccessToken()).enqueue(new Callback<ComplexSmsResponse>() {
            @Override
            public void onResponse(Call<ComplexSmsResponse> call, Response<ComplexSmsResponse> response) {
                // The dialog is closed first in both callbacks, so it never stays open whatever
                // the outcome.
                LoadingDialogHelper.closeLoading(loading);
                handleResponse(response);
            }

            @Override
            public void onFailure(Call<ComplexSmsResponse> call, Throwable throwable) {
                LoadingDialogHelper.closeLoading(loading);
                toastManager.showToast(getString(R.string.networkError), ToastType.Error);
            }
        });
    }

    private void handleResponse(Response<ComplexSmsResponse> response) {
        try {
            if (response.isSuccessful()) {
                // The input is cleared only on success, so a number that failed can be sent again
                // without retyping.
                binding.nfcPhoneInput.setText("");
                ArrayList<String> messages = response.body() == null ? null : response.body().getMessages();
                // Shows the server's first message when the body carries one; an absent body or an
                // empty list falls back to the fixed success text.
                toastManager.showToast(messages == null || messages.isEmpty() ? "پیامک ارسال شد" : messages.get(0), ToastType.Success);
            } else {
                // A non-2xx reply has its error body parsed by ResponseErrorHelper, with the fixed
                // text given as the default message.
                String message = ResponseErrorHelper.getFirstErrorMessage(ResponseErrorHelper.GetErrorResponse(response), "خطا در ارسال پیامک");
                toastManager.showToast(message, ToastType.Error);
            }
        } catch (Exception e) {
            // Any exception while reading the response shows the crash toast and is logged rather
            // than closing the screen.
            toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
            MyCrashHandler.Log(this, e, false);
        }
    }
}
