/*
 * Runs the final checkout screen for a ticket purchase. It totals the chosen ticket times from
 * intent extras, lets the operator look up a customer by mobile number and apply a discount, and
 * takes payment: free, cash, payment link, bank deposit, or card on the POS terminal through
 * PaymentHelper. Every successful payment path ends in reserveTicket, whose callback passes the
 * response to handleReserveTicketSuccess for the receipt. The fields totalPay, userDiscount,
 * selectedUserId and the name inputs are shared state that is read when the reservation is sent.
 * When MellatPosService two-step payment is on, the receipt is parked in that service and printed
 * later from onActivityResult or onResume.
 */
package ir.brametor.shahrsportpos.Activities.Ticket;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.WriterException;

import ir.brametor.shahrsportpos.R;
import ir.brametor.shahrsportpos.Api.ApiHelper;
import ir.brametor.shahrsportpos.Api.Request.GetUserDataByMobileRequest;
import ir.brametor.shahrsportpos.Api.Request.ReserveTicketRequest;
import ir.brametor.shahrsportpos.Api.Response.ReserveTicketResponse;
import ir.brametor.shahrsportpos.Api.Response.UsersDataResponse;
import ir.brametor.shahrsportpos.Api.RouteHandler.SecretaryRoute;
import ir.brametor.shahrsportpos.Api.RouteHandler.TicketRoute;
import ir.brametor.shahrsportpos.Class.BaseActivity;
import ir.brametor.shahrsportpos.Class.EditTextActionClicked;
import ir.brametor.shahrsportpos.Class.TextChangeFixFormat;
import ir.brametor.shahrsportpos.Class.TextInputClear;
import ir.brametor.shahrsportpos.Enums.ToastType;
import ir.brametor.shahrsportpos.Helpers.ActivityHelper;
import ir.brametor.shahrsportpos.Helpers.AppUserDataHelper;
import ir.brametor.shahrsportpos.Helpers.ArrayHelper;
import ir.brametor.shahrsportpos.Helpers.BarCodeHelper;
import ir.brametor.shahrsportpos.Helpers.CustomToastManager;
import ir.brametor.shahrsportpos.Helpers.FixFormatHelper;
import ir.brametor.shahrsportpos.Helpers.Helper;
import ir.brametor.shahrsportpos.Helpers.LoadingDialogHelper;
import ir.brametor.shahrsportpos.Helpers.MyCrashHandler;
import ir.brametor.shahrsportpos.Helpers.PaymentHelper;
import ir.brametor.shahrsportpos.Helpers.PosDeviceHelper;
import ir.brametor.shahrsportpos.Helpers.ResponseErrorHelper;
import ir.brametor.shahrsportpos.Helpers.SoundEffectHelper;
import ir.brametor.shahrsportpos.Helpers.TokenManagerHelper;
import ir.brametor.shahrsportpos.Models.ApiError;
import ir.brametor.shahrsportpos.Models.AppUserData;
import ir.brametor.shahrsportpos.Models.TicketTime;
import ir.brametor.shahrsportpos.Models.User;
import ir.brametor.shahrsportpos.Pos.Models.Mellat.MelatPosConst;
import ir.brametor.shahrsportpos.Pos.Models.Mellat.MellatPaymentResult;
import ir.brametor.shahrsportpos.Pos.Models.Sadad.SadadVerifyRequest;
import ir.brametor.shahrsportpos.Pos.PosUtils;
import ir.brametor.shahrsportpos.Pos.Services.MellatPosService;
import ir.brametor.shahrsportpos.databinding.ActivityFinalPayBinding;
import ir.brametor.shahrsportpos.databinding.CustomDiscountDialogBinding;

