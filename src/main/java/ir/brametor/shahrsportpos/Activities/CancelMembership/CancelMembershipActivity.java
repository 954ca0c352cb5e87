/*
 * Cancels a membership and records the refund paid back. On start it asks the server for the
 * refund due for the "memberId" extra and pre-fills the amount field. The operator can then zero
 * the refund, switch it to the full "payAmount" extra, or type a value, and pick the payment
 * method in the spinner. submitRefund sends the membership id, method code and amount, and on
 * success closes the screen after two seconds. One loading dialog, created hidden in
 * setupLoadingDialog, is shown and hidden around both requests, so it must exist before
 * fetchCancellationAmount runs.
 */
package ir.brametor.shahrsportpos.Activities.CancelMembership;

import android.app.AlertDialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import ir.brametor.shahrsportpos.Api.ApiHelper;
import ir.brametor.shahrsportpos.Api.Request.CancelMembershipRequest;
import ir.brametor.shahrsportpos.Api.Request.GetCancellationAmountRequest;
import ir.brametor.shahrsportpos.Api.Response.CancelMembershipResponse;
import ir.brametor.shahrsportpos.Api.Response.GetCancellationAmountResponse;
import ir.brametor.shahrsportpos.Api.RouteHandler.SecretaryRoute;
import ir.brametor.shahrsportpos.Class.BaseActivity;
import ir.brametor.shahrsportpos.Class.EditTextActionClicked;
import ir.brametor.shahrsportpos.Class.TextChangeFixFormat;
import ir.brametor.shahrsportpos.Class.TextInputClear;
import ir.brametor.shahrsportpos.Enums.ToastType;
import ir.brametor.shahrsportpos.Helpers.ActivityHelper;
import ir.brametor.shahrsportpos.Helpers.CustomToastManager;
import ir.brametor.shahrsportpos.Helpers.FixFormatHelper;
import ir.brametor.shahrsportpos.Helpers.LoadingDialogHelper;
import ir.brametor.shahrsportpos.Helpers.MyCrashHandler;
import ir.brametor.shahrsportpos.Helpers.ResponseErrorHelper;
import ir.brametor.shahrsportpos.Helpers.TokenManagerHelper;
import ir.brametor.shahrsportpos.R;
import ir.brametor.shahrsportpos.databinding.ActivityCancelMembershipBinding;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CancelMembershipActivity extends BaseActivity {

    private ActivityCancelMembershipBinding binding;
    private CustomToastManager toastManager;
    private TokenManagerHelper tokenManagerHelper;
    private SecretaryRoute secretaryRoute;

    private AlertDialog loadingDialog;

    /**
     * Set from the "memberId" extra in fetchCancellationAmount and reused by submitRefund. It
     * stays -1 when the extra is missing.
     */
    private int membershipId;
    /**
     * Method code sent to the server: 7 for the first spinner entry, otherwise 2. It holds 7 until
     * the spinner reports a selection.
     */
    private int payType = 7;
    /**
     * Full amount passed in by the caller. It is read as an int extra defaulting to 0 and is
     * written into the field when cancellWithTotalPay is checked.
     */
    private long payAmount;
    /**
     * Refund suggested by the server. It is 0 until fetchCancellationAmount succeeds and is
     * written back into the field when either checkbox is unchecked.
     */
    private long serverAmountReturn;
    /**
     * Spinner labels; only their position, not their text, decides payType.
     */
    private final String[] payTypes = {
            "واریز وجه",
            "نقدی"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R &&
                Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            getWindow().setDecorFitsSystemWindows(true);
        }

        binding = ActivityCancelMembershipBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupKeyboardAboveButton(binding.getRoot());

        // Created before the try block because the catch below needs it to show the crash toast.
        toastManager = new CustomToastManager(this);

        try {
            ActivityHelper.HandelTopHeaderButton(this, binding.ivLogo, binding.backBtn);

            payAmount = getIntent().getIntExtra("payAmount", 0);

            // Order matters here. initViews creates the route and token helper that
            // fetchCancellationAmount uses, and the dialog must exist before
            // fetchCancellationAmount calls showLoading.
            initViews();
            setupLoadingDialog();
            fetchCancellationAmount();

        } catch (Exception e) {
            MyCrashHandler.Log(this, e, false);
            toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
        }
    }

    private void initViews() {

        tokenManagerHelper = TokenManagerHelper.getInstance(this);
        secretaryRoute = ApiHelper.GetApi(this).create(SecretaryRoute.class);

        // ---------------- Spinner ----------------
        ArrayAdapter<String> adapter =
                new ArrayAdapter<>(
                        this,
                        androidx.appcompat.R.layout.support_simple_spinner_dropdown_item,
                        payTypes
                );
        binding.spinner.setAdapter(adapter);
        binding.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 maps to 7; every other position maps to 2.
                payType = (position == 0) ? 7 : 2;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // With no selection the code falls back to 2, not to the initial 7.
                payType = 2;
            }
        });

        // Checking forces the refund to 0 and locks the field. Unchecking refills the server
        // amount, so any value the operator typed is lost.
        binding.zeroPay.setOnCheckedChangeListener((b, checked) -> {
            if (checked) {
                binding.refundAmountInput.setText("0");
                binding.refundAmountInput.setEnabled(false);
            } else {
                binding.refundAmountInput.setText(FixFormatHelper.NumberFormated(serverAmountReturn));
                binding.refundAmountInput.setEnabled(true);
            }
        });

        // Checking writes payAmount into the field and unchecking writes serverAmountReturn.
        // Neither branch changes the field's enabled state or the zeroPay box.
        binding.cancellWithTotalPay.setOnCheckedChangeListener((b, checked) -> {
            if (checked)
                binding.refundAmountInput.setText(FixFormatHelper.NumberFormated(payAmount));
            else
                binding.refundAmountInput.setText(FixFormatHelper.NumberFormated(serverAmountReturn));

        });

        // Tapping the temp view toggles zeroPay as if the box itself were tapped, which also fires
        // its listener above.
        binding.temp.setOnClickListener(v -> binding.zeroPay.performClick());

        binding.refundAmountInput.addTextChangedListener(
                new TextChangeFixFormat(binding.refundAmountInput, null, null));

        // The field is handed to TextInputClear both on tap and on gaining focus, so either way of
        // entering the field takes the same path.
        binding.refundAmountInput.setOnClickListener(
                v -> TextInputClear.ClearTextInput(binding.refundAmountInput));

        binding.refundAmountInput.setOnFocusChangeListener((v, focused) -> {
            if (focused)
                TextInputClear.ClearTextInput(binding.refundAmountInput);
        });

        binding.refundAmountInput.setOnEditorActionListener(new EditTextActionClicked());

        binding.submitRefund.setOnClickListener(v -> submitRefund());
    }


    /**
     * The dialog is built once and dismissed straight away, so showLoading and hideLoading can
     * reuse this one instance. Without this step they would dereference a null dialog.
     */
    private void setupLoadingDialog() {
        loadingDialog = LoadingDialogHelper.showLoading(this);
        loadingDialog.dismiss();
    }

    private void fetchCancellationAmount() {
        try {
            membershipId = getIntent().getIntExtra("memberId", -1);
            // Without a member id nothing more happens: there is no request and no toast, and
            // serverAmountReturn stays 0.
            if (membershipId == -1) return;

            var request = new GetCancellationAmountRequest(membershipId, null);
            showLoading();

            secretaryRoute.GetCancellationAmount(request, tokenManagerHelper.getAccessToken())
                    .enqueue(new Callback<>() {

                        @Override
                        public void onResponse(Call<GetCancellationAmountResponse> call,
                                               Response<GetCancellationAmountResponse> response) {

                            hideLoading();

                            try {
                                // A failed status, a missing body or missing cancellation data all
                                // show the server's first error message, with a fixed fallback
                                // text.
                                if (!response.isSuccessful()
                                        || response.body() == null
                                        || response.body().getCancellationData() == null) {

                                    var apiError = ResponseErrorHelper.GetErrorResponse(response);
                                    toastManager.showToast(
                                            ResponseErrorHelper.getFirstErrorMessage(
                                                    apiError,
                                                    "خطا در لغو عضویت"
                                            ),
                                            ToastType.Error
                                    );
                                    return;
                                }

                                // The value is stored as well as shown, so the checkbox listeners
                                // can restore it later.
                                serverAmountReturn = response.body().getCancellationData().getRefundAmount();
                                binding.refundAmountInput.setText(FixFormatHelper.NumberFormated(serverAmountReturn));

                            } catch (Exception e) {
                                // Anything thrown while reading the body is logged without
                                // crashing the app and reported with a toast.
                                MyCrashHandler.Log(CancelMembershipActivity.this, e, false);
                                toastManager.showToast("خطا در پردازش داده برگشتی",
                                        ToastType.Error);
                            }
                        }

                        @Override
                        public void onFailure(Call<GetCancellationAmountResponse> call, Throwable t) {
                            hideLoading();
                            toastManager.showToast(getString(R.string.networkError), ToastType.Error);
                        }
                    });

        } catch (Exception e) {
            MyCrashHandler.Log(this, e, false);
            toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
        }
    }

    private void submitRefund() {
        try {
            // Commas from the formatted display are stripped before parsing, so "1,250,000"
            // becomes 1250000.
            String amountStr =
                    binding.refundAmountInput.getText()
                            .toString()
                            .replace(",", "");

            if (TextUtils.isEmpty(amountStr)) {
                toastManager.showToast("مقدار مرجوعی نمیتواند خالی باشد", ToastType.Error);
                return;
            }

            // Any other non-digit text makes parseLong throw. The outer catch then logs it, shows
            // the crash toast and re-enables the button.
            long returnedAmount = Long.parseLong(amountStr);

            var request = new CancelMembershipRequest(membershipId, payType, returnedAmount);
            showLoading();
            // The button is disabled for the whole request so a second tap cannot send another
            // cancellation. Each failure path below turns it back on.
            binding.submitRefund.setEnabled(false);

            secretaryRoute.CancelMembership(request, tokenManagerHelper.getAccessToken())
                    .enqueue(new Callback<>() {

                        @Override
                        public void onResponse(Call<CancelMembershipResponse> call,
                                               Response<CancelMembershipResponse> response) {

                            hideLoading();

                            try {
                                // Success also requires a non-empty message list in the body;
                                // otherwise the server error is shown and the button is
                                // re-enabled.
                                if (!response.isSuccessful()
                                        || response.body() == null
                                        || response.body().getMessages().isEmpty()) {

                                    var apiError = ResponseErrorHelper.GetErrorResponse(response);
                                    toastManager.showToast(
                                            ResponseErrorHelper.getFirstErrorMessage(
                                                    apiError,
                                                    "خطا در لغو عضویت"
                                            ),
                                            ToastType.Error
                                    );
                                    binding.submitRefund.setEnabled(true);
                                    return;
                                }
                                toastManager.showToast("عضویت با موفقیت لغو شد تا 2 ثانیه دیگر به صفحه قبل باز میگردید ", ToastType.Success);
                                binding.submitRefund.setText("عضویت با موفقیت لغو شد تا 2 ثانیه دیگر به صفحه قبل باز میگردید ");
                                // On success the button stays disabled. After 2000 ms on the main
                                // thread the activity closes, unless it is already finishing.
                                new Handler(getMainLooper()).postDelayed(() -> {
                                    if (!isFinishing()) finish();
                                }, 2000);

                            } catch (Exception e) {
                                MyCrashHandler.Log(CancelMembershipActivity.this, e, false);
                                toastManager.showToast("خطا در پردازش داده برگشتی",
                                        ToastType.Error);
                                binding.submitRefund.setEnabled(true);
                            }
                        }

                        @Override
                        public void onFailure(Call<CancelMembershipResponse> call, Throwable t) {
                            hideLoading();
                            toastManager.showToast(getString(R.string.networkError), ToastType.Error);
                            binding.submitRefund.setEnabled(true);
                        }
                    });

        } catch (Exception e) {
            MyCrashHandler.Log(this, e, false);
            toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
            binding.submitRefund.setEnabled(true);
        }
    }

    private void showLoading() {
        // The isShowing checks make both helpers harmless to call twice in a row.
        if (!loadingDialog.isShowing()) loadingDialog.show();
    }

    private void hideLoading() {
        if (loadingDialog.isShowing()) loadingDialog.dismiss();
    }
}
