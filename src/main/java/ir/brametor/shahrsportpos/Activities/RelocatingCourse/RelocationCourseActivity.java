/*
 * Moves a membership from one course to another. On open it reads the membership, the destination
 * course, the date and some display text from the launching intent. It then asks the server for
 * the price difference and shows it in an editable amount field, with a hint saying whether money
 * is paid out or taken in. Two checkboxes switch between the full server amount, refetched with a
 * refund flag, and a fixed zero amount. Each checkbox detaches the other's listener while flipping
 * it, so they never trigger each other. Submitting sends the amount, re-signed from the last
 * fetch, with the chosen pay type. On success it either offers the installment list for the new
 * contract or returns to the sport-document user list.
 */
package ir.brametor.shahrsportpos.Activities.RelocatingCourse;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;

import ir.brametor.shahrsportpos.Activities.Installment.InstallmentListActivity;
import ir.brametor.shahrsportpos.Activities.SportDocument.GetSpotDocumentUsers;
import ir.brametor.shahrsportpos.Api.ApiHelper;
import ir.brametor.shahrsportpos.Api.Request.GetRelocationDifferenceAmountRequest;
import ir.brametor.shahrsportpos.Api.Request.RelocateCourseRequest;
import ir.brametor.shahrsportpos.Api.Response.GetRelocationDifferenceAmountResponse;
import ir.brametor.shahrsportpos.Api.Response.RelocateCourseResponse;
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
import ir.brametor.shahrsportpos.Models.ApiError;
import ir.brametor.shahrsportpos.R;
import ir.brametor.shahrsportpos.databinding.ActivityRelocationCourseBinding;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RelocationCourseActivity extends BaseActivity {

    private ActivityRelocationCourseBinding binding;
    private CustomToastManager toastManager;
    private TokenManagerHelper tokenManagerHelper;
    private SecretaryRoute secretaryRoute;

    /**
     * Defaults to -1 when the intent lacks the extra. It is assigned in onCreate before the first
     * explicit fetch and is sent in both requests.
     */
    private int membershipId;
    private int destinationCourseId;
    /**
     * The same check_date extra is sent with both the difference request and the relocate request.
     */
    private String date;

    /**
     * Cleared when the difference request returns an error. From then on SubmitRelocate returns at
     * once, and the button shows the server error instead of its label.
     */
    private boolean canRelocate = true;
    /**
     * True when the last fetched difference was negative. The amount field only ever holds the
     * absolute value, so SubmitRelocate uses this flag to put the sign back.
     */
    private boolean mines = false;
    /**
     * Code sent with the relocate request. It starts at 7 to match the spinner's first entry,
     * which is the entry selected by default.
     */
    private int payType = 7;

    /**
     * Absolute value of the last fetched difference. It is kept so that unchecking zero-pay can
     * restore the field after it was forced to 0.
     */
    private long serverAmountReturn = 0;
    private long payAmount = 0;
    /**
     * Order matters: the spinner listener maps index 0 to code 7 and any other index to code 2.
     */
    private String[] payTypes = {"واریز وجه", "نقدی"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The call is made only from API 30, where setDecorFitsSystemWindows first exists, up to
        // but not including API 35.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            getWindow().setDecorFitsSystemWindows(true);
        }
        binding = ActivityRelocationCourseBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupKeyboardAboveButton(binding.getRoot());

        toastManager = new CustomToastManager(this);

        // Any exception during setup shows a crash toast and is logged. The screen stays open in
        // whatever state setup had reached.
        try {
            ActivityHelper.HandelTopHeaderButton(this, binding.ivLogo, binding.backBtn);
            payAmount = getIntent().getIntExtra("payAmount", 0);
            tokenManagerHelper = TokenManagerHelper.getInstance(this);
            secretaryRoute = ApiHelper.GetApi(this).create(SecretaryRoute.class);

            // Listeners are installed here, before the total-pay checkbox is checked below, so
            // that check can reach the listener field.
            setupSpinner();
            setupDifferenceAmount();
            setupRelocateButton();
            binding.sourceCourseTitle.setText(getIntent().getStringExtra("sourceCourseTitle"));
            binding.destCourseTitle.setText(getIntent().getStringExtra("destCourseTitle"));
            membershipId = getIntent().getIntExtra("membershipId", -1);
            destinationCourseId = getIntent().getIntExtra("destCourseId", -1);
            date = getIntent().getStringExtra("check_date");
            // setChecked only notifies the listener when the state actually changes. If it does
            // change, the listener starts its own fetch with the refund flag set.
            binding.relocateWithTotalPay.setChecked(true);
            // Initial fetch of the difference with the refund flag on, matching the checked
            // total-pay box.
            fetchRelocationAmount(date, true);

        } catch (Exception ex) {
            toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
            MyCrashHandler.Log(this, ex, true);
        }
    }

    private void setupSpinner() {
        binding.spinner.setAdapter(new ArrayAdapter<>(
                this,
                androidx.appcompat.R.layout.support_simple_spinner_dropdown_item,
                payTypes
        ));
        binding.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // first entry is deposit (7), second is cash (2)
                payType = (position == 0) ? 7 : 2;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                payType = 2;
            }
        });
    }

    private void setupDifferenceAmount() {

        // SubmitRelocate strips commas before parsing. Any separators the formatter inserts must
        // therefore be commas, or Long.parseLong will reject the text.
        binding.DifferenceAmountInput.addTextChangedListener(new TextChangeFixFormat(binding.DifferenceAmountInput, null, null));
        binding.DifferenceAmountInput.setOnClickListener(v -> TextInputClear.ClearTextInput(binding.DifferenceAmountInput));
        binding.DifferenceAmountInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) TextInputClear.ClearTextInput(binding.DifferenceAmountInput);
        });

        binding.DifferenceAmountInput.setOnEditorActionListener(new EditTextActionClicked());
        binding.relocateWithTotalPay.setOnCheckedChangeListener(listener);
        // Zero-pay changes go to updateDifferenceAmount, which either locks the field at 0 or
        // restores serverAmountReturn.
        binding.zeroPay.setOnCheckedChangeListener((buttonView, isChecked) -> updateDifferenceAmount(isChecked));
    }

    /**
     * Kept in a field so the same instance can be detached and reattached around programmatic
     * setChecked calls.
     */
    CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            String date = getIntent().getStringExtra("check_date");
            // isChecked becomes the refund flag, so unchecking total-pay refetches the difference
            // without a refund.
            fetchRelocationAmount(date, isChecked);

            // Zero-pay is cleared with its listener removed. Otherwise updateDifferenceAmount
            // would run, uncheck total-pay and overwrite the field while the new fetch is in
            // flight.
            binding.zeroPay.setOnCheckedChangeListener(null);
            binding.zeroPay.setChecked(false);
            binding.zeroPay.setOnCheckedChangeListener((v, c) -> updateDifferenceAmount(c));
        }
    };

    /**
     * Both branches uncheck total-pay, since the two boxes act as mutually exclusive modes.
     * Detaching the listener during that uncheck keeps it from starting a new server fetch.
     */
    private void updateDifferenceAmount(boolean noRefundChecked) {
        if (noRefundChecked) {
            binding.relocateWithTotalPay.setOnCheckedChangeListener(null);
            binding.relocateWithTotalPay.setChecked(false);
            binding.relocateWithTotalPay.setOnCheckedChangeListener(listener);

            // The field is forced to 0 and disabled, so submission sends zero whatever the fetched
            // difference was.
            binding.DifferenceAmountInput.setText("0");
            binding.DifferenceAmountInput.setEnabled(false);
        } else {

            binding.relocateWithTotalPay.setOnCheckedChangeListener(null);
            binding.relocateWithTotalPay.setChecked(false);
            binding.relocateWithTotalPay.setOnCheckedChangeListener(listener);

            // Puts back the last fetched magnitude and makes the field editable again, without a
            // new server call.
            binding.DifferenceAmountInput.setText(FixFormatHelper.NumberFormated(serverAmountReturn));
            binding.DifferenceAmountInput.setEnabled(true);
        }
    }

    private void setupRelocateButton() {
        binding.submitRelocate.setOnClickListener(v -> SubmitRelocate());
    }

    /**
     * refundPayment true sends "1"; false sends null. The loading dialog is closed on every path:
     * in the finally of onResponse, in onFailure, and in the outer catch when building or
     * enqueuing the call throws.
     */
    private void fetchRelocationAmount(String date, boolean refundPayment) {
        AlertDialog loading = LoadingDialogHelper.showLoading(this);
        try {
            secretaryRoute.GetRelocationDifferenceAmount(new GetRelocationDifferenceAmountRequest(
                            membershipId, destinationCourseId, date, refundPayment ? "1" : null),
                    tokenManagerHelper.getAccessToken()
            ).enqueue(new Callback<GetRelocationDifferenceAmountResponse>() {
                @Override
                public void onResponse(Call<GetRelocationDifferenceAmountResponse> call, Response<GetRelocationDifferenceAmountResponse> response) {
                    try {
                        if (response.isSuccessful() && response.body() != null) {
                            GetRelocationDifferenceAmountResponse data = response.body();
                            handleRelocationAmountResponse(data);
                        } else {
                            ApiError err = ResponseErrorHelper.GetErrorResponse(response);
                            toastManager.showToast(ResponseErrorHelper.getFirstErrorMessage(err, "خطا در انتقال دوره"), ToastType.Error);
                            // An error reply blocks submission. The first server error message
                            // replaces the button text, so the reason stays visible after the
                            // toast disappears.
                            canRelocate = false;
                            binding.submitRelocate.setText(ResponseErrorHelper.getFirstErrorMessage(err, "خطا در انتقال دوره"));
                        }
                    } catch (Exception e) {
                        toastManager.showToast("خطا در پردازش داده برگشتی", ToastType.Error);
                        MyCrashHandler.Log(RelocationCourseActivity.this, e, false);
                    } finally {
                        LoadingDialogHelper.closeLoading(loading);
                    }
                }

                @Override
                public void onFailure(Call<GetRelocationDifferenceAmountResponse> call, Throwable t) {
                    toastManager.showToast(getString(R.string.networkError), ToastType.Error);
                    LoadingDialogHelper.closeLoading(loading);
                }
            });
        } catch (Exception ex) {
            toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
            MyCrashHandler.Log(this, ex, true);
            LoadingDialogHelper.closeLoading(loading);
        }
    }

    /**
     * With no relocate data it returns early, leaving mines, serverAmountReturn and the field as
     * they were.
     */
    private void handleRelocationAmountResponse(GetRelocationDifferenceAmountResponse data) {
        if (data.getRelocateData() == null) return;

        // Example: a difference of -150000 sets mines to true and serverAmountReturn to 150000,
        // and the field shows 150000 formatted.
        long diff = data.getRelocateData().getDifferenceInPrice();
        // a negative difference means the amount is paid to the customer
        mines = diff < 0;
        serverAmountReturn = Math.abs(diff);

        // The branches differ only in whether returnType is visible and in the label and color
        // passed to updateReturnText. The checkbox caption is set to the same text in both.
        if (mines) {
            binding.returnType.setVisibility(View.VISIBLE);
            binding.relocateTextCheckZero.setText("جابجایی بدون پرداخت وجه");
            updateReturnText("پرداخت", "#2b6300");
        } else {
            binding.returnType.setVisibility(View.GONE);
            binding.relocateTextCheckZero.setText("جابجایی بدون پرداخت وجه");
            updateReturnText("دریافت", "#FF0000");
        }

        binding.DifferenceAmountInput.setText(FixFormatHelper.NumberFormated(serverAmountReturn));
    }

    private void updateReturnText(String action, String colorHex) {
        String fullName = getIntent().getStringExtra("fullName");
        // The action label picks one of two format strings. Both fill in the customer's name from
        // the fullName extra.
        String text = (Objects.equals(action, "دریافت"))
                ? String.format("مبلغ فوق را از %s دریافت کنید", fullName)
                : String.format("مبلغ فوق را به %s پرداخت کنید", fullName);
        binding.returnText.setText(text);
        binding.returnText.setTextColor(Color.parseColor(colorHex));
    }

    /**
     * Example: the field holds "150,000" and mines is true. Stripping commas gives 150000, which
     * is negated to -150000 before sending. The amount is re-signed here from the last fetch and
     * not from anything the user typed.
     */
    private void SubmitRelocate() {
        if (!canRelocate) return;

        String input = binding.DifferenceAmountInput.getText().toString().replace(",", "");
        // An empty field is rejected before parsing, because Long.parseLong would throw on an
        // empty string.
        if (TextUtils.isEmpty(input)) {
            toastManager.showToast("مقدار مابه التفاوت نمیتواند خالی باشد", ToastType.Error);
            return;
        }

        long amount = Long.parseLong(input);
        if (mines) amount = -amount;

        // The button stays disabled while the request runs, to block double submits. Every failure
        // path re-enables it; on success it stays disabled because the screen moves on.
        binding.submitRelocate.setEnabled(false);
        AlertDialog loading = LoadingDialogHelper.showLoading(this);

        try {
            secretaryRoute.RelocateCourse(new RelocateCourseRequest(
                            membershipId, destinationCourseId, amount, payType, date),
                    tokenManagerHelper.getAccessToken()
            ).enqueue(new Callback<RelocateCourseResponse>() {
                @Override
                public void onResponse(Call<RelocateCourseResponse> call, Response<RelocateCourseResponse> response) {
                    try {
                        if (response.isSuccessful() && response.body() != null) {
                            RelocateCourseResponse data = response.body();
                            handleRelocateResponse(data);
                        } else {
                            ApiError err = ResponseErrorHelper.GetErrorResponse(response);
                            toastManager.showToast(ResponseErrorHelper.getFirstErrorMessage(err, "خطا در انتقال دوره"), ToastType.Error);
                            binding.submitRelocate.setEnabled(true);
                        }
                    } catch (Exception e) {
                        toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
                        MyCrashHandler.Log(RelocationCourseActivity.this, e, true);
                        binding.submitRelocate.setEnabled(true);
                    } finally {
                        LoadingDialogHelper.closeLoading(loading);
                    }
                }

                @Override
                public void onFailure(Call<RelocateCourseResponse> call, Throwable t) {
                    toastManager.showToast(getString(R.string.networkError), ToastType.Error);
                    binding.submitRelocate.setEnabled(true);
                    LoadingDialogHelper.closeLoading(loading);
                }
            });
        } catch (Exception ex) {
            toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
            MyCrashHandler.Log(this, ex, true);
            binding.submitRelocate.setEnabled(true);
            LoadingDialogHelper.closeLoading(loading);
        }
    }

    private void handleRelocateResponse(RelocateCourseResponse data) {
        toastManager.showToast("مشتری با موفقیت به دوره دیگر انتقال پیدا کرد", ToastType.Success);
        binding.submitRelocate.setText("مشتری با موفقیت به دوره دیگر انتقال پیدا کرد");

        // An installment in the reply leads to the payment prompt for the new contract. Without
        // one, the flow goes straight back to the user list.
        if (data.getRelocateData() != null && data.getRelocateData().getInstallment() != null) {
            showInstallmentDialog(data.getRelocateData().getInstallment().getAmount(), data.getRelocateData().getContractId());
        } else {
            redirectToSpotDocument("مشتری با موفقیت به دوره دیگر انتقال پیدا کرد");
        }
    }

    /**
     * The pay button forwards data from this activity's intent under the keys the installment
     * screen reads. Some keys are renamed: fullName becomes fullname and mobile becomes phone.
     */
    private void showInstallmentDialog(long installmentAmount, int contractId) {
        String message = String.format("مشتری با موفقیت به دوره دیگر انتقال پیدا کرد آیا مایل به پرداخت قسط دوره به مبلغ %s تومان می باشد؟",
                FixFormatHelper.NumberFormated(installmentAmount));

        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("پرداخت قسط", (di, i) -> {
                    di.dismiss();
                    Intent intent = new Intent(this, InstallmentListActivity.class);
                    intent.putExtra("courseTitle", getIntent().getStringExtra("destCourseTitle"));
                    intent.putExtra("fullname", getIntent().getStringExtra("fullName"));
                    intent.putExtra("phone", getIntent().getStringExtra("mobile"));
                    intent.putExtra("contractId", contractId);
                    intent.putExtra("courseSlug", getIntent().getStringExtra("destCourseSlug"));
                    intent.putExtra("courseSheba", getIntent().getStringExtra("destCourseSheba"));
                    intent.putExtra("courseMellat", getIntent().getStringExtra("destCourseMellat"));
                    startActivity(intent);
                    // Finishing removes the completed relocation screen, so going back does not
                    // return to it.
                    finish();
                })
                .setNeutralButton("فعلا نه", (di, i) -> {
                    di.dismiss();
                    redirectToSpotDocument("مشتری با موفقیت به دوره دیگر انتقال پیدا کرد");
                })
                .create();

        dialog.show();
        // Called after show(), because an AlertDialog creates its buttons only once it is shown.
        fixAlertDialogButtons(dialog);
    }

    private void redirectToSpotDocument(String message) {
        Intent intent = new Intent(this, GetSpotDocumentUsers.class);
        // haveMessage tells the user-list screen to display the passed message.
        intent.putExtra("message", message);
        intent.putExtra("haveMessage", true);
        startActivity(intent);
        finish();
    }
}
