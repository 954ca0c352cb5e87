/*
 * Starts payments on one of three terminal services, chosen by the device type stored in
 * PosDeviceHelper, and reports the outcome through PaymentCallback. The constructor builds only
 * the service that matches the device type at that moment. paySimple and payMulti validate input,
 * then dispatch on the device type, which they read again at call time. A result arrives in one of
 * two ways: directly from a service callback (the isSep path, and the two-step Mellat path through
 * a static verification callback), or later through handlePaymentResult, which the host activity
 * must call from its activity-result handling for the one-step Mellat and Sadad paths. Amounts
 * handed to callers are terminal amounts divided by 10.
 */
package ir.brametor.shahrsportpos.Helpers;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

import com.google.gson.Gson;

import ir.brametor.shahrsportpos.Activities.ShowReceiptActivity;
import ir.brametor.shahrsportpos.Enums.TransactionType;
import ir.brametor.shahrsportpos.Models.AppUserData;
import ir.brametor.shahrsportpos.Pos.Models.Mellat.MelatPosConst;
import ir.brametor.shahrsportpos.Pos.Models.Mellat.MellatPaymentRequest;
import ir.brametor.shahrsportpos.Pos.Models.Mellat.MellatPaymentResult;
import ir.brametor.shahrsportpos.Pos.Models.Sadad.SadadPaymentRequest;
import ir.brametor.shahrsportpos.Pos.Models.Sep.SepResponseModel;
import ir.brametor.shahrsportpos.Pos.PendingPaymentManager;
import ir.brametor.shahrsportpos.Pos.PosUtils;
import ir.brametor.shahrsportpos.Pos.Services.MellatPosService;
import ir.brametor.shahrsportpos.Pos.Services.PaymentVerificationCallback;
import ir.brametor.shahrsportpos.Pos.Services.SadadPosService;
import ir.brametor.shahrsportpos.Pos.Services.SepPosService;

import java.util.Objects;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

/**
 * Helper class to handle payment operations across different POS devices
 */
public class PaymentHelper {
    private static final String TAG = "PaymentHelper";
    
    /**
     * Host activity, used to build the services, read the two-step setting and launch the receipt
     * preview.
     */
    private final Activity activity;
    /**
     * Shared singleton; every isSep/isMellat/isSadad call reads the stored type again, so it can
     * differ from the type seen in the constructor.
     */
    private final PosDeviceHelper posDeviceHelper;
    private final AppUserData appUserData;
    /**
     * Parses the JSON string in the "PaymentResult" extra in handleMellatResult and
     * handleSepResult.
     */
    private final Gson gson = new Gson();
    private final CustomToastManager toastManager;
    
    // Payment service instances
    private SepPosService sepPosService;
    /**
     * At most one of the three service fields is set, by the constructor; the other two stay null
     * for the life of this helper.
     */
    private MellatPosService mellatPosService;
    private SadadPosService sadadPosService;
    
    /**
     * Callback interface for payment results
     */
    public interface PaymentCallback {
        /**
         * The amount is the terminal or requested amount divided by 10; referenceNumber is passed
         * on as the service gives it and may be null.
         */
        void onSuccess(String referenceNumber, long amount);
        void onError(String errorMessage);
    }
    
    /**
     * Must be called with a live Activity, because each service is built with it.
     */
    public PaymentHelper(Activity activity) {
        this.activity = activity;
        this.posDeviceHelper = PosDeviceHelper.getInstance(activity);
        this.appUserData = AppUserDataHelper.getInstance(activity).getUserData();
        this.toastManager = new CustomToastManager(activity);
        
        // Initialize appropriate POS service
        if (posDeviceHelper.isSep()) {
            this.sepPosService = new SepPosService(activity);
        } else if (posDeviceHelper.isMellat()) {
            // With no stored type, PosDeviceHelper defaults to MELLAT, so on a fresh install this
            // is the branch taken.
            this.mellatPosService = new MellatPosService(activity);
        } else {
            // Any stored value other than SEP or MELLAT ends up here.
            this.sadadPosService = new SadadPosService(activity);
        }
    }
    
    /**
     * Get MellatPosService instance
     */
    public MellatPosService getMellatPosService() {
        // Returns null unless the device type was MELLAT (or unset) when this helper was built;
        // the other two getters behave the same way for their own types.
        return mellatPosService;
    }
    
    /**
     * Get SadadPosService instance
     */
    public SadadPosService getSadadPosService() {
        return sadadPosService;
    }
    
