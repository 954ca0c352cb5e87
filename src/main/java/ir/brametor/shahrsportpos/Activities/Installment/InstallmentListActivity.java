/*
 * Lists the installments of one contract and takes payment for them on the card terminal the
 * device has (sepPosService, mellatPosService or sadadPosService), or without it as cash, bank
 * transfer, discount or an SMS link. GetInstallmentList loads the list and totals the unpaid
 * items. A tap on an item sets installmentId and installmentAmount, and the payment paths read
 * these fields. Terminal charges leave PayInstallmentPos at ten times the list figure. They come
 * back through service callbacks or through onActivityResult, where the amount is divided by ten
 * before PayInstallmentService records it and the list is reloaded. The non-terminal options are
 * chosen in showPayTypeDialog and go straight to the server.
 */
package ir.brametor.shahrsportpos.Activities.Installment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.mfathi91.time.PersianDate;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.timepicker.MaterialTimePicker;
import com.google.android.material.timepicker.TimeFormat;
import com.google.gson.Gson;

import ir.hamsaa.persiandatepicker.PersianDatePickerDialog;
import ir.hamsaa.persiandatepicker.api.PersianPickerDate;
import ir.hamsaa.persiandatepicker.api.PersianPickerListener;
import ir.brametor.shahrsportpos.Activities.ShowReceiptActivity;
import ir.brametor.shahrsportpos.Adapters.InstallmentListAdapter;
import ir.brametor.shahrsportpos.Api.ApiHelper;
import ir.brametor.shahrsportpos.Api.Request.ContractRequest;
import ir.brametor.shahrsportpos.Api.Request.PayInstallmentAsDiscountRequest;
import ir.brametor.shahrsportpos.Api.Request.PayInstallmentByLinkRequest;
import ir.brametor.shahrsportpos.Api.Response.ContractResponse;
import ir.brametor.shahrsportpos.Api.Response.GetBankAccountResponse;
import ir.brametor.shahrsportpos.Api.Response.PayInstallmentByLinkResponse;
import ir.brametor.shahrsportpos.Api.Response.PayInstallmentDiscountResponse;
import ir.brametor.shahrsportpos.Api.RouteHandler.SecretaryRoute;
import ir.brametor.shahrsportpos.Class.BaseActivity;
import ir.brametor.shahrsportpos.Class.EditTextActionClicked;
import ir.brametor.shahrsportpos.Class.TextChangeFixFormat;
import ir.brametor.shahrsportpos.Class.TextInputClear;
import ir.brametor.shahrsportpos.Enums.ToastType;
import ir.brametor.shahrsportpos.Enums.TransactionType;
import ir.brametor.shahrsportpos.Helpers.ActivityHelper;
import ir.brametor.shahrsportpos.Helpers.AppUserDataHelper;
import ir.brametor.shahrsportpos.Helpers.CustomToastManager;
import ir.brametor.shahrsportpos.Helpers.FixFormatHelper;
import ir.brametor.shahrsportpos.Helpers.LoadingDialogHelper;
import ir.brametor.shahrsportpos.Helpers.MyCrashHandler;
import ir.brametor.shahrsportpos.Helpers.PaymentHelper;
import ir.brametor.shahrsportpos.Helpers.PosDeviceHelper;
import ir.brametor.shahrsportpos.Helpers.ResponseErrorHelper;
import ir.brametor.shahrsportpos.Helpers.TokenManagerHelper;
import ir.brametor.shahrsportpos.Models.ApiError;
import ir.brametor.shahrsportpos.Models.AppUserData;
import ir.brametor.shahrsportpos.Models.BankAccount;
import ir.brametor.shahrsportpos.Models.InstallmentData;
import ir.brametor.shahrsportpos.Pos.Models.Mellat.MelatPosConst;
import ir.brametor.shahrsportpos.Pos.Models.Mellat.MellatPaymentResult;
import ir.brametor.shahrsportpos.Pos.Models.Sadad.SadadPaymentRequest;
import ir.brametor.shahrsportpos.Pos.Models.Sep.SepResponseModel;
import ir.brametor.shahrsportpos.Pos.PosUtils;
import ir.brametor.shahrsportpos.Pos.Services.MellatPosService;
import ir.brametor.shahrsportpos.Pos.Services.PaymentVerificationCallback;
import ir.brametor.shahrsportpos.Pos.Services.SadadPosService;
import ir.brametor.shahrsportpos.Pos.Services.SepPosService;
import ir.brametor.shahrsportpos.R;
import ir.brametor.shahrsportpos.Service.PayInstallmentService;
import ir.brametor.shahrsportpos.databinding.ActivityInstallmentListBinding;
import ir.brametor.shahrsportpos.databinding.CustomDialogInstallmentCashPayBinding;
import ir.brametor.shahrsportpos.databinding.CustomDiscountDialogBinding;
import ir.brametor.shahrsportpos.databinding.CustomPayAmountBinding;
import ir.brametor.shahrsportpos.databinding.PaymentDialogInfoBinding;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Objects;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InstallmentListActivity extends BaseActivity {
    /**
     * Amount of the installment last tapped in the list, in list units and not multiplied by ten.
     * The custom-amount dialog refuses anything above it, and the Sep result handling falls back
     * to it when the terminal reports no usable amount.
     */
    long installmentAmount;
    /**
     * totalInstallment holds the sum of unpaid installment amounts from the last list load. bankId
     * stays null until the transfer sheet preselects an account or the user picks one, and it is
     * sent as it stands with transfer payments.
     */
    Integer totalInstallment = 0, bankId = null;
    /**
     * Id of the first unpaid installment in the server's order, or -1 when every item is paid. The
     * pay-all button records its payment against this id.
     */
    int firstInstallmentId = -1;

    /**
     * Target of every payment started from this screen. It is set by a list tap through
     * InstallmentClickedHandel, or by the pay-all button just before the charge starts.
     */
    int installmentId;
    TextInputEditText customAmountInput;
    /**
     * Display strings of the form "id | bank | card", filled by LoadBankAccounts and passed by
     * reference to the dropdown adapters. The selected account id is parsed back out of this text
     * rather than kept separately.
     */
    ArrayList<String> bankAccounts = new ArrayList<>();
    /**
     * currentDate is computed once when the activity object is constructed, with dashes replaced
     * by slashes. It forms the date part of every timestamp sent for cash and terminal payments.
     * contractComment starts empty, and ShowContractCommentDialog later sets it to the entered
     * text or to null.
     */
    String
            currentDate = PersianDate.now().toString().replace("-", "/")
            , courseTitleText
            , Slug
            , contractComment = ""
            , FullName
            , Phone;
    /**
     * Custom-amount dialog, built once by InitialCustomAmountDialog in onCreate.
     * InstallmentClickedHandel and showPayTypeDialog both assume it already exists.
     */
    AlertDialog payDialog;
    TokenManagerHelper tokenManagerHelper;
    PosDeviceHelper posDeviceHelper;
    InstallmentListAdapter installmentListAdapter;
    CustomToastManager toastManager;
    AppUserDataHelper appUserDataHelper;
    AutoCompleteTextView autoCompleteTextView;
    /**
     * onCreate creates only one of the three terminal services, matching posDeviceHelper, and the
     * other two stay null. PayInstallmentPos picks its branch with the same device checks, so it
     * only uses the instance that exists.
     */
    SepPosService sepPosService;
    MellatPosService mellatPosService;
    SecretaryRoute secretaryRoute;
    SadadPosService sadadPosService;
    /**
     * User data read once in onCreate; its footer and sponsor image go onto every printed
     * payment-failure receipt.
     */
    AppUserData userData;
    /**
     * Flag to track if we've already checked for pending receipt
     */
    private boolean hasCheckedPendingReceipt = false;

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // Only these five values survive recreation. The list, the totals, bankId and
        // contractComment are not saved; the list is loaded again by onCreate.
        super.onSaveInstanceState(outState);
        outState.putInt("installmentId", installmentId);
        outState.putLong("installmentAmount", installmentAmount);
        outState.putString("courseTitleText", courseTitleText);
        outState.putString("FullName", FullName);
        outState.putString("Phone", Phone);

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        if (savedInstanceState != null) {
            // This runs after onCreate, so these saved values replace the ones onCreate read from
            // the intent. getInt and getLong return 0 for a missing key, so a bundle without these
            // entries sets installmentId to 0.
            installmentId = savedInstanceState.getInt("installmentId");
            installmentAmount = savedInstanceState.getLong("installmentAmount");
            courseTitleText = savedInstanceState.getString("courseTitleText");
            FullName = savedInstanceState.getString("FullName");
            Phone = savedInstanceState.getString("Phone");
        }
    }

    @Override
    protected void onResume() {
        // Printing happens here only when MellatPosService's static state holds both a pending
        // receipt bitmap and a verified reference id. The flag is set before printing, so later
        // resumes of the same activity instance skip this step.
        super.onResume();
        // Check if we have a pending receipt to print and verification was done
        if (!hasCheckedPendingReceipt && MellatPosService.getPendingReceiptBitmap() != null
                && MellatPosService.getVerifiedReferenceId() != null) {
            hasCheckedPendingReceipt = true;
            // Print the receipt since we know verification was done
            printPendingReceiptAfterSettle();
        }
    }

    private ActivityInstallmentListBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 30 through 34 the window is told to fit the system windows, so the system bars
        // stay out of the content area. Other versions keep the platform default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            getWindow().setDecorFitsSystemWindows(true);
        }
        binding = ActivityInstallmentListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        
        // Setup keyboard handling
        setupKeyboardAboveButton(binding.getRoot());

        toastManager = new CustomToastManager(this);
        try {
            userData = AppUserDataHelper.getInstance(this).getUserData();
            tokenManagerHelper = TokenManagerHelper.getInstance(this);
            posDeviceHelper = PosDeviceHelper.getInstance(this);
            appUserDataHelper = AppUserDataHelper.getInstance(this);
            secretaryRoute = ApiHelper.GetApi(this).create(SecretaryRoute.class);

            // Any device that is neither Sep nor Mellat is treated as Sadad here.
            // printPendingReceiptAfterSettle and PayInstallmentPos rely on this
            // one-service-per-device choice.
            if (posDeviceHelper.isSep()) {
                sepPosService = new SepPosService(this);
            } else if (posDeviceHelper.isMellat()) {
                mellatPosService = new MellatPosService(this);
            } else {
                sadadPosService = new SadadPosService(this);
            }

            // The dialog must exist before the adapter can deliver taps, because
            // InstallmentClickedHandel writes into customAmountInput and shows payDialog.
            InitialCustomAmountDialog();
            ActivityHelper.HandelTopHeaderButton(this, binding.ivLogo, binding.backBtn);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            // The adapter starts empty and is filled by GetInstallmentList. Its third argument is
            // true only when the user's installment count is above 2, and item taps go to
            // InstallmentClickedHandel.
            installmentListAdapter = new InstallmentListAdapter(new ArrayList<>(), this, appUserDataHelper.getUserData().getInstallmentCount() > 2, this::InstallmentClickedHandel);
            binding.installmentListRecycler.setHasFixedSize(true);
            binding.installmentListRecycler.setLayoutManager(linearLayoutManager);
            binding.installmentListRecycler.setItemAnimator(new DefaultItemAnimator());
            binding.installmentListRecycler.setAdapter(installmentListAdapter);
            courseTitleText = getIntent().getStringExtra("courseTitle");
            Slug = getIntent().getStringExtra("courseSlug");
            FullName = getIntent().getStringExtra("fullname");
            Phone = getIntent().getStringExtra("phone");

            binding.courseTitle.setText(courseTitleText);
            binding.customerFullname.setText(FullName);

            // A missing contractId extra is sent as -1. Every refresh after a payment reads the
            // same intent extra again instead of a stored field.
            GetInstallmentList(getIntent().getIntExtra("contractId", -1));
        } catch (Exception e) {
            MyCrashHandler.Log(this, e, true);
            toastManager.showToast(getString(ir.brametor.shahrsportpos.R.string.appCrash), ToastType.Error);
        }
    }

    /**
     * Fetches the contract's installments, hands them to the adapter and rebuilds the pay-all
     * button from the unpaid ones. Every successful payment path calls this as its refresh step,
     * so it must stay safe to call repeatedly.
     */
    private void GetInstallmentList(Integer contactId) {
        try {

            android.app.AlertDialog builder = LoadingDialogHelper.showLoading(this);
            Call<ContractResponse> call = secretaryRoute.ListInstallments(new ContractRequest(contactId), tokenManagerHelper.getAccessToken());

            call.enqueue(new Callback<ContractResponse>() {

                @SuppressLint({"SetTextI18n", "DefaultLocale"})
                @Override
                public void onResponse(@NonNull Call<ContractResponse> call, @NonNull Response<ContractResponse> response) {
                    if (response.isSuccessful()) {

                        // A response without a body counts as zero items and takes the not-found
                        // branch.
                        int itemCount = response.body() != null ? response.body().getInstallmentsData().size() : 0;

                        if (itemCount > 0) {

                            installmentListAdapter.SetData(response.body().getInstallmentsData());
                            if (response.body().getInstallmentsData() != null) {
                                // Both totals are reset before summing, so a refresh after a
                                // payment does not add to the old values. An item counts as unpaid
                                // when getPayment() is null. Example: items of 500 (paid), 300 and
                                // 200 (both unpaid) give totalInstallment 500 and
                                // firstInstallmentId set to the id of the 300 item.
                                totalInstallment = 0;
                                firstInstallmentId = -1;
                                for (InstallmentData installmentData : response.body().getInstallmentsData()) {
                                    if (installmentData.getPayment() == null) {
                                        totalInstallment += installmentData.getAmount();
                                        if (firstInstallmentId == -1) {
                                            firstInstallmentId = installmentData.getId();
                                        }
                                    }
                                }
                            }

                            if (totalInstallment == 0) {
                                // Nothing is left to pay, so the pay-all button is hidden.
                                binding.payAllBtn.setVisibility(View.GONE);
                            } else {
                                // The button text shows the unpaid total on a second line.
                                binding.payAllBtn.setText("پرداخت همه اقساط \n" + totalInstallment.toString() + " تومان");
                                // setOnClickListener replaces the earlier listener, so each
                                // refresh leaves exactly one handler, and it reads the fields when
                                // the button is clicked. A tap charges the whole unpaid total on
                                // the terminal at ten times the shown figure (500 becomes 5000),
                                // recorded against firstInstallmentId.
                                binding.payAllBtn.setOnClickListener((v) -> {
                                    installmentId = firstInstallmentId;
                                    PayInstallmentPos(totalInstallment * 10);
                                });
                                // A long press opens the non-terminal pay types for the full
                                // unpaid total. The total is passed unscaled, because those paths
                                // send the amount to the server directly.
                                binding.payAllBtn.setOnLongClickListener(v -> {
                                    installmentId = firstInstallmentId;
                                    showPayTypeDialog(totalInstallment);
                                    return true;
                                });
                            }

                        } else {
                            // An empty list gets an error toast and the pay-all button is hidden.
                            toastManager.showToast("قسطی یافت نشد", ToastType.Error);
                            binding.payAllBtn.setVisibility(View.GONE);
                        }
                    } else {

                        // Non-2xx responses are reduced to the server's first error message, with
                        // a fixed fallback text.
                        ApiError errorResponse = ResponseErrorHelper.GetErrorResponse(response);
                        String errorMessage = ResponseErrorHelper.getFirstErrorMessage(errorResponse, "خطا در دریافت اقساط");
                        toastManager.showToast(errorMessage, ToastType.Error);

                    }

                    // The loading dialog is closed after both outcomes of a completed response,
                    // and in onFailure as well.
                    LoadingDialogHelper.closeLoading(builder);
                }

                @Override
                public void onFailure(@NonNull Call<ContractResponse> call, @NonNull Throwable t) {
                    // Transport failures, such as having no connection, show the generic network
                    // error.
                    toastManager.showToast(getString(R.string.networkError), ToastType.Error);
                    LoadingDialogHelper.closeLoading(builder);
                }
            });
        } catch (RuntimeException e) {
            toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
            MyCrashHandler.Log(this, e, false);
        }
    }

    /**
     * Builds the reusable custom-amount dialog once. Its two submit gestures mirror the pay-all
     * button: a tap charges the entered amount on the terminal, and a long press opens the
     * pay-type choice for it.
     */
    private void InitialCustomAmountDialog() {
        try {
            CustomPayAmountBinding dialogBinding = CustomPayAmountBinding.inflate(getLayoutInflater());
            customAmountInput = dialogBinding.customAmount;
            Button cancelButton = dialogBinding.cancel;
            Button submitAmountButton = dialogBinding.submitButton;
            payDialog = new AlertDialog.Builder(this).setView(dialogBinding.getRoot()).create();


            // The submit handlers remove commas before parsing, so a grouped entry such as
            // 1,500,000 parses as 1500000.
            customAmountInput.addTextChangedListener(new TextChangeFixFormat(customAmountInput, null, null));
            customAmountInput.setOnEditorActionListener(new EditTextActionClicked());

            customAmountInput.setOnClickListener(view -> {
                TextInputClear.ClearTextInput(customAmountInput);
            });

            submitAmountButton.setOnClickListener((v) -> {
                // A tap with an empty field does nothing. Accepted amounts run from 1 up to
                // installmentAmount. Example: with installmentAmount 300, entering 300 charges
                // 3000 on the terminal, while 301 and 0 are refused with a toast.
                if (!TextUtils.isEmpty(customAmountInput.getEditableText().toString())) {
                    long amount = Long.parseLong(customAmountInput.getEditableText().toString().replace(",", ""));
                    if (amount > installmentAmount) {
                        toastManager.showToast("مبلغ پرداختی بیشتر از مبلغ قسط می باشد", ToastType.Error);
                    } else if (amount == 0) {
                        toastManager.showToast("مبلغ 0 مجاز نیست", ToastType.Error);
                    } else {
                        payDialog.dismiss();
                        PayInstallmentPos(amount * 10L);
                    }
                }
            });

            // The long press applies the same bounds, but an empty field gets an error toast. A
            // valid amount goes unscaled to showPayTypeDialog, and this dialog stays open behind
            // it until a pay-type button dismisses both.
            submitAmountButton.setOnLongClickListener((v) -> {
                if (!TextUtils.isEmpty(customAmountInput.getEditableText().toString())) {
                    long amount = Long.parseLong(customAmountInput.getEditableText().toString().replace(",", ""));
                    if (amount > installmentAmount) {
                        toastManager.showToast("مبلغ پرداختی بیشتر از مبلغ قسط می باشد", ToastType.Error);
                    } else if (amount == 0) {
                        toastManager.showToast("مبلغ 0 مجاز نیست", ToastType.Error);
                    } else {
                        showPayTypeDialog(amount);
                    }
                } else {
                    toastManager.showToast("مبلغ نمی تواند خالی باشد", ToastType.Error);
                }
                // Returning true consumes the long press, so the tap handler does not also run.
                return true;
            });

            cancelButton.setOnClickListener((v) -> {
                payDialog.dismiss();
            });
        } catch (Exception e) {
            MyCrashHandler.Log(this, e, false);
            toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
        }
    }

    /**
     * Offers four ways to settle amount against installmentId without the terminal: cash, bank
     * transfer, discount and an SMS payment link. Here amount is in list units, not multiplied by
     * ten. Every button closes both this dialog and the custom-amount dialog.
     */
    private void showPayTypeDialog(long amount) {
        CustomDialogInstallmentCashPayBinding payTypeView = CustomDialogInstallmentCashPayBinding.inflate(LayoutInflater.from(this));
        Button payAsCash = payTypeView.payAsCash;
        Button payAsTransfer = payTypeView.payAsTransfer;
        Button sendSmsLink = payTypeView.sendSmsLink;
        Button payAsDiscount = payTypeView.payAsDiscount;

        AlertDialog payTypeDialog = new AlertDialog.Builder(this).setView(payTypeView.getRoot()).create();
        payAsCash.setOnClickListener((v) -> {
            payTypeDialog.dismiss();
            payDialog.dismiss();
            // Cash is recorded with pay type code 3. The timestamp is currentDate plus the current
            // clock time as HH:mm:ss, for example the date followed by 14:05:09. The list reload
            // is passed to PayInstallmentService as a callback.
            LocalDateTime currentDateTime = LocalDateTime.now();
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("HH:mm:ss");
            String dateTimeStr = currentDate + " " + currentDateTime.format(formatter);
            PayInstallmentService.PayInstallment(this, installmentId, 3, amount,
                    tokenManagerHelper.getAccessToken(), courseTitleText, FullName, Phone, secretaryRoute, mellatPosService, () -> {
                        GetInstallmentList(getIntent().getIntExtra("contractId", -1));
                    }, dateTimeStr, null, null, contractComment);
        });

        payAsDiscount.setOnClickListener(v -> {
            payTypeDialog.dismiss();
            payDialog.dismiss();
            // The comment dialog runs first, and the discount request is sent only from its submit
            // button, so cancelling it sends nothing. contractComment is read while the request is
            // built, after the dialog has set it.
            ShowContractCommentDialog(() -> {
                android.app.AlertDialog builder = LoadingDialogHelper.showLoading(this);
                Call<PayInstallmentDiscountResponse> call = secretaryRoute.PayInstallmentAsDiscount(
                        new PayInstallmentAsDiscountRequest(amount, installmentId, contractComment),
                        tokenManagerHelper.getAccessToken()
                );
                call.enqueue(new Callback<PayInstallmentDiscountResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<PayInstallmentDiscountResponse> call, @NonNull Response<PayInstallmentDiscountResponse> response) {
                        try {
                            if (response.isSuccessful()) {
                                toastManager.showToast("پرداخت به صورت تخفیف ثبت شد", ToastType.Success);
                                // The list is reloaded only when the discount was accepted.
                                GetInstallmentList(getIntent().getIntExtra("contractId", -1));
                            } else {
                                ApiError errorResponse = ResponseErrorHelper.GetErrorResponse(response);
                                // Errors use the same fallback text as the list load.
                                String errorMessage = ResponseErrorHelper.getFirstErrorMessage(errorResponse, "خطا در دریافت اقساط");
                                toastManager.showToast(errorMessage, ToastType.Error);
                            }
                            LoadingDialogHelper.closeLoading(builder);
                        } catch (Exception e) {
                            toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
                            LoadingDialogHelper.closeLoading(builder);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<PayInstallmentDiscountResponse> call, @NonNull Throwable t) {
                        toastManager.showToast(getString(R.string.networkError), ToastType.Error);
                        LoadingDialogHelper.closeLoading(builder);
                    }
                });
            });
        });

        // The transfer path opens its own sheet, and the amount and installmentId are recorded
        // only when that sheet is submitted.
        payAsTransfer.setOnClickListener((v) -> {
            payTypeDialog.dismiss();
            payDialog.dismiss();
            Transfer(amount);
        });
        sendSmsLink.setOnClickListener((v) -> {
            // The link request is enqueued and both dialogs close at once, without waiting for the
            // reply. The loading dialog stays until the reply or the failure arrives.
            android.app.AlertDialog builder = LoadingDialogHelper.showLoading(this);
            Call<PayInstallmentByLinkResponse> call = secretaryRoute.PayInstallmentByLink(new PayInstallmentByLinkRequest(installmentId, amount), tokenManagerHelper.getAccessToken());
            call.enqueue(new Callback<PayInstallmentByLinkResponse>() {
                @Override
                public void onResponse(@NonNull Call<PayInstallmentByLinkResponse> call, @NonNull Response<PayInstallmentByLinkResponse> response) {
                    try {
                        if (response.isSuccessful()) {
                            toastManager.showToast("لینک به شماره همراه ارسال شد", ToastType.Success);
                        } else {
                            ApiError errorResponse = ResponseErrorHelper.GetErrorResponse(response);
                            String errorMessage = ResponseErrorHelper.getFirstErrorMessage(errorResponse, "خطا در دریافت اقساط");
                            toastManager.showToast(errorMessage, ToastType.Error);

                        }
                        LoadingDialogHelper.closeLoading(builder);
                    } catch (Exception e) {
                        toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
                        LoadingDialogHelper.closeLoading(builder);
                    }

                }

                @Override
                public void onFailure(@NonNull Call<PayInstallmentByLinkResponse> call, @NonNull Throwable t) {
                    toastManager.showToast(getString(R.string.networkError), ToastType.Error);
                    LoadingDialogHelper.closeLoading(builder);
                }
            });
            payTypeDialog.dismiss();
            payDialog.dismiss();
        });

        payTypeDialog.show();
    }

    /**
     * Loads the bank accounts for Slug and fills dropdown with those whose getShowOnPos() is 1. It
     * preselects the first such account and sets bankId from it. Errors only show a toast.
     */
    private void LoadBankAccounts(
            AutoCompleteTextView dropdown) {

        secretaryRoute
                .GetBankAccounts(Slug, tokenManagerHelper.getAccessToken())
                .enqueue(new Callback<GetBankAccountResponse>() {

                    @Override
                    public void onResponse(
                            @NonNull Call<GetBankAccountResponse> call,
                            @NonNull Response<GetBankAccountResponse> response) {
                        // An error, missing body or empty list returns early, leaving bankAccounts
                        // and bankId as they were.
                        if (!response.isSuccessful() || response.body() == null) {
                            toastManager.showToast("خطا در دریافت حساب\u200cها", ToastType.Error);
                            return;
                        }
                        ArrayList<BankAccount> accounts = response.body().getBankAccounts();
                        if (accounts == null || accounts.isEmpty()) {
                            toastManager.showToast("هیچ حسابی موجود نیست", ToastType.Info);
                            return;
                        }
                        // The list is cleared only after a usable reply has arrived, so opening
                        // the transfer sheet again does not duplicate entries.
                        bankAccounts.clear();
                        for (BankAccount a : accounts) {
                            // Accounts with any other getShowOnPos() value are skipped. If every
                            // account is skipped, the dropdown ends up empty and bankId keeps its
                            // earlier value.
                            if (a.getShowOnPos() != 1) continue;
                            // The id comes first so it can be parsed back from the text. A null
                            // card number becomes an empty last field, giving text like "12 | name
                            // | ".
                            bankAccounts.add(
                                    String.format(
                                            "%d | %s | %s",
                                            a.getId(),
                                            a.getBankName(),
                                            a.getBankCardNumber() != null ? a.getBankCardNumber() : ""
                                    )
                            );
                        }
                        ArrayAdapter<String> adapter =
                                new ArrayAdapter<>(
                                        dropdown.getContext(),
                                        android.R.layout.simple_dropdown_item_1line,
                                        bankAccounts
                                );
                        dropdown.setAdapter(adapter);
                        if (!bankAccounts.isEmpty()) {
                            String first = bankAccounts.get(0);
                            // setText with false fills the field without filtering the dropdown.
                            // Example: "12 | name | 6037" splits on the pipe to "12 ", which is
                            // trimmed and parsed to 12.
                            dropdown.setText(first, false);
                            // استخراج id انتخاب اولیه
                            bankId =
                                    Integer.parseInt(
                                            first.split("\\|")[0].trim()
                                    );
                        }
                    }

                    @Override
                    public void onFailure(
                            @NonNull Call<GetBankAccountResponse> call,
                            @NonNull Throwable t) {
                        toastManager.showToast("خطای شبکه", ToastType.Error);
                    }
                });
    }

    /**
     * Opens a bottom sheet for recording a bank transfer: the user picks a date and time and a
     * bank account. Submit records the payment with pay type code 11, the chosen time and bankId.
     * The local payDialog hides the field of the same name, so dismissing it here leaves the
     * custom-amount dialog alone.
     */
    private void Transfer(Long amount) {
        BottomSheetDialog payDialog = new BottomSheetDialog(this);
        PaymentDialogInfoBinding view = PaymentDialogInfoBinding.inflate(LayoutInflater.from(this));
        payDialog.setContentView(view.getRoot());

        TextInputEditText payDateTime = view.payDateTimeInput;
        autoCompleteTextView = view.spinnerView;
        // The account request is asynchronous. The adapter set further down shows whatever
        // bankAccounts holds now, and LoadBankAccounts replaces it when its reply arrives.
        LoadBankAccounts(autoCompleteTextView);
        // Persian calendar picker, opened by tapping the date field. Choosing a date opens a
        // 24-hour time picker seeded with the current hour and minute.
        PersianDatePickerDialog picker = new PersianDatePickerDialog(this)
                .setMinYear(1300)
                .setShowInBottomSheet(true)
                .setTitleType(2)
                .setPositiveButtonString("انتخاب")
                .setNegativeButton("انصراف")
                .setAllButtonsTextSize(18)
                .setMaxYear(-1)
                .setActionTextColor(ContextCompat.getColor(this, R.color.primary))
                .setListener(new PersianPickerListener() {
                    @Override
                    public void onDateSelected(PersianPickerDate persianPickerDate) {
                        if (payDateTime != null) {
                            String year = String.valueOf(persianPickerDate.getPersianYear());
                            // Month and day are padded to two digits, so 7 becomes "07".
                            String month = persianPickerDate.getPersianMonth() < 10
                                    ? "0" + persianPickerDate.getPersianMonth()
                                    : String.valueOf(persianPickerDate.getPersianMonth());
                            String day = persianPickerDate.getPersianDay() < 10
                                    ? "0" + persianPickerDate.getPersianDay()
                                    : String.valueOf(persianPickerDate.getPersianDay());

                            Calendar calendar = Calendar.getInstance();
                            int Hour = calendar.get(Calendar.HOUR_OF_DAY);
                            int Minute = calendar.get(Calendar.MINUTE);

                            // ایجاد MaterialTimePicker برای انتخاب ساعت
                            MaterialTimePicker timePicker = new MaterialTimePicker.Builder()
                                    .setTimeFormat(TimeFormat.CLOCK_24H)

                                    .setHour(Hour)
                                    .setMinute(Minute)
                                    .setTitleText("انتخاب ساعت پرداخت")
                                    .setTheme(R.style.MyTimePickerTheme)
                                    .setInputMode(MaterialTimePicker.INPUT_MODE_CLOCK)

                                    .setPositiveButtonText(R.string.material_timepicker_confirm)
                                    .setNegativeButtonText(R.string.material_timepicker_cancel)
                                    .build();

                            // Seconds are always written as 00. Example: month 7, day 5 and 9:05
                            // give the year followed by /07/05 09:05:00.
                            timePicker.addOnPositiveButtonClickListener(d -> {
                                int hour = timePicker.getHour();
                                int minute = timePicker.getMinute();
                                String formattedTime = String.format("%02d:%02d:00", hour, minute);
                                String dateTime = year + "/" + month + "/" + day + " " + formattedTime;
                                payDateTime.setText(dateTime);
                            });

                            // Cancelling the time picker empties the field, and submit then stays
                            // inactive until a new time is picked.
                            timePicker.addOnNegativeButtonClickListener(d -> {
                                payDateTime.setText("");
                            });

                            timePicker.show(getSupportFragmentManager(), "timePicker");
                        }
                    }

                    @Override
                    public void onDismissed() {

                    }

                }).setInitDate(new Date());

        // The field starts with the current Persian date, using slashes, and the current clock
        // time, so submit works without opening the pickers.
        if (payDateTime != null) {
            LocalDateTime currentDateTime = LocalDateTime.now();
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("HH:mm:ss");
            String time = currentDateTime.format(formatter);
            String timeStr = PersianDate.now().toString().replace("-", "/") + " " + time;
            payDateTime.setText(timeStr);
            payDateTime.setOnClickListener((v) -> {
                picker.show();
            });
        }
        if (autoCompleteTextView != null) {
            // مدیریت انتخاب مورد از لیست کشویی
            autoCompleteTextView.setOnItemClickListener((parent, view1, position, id) -> {
                String item = (String) parent.getItemAtPosition(position);
                bankId = Integer.parseInt(
                        item.split("\\|")[0].trim()
                );
            });

            // تنظیم آداپتر برای لیست کشویی
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, bankAccounts);
            autoCompleteTextView.setAdapter(adapter);
        }


        // An empty date-time field makes submit do nothing. Otherwise the sheet closes and the
        // server call carries the typed or picked text and bankId as it stands, which is null when
        // no account was set.
        view.submitBankTransfer.setOnClickListener((v) -> {
            String transferDateTime = payDateTime.getText().toString();
            if (!transferDateTime.isEmpty()) {
                payDialog.dismiss();
                PayInstallmentService.PayInstallment(this, installmentId, 11, amount, tokenManagerHelper.getAccessToken(),
                        courseTitleText, FullName, Phone, secretaryRoute, mellatPosService, () -> {
                            GetInstallmentList(getIntent().getIntExtra("contractId", -1));
                        }, transferDateTime, bankId, null, contractComment);
            }
        });
        payDialog.show();
    }

    /**
     * Asks for an optional contract comment, using the discount dialog layout with its discount
     * field hidden. The result is stored in contractComment and then onCommentEntered runs.
     */
    private void ShowContractCommentDialog(Runnable onCommentEntered) {
        try {
            CustomDiscountDialogBinding dialogBinding = CustomDiscountDialogBinding.inflate(getLayoutInflater());
            RelativeLayout referenceCodeRelativeLayout = dialogBinding.getRoot();
            Button cancelButton = dialogBinding.cancel;
            Button submitAmountButton = dialogBinding.submitButton;
            // Local dialog that hides the payDialog field, so the custom-amount dialog is
            // unaffected.
            android.app.AlertDialog payDialog = new android.app.AlertDialog.Builder(this).setView(referenceCodeRelativeLayout).create();
            dialogBinding.discountLayout.setVisibility(View.GONE);
            dialogBinding.discountReasonLayout.setHint("توضیحات قرارداد (اختیاری)");
            TextInputEditText discountReason = dialogBinding.discountReason;
            // A comment kept from an earlier payment on this screen is filled in again.
            if (!TextUtils.isEmpty(contractComment)) {
                discountReason.setText(contractComment);
            }
            submitAmountButton.setOnClickListener((v) -> {
                // Input that is empty after trimming becomes null rather than an empty string.
                contractComment = discountReason.getEditableText().toString().trim();
                if (TextUtils.isEmpty(contractComment)) {
                    contractComment = null;
                }
                payDialog.dismiss();
                if (onCommentEntered != null) {
                    onCommentEntered.run();
                }
            });
            cancelButton.setOnClickListener(v -> {
                // Cancel clears the comment and does not run the callback, so the action waiting
                // on it never starts.
                contractComment = null;
                payDialog.dismiss();
            });

            payDialog.show();
        } catch (Exception e) {
            // If the dialog cannot be built, the callback still runs, so the action goes ahead
            // with whatever contractComment already holds.
            toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
            MyCrashHandler.Log(this, e, true);
            if (onCommentEntered != null) {
                onCommentEntered.run();
            }
        }
    }


    /**
     * Charges amount on the terminal; amount is already ten times the list figure. When the course
     * owner's share is not 100 percent, the charge is split into parts with matching destination
     * ids, passed to the service's MakeTashimText. Otherwise it is a plain purchase. Results come
     * back through callbacks or onActivityResult.
     */
    @SuppressLint("SetTextI18n")
    private void PayInstallmentPos(long amount) {
        try {
            // The owner share is read as a whole percentage, and exactly 100 means no split.
            int OwnerPercent = appUserDataHelper.getUserData().getCourseOwnerShare();
            if (OwnerPercent != 100) {
                ArrayList<Long> payments = new ArrayList<>();
                ArrayList<String> tashimUIdList = new ArrayList<>();
                String OwnerTashim;
                // The owner destination comes from one of two intent extras, chosen by terminal
                // type.
                if (posDeviceHelper.isSep() || posDeviceHelper.isSadad()) {
                    OwnerTashim = getIntent().getStringExtra("courseSheba");
                } else {
                    OwnerTashim = getIntent().getStringExtra("courseMellat");
                }
                if (OwnerPercent > 0) {
                    // Integer percentage split in which the second part absorbs any rounding loss,
                    // so the parts always add up to amount. Example: amount 1000001 with
                    // OwnerPercent 33 gives value 330000 and shsAmount 670001.
                    long value = OwnerPercent * amount / 100;
                    long shsAmount = amount - value;
                    payments.add(value);
                    payments.add(shsAmount);


                    String shsTashim;
                    if (posDeviceHelper.isSep() || posDeviceHelper.isSadad()) {
                        shsTashim = appUserDataHelper.getUserData().getShahrSportSheba();
                    } else {
                        shsTashim = appUserDataHelper.getUserData().getShahrSportMellat();
                    }
                    // payments and tashimUIdList are passed together to MakeTashimText, so they
                    // must keep the same length and order.
                    tashimUIdList.add(shsTashim);
                    tashimUIdList.add(OwnerTashim);
                } else {
                    // A share of 0 or below sends the whole amount as a single part to the owner
                    // destination.
                    tashimUIdList.add(OwnerTashim);
                    payments.add(amount);
                }
                if (posDeviceHelper.isSep()) {
                    String mellatTashimText = sepPosService.MakeTashimText(payments, tashimUIdList);
                    // Both Sep callbacks switch to the UI thread before touching views or starting
                    // the server call. On success, amount divided by ten is recorded with pay type
                    // code 5.
                    sepPosService.PayMulti(amount, mellatTashimText, "1", new SepPosService.SepPaymentCallback() {
                        @Override
                        public void onSuccess(SepResponseModel response) {
                            runOnUiThread(() -> {
                                LocalDateTime currentDateTime = LocalDateTime.now();
                                DateTimeFormatter formatter = DateTimeFormatter.ofPattern("HH:mm:ss");
                                String dateTimeStr = currentDate + " " + currentDateTime.format(formatter);
                                PayInstallmentService.PayInstallment(InstallmentListActivity.this, installmentId, 5, amount / 10L,
                                        tokenManagerHelper.getAccessToken(), courseTitleText, FullName, Phone,
                                        secretaryRoute, mellatPosService, () -> {
                                            GetInstallmentList(getIntent().getIntExtra("contractId", -1));
                                        }, dateTimeStr, null, null, contractComment);

                            });
                        }

                        @Override
                        public void onError(String errorMessage) {
                            runOnUiThread(() -> {
                                toastManager.showToast(errorMessage, ToastType.Error);
                                if (sepPosService != null) {
                                    // A failed Sep charge prints a failure receipt with the user's
                                    // footer and sponsor image.
                                    sepPosService.PrintBitmap(PosUtils.CreatePaymentErrorBitmap(getResources(), userData.getFooter(), userData.getPosSponsorImg()));
                                }
                            });
                        }
                    });
                } else if (posDeviceHelper.isMellat()) {
                    // In two-step mode the recording happens inside the verification callback that
                    // MellatPosService holds statically. PayInstallmentService's outcome is then
                    // passed on to verificationListener. onActivityResult sees the callback or the
                    // verified reference id and does not record the payment a second time.
                    if (MellatPosService.isTwoStepPaymentEnabled(InstallmentListActivity.this)) {
                        // Two-step payment enabled
                        // Clear previous payment source for fresh payment
                        MellatPosService.clearPaymentSource();
                        // Set verification callback for two-step payment
                        MellatPosService.setVerificationCallback((paymentResult, verificationListener) -> {
                            LocalDateTime currentDateTime = LocalDateTime.now();
                            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("HH:mm:ss");
                            String dateTimeStr = currentDate + " " + currentDateTime.format(formatter);
                            // The recorded amount comes from PaymentHelper.resultAmount, given the
                            // terminal result and the requested amount. This local variable hides
                            // the installmentAmount field.
                            long installmentAmount = PaymentHelper.resultAmount(paymentResult, amount);
                            // Pass the listener on to PayInstallmentService
                            PayInstallmentService.PayInstallment(InstallmentListActivity.this, installmentId, 5,
                                    installmentAmount, tokenManagerHelper.getAccessToken(), courseTitleText, FullName, Phone,
                                    secretaryRoute, mellatPosService, new PaymentVerificationCallback.VerificationResultListener() {
                                        @Override
                                        public void onSuccess() {
                                            GetInstallmentList(getIntent().getIntExtra("contractId", -1));
                                            verificationListener.onSuccess();
                                        }

                                        @Override
                                        public void onFailure(String errorMessage) {
                                            verificationListener.onFailure(errorMessage);
                                        }
                                    }, dateTimeStr, null, null);
                        });
                        // The callback is set before the charge starts, so it is already in place
                        // when the terminal reports back.
                        mellatPosService.PayTowStep(amount, TransactionType.MULTIPAYMENT, mellatPosService.MakeTashimText(payments, tashimUIdList));
                    } else {
                        // Standard single-step payment
                        mellatPosService.Pay(amount, TransactionType.MULTIPAYMENT, mellatPosService.MakeTashimText(payments, tashimUIdList));
                    }
                } else {
                    // The Sadad multi-payment request carries the amount as text, a new random
                    // UUID for each attempt, the flag true and the split text. Its result, like
                    // the single-step Mellat charge just above, arrives only through
                    // onActivityResult.
                    sadadPosService.Pay(new SadadPaymentRequest(3, String.valueOf(amount), UUID.randomUUID().toString(), true, sadadPosService.MakeTashimText(payments, tashimUIdList)));
                }
            } else {
                // Full owner share: a plain purchase with no split text.
                if (posDeviceHelper.isSep()) {
                    sepPosService.Pay(amount, TransactionType.PURCHASE, null, "1", new SepPosService.SepPaymentCallback() {
                        @Override
                        public void onSuccess(SepResponseModel response) {
                            runOnUiThread(() -> {
                                LocalDateTime currentDateTime = LocalDateTime.now();
                                DateTimeFormatter formatter = DateTimeFormatter.ofPattern("HH:mm:ss");
                                String dateTimeStr = currentDate + " " + currentDateTime.format(formatter);
                                // Dividing by ten turns the terminal figure back into list units,
                                // so a charge of 5000 is recorded as 500.
                                PayInstallmentService.PayInstallment(InstallmentListActivity.this, installmentId, 5, amount / 10,
                                        tokenManagerHelper.getAccessToken(), courseTitleText, FullName, Phone, secretaryRoute,
                                        mellatPosService, () -> {
                                            GetInstallmentList(getIntent().getIntExtra("contractId", -1));
                                        }, dateTimeStr, null, null, contractComment);
                            });
                        }
                        @Override
                        public void onError(String errorMessage) {
                            runOnUiThread(() -> {
                                toastManager.showToast(errorMessage, ToastType.Error);
                                if (sepPosService != null) {
                                    sepPosService.PrintBitmap(PosUtils.CreatePaymentErrorBitmap(getResources(),
                                            userData.getFooter(), userData.getPosSponsorImg()));
                                }
                            });
                        }
                    });
                } else if (posDeviceHelper.isMellat()) {
                    // Same two-step arrangement as in the split case, but as a plain purchase with
                    // an empty split text.
                    if (MellatPosService.isTwoStepPaymentEnabled(InstallmentListActivity.this)) {
                        // Two-step payment enabled
                        // Clear previous payment source for fresh payment
                        MellatPosService.clearPaymentSource();
                        // Set verification callback for two-step payment
                        MellatPosService.setVerificationCallback((paymentResult, verificationListener) -> {
                            LocalDateTime currentDateTime = LocalDateTime.now();
                            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("HH:mm:ss");
                            String dateTimeStr = currentDate + " " + currentDateTime.format(formatter);
                            long installmentAmount = PaymentHelper.resultAmount(paymentResult, amount);
                            // Pass the listener on to PayInstallmentService
                            PayInstallmentService.PayInstallment(InstallmentListActivity.this, installmentId, 5,
                                    installmentAmount, tokenManagerHelper.getAccessToken(), courseTitleText, FullName, Phone,
                                    secretaryRoute, mellatPosService, new PaymentVerificationCallback.VerificationResultListener() {
                                        @Override
                                        public void onSuccess() {
                                            GetInstallmentList(getIntent().getIntExtra("contractId", -1));
                                            verificationListener.onSuccess();
                                        }

                                        @Override
                                        public void onFailure(String errorMessage) {
                                            verificationListener.onFailure(errorMessage);
                                        }
                                    }, dateTimeStr, null, null, contractComment);
                        });
                        mellatPosService.PayTowStep(amount, TransactionType.PURCHASE, "");
                    } else {
                        // Standard single-step payment
                        mellatPosService.Pay(amount, TransactionType.PURCHASE, "");
                    }
                } else {
                    // Plain Sadad purchase, with the same request shape, the flag false and no
                    // split text.
                    sadadPosService.Pay(new SadadPaymentRequest(3, String.valueOf(amount), UUID.randomUUID().toString(), false));
                }
            }

        } catch (Exception e) {
            MyCrashHandler.Log(this, e, false);
            toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
        }
    }


    /**
     * Handler for taps from the adapter. It stores which installment to pay and the largest amount
     * allowed, fills in the full amount in grouped form, and shows the dialog unless it is already
     * open.
     */
    void InstallmentClickedHandel(int id, long amount) {
        installmentId = id;
        installmentAmount = amount;
        customAmountInput.setText(FixFormatHelper.NumberFormated(amount));
        if (!payDialog.isShowing()) {
            payDialog.show();
        }
    }

    /**
     * Prints the pending receipt, if any, on the current POS device.
     */
    private void printPendingReceiptAfterSettle() {
        // The pending bitmap is kept in MellatPosService's static state whatever the terminal
        // type. Each branch also needs its own service instance, and onCreate creates only the one
        // for the matching device. The bitmap is cleared even when no branch printed it.
        Bitmap pendingReceipt = MellatPosService.getPendingReceiptBitmap();
        if (pendingReceipt != null) {
            if (posDeviceHelper.isMellat() && mellatPosService != null) {
                mellatPosService.PrintBitmap(pendingReceipt);
            } else if (posDeviceHelper.isSadad() && sadadPosService != null) {
                sadadPosService.PrintBitmap(pendingReceipt);
            } else if (posDeviceHelper.isSep() && sepPosService != null) {
                // On Sep the receipt is handed to ShowReceiptActivity through a static setter,
                // shown there, and also printed.
                ShowReceiptActivity.setPendingReceiptBitmap(pendingReceipt);
                startActivity(new Intent(this, ShowReceiptActivity.class));
                sepPosService.PrintBitmap(pendingReceipt);
            }
            // Clear the pending receipt after printing
            MellatPosService.clearPendingReceiptBitmap();
        }
    }

    /**
     * Receives terminal results and turns successful ones into server records. The Mellat branch
     * needs RESULT_OK and MelatPosConst.PAYMENT_RESULT_CODE. The Sep branch needs a Sep device and
     * request code 96586. Any other result on a Sadad device is read as a Sadad result, and every
     * failure is caught and logged at the end.
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Handle Mellat payment result
            if (resultCode == RESULT_OK && requestCode == MelatPosConst.PAYMENT_RESULT_CODE) {
                try {
                    // Every path inside this branch returns, so a Mellat result never reaches the
                    // Sep or Sadad handling.
                    if (data != null && data.hasExtra("PaymentResult")) {
                        String paymentResultJson = data.getStringExtra("PaymentResult");

                        // Check for settle verification result
                        String verificationResult = data.getStringExtra("verificationResult");
                        // A settle result does not call PayInstallmentService. It only releases
                        // the verification callback, prints any pending receipt and reloads the
                        // list.
                        boolean isSettle = "settle".equals(verificationResult);

                        if (isSettle) {
                            // Settle verification is done: print the pending receipt and refresh
                            MellatPosService.clearVerificationCallback();
                            printPendingReceiptAfterSettle();

                            // Refresh installment list
                            GetInstallmentList(getIntent().getIntExtra("contractId", -1));
                            return;
                        }

                        // Process Mellat payment result
                        MellatPaymentResult paymentResult = null;
                        if (paymentResultJson != null && !paymentResultJson.isEmpty()) {
                            // Gson returns null for JSON such as the literal null, and that case
                            // is reported and stops here. An empty string skips parsing and later
                            // reaches the not-found toast.
                            paymentResult = new Gson().fromJson(paymentResultJson, MellatPaymentResult.class);
                            if (paymentResult == null) {
                                toastManager.showToast("خطا در پردازش اطلاعات تراکنش", ToastType.Error);
                                return;
                            }
                        }

                        if (paymentResult != null) {
                            // Check if this transaction was already verified
                            String resultRefId = paymentResult.getReferenceID();
                            String verifiedRefId = MellatPosService.getVerifiedReferenceId();

                            // A result whose reference id equals the one MellatPosService stored
                            // as verified is treated as already processed. Its stored id and
                            // callback are cleared so the next payment starts fresh.
                            boolean alreadyVerified = resultRefId != null
                                    && verifiedRefId != null
                                    && resultRefId.equals(verifiedRefId);

                            if (alreadyVerified) {
                                // Already processed, just clean up and ensure printing is done
                                MellatPosService.clearVerifiedReferenceId();
                                MellatPosService.clearVerificationCallback();
                                // Print receipt if pending
                                printPendingReceiptAfterSettle();
                                // Refresh installment list
                                GetInstallmentList(getIntent().getIntExtra("contractId", -1));
                                return;
                            }

                            // A verification callback is still set for two-step payment
                            if (MellatPosService.getVerificationCallback() != null) {
                                MellatPosService.clearVerificationCallback();

                                // In two-step mode recording is left to the verification callback.
                                // Here only a result code of 0 leads to printing and a reload.
                                if (paymentResult.getResultCode() == 0) {
                                    // Print receipt if pending
                                    printPendingReceiptAfterSettle();
                                    // Refresh installment list after print
                                    GetInstallmentList(getIntent().getIntExtra("contractId", -1));
                                }
                                return;
                            }

                            // Otherwise record the payment here when it succeeded
                            if (paymentResult.getResultCode() == 0) {
                                LocalDateTime currentDateTime = LocalDateTime.now();
                                DateTimeFormatter formatter = DateTimeFormatter.ofPattern("HH:mm:ss");
                                String dateTimeStr = currentDate + " " + currentDateTime.format(formatter);
                                // Single-step success: the terminal amount string is divided by
                                // ten into list units ("5000" is recorded as 500) and recorded
                                // with pay type code 5.
                                PayInstallmentService.PayInstallment(InstallmentListActivity.this, installmentId, 5,
                                        Long.valueOf(paymentResult.getTransactionAmount()) / 10L,
                                        tokenManagerHelper.getAccessToken(), courseTitleText, FullName, Phone,
                                        secretaryRoute, mellatPosService, () -> {
                                    GetInstallmentList(getIntent().getIntExtra("contractId", -1));
                                }, dateTimeStr, null, null, contractComment);
                                return;
                            } else {
                                // Each recognised failure code shows its own toast and returns
                                // without printing. Only codes not listed print the failure
                                // receipt.
                                if (paymentResult.getResultCode() == 181 /* "لغو پرداخت توسط کاربر" */) {
                                    toastManager.showToast("لغو پرداخت توسط کاربر", ToastType.Error);
                                    return;
                                }
                                if (paymentResult.getResultCode() == 1029 /* "خطا در ارسال پرداخت" */) {
                                    toastManager.showToast("خطا در ارسال پرداخت", ToastType.Error);
                                    return;
                                }
                                if (paymentResult.getResultCode() == 1036 /* "خطا در اتصال" */) {
                                    toastManager.showToast("خطا در اتصال", ToastType.Error);
                                    return;
                                }
                                if (paymentResult.getResultCode() == 2000 /* "فرمت داده ورودی نامعتبر است" */) {
                                    toastManager.showToast("فرمت داده ورودی نامعتبر است", ToastType.Error);
                                    return;
                                }
                                toastManager.showToast("پرداخت ناموفق بود", ToastType.Error);
                                mellatPosService.PrintBitmap(PosUtils.CreatePaymentErrorBitmap(getResources(), userData.getFooter(), userData.getPosSponsorImg()));
                                return;
                            }
                        } else {
                            toastManager.showToast("اطلاعات تراکنش یافت نشد", ToastType.Error);
                            return;
                        }
                    } else {
                        toastManager.showToast("داده برگشتی یافت نشد", ToastType.Error);
                        return;
                    }
                } catch (Exception ex) {
                    // Any exception while parsing or handling the Mellat result becomes a generic
                    // failure toast.
                    toastManager.showToast("پرداخت ناموفق بود", ToastType.Error);
                    return;
                }
            }
            // Handle Sep payment result
            if (posDeviceHelper.isSep() && requestCode == 96586) {
                // A Sep result arrives either as a JSON extra or in a form that SepPosService
                // parses itself through handleIntentResult.
                String jsonResult = data.getStringExtra("PaymentResult");

                if (jsonResult != null) {
                    // Result delivered as JSON
                    SepResponseModel paymentResult = new Gson().fromJson(jsonResult, SepResponseModel.class);

                    if (paymentResult != null && paymentResult.isSuccess()) {
                        LocalDateTime currentDateTime = LocalDateTime.now();
                        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("HH:mm:ss");
                        String dateTimeStr = currentDate + " " + currentDateTime.format(formatter);
                        // A reported amount that parses replaces installmentAmount, so "3000"
                        // becomes 300. A value that does not parse keeps the field, which is
                        // already in list units.
                        long paymentAmount = installmentAmount;
                        if (paymentResult.getAmount() != null && !paymentResult.getAmount().isEmpty()) {
                            try {
                                paymentAmount = Long.parseLong(paymentResult.getAmount()) / 10L;
                            } catch (NumberFormatException e) {
                                // keep the installment amount
                            }
                        }
                        PayInstallmentService.PayInstallment(InstallmentListActivity.this, installmentId, 5,
                                paymentAmount, tokenManagerHelper.getAccessToken(), courseTitleText, FullName, Phone,
                                secretaryRoute, mellatPosService, () -> {
                            GetInstallmentList(getIntent().getIntExtra("contractId", -1));
                        }, dateTimeStr, null, null, contractComment);
                    } else {
                        String errorMessage;
                        if (paymentResult != null) {
                            // The error text is chosen in order: the reported error, then the
                            // response code, then a generic message.
                            errorMessage = (paymentResult.getError() != null && !paymentResult.getError().isEmpty())
                                    ? paymentResult.getError()
                                    : (paymentResult.getRC() != null)
                                    ? "پرداخت ناموفق بود (کد خطا: " + paymentResult.getRC() + ")"
                                    : "پرداخت ناموفق بود";
                        } else {
                            // Fall back to the plain error extra
                            errorMessage = data.getStringExtra("errorMessage");
                            if (errorMessage == null || errorMessage.isEmpty()) {
                                errorMessage = "پرداخت ناموفق بود";
                            }
                        }
                        toastManager.showToast(errorMessage, ToastType.Error);

                        if (sepPosService != null) {
                            sepPosService.PrintBitmap(PosUtils.CreatePaymentErrorBitmap(getResources(),
                                    userData.getFooter(), userData.getPosSponsorImg()));
                        }
                    }
                } else {
                    // Otherwise let SepPosService parse the intent
                    sepPosService.handleIntentResult(data);

                    // Skip if SepPosService already invoked the payment callback
                    if (sepPosService.isCallbackCalled()) {
                        // The callback given to Pay or PayMulti has already handled this result,
                        // so recording here would post the payment twice.
                        return;
                    }

                    SepPosService.SepPaymentResult currentPaymentResult = sepPosService.getCurrentPaymentResult();

                    // A null result after parsing is ignored without any message.
                    if (currentPaymentResult != null) {
                        if (currentPaymentResult.isSuccess()) {
                            LocalDateTime currentDateTime = LocalDateTime.now();
                            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("HH:mm:ss");
                            String dateTimeStr = currentDate + " " + currentDateTime.format(formatter);
                            long paymentAmount = installmentAmount;
                            SepResponseModel response = currentPaymentResult.getResponse();
                            if (response != null && response.getAmount() != null && !response.getAmount().isEmpty()) {
                                try {
                                    paymentAmount = Long.parseLong(response.getAmount()) / 10L;
                                } catch (NumberFormatException e) {
                                    // keep the installment amount
                                }
                            }
                            // Same amount rule as the JSON path: a parsable reported amount
                            // divided by ten, otherwise installmentAmount.
                            PayInstallmentService.PayInstallment(InstallmentListActivity.this, installmentId, 5,
                                    paymentAmount, tokenManagerHelper.getAccessToken(), courseTitleText, FullName, Phone,
                                    secretaryRoute, mellatPosService, () -> {
                                GetInstallmentList(getIntent().getIntExtra("contractId", -1));
                            }, dateTimeStr, null, null);
                        } else {
                            // Handle payment failure
                            String errorMessage = currentPaymentResult.getErrorMessage();
                            if (errorMessage == null || errorMessage.isEmpty()) {
                                SepResponseModel response = currentPaymentResult.getResponse();
                                if (response != null && response.getError() != null && !response.getError().isEmpty()) {
                                    errorMessage = response.getError();
                                } else if (response != null && response.getRC() != null) {
                                    errorMessage = "پرداخت ناموفق بود (کد خطا: " + response.getRC() + ")";
                                } else {
                                    errorMessage = "پرداخت ناموفق بود";
                                }
                            }
                            toastManager.showToast(errorMessage, ToastType.Error);

                            if (sepPosService != null) {
                                sepPosService.PrintBitmap(PosUtils.CreatePaymentErrorBitmap(getResources(),
                                        userData.getFooter(), userData.getPosSponsorImg()));
                            }
                        }
                    }
                }
            } else if (posDeviceHelper.isSadad()) {
                // Sadad reports a status word, and only "succeed" records a payment. It uses the
                // rrn extra as the transaction number and the amount extra divided by ten.
                String result = data.getStringExtra("result");

                if (Objects.equals(result, "succeed")) {

                    String txnNumber = data.getStringExtra("rrn");
                    LocalDateTime currentDateTime = LocalDateTime.now();
                    DateTimeFormatter formatter = DateTimeFormatter.ofPattern("HH:mm:ss");
                    String dateTimeStr = currentDate + " " + currentDateTime.format(formatter);
                    PayInstallmentService.PayInstallment(InstallmentListActivity.this, installmentId, 5,
                            Long.valueOf(data.getStringExtra("amount")) / 10L, tokenManagerHelper.getAccessToken(), courseTitleText,
                            FullName, Phone, secretaryRoute, mellatPosService, () -> {
                        GetInstallmentList(getIntent().getIntExtra("contractId", -1));
                    }, dateTimeStr, null, txnNumber, contractComment);
                } else if (Objects.equals(result, "unable_connect")) {

                    toastManager.showToast("عدم ارتباط با مرکز", ToastType.Error);

                } else if (Objects.equals(result, "txn_failed")) {
                    toastManager.showToast("پرداخت ناموفق بود", ToastType.Error);

                    // Only a failed transaction prints the failure receipt; the other statuses
                    // just show a toast.
                    sadadPosService.PrintBitmap(PosUtils.CreatePaymentErrorBitmap(getResources(), userData.getFooter(), userData.getPosSponsorImg()));

                } else if (Objects.equals(result, "txn_not_support")) {
                    toastManager.showToast("تراکنش پشتیبانی نمی شود", ToastType.Error);

                } else if (Objects.equals(result, "invalid_parameter")) {

                    toastManager.showToast("داده ورودی اشتباه است", ToastType.Error);

                } else {

                    toastManager.showToast("خطای ناشناخته", ToastType.Error);

                }
            }
        } catch (Exception e) {
            MyCrashHandler.Log(this, e, false);
            toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
        }
    }


}