import java.lang.reflect.Type;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FinalPayActivity extends BaseActivity {

    private ActivityFinalPayBinding binding;
    /**
     * Sum of count times price over the selected ticket times, in tomans, before any discount. It
     * is only added to in onCreate, so it relies on starting at 0.
     */
    long totalPay = 0;

    PosDeviceHelper posDeviceHelper;
    PaymentHelper paymentHelper;

    TicketRoute ticketRoute;
    TokenManagerHelper tokenManagerHelper;
    AppUserData appUserData;

    String phone;
    /**
     * Ticket time ids from the "times_id" extra. counts holds the quantity at the same index.
     */
    int[] timesIds;

    int[] counts;
    /**
     * Discount in tomans, kept between 0 and totalPay by the discount dialog. The payable amount
     * is always totalPay - userDiscount.
     */
    int userDiscount = 0;
    String discountDescription = "";

    private SecretaryRoute secretaryRoute;

    /**
     * Id of the existing customer chosen after the mobile lookup. 0 means none was chosen, and
     * then Pay and CashPay require a first name whenever a phone is entered.
     */
    int selectedUserId = 0;
    CustomToastManager toastManager;
    
    /**
     * Set once per activity instance so onResume prints a parked receipt at most once. It is not
     * saved in the instance state.
     */
    private boolean hasCheckedPendingReceipt = false; // برای جلوگیری از چاپ مکرر
    private String ticketTitle = "";
    private String eventName = "";
    
    @Override
    protected void onResume() {
        super.onResume();
        
        // بررسی pending receipt در onResume (برای زمانی که در پس‌زمینه بوده)
        // فقط یک بار چک می‌شود
        if (!hasCheckedPendingReceipt && 
            MellatPosService.getPendingReceiptBitmap() != null &&
            MellatPosService.getVerifiedReferenceId() != null) {
            // The flag is set before printing so a later resume does not try again.
            // printPendingReceiptAfterSettle also clears the parked bitmap, and onActivityResult
            // runs before onResume, so a receipt already printed there leaves nothing for this
            // check.
            hasCheckedPendingReceipt = true;
            printPendingReceiptAfterSettle();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The saved total is the amount before the discount, and the discount and its description
        // are saved beside it, so after a restore both are as they were.
        outState.putLong("totalPay", totalPay);
        outState.putInt("userDiscount", userDiscount);
        outState.putString("discountDescription", discountDescription);
        outState.putString("phone", phone);
        // Both arrays are saved so their indexes still match after a restore. onCreate has already
        // read them from the intent, and these values overwrite them with the same pairing.
        outState.putIntArray("timesIds", timesIds);
        outState.putIntArray("counts", counts);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            totalPay = savedInstanceState.getLong("totalPay");
            phone = savedInstanceState.getString("phone");
            timesIds = savedInstanceState.getIntArray("timesIds");
            counts = savedInstanceState.getIntArray("counts");
            userDiscount = savedInstanceState.getInt("userDiscount", 0);
            discountDescription = savedInstanceState.getString("discountDescription", "");
            // Refreshes the discount label and the amount, because the views were first filled in
            // onCreate with the discount at 0.
            updateTuitionAndPayment();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Let the window fit the system windows on Android 11 to 14
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Build.VERSION.SDK_INT < 35) {
            // setDecorFitsSystemWindows exists from API 30 (R). The upper bound of 35 leaves newer
            // versions with their default window insets handling.
            getWindow().setDecorFitsSystemWindows(true);
        }
        binding = ActivityFinalPayBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        
        // فعال کردن قابلیت جابجایی view با کیبورد
        setupKeyboardAboveButton(binding.getRoot());
        
        // Created before the try block so the catch below can still show a toast if any later
        // setup step throws.
        toastManager = new CustomToastManager(this);
        secretaryRoute = ApiHelper.GetApi(this).create(SecretaryRoute.class);
        try {
            binding.discountImg.setOnClickListener(v -> ShowDiscountDialog());
            ActivityHelper.HandelTopHeaderButton(this, binding.ivLogo, binding.backBtn);
            tokenManagerHelper = TokenManagerHelper.getInstance(this);
            ticketRoute = ApiHelper.GetApi(this).create(TicketRoute.class);
            posDeviceHelper = PosDeviceHelper.getInstance(this);
            appUserData = AppUserDataHelper.getInstance(this).getUserData();
            paymentHelper = new PaymentHelper(this);
            // times_id and counts are parallel int arrays passed in by the caller. Either may be
            // null, and the totalling loop below checks for that.
            timesIds = getIntent().getIntArrayExtra("times_id");
            counts = getIntent().getIntArrayExtra("counts");
            ticketTitle = getIntent().getStringExtra("ticketTitle");
            if (ticketTitle == null) ticketTitle = "";
            eventName = getIntent().getStringExtra("eventName");
            if (eventName == null) eventName = "";

            Type listType = new TypeToken<ArrayList<TicketTime>>() {
            }.getType();
            // "times" is a JSON array of TicketTime, parsed through a TypeToken so Gson builds
            // ArrayList<TicketTime>. A missing extra gives null, which the loop skips.
            ArrayList<TicketTime> times = new Gson().fromJson(getIntent().getStringExtra("times"), listType);

            if (times != null) {
                for (TicketTime time : times) {
                    // Each time's id is looked up in timesIds. Times with no matching id, or no
                    // arrays at all, give -1 and add nothing to the total.
                    int index = timesIds != null ? ArrayHelper.findIndex(timesIds, time.getId()) : -1;
                    if (index != -1 && counts != null) {
                        // Worked example: timesIds [4, 7], counts [2, 1], prices 20,000 and 10,000
                        // give totalPay = 2×20,000 + 1×10,000 = 50,000 tomans.
                        totalPay += (long) (counts[index] * time.getPrice());
                    }
                }
            }
            // userDiscount is still 0 here on a fresh start, so this shows the full total.
            binding.payAmount.setText(FixFormatHelper.NumberFormated(totalPay - userDiscount));
            // A short press runs Pay with the POS terminal or free flow. A long press runs
            // CashPay, which offers the non-card options.
            binding.payTicketButton.setOnClickListener(v -> Pay(timesIds, counts));
            binding.payTicketButton.setOnLongClickListener(v -> {
                CashPay(timesIds, counts);
                return true;
            });
            binding.phoneNumber.setOnClickListener(v -> TextInputClear.ClearTextInput(binding.phoneNumber));
            binding.phoneNumber.setOnEditorActionListener(new EditTextActionClicked());

            binding.phoneNumber.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The lookup fires only when the text is exactly 11 characters. Longer text
                    // does nothing, and anything shorter hides the name fields and forgets the
                    // chosen customer, so a stale id is never sent with a different number.
                    if (s != null && s.length() >= 11) {
                        if (s.length() == 11) {
                            // The loading dialog is passed into checkMobile, and every exit path
                            // there closes it.
                            AlertDialog loadingDialog = LoadingDialogHelper.showLoading(FinalPayActivity.this);
                            binding.firstName.setText("");
                            binding.lastName.setText("");
                            binding.firstNameLayout.setVisibility(View.VISIBLE);
                            binding.lastNameLayout.setVisibility(View.VISIBLE);
                            // Cleared before the lookup so that a failed or empty lookup leaves
                            // the purchase as a new customer.
                            selectedUserId = 0;
                            checkMobile(s.toString(), loadingDialog);
                        }
                    } else {
                        binding.firstNameLayout.setVisibility(View.GONE);
                        binding.lastNameLayout.setVisibility(View.GONE);
                        binding.firstName.setText("");
                        binding.lastName.setText("");
                        selectedUserId = 0;
                    }
                }
            });


        } catch (Exception e) {
            toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
            MyCrashHandler.Log(FinalPayActivity.this, e, true);
        }

    }

    /**
     * Validates the customer input, then picks the payment route from the payable amount and the
     * share setting. A zero amount reserves directly as type 3. A 100 percent share uses
     * paySimple, and any other share uses payMulti. Card payments reserve as type 5 only after
     * PaymentHelper reports success.
     */
    @SuppressLint("MissingPermission")
    private void Pay(int[] timesIds, int[] counts) {
        try {
            phone = binding.phoneNumber.getEditableText().toString();
            // An empty phone is accepted and the purchase goes without a customer. Only a phone
            // that was typed is checked for format and, for a new customer, a first name.
            if (!TextUtils.isEmpty(phone)) {
                if (!Helper.CheckMobileNumber(phone)) {
                    toastManager.showToast("شماره موبایل باید با 09 شروع شود و 11 کاراکتر باشد", ToastType.Error);
                    binding.phoneNumber.requestFocus();
                    return;
                }
                
                // اگر کاربر جدید است (selectedUserId == 0) باید نام هم وارد شود
                if (selectedUserId == 0) {
                    // Only the first name is required. The last name is sent as it is.
                    String firstName = binding.firstName.getText().toString();
                    if (TextUtils.isEmpty(firstName)) {
                        toastManager.showToast("لطفا نام را وارد کنید", ToastType.Error);
                        binding.firstName.requestFocus();
                        return;
                    }
                }
            }
            // Converts tomans to rials for the terminal. Example: totalPay 50,000 with a 5,000
            // discount gives 45,000 × 10 = 450,000 rials.
            Long payableAmount = (totalPay - userDiscount) * 10; // تبدیل به ریال
            // Zero happens when the discount equals the total, which the discount dialog allows.
            // No card is charged and the reservation is sent as type 3, which the receipt labels
            // as cash.
            if (payableAmount == 0) { // free
                if(!validatePaymentAmount())
                    return;
                
                // This path passes the phone field read above. The card paths re-read the input
                // when payment returns.
                reserveTicket(phone, 3, timesIds, counts, new ReserveTicketCallback() {
                    @Override
                    public void onSuccess(ReserveTicketResponse response, String paymentTypeHe) {
                        handleReserveTicketSuccess(response, paymentTypeHe);
                    }

                    @Override
                    public void onError(String errorMessage) {
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                    }
                });
                return;
            }
            
            // محاسبه سهم صاحب مجموعه
            int ticketOwnerShare = appUserData.getTicketOwnerShare();
            
            // اگر سهم سهم 100% باشد، از پرداخت ساده استفاده کن
            if (ticketOwnerShare == 100) {
                // A share of exactly 100 sends the full amount to one destination through
                // paySimple, with no account list.
                paymentHelper.paySimple(payableAmount, "TICKET_PAYMENT", new PaymentHelper.PaymentCallback() {
                    @Override
                    public void onSuccess(String referenceNumber, long amountInTomans) {
                        runOnUiThread(() -> {
                            // Runs on the UI thread because reserveTicket shows a dialog and reads
                            // views. The phone is read from the input at this moment, not from the
                            // value checked before payment.
                            reserveTicket(binding.phoneNumber.getEditableText().toString(), 5, FinalPayActivity.this.timesIds, FinalPayActivity.this.counts, new ReserveTicketCallback() {
                                @Override
                                public void onSuccess(ReserveTicketResponse response, String paymentTypeHe) {
                                    handleReserveTicketSuccess(response, paymentTypeHe);
                                }

                                @Override
                                public void onError(String errorMessage) {
                                }

                                @Override
                                public void onFailure(String errorMessage) {
                                }
                            });
                        });
                    }

                    @Override
                    public void onError(String error) {
                        runOnUiThread(() -> {
                            toastManager.showToast(error, ToastType.Error);
                            // A failed card payment prints an error slip and reserves nothing.
                            paymentHelper.printErrorBitmap();
                        });
                    }
                });
                return;
            }
            
            // در غیر این صورت از پرداخت تقسیمی استفاده کن
            String ownerAccountId = null;
            // isSadad() and isSep() devices take the account from the "ticketSheba" extra. Every
            // other device takes "mellatAccountId". Either extra may be absent, giving null.
            if (posDeviceHelper.isSadad() || posDeviceHelper.isSep()) {
                // در سامان‌کیش و سداد فقط شماره شبا کافیست
                ownerAccountId = getIntent().getStringExtra("ticketSheba");
            } else {
                // در سایر دستگاه‌های کارتخوان فقط شماره حساب ملت کافیست
                ownerAccountId = getIntent().getStringExtra("mellatAccountId");
            }
            
            // استفاده از paymentHelper.payMulti برای پرداخت تقسیمی
            ArrayList<Long> amounts = new ArrayList<>();
            // amounts and accountIds are parallel lists, so entry i of each describes one part of
            // the split.
            ArrayList<String> accountIds = new ArrayList<>();
            
            // سهم مجموعه شهرسپرت
            if (ticketOwnerShare > 0) {
                // محاسبه سهم شهرسپرت
                long shahrSportShare = (payableAmount * ticketOwnerShare) / 100;
                // Integer division rounds down, and the remainder goes to the second part, so the
                // two parts always add up to payableAmount. Example: 450,000 rials at share 30
                // gives 135,000 and 315,000.
                amounts.add(shahrSportShare);
                
                // محاسبه سهم صاحب مجموعه (سهم صاحب مجموعه)
                long ownerShareAmount = payableAmount - shahrSportShare;
                amounts.add(ownerShareAmount);
    
                // The first account depends on the device: the sheba from getShahrSportSheba() on
                // isSep(), otherwise getShahrSportMellat(). isSadad() devices also use the second
                // value.
                if(posDeviceHelper.isSep())
                    accountIds.add(appUserData.getShahrSportSheba());
                else
                    accountIds.add(appUserData.getShahrSportMellat());
                // The ownerAccountId chosen above always receives the second part.
                accountIds.add(ownerAccountId);
            } else {
                // فقط سهم صاحب مجموعه
                accountIds.add(ownerAccountId);
                // A share of 0 or below sends the whole amount to ownerAccountId as a single part.
                amounts.add(payableAmount);
            }
            
            // payableAmount is passed as well as the parts. On success the flow matches the
            // paySimple branch and reserves as type 5.
            paymentHelper.payMulti(payableAmount, amounts, accountIds, "TICKET_PAYMENT", new PaymentHelper.PaymentCallback() {
                @Override
                public void onSuccess(String referenceNumber, long amountInTomans) {
                    runOnUiThread(() -> {
                        reserveTicket(binding.phoneNumber.getEditableText().toString(), 5, FinalPayActivity.this.timesIds, FinalPayActivity.this.counts, new ReserveTicketCallback() {
                            @Override
                            public void onSuccess(ReserveTicketResponse response, String paymentTypeHe) {
                                handleReserveTicketSuccess(response, paymentTypeHe);
                            }

                            @Override
                            public void onError(String errorMessage) {
                            }

                            @Override
                            public void onFailure(String errorMessage) {
                            }
                        });
                    });
                }

                @Override
                public void onError(String error) {
                    runOnUiThread(() -> {
                        toastManager.showToast(error, ToastType.Error);
                        paymentHelper.printErrorBitmap();
                    });
                }
            });
        } catch (RuntimeException e) {
            toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
            MyCrashHandler.Log(FinalPayActivity.this, e, true);
        }
    }

    /**
     * Runs on a long press of the pay button. It applies the same phone and name checks as Pay,
     * then asks the operator which non-card record to create. Nothing is charged on the terminal,
     * and each choice sends reserveTicket with a different type code.
     */
    private void CashPay(int[] timesIds, int[] counts) {

        try {
            phone = binding.phoneNumber.getEditableText().toString();
            if (!TextUtils.isEmpty(phone)) {
                if (!Helper.CheckMobileNumber(phone)) {
                    toastManager.showToast("شماره موبایل باید با 09 شروع شود و 11 کاراکتر باشد", ToastType.Error);
                    binding.phoneNumber.requestFocus();
                    return;
                }
                
                // اگر کاربر جدید است (selectedUserId == 0) باید نام هم وارد شود
                if (selectedUserId == 0) {
                    String firstName = binding.firstName.getText().toString();
                    if (TextUtils.isEmpty(firstName)) {
                        toastManager.showToast("لطفا نام را وارد کنید", ToastType.Error);
                        binding.firstName.requestFocus();
                        return;
                    }
                }
            }

            // The three buttons map to reservation types: positive is 3 (cash), neutral is 2
            // (payment link) and negative is 11 (bank deposit). getPaymentTypeName turns these
            // codes into the receipt label.
            new androidx.appcompat.app.AlertDialog.Builder(this)
                    .setView(R.layout.custom_dialog_cash_pay)
                    .setPositiveButton(getString(R.string.confirm_register_cash), (dialog, which) -> {
                        if(!validatePaymentAmount())
                            return;
                        
                        // The `phone` field was captured when this dialog opened. The bank branch
                        // below reads the input again at click time instead.
                        reserveTicket(phone, 3, timesIds, counts, new ReserveTicketCallback() {
                            @Override
                            public void onSuccess(ReserveTicketResponse response, String paymentTypeHe) {
                                handleReserveTicketSuccess(response, paymentTypeHe);
                            }

                            @Override
                            public void onError(String errorMessage) {
                            }

                            @Override
                            public void onFailure(String errorMessage) {
                            }
                        });
                    })
                    .setNeutralButton(getString(R.string.confirm_register_link), (dialog, which) -> {
                        // The payment link is offered only for an existing customer. With
                        // selectedUserId 0 the button just closes the dialog without reserving.
                        if (selectedUserId != 0) {
                            if(!validatePaymentAmount())
                                return;

                            reserveTicket(phone, 2, timesIds, counts, new ReserveTicketCallback() {
                                @Override
                                public void onSuccess(ReserveTicketResponse response, String paymentTypeHe) {
                                    // The link branch shows the server's message, or a default
                                    // one, and plays the sound without printing a receipt.
                                    // Barcodes are still printed by reserveTicket.
                                    handleReserveTicketSuccessWithMessage(response, response != null ? response.getMessages() : null);
                                }

                                @Override
                                public void onError(String errorMessage) {
                                }

                                @Override
                                public void onFailure(String errorMessage) {
                                }
                            });

                        }
                    })
                    .setNegativeButton(getString(R.string.confirm_register_bank), (dialog, which) -> {
                        if(!validatePaymentAmount())
                            return;
                        
                        reserveTicket(binding.phoneNumber.getEditableText().toString(), 11, timesIds, counts, new ReserveTicketCallback() {
                            @Override
                            public void onSuccess(ReserveTicketResponse response, String paymentTypeHe) {
                                handleReserveTicketSuccess(response, paymentTypeHe);
                            }

                            @Override
                            public void onError(String errorMessage) {
                            }

                            @Override
                            public void onFailure(String errorMessage) {
                            }
                        });
                    }).create().show();
        } catch (Exception e) {
            toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
            MyCrashHandler.Log(FinalPayActivity.this, e, true);
        }
    }

    /**
     * Outcome of one reserveTicket call. onSuccess follows a 2xx response, after barcodes have
     * been printed. onError follows a non-2xx response, after the error toast. onFailure follows a
     * network failure or an exception while handling the response.
     */
    interface ReserveTicketCallback {
        void onSuccess(ReserveTicketResponse response, String paymentTypeHe);
        void onError(String errorMessage);
        void onFailure(String errorMessage);
    }

    /**
     * Handles the result of a terminal app launched for payment. An OK result with
     * MelatPosConst.PAYMENT_RESULT_CODE is handled here for the two-step settle and the direct
     * result. Every other combination, including a non-OK result with that same code, goes to
     * paymentHelper.handlePaymentResult.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // مدیریت نتیجه پرداخت ملت
        if (resultCode == RESULT_OK && requestCode == MelatPosConst.PAYMENT_RESULT_CODE) {
            // The extra must be present even when only "verificationResult" is used, otherwise the
            // branch ends in the "no return data" toast.
            if (data != null && data.hasExtra("PaymentResult")) {
                try {
                    // بررسی نتیجه تأیید از طریق verificationResult
                    String verificationResult = data.getStringExtra("verificationResult");
                    // A "settle" result means the reservation was already made before the settle.
                    // Only the parked receipt is printed here, and no second reservation is sent.
                    if ("settle".equals(verificationResult)) {
                        MellatPosService.clearVerificationCallback();
                        // چاپ pending receipt
                        printPendingReceiptAfterSettle();
                        return;
                    }
                    
                    // The extra holds JSON for MellatPaymentResult. It is null or empty only if
                    // the extra carries no text.
                    String jsonResult = data.getStringExtra("PaymentResult");
                    
                    if (jsonResult != null && !jsonResult.isEmpty()) {
                        Gson gson = new Gson();
                        MellatPaymentResult mellatPaymentResult = gson.fromJson(jsonResult, MellatPaymentResult.class);
                        
                        if (mellatPaymentResult != null) {
                            // اگر referenceId تأیید شده وجود دارد، یعنی محصول قبلاً تأیید شده
                            String referenceId = mellatPaymentResult.getReferenceID();
                            // A result whose ReferenceID equals the one MellatPosService recorded
                            // as verified was already reserved. The stored id and callback are
                            // cleared and only the parked receipt prints.
                            String verifiedRefId = MellatPosService.getVerifiedReferenceId();
                            // Both ids must be non-null for the match, so a missing id on either
                            // side falls through to the normal result handling.
                            if (referenceId != null && verifiedRefId != null && referenceId.equals(verifiedRefId)) {
                                MellatPosService.clearVerifiedReferenceId();
                                MellatPosService.clearVerificationCallback();
                                printPendingReceiptAfterSettle();
                                return;
                            }
                            
                            // اگر callback تأیید فعال است، رزرو در اینجا انجام نمی‌شود
                            if (MellatPosService.getVerificationCallback() != null) {
                                // While a verification callback is registered, the reservation is
                                // left to that callback and nothing is reserved here.
                                return;
                            }
                            
                            // Result code 0 counts as an approved payment and reserves as type 5
                            // using the current phone input.
                            if (mellatPaymentResult.getResultCode() == 0) {
                                reserveTicket(binding.phoneNumber.getEditableText().toString(), 5, timesIds, counts, new ReserveTicketCallback() {
                                    @Override
                                    public void onSuccess(ReserveTicketResponse response, String paymentTypeHe) {
                                        handleReserveTicketSuccess(response, paymentTypeHe);
                                    }

                                    @Override
                                    public void onError(String errorMessage) {
                                    }

                                    @Override
                                    public void onFailure(String errorMessage) {
                                    }
                                });
                            } else if (mellatPaymentResult.getResultCode() == 181) {
                                // Code 181 is shown as a cancellation by the customer. Only a
                                // toast appears, with no error slip, unlike the final branch.
                                toastManager.showToast("لغو پرداخت توسط کاربر", ToastType.Error);
                            } else {
                                // Any other code counts as a failed payment, which prints the
                                // error slip and reserves nothing.
                                paymentHelper.printErrorBitmap();
                                toastManager.showToast("پرداخت ناموفق بود", ToastType.Error);
                            }
                        } else {
                            toastManager.showToast("خطا در پردازش اطلاعات تراکنش", ToastType.Error);
                        }
                    } else {
                        toastManager.showToast("اطلاعات تراکنش یافت نشد", ToastType.Error);
                    }
                } catch (Exception e) {
                    toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
                    MyCrashHandler.Log(FinalPayActivity.this, e, false);
                }
            } else {
                // An OK result from the terminal without the PaymentResult extra only shows a
                // toast.
                toastManager.showToast("داده برگشتی یافت نشد", ToastType.Error);
            }
        }
        // مدیریت نتیجه پرداخت سامان کیش، سداد یا سپ
        else {
            // handlePaymentResult returns true when it took care of this result. Its callbacks
            // reserve or report the error the same way as the Pay paths.
            if (paymentHelper.handlePaymentResult(requestCode, resultCode, data, new PaymentHelper.PaymentCallback() {
                @Override
                public void onSuccess(String referenceNumber, long amountInTomans) {
                    runOnUiThread(() -> {
                        // Uses the `phone` field saved when Pay ran, not the current input.
                        reserveTicket(phone, 5, timesIds, counts, new ReserveTicketCallback() {
                            @Override
                            public void onSuccess(ReserveTicketResponse response, String paymentTypeHe) {
                                // در سداد تراکنش پس از رزرو Verify می‌شود
                                if (posDeviceHelper.isSadad() && paymentHelper.getSadadPosService() != null) {
                                    // Here the reservation comes before the terminal Verify:
                                    // Verify is sent only after the server accepted it, and only
                                    // when a SadadPosService instance exists.
                                    paymentHelper.getSadadPosService().Verify(
                                            new SadadVerifyRequest(
                                                    7,
                                                    3,
                                                    referenceNumber //پیگیری سداد
                                            )
                                    );
                                }
                                handleReserveTicketSuccess(response, paymentTypeHe);
                            }

                            @Override
                            public void onError(String errorMessage) {
                            }

                            @Override
                            public void onFailure(String errorMessage) {
                            }
                        });
                    });
                }

                @Override
                public void onError(String error) {
                    runOnUiThread(() -> {
                        toastManager.showToast(error, ToastType.Error);
                        paymentHelper.printErrorBitmap();
                    });
                }
            })) {
                // پرداخت پردازش شد
                if (requestCode == MelatPosConst.PAYMENT_RESULT_CODE) {
                    // Runs only for a non-OK result with the payment request code, since OK
                    // results with that code never reach this branch.
                    MellatPosService.clearPaymentSource();
                }
                return;
            }
        }
    }

    
    /**
     * Sends one reservation request. It is the shared last step of every payment route. The
     * request carries the discount as a string, the chosen customer id (0 for none) and the
     * current first and last name inputs. Retrofit runs these callbacks on the main thread on
     * Android, so views and toasts can be used directly.
     */
    private void reserveTicket(String phone, int type, int[] timesIds, int[] counts, ReserveTicketCallback callback) {
        // The loading dialog is closed on every outcome below, including the exception and network
        // failure branches.
        AlertDialog loadingDialog = LoadingDialogHelper.showLoading(FinalPayActivity.this);
        Log.i("DebugLog", "reserveTicket: " + selectedUserId);
        Call<ReserveTicketResponse> call = ticketRoute.ReserveTicket(new ReserveTicketRequest(phone, type, FixFormatHelper.ArrayToList(timesIds), FixFormatHelper.ArrayToList(counts), userDiscount + "", selectedUserId, binding.firstName.getText().toString(), binding.lastName.getText().toString()), tokenManagerHelper.getAccessToken());
        call.enqueue(new Callback<ReserveTicketResponse>() {
            @Override
            public void onResponse(@NonNull Call<ReserveTicketResponse> call, @NonNull Response<ReserveTicketResponse> response) {
                try {
                    if (response.isSuccessful()) {
                        // The receipt label comes from the type code sent, not from the response.
                        String paymentTypeHe = getPaymentTypeName(type);
                        // Barcodes print before the callback runs, so they come out ahead of the
                        // receipt that handleReserveTicketSuccess prints.
                        if(response.body() != null)
                            PrintQrBarcodes(response.body().getBarcodes());
                        // The body may be null even on success. handleReserveTicketSuccess does
                        // not read it, and the link branch checks for null.
                        callback.onSuccess(response.body(), paymentTypeHe);
                    } else {
                        handleReserveTicketError(response, callback);
                    }
                    LoadingDialogHelper.closeLoading(loadingDialog);
                } catch (RuntimeException e) {
                    // Catches exceptions from printing barcodes or from the callback. The caller
                    // then sees onFailure, even if onSuccess had already started.
                    toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
                    LoadingDialogHelper.closeLoading(loadingDialog);
                    callback.onFailure("خطا در پردازش پاسخ سرور");
                }
            }

            @Override
            public void onFailure(@NonNull Call<ReserveTicketResponse> call, @NonNull Throwable t) {
                toastManager.showToast(getString(R.string.networkError), ToastType.Error);
                LoadingDialogHelper.closeLoading(loadingDialog);
                callback.onFailure("خطا در اتصال به سرور");
            }
        });
    }


    /**
     * Looks up customers for an 11-character number. The format is checked again here so a bad
     * number clears the input and closes the loading dialog without any network call.
     */
    private void checkMobile(String phone, AlertDialog loadingDialog) {
        if (!Helper.CheckMobileNumber(phone)) {
            LoadingDialogHelper.closeLoading(loadingDialog);
            toastManager.showToast("شماره موبایل اشتباه می باشد", ToastType.Error);
            binding.phoneNumber.setText("");
            binding.phoneNumber.requestFocus();
            return;
        }
        // The lookup result is handled by handleUserResponse, and a network failure by
        // handleNetworkFailure. Both close the loading dialog passed in.
        Call<UsersDataResponse> call = secretaryRoute.GetUsersDataByMobile(new GetUserDataByMobileRequest(phone), tokenManagerHelper.getAccessToken());

        call.enqueue(new retrofit2.Callback<UsersDataResponse>() {
            @Override
            public void onResponse(@NonNull Call<UsersDataResponse> call, @NonNull Response<UsersDataResponse> response) {
                handleUserResponse(response, loadingDialog);
            }

            @Override
            public void onFailure(@NonNull Call<UsersDataResponse> call, @NonNull Throwable t) {
                handleNetworkFailure(loadingDialog);
            }
        });
    }

    private void handleUserResponse(Response<UsersDataResponse> response, AlertDialog loadingDialog) {
        try {
            Helper.hideKeyboard(FinalPayActivity.this);

            // A successful response with no users found changes nothing: the name fields stay
            // visible and empty as the text watcher left them, and selectedUserId stays 0.
            if (response.isSuccessful()) {
                UsersDataResponse usersDataResponse = response.body();

                if (usersDataResponse != null && usersDataResponse.isUsersFound()) {
                    // Show name and last name fields when user is found
                    binding.firstNameLayout.setVisibility(View.VISIBLE);
                    binding.lastNameLayout.setVisibility(View.VISIBLE);
                    handleMultipleUsers(phone, usersDataResponse.getUsers());
                }
            } else if (response.code() == 404) {
                // کاربر یافت نشد - نمایش فیلدهای نام
                binding.firstNameLayout.setVisibility(View.VISIBLE);
                // A 404 is treated as a new customer: the fields are shown empty, the id is reset,
                // and Pay or CashPay will then require a first name.
                binding.lastNameLayout.setVisibility(View.VISIBLE);
                binding.firstName.setText("");
                binding.lastName.setText("");
                selectedUserId = 0;
                toastManager.showToast("کاربری با این شماره یافت نشد. لطفا نام را وارد کنید", ToastType.Info);
            } else {
                // Other errors reset the customer too, so an earlier selection is not reused for
                // this number. The message is the first error from the body, or the generic lookup
                // text.
                binding.firstName.setText("");
                binding.lastName.setText("");
                selectedUserId = 0;
                ApiError apiError = ResponseErrorHelper.GetErrorResponse(response);
                String errorMessage = ResponseErrorHelper.getFirstErrorMessage(apiError, "خطا در جستجوی کاربر");
                toastManager.showToast(errorMessage, ToastType.Error);
            }
        } catch (Exception e) {
            toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
        } finally {
            LoadingDialogHelper.closeLoading(loadingDialog);
        }
    }

    /**
     * Fills the name fields and selectedUserId from the lookup. With several matches the operator
     * picks one from a list. Until a pick is made the id stays 0, so closing the list without a
     * choice leaves a new-customer purchase. The phone parameter is not read.
     */
    private void handleMultipleUsers(String phone, ArrayList<User> users) {
        // If multiple users exist, prompt the user to select one.
        if (users.size() > 1) {
            // Names are listed in the same order as users, so the clicked index `which` selects
            // the matching User.
            ArrayList<String> userNames = new ArrayList<>();

            for (User user : users) {
                userNames.add(user.GetFullName());
            }
            AlertDialog.Builder usersDialog = new AlertDialog.Builder(FinalPayActivity.this);
            usersDialog.setTitle("کاربر مورد نظر برای ورود را انتخاب کنید").setItems(userNames.toArray(new String[0]), (dialog, which) -> {
                binding.firstName.setText(users.get(which).getFirstName());
                binding.lastName.setText(users.get(which).getLastName());
                selectedUserId = users.get(which).getId();
            }).show();
        } else {
            // If only one user exists, select it directly.
            binding.firstName.setText(users.get(0).getFirstName());
            // users.get(0) assumes a non-empty list. This branch is reached only after
            // isUsersFound() was true.
            binding.lastName.setText(users.get(0).getLastName());
            selectedUserId = users.get(0).getId();
        }
    }

    /**
     * Used for a failed customer lookup only. It closes the loading dialog that the text watcher
     * opened.
     */
    private void handleNetworkFailure(AlertDialog loadingDialog) {
        Helper.hideKeyboard(FinalPayActivity.this);
        toastManager.showToast(getString(R.string.networkError), ToastType.Error);
        LoadingDialogHelper.closeLoading(loadingDialog);
    }


    /**
     * Turns a non-2xx reservation response into a toast and the callback's onError. The catch in
     * reserveTicket closes the loading dialog afterwards.
     */
    private void handleReserveTicketError(Response<ReserveTicketResponse> response, ReserveTicketCallback callback) {
        // A 404 means the customer was not found. It gets a toast but no printed error slip.
        if (response.code() == 404) {
            toastManager.showToast("مشتری یافت نشد", ToastType.Error);
            callback.onError("مشتری یافت نشد");
        } else {
            // Other status codes show the first message from the error body, falling back to a
            // generic payment error text, and print the error slip.
            ApiError apiError = ResponseErrorHelper.GetErrorResponse(response);
            String errorMessage = ResponseErrorHelper.getFirstErrorMessage(apiError, "خطا در پرداخت");
            toastManager.showToast(errorMessage, ToastType.Error);
            printErrorBitmap();
            callback.onError(errorMessage);
        }
    }

    /**
     * Confirms a successful purchase and builds the receipt. The custom field joins the non-empty
     * ticket title, event name and complex name with " - ": title "Pool", no event and complex
     * "Center A" give "Pool - Center A". The amount line shows totalPay - userDiscount in tomans.
     * With MellatPosService two-step payment on a Mellat device, the bitmap is parked in the
     * service to be printed after settle. Otherwise printReceiptBitmap prints a receipt it builds
     * from the same fields.
     */
    private void handleReserveTicketSuccess(ReserveTicketResponse response, String paymentTypeHe) {
        toastManager.showToast("خرید انجام شد", ToastType.Success);
        SoundEffectHelper.PlaySuccess(FinalPayActivity.this);
        
        // ساخت کاستوم فیلد از ticketTitle و eventName
        String customField = "";
        // The complex name is checked for null and emptiness, while ticketTitle and eventName were
        // made non-null in onCreate.
        if (!ticketTitle.isEmpty() || !eventName.isEmpty() || 
            (appUserData.getComplexName() != null && !appUserData.getComplexName().isEmpty())) {
            java.util.ArrayList<String> parts = new java.util.ArrayList<>();
            if (!ticketTitle.isEmpty()) parts.add(ticketTitle);
            if (!eventName.isEmpty()) parts.add(eventName);
            if (appUserData.getComplexName() != null && !appUserData.getComplexName().isEmpty()) {
                parts.add(appUserData.getComplexName());
            }
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < parts.size(); i++) {
                if (i > 0) sb.append(" - ");
                sb.append(parts.get(i));
            }
            customField = sb.toString();
        }
        
        // ساخت بیتمپ رسید
        Bitmap receiptBitmap = PosUtils.CreateReceiptBitmap(
            getResources(),
            "خرید بلیت با موفقیت انجام شد",
            "مبلغ پرداختی : " + FixFormatHelper.NumberFormated(totalPay - userDiscount) + " تومان",
            customField,
            appUserData.getFooter(),
            appUserData.getPosSponsorImg(),
            appUserData.getComplexLogo(),
            appUserData.getComplexName(),
            paymentTypeHe
        );
        
        // بررسی تنظیمات دو مرحله‌ای برای ملت
        if (MellatPosService.isTwoStepPaymentEnabled(FinalPayActivity.this) && posDeviceHelper.isMellat()) {
            // اگر تنظیمات دو مرحله‌ای فعال باشد، رسید را ذخیره کن تا بعد از settle چاپ شود
            MellatPosService.setPendingReceiptBitmap(receiptBitmap);
        } else {
            // در غیر این صورت مستقیماً چاپ کن
            printReceiptBitmap(paymentTypeHe);
        }
    }
    
    /**
     * Prints the receipt parked by handleReserveTicketSuccess and then clears it, so a second
     * call, from onResume or onActivityResult, prints nothing.
     */
    private void printPendingReceiptAfterSettle() {
        Bitmap bitmap = MellatPosService.getPendingReceiptBitmap();
        if (bitmap != null) {
            paymentHelper.printBitmap(bitmap);
            // Cleared after printBitmap returns, so if printing throws, the receipt stays parked.
            MellatPosService.clearPendingReceiptBitmap();
        }
    }

    /**
     * Used only for the payment link route. It prints nothing and shows the server's message when
     * there is one.
     */
    private void handleReserveTicketSuccessWithMessage(ReserveTicketResponse response, String customMessage) {
        if(response != null && customMessage != null && !customMessage.isEmpty())
            toastManager.showToast(customMessage, ToastType.Success);
        else
            toastManager.showToast("خرید انجام شد", ToastType.Success);
        SoundEffectHelper.PlaySuccess(FinalPayActivity.this);
    }

    /**
     * Maps reservation type codes to the receipt label. Any code not listed, such as 5 for
     * terminal payments, falls to the POS device label.
     */
    private String getPaymentTypeName(int type) {
        switch (type) {
            case 3:
                return "نقدی";
            case 2:
                return "لینک پرداخت";
            case 11:
                return "واریز بانکی";
            default:
                return "دستگاه پوز";
        }
    }

    /**
     * Builds the receipt the same way as handleReserveTicketSuccess and prints it at once. The
     * label passed in is the text shown as the payment type.
     */
    private void printReceiptBitmap(String paymentTypeHe) {
        // ساخت کاستوم فیلد از ticketTitle و eventName
        String customField = "";
        if (!ticketTitle.isEmpty() || !eventName.isEmpty() || 
            (appUserData.getComplexName() != null && !appUserData.getComplexName().isEmpty())) {
            java.util.ArrayList<String> parts = new java.util.ArrayList<>();
            if (!ticketTitle.isEmpty()) parts.add(ticketTitle);
            if (!eventName.isEmpty()) parts.add(eventName);
            if (appUserData.getComplexName() != null && !appUserData.getComplexName().isEmpty()) {
                parts.add(appUserData.getComplexName());
            }
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < parts.size(); i++) {
                if (i > 0) sb.append(" - ");
                sb.append(parts.get(i));
            }
            customField = sb.toString();
        }
        
        Bitmap bitmap = PosUtils.CreateReceiptBitmap(
                getResources(),
                "خرید بلیت با موفقیت انجام شد",
                "مبلغ پرداختی : " + FixFormatHelper.NumberFormated(totalPay - userDiscount) + " تومان",
                customField,
                appUserData.getFooter(),
                appUserData.getPosSponsorImg(),
                appUserData.getComplexLogo(),
                appUserData.getComplexName(),
                paymentTypeHe
        );
        // printBitmap takes the bitmap built just above.
        paymentHelper.printBitmap(bitmap);
    }

    /**
     * Sends the error slip to paymentHelper. It is used by handleReserveTicketError.
     */
    private void printErrorBitmap() {
        paymentHelper.printErrorBitmap();
    }

    /**
     * Prints one EAN-13 barcode of 300×150 for each code the server returned. The loop sits inside
     * the try, so the first code that cannot be encoded stops the rest and shows a single toast.
     */
    private void PrintQrBarcodes(ArrayList<String> barcodes) {
        try {
            for (String qrCodeStr : barcodes) {
                Bitmap ticketQrBitmap = BarCodeHelper.GenerateEAN13Barcode(qrCodeStr, 300, 150);
                paymentHelper.printBitmap(ticketQrBitmap);
            }
        } catch (WriterException e) {
            toastManager.showToast("خطا در ساخت بار کد", ToastType.Error);
        }
    }

    /**
     * Opens the discount editor. On submit the entered value is checked against totalPay and
     * stored with its reason, then the header label and amount are refreshed.
     */
    private void ShowDiscountDialog() {
        Log.i("DebugLog", "ShowDiscountDialog: ");
        try {
            CustomDiscountDialogBinding discountDialogBinding = CustomDiscountDialogBinding.inflate(getLayoutInflater());
            RelativeLayout discountLayout = discountDialogBinding.getRoot();

            Button rejectButton = discountDialogBinding.cancel;
            Button submitButton = discountDialogBinding.submitButton;
            AlertDialog discountDialog;

            discountDialog = new AlertDialog.Builder(FinalPayActivity.this).setView(discountLayout).create();


            // Prefilled with the current discount and reason, so reopening the dialog edits the
            // existing values.
            discountDialogBinding.discount.setText(FixFormatHelper.NumberFormated(userDiscount));
            discountDialogBinding.discountReason.setText(discountDescription);
            // The keyboard "done" action hides the keyboard and submits, taking the same path as
            // pressing the button.
            discountDialogBinding.discount.setOnEditorActionListener((v, actionId, event) -> {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    v.clearFocus();
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                    // performClick runs the submit listener set further down. That listener is in
                    // place before the user can press "done".
                    submitButton.performClick();
                    return true;
                }
                return false;
            });

            discountDialogBinding.discount.setOnClickListener(v -> TextInputClear.ClearTextInput(discountDialogBinding.discount));

            // TextChangeFixFormat formats the number as it is typed, which is why the commas are
            // stripped before parsing.
            discountDialogBinding.discount.addTextChangedListener(new TextChangeFixFormat(discountDialogBinding.discount, null, null));

            submitButton.setOnClickListener(v -> {
                // An empty field removes the discount but keeps the old description.
                if (!TextUtils.isEmpty(discountDialogBinding.discount.getEditableText().toString())) {
                    // The commas added by the formatter are removed first. Example: "5,000" is
                    // parsed as 5000.
                    int enteredDiscount = Integer.parseInt(discountDialogBinding.discount.getEditableText().toString().replace(",", ""));
                    // A discount equal to the total is allowed and makes the payable amount 0,
                    // which sends Pay down the free route. Example: with a total of 50,000, 60,000
                    // is rejected and 50,000 is accepted.
                    if (enteredDiscount > totalPay) {
                        toastManager.showToast("تخفیف نمی‌تواند بیشتر از قیمت اصلی باشد", ToastType.Error);
                        return;
                    }
                    // The reason is stored only when a discount value is submitted.
                    discountDescription = discountDialogBinding.discountReason.getEditableText().toString();
                    userDiscount = enteredDiscount;
                    discountDialogBinding.discount.setText(FixFormatHelper.NumberFormated(userDiscount));
                } else {
                    userDiscount = 0;
                }
                // The shown amount changes right away. Pay and reserveTicket read userDiscount
                // later, so the new value applies to the next payment.
                updateTuitionAndPayment();
                discountDialog.dismiss();
            });

            rejectButton.setOnClickListener(v -> discountDialog.dismiss());

            discountDialog.show();
        } catch (Exception e) {
            toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
            MyCrashHandler.Log(FinalPayActivity.this, e, true);
        }
    }

    @SuppressLint("SetTextI18n")
    final void updateTuitionAndPayment() {
        // A zero discount shows the prompt text. Any other value shows the discount in tomans on
        // the same button.
        if (userDiscount == 0) {
            binding.discountImg.setText("ثبت تخفیف");
        } else {
            binding.discountImg.setText(String.format("تخفیف:%s تومان",FixFormatHelper.NumberFormated(userDiscount)));
        }
        binding.payAmount.setText(FixFormatHelper.NumberFormated(totalPay - userDiscount));
    }
    
    private boolean validatePaymentAmount() {
        return true;
    }
}