    /**
     * Get SepPosService instance
     */
    public SepPosService getSepPosService() {
        return sepPosService;
    }
    
    /**
     * Simple payment for single transaction
     */
    public void paySimple(long amount, PaymentCallback callback) {
        // Passes a null payment source; a source is used only on the two-step Mellat path.
        paySimple(amount, null, callback);
    }
    
    /**
     * Simple payment for single transaction with payment source
     */
    public void paySimple(long amount, String paymentSource, PaymentCallback callback) {
        // Zero and negative amounts are rejected before any service is touched; with a null
        // callback the rejection is silent.
        if (amount <= 0) {
            if (callback != null) {
                callback.onError("مبلغ باید بیشتر از صفر باشد");
            }
            return;
        }
        
        // Exceptions thrown while starting the payment are logged and sent to onError with
        // e.getMessage() appended; failures reported later by a service go through that service's
        // own callback instead.
        try {
            if (posDeviceHelper.isSep()) {
                paySimpleSep(amount, callback);
            } else if (posDeviceHelper.isMellat()) {
                paySimpleMellat(amount, paymentSource, callback);
            } else {
                // The Sadad path never calls the callback itself; its outcome must come through
                // handlePaymentResult.
                paySimpleSadad(amount, callback);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error in paySimple", e);
            if (callback != null) {
                callback.onError("خطا در پردازش پرداخت: " + e.getMessage());
            }
        }
    }
    
    /**
     * Multiple payment for split transactions
     */
    public void payMulti(long totalAmount, ArrayList<Long> amounts, ArrayList<String> ibans, 
                        String paymentSource, PaymentCallback callback) {
        if (totalAmount <= 0) {
            if (callback != null) {
                callback.onError("مبلغ باید بیشتر از صفر باشد");
            }
            return;
        }
        
        // Amounts and IBANs are paired by index, so the two lists must have equal length; two
        // empty lists pass this check.
        if (amounts == null || ibans == null || amounts.size() != ibans.size()) {
            if (callback != null) {
                callback.onError("اطلاعات تقسیم پرداخت نامعتبر است");
            }
            return;
        }
        
        try {
            // Same dispatch order as paySimple: SEP first, then MELLAT, then Sadad for anything
            // else.
            if (posDeviceHelper.isSep()) {
                payMultiSep(totalAmount, amounts, ibans, callback);
            } else if (posDeviceHelper.isMellat()) {
                payMultiMellat(totalAmount, amounts, ibans, paymentSource, callback);
            } else {
                payMultiSadad(totalAmount, amounts, ibans, callback);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error in payMulti", e);
            if (callback != null) {
                callback.onError("خطا در پردازش پرداخت: " + e.getMessage());
            }
        }
    }
    
    // ================== SEP Payment Methods ==================
    
    private void paySimpleSep(long amount, PaymentCallback callback) {
        // The SEP service reports back through its own callback, which converts the response into
        // the PaymentCallback form.
        sepPosService.Pay(amount, TransactionType.PURCHASE, null, "1", new SepPosService.SepPaymentCallback() {
            @Override
            public void onSuccess(SepResponseModel response) {
                if (callback != null) {
                    // The fallback is the requested amount divided by 10, e.g. 150000 gives 15000.
                    // A parsable response amount replaces it, e.g. "200000" gives 20000, while a
                    // non-numeric one keeps the fallback.
                    long resultAmount = amount / 10;
                    if (response.getAmount() != null && !response.getAmount().isEmpty()) {
                        try {
                            resultAmount = Long.parseLong(response.getAmount()) / 10;
                        } catch (NumberFormatException e) {
                            // Use original amount if parsing fails
                        }
                    }
                    callback.onSuccess(response.getReferenceNumber(), resultAmount);
                }
            }
            
            @Override
            public void onError(String errorMessage) {
                if (callback != null) {
                    // Service error text is forwarded unchanged.
                    callback.onError(errorMessage);
                }
            }
        });
    }
    
    private void payMultiSep(long totalAmount, ArrayList<Long> amounts, ArrayList<String> ibans, PaymentCallback callback) {
        // Builds the split text from the paired lists; it is sent along with the total.
        String separatedAmounts = sepPosService.MakeTashimText(amounts, ibans);
        sepPosService.PayMulti(totalAmount, separatedAmounts, "1", new SepPosService.SepPaymentCallback() {
            @Override
            public void onSuccess(SepResponseModel response) {
                if (callback != null) {
                    // Falls back to the total divided by 10, e.g. 300000 gives 30000, when the
                    // response amount is missing or not numeric.
                    long resultAmount = totalAmount / 10;
                    if (response.getAmount() != null && !response.getAmount().isEmpty()) {
                        try {
                            resultAmount = Long.parseLong(response.getAmount()) / 10;
                        } catch (NumberFormatException e) {
                            // Use original amount if parsing fails
                        }
                    }
                    callback.onSuccess(response.getReferenceNumber(), resultAmount);
                }
            }
            
            @Override
            public void onError(String errorMessage) {
                if (callback != null) {
                    callback.onError(errorMessage);
                }
            }
        });
    }
    
    // ================== Mellat Payment Methods ==================
    
    /**
     * The terminal's amount in tomans. A missing or non-numeric amount falls back to the requested
     * amount divided by 10, so the verification is still confirmed.
     */
    public static long resultAmount(MellatPaymentResult paymentResult, long amount) {
        try {
            // Long.parseLong(null) also throws NumberFormatException, so a null amount takes the
            // fallback. E.g. "120000" gives 12000; null or "abc" with a requested 120000 also
            // gives 12000.
            return Long.parseLong(paymentResult.getTransactionAmount()) / 10;
        } catch (NumberFormatException e) {
            return amount / 10;
        }
    }

    private void paySimpleMellat(long amount, String paymentSource, PaymentCallback callback) {
        // In two-step mode the result comes back through MellatPosService's static verification
        // callback, so it is installed before PayTowStep starts the payment.
        if (MellatPosService.isTwoStepPaymentEnabled(activity)) {
            if (paymentSource != null) {
                // The source is kept statically on MellatPosService and is not cleared afterwards;
                // a null source leaves the earlier value in place.
                MellatPosService.setPaymentSource(paymentSource);
            }
            // Wrap the verification callback to also handle the payment result
            PaymentVerificationCallback originalVerificationCallback = MellatPosService.getVerificationCallback();
            if (originalVerificationCallback == null) {
                // If no callback is set, create a default one
                MellatPosService.setVerificationCallback((paymentResult, confirmCallback) -> {
                    // Handle the payment result for our PaymentCallback
                    if (callback != null) {
                        long resultAmount = resultAmount(paymentResult, amount);
                        callback.onSuccess(String.valueOf(paymentResult.getRetrievalReferencedNumber()), resultAmount);
                    }
                    
                    // Confirm the verification
                    if (confirmCallback != null) {
                        // Confirmation happens only in this default branch; without it the
                        // verification stays unconfirmed.
                        confirmCallback.onSuccess();
                    }
                });
            } else if (callback != null) {
                // If callback is already set, wrap it
                MellatPosService.setVerificationCallback((paymentResult, confirmCallback) -> {
                    // First call the original callback
                    originalVerificationCallback.onPaymentVerified(paymentResult, confirmCallback);
                    
                    // Then handle the payment result for our PaymentCallback
                    if (callback != null) {
                        // Reached only in the wrapping branch: the original callback runs first
                        // and receives confirmCallback, so confirming is left to it. If the
                        // PaymentCallback is null, the existing callback is left as it is.
                        long resultAmount = resultAmount(paymentResult, amount);
                        callback.onSuccess(String.valueOf(paymentResult.getRetrievalReferencedNumber()), resultAmount);
                    }
                });
            }
            // A plain purchase sends an empty split string.
            mellatPosService.PayTowStep(amount, TransactionType.PURCHASE, "");
        } else {
            // One-step mode does not use the callback. The session id is saved in
            // PendingPaymentManager, and the result must be processed through handlePaymentResult.
            MellatPaymentRequest paymentRequest = mellatPosService.Pay(amount, TransactionType.PURCHASE, "");
            PendingPaymentManager.getInstance().saveSessionId(paymentRequest.getSessionId());
            // Note: For non-two-step flow, we'll handle the result in the activity result
        }
    }
    
    private void payMultiMellat(long totalAmount, ArrayList<Long> amounts, ArrayList<String> ibans, String paymentSource, PaymentCallback callback) {
        // Built before the mode check because both branches send it.
        String separatedAmounts = mellatPosService.MakeTashimText(amounts, ibans);
        
        if (MellatPosService.isTwoStepPaymentEnabled(activity)) {
            if (paymentSource != null) {
                MellatPosService.setPaymentSource(paymentSource);
            }
            // Wrap the verification callback to also handle the payment result
            PaymentVerificationCallback originalVerificationCallback = MellatPosService.getVerificationCallback();
            if (originalVerificationCallback == null) {
                // If no callback is set, create a default one
                MellatPosService.setVerificationCallback((paymentResult, confirmCallback) -> {
                    // Handle the payment result for our PaymentCallback
                    if (callback != null) {
                        // The fallback amount uses the total, e.g. 300000 gives 30000.
                        long resultAmount = resultAmount(paymentResult, totalAmount);
                        callback.onSuccess(String.valueOf(paymentResult.getRetrievalReferencedNumber()), resultAmount);
                    }
                    
                    // Confirm the verification
                    if (confirmCallback != null) {
                        confirmCallback.onSuccess();
                    }
                });
            } else if (callback != null) {
                // If callback is already set, wrap it
                MellatPosService.setVerificationCallback((paymentResult, confirmCallback) -> {
                    // First call the original callback
                    originalVerificationCallback.onPaymentVerified(paymentResult, confirmCallback);
                    
                    // Then handle the payment result for our PaymentCallback
                    if (callback != null) {
                        // Same wrapping as paySimpleMellat; only the amount used for the fallback
                        // differs.
                        long resultAmount = resultAmount(paymentResult, totalAmount);
                        callback.onSuccess(String.valueOf(paymentResult.getRetrievalReferencedNumber()), resultAmount);
                    }
                });
            }
            // MULTIPAYMENT with the split string; otherwise wired the same way as the single
            // purchase.
            mellatPosService.PayTowStep(totalAmount, TransactionType.MULTIPAYMENT, separatedAmounts);
        } else {
            // Stores the session id for the one-step result, as in paySimpleMellat.
            MellatPaymentRequest paymentRequest = mellatPosService.Pay(totalAmount, TransactionType.MULTIPAYMENT, separatedAmounts);
            PendingPaymentManager.getInstance().saveSessionId(paymentRequest.getSessionId());
            // Note: For non-two-step flow, we'll handle the result in the activity result
        }
    }
    
    // ================== Sadad Payment Methods ==================
    
    private void paySimpleSadad(long amount, PaymentCallback callback) {
        // For SADAD, callback will be handled in the activity result
        String dealNumber = UUID.randomUUID().toString();
        // Each attempt gets a fresh random UUID as its deal number, and the amount is sent as a
        // decimal string. The flag is false here and true in payMultiSadad, where the split map is
        // passed too.
        SadadPaymentRequest paymentRequest = new SadadPaymentRequest(3, String.valueOf(amount), dealNumber, false);
        sadadPosService.Pay(paymentRequest);
    }
    
    private void payMultiSadad(long totalAmount, ArrayList<Long> amounts, ArrayList<String> ibans, PaymentCallback callback) {
        String dealNumber = UUID.randomUUID().toString();
        // The Sadad service returns the split as a map rather than a string.
        HashMap<String, String> separatedAmounts = sadadPosService.MakeTashimText(amounts, ibans);
        // The callback is not called; the outcome arrives through handleSadadResult.
        SadadPaymentRequest paymentRequest = new SadadPaymentRequest(3, String.valueOf(totalAmount), dealNumber, true, separatedAmounts);
        sadadPosService.Pay(paymentRequest);
    }
    
    // ================== Result Handling ==================
    
    /**
     * Handle payment result from activity result
     */
    public boolean handlePaymentResult(int requestCode, int resultCode, Intent data, PaymentCallback callback) {
        // Any result other than RESULT_OK, or null data, returns false without calling the
        // callback.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return false;
        }
        
        try {
            // The Mellat request code is checked first, whatever the stored device type. The SEP
            // branch needs both its device type and its own request code. The Sadad branch accepts
            // any request code once the device type is SADAD.
            if (requestCode == MelatPosConst.PAYMENT_RESULT_CODE) {
                return handleMellatResult(data, callback);
            } else if (posDeviceHelper.isSep() && requestCode == 96586) {
                return handleSepResult(data, callback);
            } else if (posDeviceHelper.isSadad()) {
                return handleSadadResult(data, callback);
            }
        } catch (Exception e) {
            // Catches runtime failures from result parsing, such as Gson syntax errors or a
            // non-numeric Mellat amount; they are reported with a generic message and false is
            // returned.
            Log.e(TAG, "Error handling payment result", e);
            if (callback != null) {
                callback.onError("خطا در پردازش نتیجه پرداخت");
            }
        }
        
        // Reached for unmatched request codes and after an exception.
        return false;
    }
    
    private boolean handleMellatResult(Intent data, PaymentCallback callback) {
        // The result is expected as a JSON string extra named "PaymentResult".
        String resultDataString = data.getStringExtra("PaymentResult");
        if (resultDataString == null || resultDataString.isEmpty()) {
            if (callback != null) {
                callback.onError("اطلاعات تراکنش یافت نشد");
            }
            return false;
        }
        
        MellatPaymentResult paymentResult = gson.fromJson(resultDataString, MellatPaymentResult.class);
        if (paymentResult == null) {
            if (callback != null) {
                callback.onError("خطا در پردازش اطلاعات تراکنش");
            }
            return false;
        }
        
        // A result code of 0 means success. Here the amount has no fallback, so a null or
        // non-numeric amount throws into handlePaymentResult's catch instead of reporting success.
        if (paymentResult.getResultCode() == 0) {
            if (callback != null) {
                long amount = Long.parseLong(paymentResult.getTransactionAmount()) / 10;
                callback.onSuccess(String.valueOf(paymentResult.getRetrievalReferencedNumber()), amount);
            }
            return true;
        } else {
            // Non-zero codes map to fixed messages in getMellatErrorMessage.
            String errorMessage = getMellatErrorMessage(paymentResult.getResultCode());
            if (callback != null) {
                callback.onError(errorMessage);
            }
            return false;
        }
    }
    
    /**
     * A SEP result comes from one of two places: a JSON "PaymentResult" extra parsed here or, when
     * that extra is absent, the state SepPosService keeps after handleIntentResult.
     */
    private boolean handleSepResult(Intent data, PaymentCallback callback) {
        String jsonResponse = data.getStringExtra("PaymentResult");
        if (jsonResponse != null) {
            SepResponseModel response = gson.fromJson(jsonResponse, SepResponseModel.class);
            if (response != null && response.isSuccess()) {
                if (callback != null) {
                    // No requested amount is known here, so a missing or bad amount reports 0;
                    // e.g. "75000" gives 7500.
                    long amount = 0;
                    if (response.getAmount() != null && !response.getAmount().isEmpty()) {
                        try {
                            amount = Long.parseLong(response.getAmount()) / 10;
                        } catch (NumberFormatException e) {
                            // Use 0 if parsing fails
                        }
                    }
                    callback.onSuccess(response.getReferenceNumber(), amount);
                }
                return true;
            } else {
                // Also reached when parsing yields null, in which case getSepErrorMessage supplies
                // the generic text.
                String errorMessage = getSepErrorMessage(response);
                if (errorMessage == null) {
                    errorMessage = data.getStringExtra("errorMessage");
                }
                if (errorMessage == null) errorMessage = "پرداخت ناموفق بود";
                
                if (callback != null) {
                    callback.onError(errorMessage);
                }
                return false;
            }
        } else {
            // The service consumes the intent itself. If it already delivered the result through
            // its own callback, this returns true without calling the given callback, so the
            // outcome is not reported twice.
            sepPosService.handleIntentResult(data);
            if (sepPosService.isCallbackCalled()) {
                return true;
            }
            
            // Otherwise the result stored by the service is read; a null result falls through to
            // return false without calling any callback.
            SepPosService.SepPaymentResult paymentResult = sepPosService.getCurrentPaymentResult();
            if (paymentResult != null) {
                if (paymentResult.isSuccess()) {
                    if (callback != null) {
                        SepResponseModel response = paymentResult.getResponse();
                        long amount = 0;
                        if (response != null && response.getAmount() != null && !response.getAmount().isEmpty()) {
                            try {
                                amount = Long.parseLong(response.getAmount()) / 10;
                            } catch (NumberFormatException e) {
                                // Use 0 if parsing fails
                            }
                        }
                        callback.onSuccess(paymentResult.getReferenceNumber(), amount);
                    }
                    return true;
                } else {
                    // Error text is chosen in this order: the result's own message, then text
                    // derived from its response, then the generic message.
                    String errorMessage = paymentResult.getErrorMessage();
                    if (errorMessage == null || errorMessage.isEmpty()) {
                        errorMessage = getSepErrorMessage(paymentResult.getResponse());
                    }
                    if (errorMessage == null) {
                        errorMessage = "پرداخت ناموفق بود";
                    }
                    
                    if (callback != null) {
                        callback.onError(errorMessage);
                    }
                    return false;
                }
            }
        }
        return false;
    }
    
    private boolean handleSadadResult(Intent data, PaymentCallback callback) {
        // Only the exact string "succeed" counts as success; Objects.equals makes a missing extra
        // count as failure.
        String result = data.getStringExtra("result");
        if (Objects.equals(result, "succeed")) {
            String refId = data.getStringExtra("rrn");
            if (callback != null) {
                long amount = 0;
                // A null or non-numeric amount reports 0, and an empty string throws and is caught
                // the same way; e.g. "50000" gives 5000.
                String amountStr = data.getStringExtra("amount");
                if (amountStr != null) {
                    try {
                        amount = Long.parseLong(amountStr) / 10;
                    } catch (NumberFormatException e) {
                        // Use 0 if parsing fails
                    }
                }
                callback.onSuccess(refId, amount);
            }
            return true;
        } else {
            // Passes the raw result string, possibly null, to the message mapping.
            String errorMessage = getSadadErrorMessage(result);
            if (callback != null) {
                callback.onError(errorMessage);
            }
            return false;
        }
    }
    
    /**
     * Four known codes get specific messages; every other non-zero code gets the generic failure
     * text.
     */
    private String getMellatErrorMessage(int resultCode) {
        switch (resultCode) {
            case 1029:
                return "خطا در ارسال پرداخت";
            case 1036:
                return "خطا در اتصال";
            case 181:
                return "لغو پرداخت توسط کاربر";
            case 2000:
                return "فرمت داده ورودی نامعتبر است";
            default:
                return "پرداخت ناموفق بود";
        }
    }
    
    /**
     * Prefers the response's own error text, then the RC value appended to the generic text, then
     * the generic text alone; it never returns null.
     */
    private String getSepErrorMessage(SepResponseModel response) {
        if (response == null) {
            return "پرداخت ناموفق بود";
        }
        
        if (response.getError() != null && !response.getError().isEmpty()) {
            return response.getError();
        }
        
        if (response.getRC() != null) {
            return "پرداخت ناموفق بود (کد خطا: " + response.getRC() + ")";
        }
        
        return "پرداخت ناموفق بود";
    }
    
    /**
     * A null result gives the generic failure text, while an unrecognised string gives the
     * unknown-error text.
     */
    private String getSadadErrorMessage(String result) {
        if (result == null) {
            return "پرداخت ناموفق بود";
        }
        
        switch (result) {
            case "txn_failed":
                return "پرداخت ناموفق بود";
            case "txn_not_support":
                return "تراکنش پشتیبانی نمی شود";
            case "unable_connect":
                return "عدم ارتباط با مرکز";
            case "invalid_parameter":
                return "داده ورودی اشتباه است";
            default:
                return "خطای ناشناخته";
        }
    }
    
    /**
     * Print receipt bitmap
     */
    public void printBitmap(Bitmap bitmap) {
        // Each branch needs both the device type and its matching service field; if the type
        // changed after construction, no branch matches and nothing prints.
        if (posDeviceHelper.isMellat() && mellatPosService != null) {
            mellatPosService.PrintBitmap(bitmap, false);
        } else if (posDeviceHelper.isSadad() && sadadPosService != null) {
            sadadPosService.PrintBitmap(bitmap);
        } else if (posDeviceHelper.isSep() && sepPosService != null) {
            // For SEP, the bitmap is handed to ShowReceiptActivity through a static setter before
            // the preview starts, and it is also sent to the service's printer.
            ShowReceiptActivity.setPendingReceiptBitmap(bitmap);
            Intent previewIntent = new Intent(activity, ShowReceiptActivity.class);
            activity.startActivity(previewIntent);
            sepPosService.PrintBitmap(bitmap);
        }
    }
    
    /**
     * Print error bitmap
     */
    public void printErrorBitmap() {
        // Builds the failure receipt from the user's footer and sponsor image, then sends it
        // through the same device routing as printBitmap.
        Bitmap errorBitmap = PosUtils.CreatePaymentErrorBitmap(
            activity.getResources(),
            appUserData.getFooter(),
            appUserData.getPosSponsorImg()
        );
        printBitmap(errorBitmap);
    }
    
    /**
     * Clean up resources
     */
    public void cleanup() {
        // Only the SEP service is cleaned up here; the Mellat and Sadad services get no call.
        if (sepPosService != null) {
            sepPosService.cleanup();
        }
    }
}
