/*
 * Runs card payments, split payments, receipt printing, settlement and reversal on a Sep terminal
 * over one of two transports: JSON request models sent through a shared WebSocket service, or
 * Intents plus a bound service connection. The constructor chooses the transport once, and a
 * WebSocket failure or timeout during a payment switches every later call to the Intent path.
 * WebSocket payment outcomes come back through the request callbacks. Intent payment outcomes come
 * back only when the hosting activity passes its result Intent to handleIntentResult, which
 * matches them to the callback stored when the payment started. Each outcome is kept as a
 * SepPaymentResult until it is read or cleared.
 */
package ir.brametor.shahrsportpos.Pos.Services;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

import com.google.gson.Gson;

import ir.brametor.shahrsportpos.Enums.TransactionType;
import ir.brametor.shahrsportpos.Helpers.PosDeviceHelper;
import ir.brametor.shahrsportpos.Pos.Models.Sep.SepCheckPaperModel;
import ir.brametor.shahrsportpos.Pos.Models.Sep.SepPaymentModel;
import ir.brametor.shahrsportpos.Pos.Models.Sep.SepPosInfoModel;
import ir.brametor.shahrsportpos.Pos.Models.Sep.SepPrintBitmapModel;
import ir.brametor.shahrsportpos.Pos.Models.Sep.SepPrintRefNumModel;
import ir.brametor.shahrsportpos.Pos.Models.Sep.SepPrintStringModel;
import ir.brametor.shahrsportpos.Pos.Models.Sep.SepResponseModel;
import ir.brametor.shahrsportpos.Pos.Models.Sep.SepReversalModel;
import ir.brametor.shahrsportpos.Pos.Models.Sep.SepSettleModel;
import ir.brametor.shahrsportpos.Pos.Models.Sep.SepTashimModel;
import ir.brametor.shahrsportpos.Pos.PosUtils;

import java.util.ArrayList;
import java.util.Locale;

/**
 * SepPosService - سرویس اصلی برای اتصال به دستگاه Sep
 * سازگاری:
 * - PAX A80 یا در دسترس نبودن WebSocket (Intent-based / AIDL)
 * - سایر دستگاه‌ها (WebSocket-based)
 * 
 * API ها:
 * - Pay(Long Amount, TransactionType Type, String PaymentDetails) - پرداخت ساده
 * - PayMulti(Long Amount, String Tashim, String AppID) - تقسیم پرداخت
 * - PrintBitmap(Bitmap bitmap) - چاپ Bitmap
 * - PrintString(String text, String AppID) - چاپ FormattedText
 * - PrintByRefNum(String refNumber, String AppID) - چاپ با شماره ارجاع
 * - CheckPaper(SepPaymentCallback callback) - بررسی وضعیت کاغذ
 * - TestConnection(SepPaymentCallback callback) - تست اتصال
 * - Settle(String refNumber, String AppID, SepPaymentCallback callback) - تسویه تراکنش
 * - Reversal(String refNumber, String AppID, SepPaymentCallback callback) - بازگشت تراکنش
 */
public class SepPosService {
    private static final String TAG = "SepPosService";
    /**
     * AppID sent by the Pay and PrintBitmap overloads that take none, by settleOpenTransaction,
     * and by the repeat purchase that handlePaymentResponse issues after settling an open
     * transaction.
     */
    private static final String DEFAULT_APP_ID = "1";

    private final Activity activity;
    /**
     * Shared singleton, so connection state and sent requests are common to every SepPosService
     * instance and to any other user of the WebSocket service.
     */
    private final SepWebSocketService webSocketService;
    /**
     * Owned by this instance: created here, bound in Intent mode, and released in cleanup.
     */
    private final SepServiceConnection serviceConnection;
    private final PosDeviceHelper deviceHelper;
    private final Gson gson;
    
    // Intent-based payment callback
    private SepPaymentCallback pendingCallback;
    /**
     * Only read by getPaymentResultCode; this class never starts an activity with it itself.
     */
    private static final int SEP_PAYMENT_RESULT_CODE = 96586;
    
    // Payment result handling
    private SepPaymentResult currentPaymentResult;
    
    // Flag to determine connection method
    private boolean useIntentBased = false;

    /**
     * Chooses the transport once: Intent mode on a PAX A80, or when no WebSocket connection can be
     * opened, and WebSocket mode otherwise. The webSocketService and deviceHelper fields must be
     * assigned before the choice, because isWebSocketAvailable and isPaxA80 read them. The
     * WebSocket probe only runs when the device is not an A80, since the || short-circuits. After
     * construction useIntentBased is only ever set to true, so once the Intent path is chosen,
     * WebSocket is not used again for payments.
     */
    public SepPosService(Activity activity) {
        this.activity = activity;
        this.webSocketService = SepWebSocketService.getInstance();
        this.serviceConnection = new SepServiceConnection(activity);
        this.deviceHelper = PosDeviceHelper.getInstance(activity);
        this.gson = new Gson();
        this.callbackCalled = false;

        // تشخیص روش اتصال بر اساس نوع دستگاه
        // PAX A80 یا نبود WebSocket باید از Intent-based استفاده کند
        useIntentBased = deviceHelper.isPaxA80() || !isWebSocketAvailable();
        
        // The service is bound here at startup in Intent mode. The AIDL print, settle and reversal
        // paths also check isServiceConnected, so they fall back to WebSocket until the binding
        // completes.
        if (useIntentBased) {
            Log.i(TAG, "Using Intent-based method (PAX A80 or WebSocket unavailable)");
            serviceConnection.initService();
        } else {
            Log.i(TAG, "Using WebSocket method");
        }
    }
    
    /**
     * بررسی دسترسی به WebSocket
     */
    private boolean isWebSocketAvailable() {
        // Connects if needed, then blocks the calling thread for 500 ms once before checking the
        // connection again. Any exception from the service counts as unavailable rather than
        // escaping the constructor. An interrupt during the wait restores the thread's interrupt
        // flag and still runs the final check.
        try {
            // تست اتصال WebSocket
            if (!webSocketService.isConnected()) {
                webSocketService.connect();
                // صبر کوتاه برای اتصال
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            // A connection that needs longer than the 500 ms wait is reported as unavailable,
            // which puts the instance in Intent mode.
            return webSocketService.isConnected();
        } catch (Exception e) {
            Log.w(TAG, "WebSocket not available: " + e.getMessage());
            return false;
        }
    }

    // ==================== Payment APIs ====================

    /**
     * پرداخت ساده (AppID پیش‌فرض = 1)
     * 
     * نتیجه در روش Intent-based با handleIntentResult پردازش می‌شود؛
     * یا از SepPaymentCallback استفاده کنید:
     * sepPosService.Pay(amount, type, null, appID, new SepPaymentCallback() {
     *     @Override
     *     public void onSuccess(SepResponseModel response) {
     *         // پرداخت موفق
     *     }
     *     @Override
     *     public void onError(String error) {
     *         // خطا
     *     }
     * });
     */
    public void Pay(Long amount, TransactionType type, String paymentDetails) {
        // Uses the default AppID and no callback. In WebSocket mode the outcome is then left in
        // currentPaymentResult and passed to sendPaymentResult; in Intent mode it arrives through
        // handleIntentResult.
        Pay(amount, type, paymentDetails, DEFAULT_APP_ID, null);
    }

    /**
     * پرداخت ساده با AppID
     */
    public void Pay(Long amount, TransactionType type, String paymentDetails, String appID) {
        Pay(amount, type, paymentDetails, appID, null);
    }
    
    /**
     * پرداخت با Callback
     */
    public void Pay(Long amount, TransactionType type, String paymentDetails, String appID, SepPaymentCallback callback) {
        // In Intent mode the stored callback replaces any earlier one that has not been answered.
        // A payment started before the previous Intent result arrives therefore takes over that
        // result's callback. A null callback clears pendingCallback, so handleIntentResult then
        // only records currentPaymentResult. The type and paymentDetails arguments are not sent on
        // either transport; they are only passed along when the same payment is issued again.
        if (useIntentBased) {
            Log.d(TAG, "Using Intent-based payment");
            this.pendingCallback = callback; // ذخیره callback برای استفاده در handleIntentResult
            this.callbackCalled = false; // reset flag
            
            // استفاده از serviceConnection.pay که Intent را ارسال می‌کند
            serviceConnection.pay(activity, amount, appID);
        } else {
            // WebSocket method
            SepPaymentModel request = new SepPaymentModel(String.valueOf(amount), appID);
            // The amount is sent as its decimal string, for example 150000L becomes "150000",
            // together with the AppID.
            webSocketService.sendRequest(request, new SepWebSocketService.SepWebSocketCallback() {
                @Override
                public void onSuccess(SepResponseModel response) {
                    // A non-empty NotSentAdviceRefNum means the terminal reports an earlier
                    // transaction still open. That reference is settled first, and then the
                    // identical Pay call is made again. settleOpenTransaction runs the repeat
                    // whether or not the settlement succeeds, and nothing from this first response
                    // reaches the callback.
                    if (response.getNotSentAdviceRefNum() != null && !response.getNotSentAdviceRefNum().isEmpty()) {
                        settleOpenTransaction(response.getNotSentAdviceRefNum(),
                                () -> Pay(amount, type, paymentDetails, appID, callback));
                        return;
                    }
                    handlePaymentResponse(response, amount, callback);
                }
                
                @Override
                public void onError(String errorMessage) {
                    Log.e(TAG, "Payment error: " + errorMessage);
                    
                    // بررسی اینکه آیا خطا مربوط به WebSocket است
                    if (SepWebSocketService.NOT_RUNNING_MESSAGE.equals(errorMessage)) {
                        // Only the service's "not running" message triggers the switch. The
                        // payment is sent again over Intent because the WebSocket request never
                        // reached the terminal. The callback is parked in pendingCallback, so its
                        // answer comes later through handleIntentResult, not from this handler.
                        // Any other error text is reported as a failed payment.
                        Log.w(TAG, "WebSocket failed, falling back to Intent-based");
                        useIntentBased = true;
                        serviceConnection.initService();
                        pendingCallback = callback;
                        callbackCalled = false;
                        serviceConnection.pay(activity, amount, appID);
                        return;
                    }
                    
                    // The error is recorded even when a callback is supplied, so
                    // getCurrentPaymentResult also reflects WebSocket failures.
                    currentPaymentResult = new SepPaymentResult(false, null, errorMessage, null);
                    if (callback != null) {
                        callback.onError(errorMessage);
                    } else {
                        sendPaymentResult();
                    }
                }
                
                @Override
                public void onTimeout() {
                    Log.e(TAG, "Payment timeout");
                    
                    // در صورت timeout، از Intent-based استفاده کن
                    Log.w(TAG, "WebSocket timeout, falling back to Intent-based");
                    // After a timeout, later calls use Intent. This payment is not sent again,
                    // because the terminal may already have processed it; it is reported as failed.
                    useIntentBased = true;
                    serviceConnection.initService();
                    // The message is stored and passed to the callback in the same form, so
                    // callers see the same text through both routes.
                    currentPaymentResult = new SepPaymentResult(false, null, "Timeout در پرداخت", null);
                    if (callback != null) {
                        callback.onError("Timeout در پرداخت");
                    } else {
                        sendPaymentResult();
                    }
                }
            });
        }
    }

    // ==================== PayMulti API ====================

    /**
     * پرداخت چندگانه (تقسیم پرداخت)
     * @param totalAmount مبلغ کل
     * @param tashimParam رشته Tashim برای تقسیم پرداخت
     * @param appID شناسه برنامه
     */
    public void PayMulti(Long totalAmount, String tashimParam, String appID) {
        // No callback, so the outcome is reported the same way as in the three-argument Pay.
        PayMulti(totalAmount, tashimParam, appID, null);
    }
    
    /**
     * پرداخت چندگانه با Callback
     */
    public void PayMulti(Long totalAmount, String tashimParam, String appID, SepPaymentCallback callback) {
        // Same flow as Pay, with one difference: the Intent path receives the split rows as an
        // array made by parseTashimParam, while the WebSocket model receives the raw
        // semicolon-separated string.
        if (useIntentBased) {
            Log.d(TAG, "Using Intent-based multi-payment");
            this.pendingCallback = callback; // ذخیره callback برای استفاده در handleIntentResult
            this.callbackCalled = false; // reset flag
            
            // تبدیل tashimParam به آرایه
            String[] tashimItems = parseTashimParam(tashimParam);
            
            // استفاده از serviceConnection.payMulti که Intent را ارسال می‌کند
            serviceConnection.payMulti(activity, totalAmount, tashimItems, appID);
        } else {
            // WebSocket method
            SepTashimModel request = new SepTashimModel(String.valueOf(totalAmount), tashimParam, appID);
            webSocketService.sendRequest(request, new SepWebSocketService.SepWebSocketCallback() {
                @Override
                public void onSuccess(SepResponseModel response) {
                    // Open-transaction handling matches Pay: settle the reported reference, then
                    // repeat this same PayMulti call with the same split text.
                    if (response.getNotSentAdviceRefNum() != null && !response.getNotSentAdviceRefNum().isEmpty()) {
                        settleOpenTransaction(response.getNotSentAdviceRefNum(),
                                () -> PayMulti(totalAmount, tashimParam, appID, callback));
                        return;
                    }
                    handlePaymentResponse(response, totalAmount, callback);
                }
                
                @Override
                public void onError(String errorMessage) {
                    Log.e(TAG, "Tashim payment error: " + errorMessage);
                    
                    // بررسی اینکه آیا خطا مربوط به WebSocket است
                    if (SepWebSocketService.NOT_RUNNING_MESSAGE.equals(errorMessage)) {
                        // Switches permanently to Intent mode and resends the split payment there,
                        // converting the string to rows first, as the Intent path requires.
                        Log.w(TAG, "WebSocket failed, falling back to Intent-based");
                        useIntentBased = true;
                        serviceConnection.initService();
                        // Parsed only here, after the WebSocket attempt has failed, because the
                        // WebSocket request uses the unsplit string.
                        String[] tashimItems = parseTashimParam(tashimParam);
                        pendingCallback = callback;
                        callbackCalled = false;
                        serviceConnection.payMulti(activity, totalAmount, tashimItems, appID);
                        return;
                    }
                    
                    currentPaymentResult = new SepPaymentResult(false, null, errorMessage, null);
                    if (callback != null) {
                        callback.onError(errorMessage);
                    } else {
                        sendPaymentResult();
                    }
                }
                
                @Override
                public void onTimeout() {
                    Log.e(TAG, "Tashim payment timeout");
                    
                    // در صورت timeout، از Intent-based استفاده کن
                    Log.w(TAG, "WebSocket timeout, falling back to Intent-based");
                    // As in Pay, this split payment is not sent again after a timeout.
                    useIntentBased = true;
                    serviceConnection.initService();
                    currentPaymentResult = new SepPaymentResult(false, null, "Timeout در پرداخت", null);
                    if (callback != null) {
                        callback.onError("Timeout در پرداخت");
                    } else {
                        sendPaymentResult();
                    }
                }
            });
        }
    }
    
    /**
     * تبدیل رشته Tashim به آرایه (جداکننده ";")
     */
    private String[] parseTashimParam(String tashimParam) {
        // Null or empty input gives an empty array, so the Intent call still receives a non-null
        // row list.
        if (tashimParam == null || tashimParam.isEmpty()) {
            return new String[0];
        }
        
        // String.split drops trailing empty pieces, so the "1:1000:A;2:2500:B;" produced by
        // MakeTashimText becomes the two rows "1:1000:A" and "2:2500:B" with no empty third row.
        return tashimParam.split(";");
    }
    
    /**
     * Callback interface برای نتیجه پرداخت
     */
    public interface SepPaymentCallback {
        /**
         * Exactly one of the two methods is called per request in the shown paths. In Intent mode
         * the call happens inside handleIntentResult, on whatever thread invokes it; in the AIDL
         * settle and reversal paths it happens on a newly started background thread.
         */
        void onSuccess(SepResponseModel response);
        void onError(String errorMessage);
    }
    
    /**
     * Handle payment response
     */
    private void handlePaymentResponse(SepResponseModel response, Long amount, SepPaymentCallback callback) {
        // بررسی Open Transaction
        if (response.getNotSentAdviceRefNum() != null && !response.getNotSentAdviceRefNum().isEmpty()) {
            // The WebSocket onSuccess handlers in Pay and PayMulti already divert responses that
            // carry this reference before calling here. The repeat issued from this branch is a
            // plain Pay with PURCHASE, no payment details and the default AppID, whatever the
            // original request was.
            Log.w(TAG, "Open transaction detected: " + response.getNotSentAdviceRefNum());
            
            // تسویه تراکنش قبلی
            settleOpenTransaction(response.getNotSentAdviceRefNum(), () -> {
                // بعد از تسویه، دوباره پرداخت کن
                Pay(amount, TransactionType.PURCHASE, null, DEFAULT_APP_ID, callback);
            });
            return;
        }
        
        // بررسی نتیجه
        if (response.isSuccess()) {
            // Success is taken from response.isSuccess; the reference number is copied out so
            // callers can read it without unpacking the response.
            currentPaymentResult = new SepPaymentResult(true, response.getReferenceNumber(), null, response);
            if (callback != null) {
                callback.onSuccess(response);
            } else {
                sendPaymentResult();
            }
        } else {
            // The error text is chosen in priority order: the response's own non-empty error, then
            // the RC code, then a generic message. For example, with no error text and RC 51, the
            // message becomes the generic text followed by the code 51 in parentheses.
            String errorMsg = "پرداخت ناموفق بود";
            if (response.getError() != null && !response.getError().isEmpty()) {
                errorMsg = response.getError();
            } else if (response.getRC() != null) {
                errorMsg = "پرداخت ناموفق بود (کد خطا: " + response.getRC() + ")";
            }
            
            currentPaymentResult = new SepPaymentResult(false, null, errorMsg, response);
            if (callback != null) {
                callback.onError(errorMsg);
            } else {
                sendPaymentResult();
            }
        }
    }
    
    /**
     * ارسال نتیجه پرداخت
     */
    private void sendPaymentResult() {
        // Builds a result Intent from currentPaymentResult, with the same State convention that
        // handleIntentResult reads: 0 for success and 1 for failure. If no result is stored, the
        // Intent carries no extras.
        Intent resultIntent = new Intent();
        
        if (currentPaymentResult != null) {
            // اضافه کردن اطلاعات به Intent
            resultIntent.putExtra("PaymentResult", gson.toJson(currentPaymentResult.getResponse()));
            resultIntent.putExtra("success", currentPaymentResult.isSuccess());
            resultIntent.putExtra("RefNum", currentPaymentResult.getReferenceNumber());
            resultIntent.putExtra("State", currentPaymentResult.isSuccess() ? 0 : 1);
            resultIntent.putExtra("errorMessage", currentPaymentResult.getErrorMessage());
        }
    }
    
    /**
     * دریافت نتیجه پرداخت فعلی
     */
    public SepPaymentResult getCurrentPaymentResult() {
        // Holds the most recent outcome from either transport. It is overwritten by each new
        // outcome and is not cleared when read.
        return currentPaymentResult;
    }
    
    /**
     * پاک کردن نتیجه پرداخت
     */
    public void clearPaymentResult() {
        // Resets both markers so a caller polling isCallbackCalled or getCurrentPaymentResult does
        // not mistake an earlier payment for the next one.
        currentPaymentResult = null;
        callbackCalled = false;
    }
    
    /**
     * Set to true only in handleIntentResult, after a pending callback has been answered. It is
     * reset when an Intent payment starts, when the WebSocket path falls back to Intent, and by
     * clearPaymentResult. WebSocket-delivered callbacks never set it.
     */
    private boolean callbackCalled = false;
    
    /**
     * بررسی اینکه آیا callback فراخوانی شده است یا نه
     */
    public boolean isCallbackCalled() {
        // Only meaningful for Intent-mode payments; see the field above.
        return callbackCalled;
    }

    /**
     * نتیجه پرداخت
     */
    public static class SepPaymentResult {
        /**
         * Successful results carry a reference number and no error message. Failed results carry
         * an error message, plus a reference number only when the terminal's Intent supplied one.
         */
        private boolean success;
        private String referenceNumber;
        private String errorMessage;
        private SepResponseModel response;
        
        /**
         * The response may be null: the WebSocket error and timeout paths store none.
         */
        public SepPaymentResult(boolean success, String referenceNumber, String errorMessage, SepResponseModel response) {
            this.success = success;
            this.referenceNumber = referenceNumber;
            this.errorMessage = errorMessage;
            this.response = response;
        }
        
        public boolean isSuccess() {
            return success;
        }
        
        public String getReferenceNumber() {
            return referenceNumber;
        }
        
        public String getErrorMessage() {
            return errorMessage;
        }
        
        public SepResponseModel getResponse() {
            return response;
        }
    }
    
    /**
     * دریافت request code برای Intent
     */
    public static int getPaymentResultCode() {
        // Exposed so the host activity can use the same request code when it matches results in
        // onActivityResult before calling handleIntentResult.
        return SEP_PAYMENT_RESULT_CODE;
    }

    // ==================== Print APIs ====================

    /**
     * PrintBitmap با AppID پیش‌فرض
     */
    public void PrintBitmap(android.graphics.Bitmap bitmap) {
        // The default AppID only affects the WebSocket request; the AIDL path ignores it.
        PrintBitmap(bitmap, DEFAULT_APP_ID);
    }

    /**
     * PrintBitmap با AppID
     * استفاده از AIDL در صورت فعال بودن useIntentBased
     */
    public void PrintBitmap(android.graphics.Bitmap bitmap, String AppID) {
        // AIDL is used only when Intent mode is on and the binding has completed. Otherwise the
        // call goes over WebSocket even in Intent mode. A result of 0 is treated as success; any
        // other value is only logged. No print outcome is returned to the caller on either path.
        if (useIntentBased && serviceConnection.isServiceConnected()) {
            // استفاده از AIDL
            int result = serviceConnection.printBitmap(bitmap);
            if (result == 0) {
                Log.d(TAG, "Print bitmap success (AIDL)");
            } else {
                Log.e(TAG, "Print bitmap failed (AIDL), result: " + result);
            }
        } else {
            // استفاده از WebSocket
            String base64Image = PosUtils.BitmapToBase64(bitmap);
            // A failed conversion aborts with only a log entry, so nothing is sent to the
            // terminal.
            if (base64Image == null) {
                Log.e(TAG, "Failed to convert bitmap to Base64");
                return;
            }
            
            // The image travels as Base64 text inside the JSON request.
            SepPrintBitmapModel request = new SepPrintBitmapModel(base64Image, AppID);
            webSocketService.sendRequest(request, new SepWebSocketService.SepWebSocketCallback() {
                @Override
                public void onSuccess(SepResponseModel response) {
                    Log.d(TAG, "Print bitmap success");
                }
                
                @Override
                public void onError(String errorMessage) {
                    Log.e(TAG, "Print bitmap error: " + errorMessage);
                }
                
                @Override
                public void onTimeout() {
                    Log.e(TAG, "Print bitmap timeout");
                }
            });
        }
    }

    /**
     * چاپ FormattedText
     */
    public void PrintString(String printString, String AppID) {
        // Same transport rule as PrintBitmap: AIDL only when Intent mode is on and the service is
        // bound. The AppID is used only on the WebSocket path.
        if (useIntentBased && serviceConnection.isServiceConnected()) {
            // استفاده از AIDL
            int result = serviceConnection.printString(printString);
            if (result == 0) {
                Log.d(TAG, "Print string success (AIDL)");
            } else {
                Log.e(TAG, "Print string failed (AIDL), result: " + result);
            }
        } else {
            // استفاده از WebSocket
            SepPrintStringModel request = new SepPrintStringModel(printString, AppID);
            webSocketService.sendRequest(request, new SepWebSocketService.SepWebSocketCallback() {
                @Override
                public void onSuccess(SepResponseModel response) {
                    Log.d(TAG, "Print string success");
                }
                
                @Override
                public void onError(String errorMessage) {
                    Log.e(TAG, "Print string error: " + errorMessage);
                }
                
                @Override
                public void onTimeout() {
                    Log.e(TAG, "Print string timeout");
                }
            });
        }
    }

    /**
     * چاپ با شماره ارجاع
     */
    public void PrintByRefNum(String refNumber, String AppID) {
        // Same transport rule as the other print methods. Here, over WebSocket, a successful reply
        // is still checked for its RC value.
        if (useIntentBased && serviceConnection.isServiceConnected()) {
            // استفاده از AIDL
            int result = serviceConnection.printByRefNum(refNumber);
            if (result == 0) {
                Log.d(TAG, "Print by ref num success (AIDL)");
            } else {
                Log.e(TAG, "Print by ref num failed (AIDL), result: " + result);
            }
        } else {
            // استفاده از WebSocket
            SepPrintRefNumModel request = new SepPrintRefNumModel(refNumber, AppID);
            webSocketService.sendRequest(request, new SepWebSocketService.SepWebSocketCallback() {
                @Override
                public void onSuccess(SepResponseModel response) {
                    // RC 0 is logged as printed and RC 113 as an invalid reference; any other
                    // value, including a missing RC, is logged as a failure with the code.
                    if (response.getRC() != null && response.getRC() == 0) {
                        Log.d(TAG, "Print by ref num success");
                    } else if (response.getRC() != null && response.getRC() == 113) {
                        Log.e(TAG, "Invalid reference number");
                    } else {
                        Log.e(TAG, "Print by ref num failed, RC: " + response.getRC());
                    }
                }
                
                @Override
                public void onError(String errorMessage) {
                    Log.e(TAG, "Print by ref num error: " + errorMessage);
                }
                
                @Override
                public void onTimeout() {
                    Log.e(TAG, "Print by ref num timeout");
                }
            });
        }
    }

    // ==================== Status & Test APIs ====================

    /**
     * بررسی وضعیت کاغذ چاپگر
     */
    public void CheckPaper(SepPaymentCallback callback) {
        // Always sent over WebSocket, whatever the current transport mode. The timeout is reported
        // through onError with a fixed message.
        SepCheckPaperModel request = new SepCheckPaperModel();
        webSocketService.sendRequest(request, new SepWebSocketService.SepWebSocketCallback() {
            @Override
            public void onSuccess(SepResponseModel response) {
                if (callback != null) callback.onSuccess(response);
            }
            
            @Override
            public void onError(String errorMessage) {
                if (callback != null) callback.onError(errorMessage);
            }
            
            @Override
            public void onTimeout() {
                if (callback != null) callback.onError("Timeout در بررسی کاغذ");
            }
        });
    }

    /**
     * تست اتصال
     */
    public void TestConnection(SepPaymentCallback callback) {
        // Also WebSocket-only. The response to the info request is passed to onSuccess unchanged
        // for the caller to inspect.
        SepPosInfoModel request = new SepPosInfoModel();
        webSocketService.sendRequest(request, new SepWebSocketService.SepWebSocketCallback() {
            @Override
            public void onSuccess(SepResponseModel response) {
                if (callback != null) callback.onSuccess(response);
            }
            
            @Override
            public void onError(String errorMessage) {
                if (callback != null) callback.onError(errorMessage);
            }
            
            @Override
            public void onTimeout() {
                if (callback != null) callback.onError("Timeout در تست اتصال");
            }
        });
    }

    // ==================== Settle & Reversal APIs ====================

    /**
     * تسویه تراکنش
     */
    public void Settle(String referenceNumber, String AppID, SepPaymentCallback callback) {
        // In Intent mode with a bound service, verification runs on a new background thread, so
        // callbacks arrive off the calling thread. The AppID is unused on that path. Both 0 and 1
        // count as settled; 1 additionally prints the receipt by reference number after the
        // callback has run. Any other value gives a generic error with no code.
        if (useIntentBased && serviceConnection.isServiceConnected()) {
            // استفاده از AIDL
            new Thread(() -> {
                // verify تراکنش؛ نتیجه 0 یا 1 یعنی موفق
                int result = serviceConnection.verifyTransaction(1, referenceNumber, "");
                if (result == 0 || result == 1) {
                    if (callback != null) {
                        // A response is built here because the AIDL call returns only an int. It
                        // carries code 0 and the reference number, like the one handleIntentResult
                        // builds for a successful payment.
                        SepResponseModel response = new SepResponseModel();
                        response.setResponseCode(0);
                        response.setReferenceNumber(referenceNumber);
                        callback.onSuccess(response);
                    }
                    
                    // در نتیجه 1، رسید چاپ می‌شود
                    if (result == 1) {
                        serviceConnection.printByRefNum(referenceNumber);
                    }
                } else {
                    if (callback != null) {
                        callback.onError("خطا در تسویه تراکنش");
                    }
                }
            }).start();
        } else {
            // استفاده از WebSocket
            SepSettleModel request = new SepSettleModel(referenceNumber, AppID);
            // The WebSocket reply is passed through unchanged. settleOpenTransaction relies on
            // this path to learn that an open transaction has been cleared.
            webSocketService.sendRequest(request, new SepWebSocketService.SepWebSocketCallback() {
                @Override
                public void onSuccess(SepResponseModel response) {
                    if (callback != null) callback.onSuccess(response);
                }
                
                @Override
                public void onError(String errorMessage) {
                    if (callback != null) callback.onError(errorMessage);
                }
                
                @Override
                public void onTimeout() {
                    if (callback != null) callback.onError("Timeout در تسویه");
                }
            });
        }
    }

    /**
     * بازگشت تراکنش (Reversal)
     */
    public void Reversal(String referenceNumber, String AppID, SepPaymentCallback callback) {
        // Mirrors Settle, but only 0 counts as success and nothing is printed. The callback again
        // runs on the background thread started here.
        if (useIntentBased && serviceConnection.isServiceConnected()) {
            // استفاده از AIDL
            new Thread(() -> {
                // The reference is passed with the same leading argument 1 and empty third
                // argument as in Settle.
                int result = serviceConnection.reverseTransaction(1, referenceNumber, "");
                if (result == 0) {
                    if (callback != null) {
                        SepResponseModel response = new SepResponseModel();
                        response.setResponseCode(0);
                        response.setReferenceNumber(referenceNumber);
                        callback.onSuccess(response);
                    }
                } else {
                    if (callback != null) {
                        callback.onError("خطا در اصلاحیه تراکنش");
                    }
                }
            }).start();
        } else {
            // استفاده از WebSocket
            SepReversalModel request = new SepReversalModel(referenceNumber, AppID);
            webSocketService.sendRequest(request, new SepWebSocketService.SepWebSocketCallback() {
                @Override
                public void onSuccess(SepResponseModel response) {
                    if (callback != null) callback.onSuccess(response);
                }
                
                @Override
                public void onError(String errorMessage) {
                    if (callback != null) callback.onError(errorMessage);
                }
                
                @Override
                public void onTimeout() {
                    if (callback != null) callback.onError("Timeout در اصلاحیه");
                }
            });
        }
    }

    // ==================== Intent Result Handling ====================
    
    /**
     * پردازش نتیجه Intent از startActivityForResult
     * 
     * @param data Intent دریافتی از onActivityResult
     */
    public void handleIntentResult(Intent data) {
        // A null Intent is ignored entirely: no stored result changes and any pending callback
        // stays waiting.
        if (data == null) {
            return;
        }
        
        // استخراج اطلاعات از Intent
        int state = data.getIntExtra("State", -1);
        // A missing State extra defaults to -1, which the error branch below turns into a fixed
        // cancelled-or-failed message.
        String refNum = data.getStringExtra("RefNum");
        String resNum = data.getStringExtra("ResNum");
        data.getStringExtra("NotSentAdviceRefNum");
        String result = data.getStringExtra("result");
        // A missing result text becomes "failed", so error messages built from it are never null.
        if (result == null) {
            result = "failed";
        }
        String terminalId = data.getStringExtra("TerminalId");
        String pan = data.getStringExtra("Pan");
        data.getStringExtra("TraceNumber");
        String dateTime = data.getStringExtra("DateTime");
        String amount = data.getStringExtra("Amount");
        
        // State: 0 = success، بقیه = error
        if (state == 0) {
            // موفق
            SepResponseModel response = new SepResponseModel();
            // Code 0 matches the success convention used by the AIDL settle and reversal
            // responses.
            response.setResponseCode(0);
            response.setReferenceNumber(refNum);
            response.setTerminalNumber(terminalId);
            response.setCardNumber(pan);
            response.setDateTime(dateTime);
            response.setAmount(amount);
            
            // The result is stored before the callback runs, so a callback that calls
            // getCurrentPaymentResult sees this outcome.
            currentPaymentResult = new SepPaymentResult(true, refNum, null, response);
            
            // فراخوانی Callback در صورت وجود
            if (pendingCallback != null) {
                // The callback is cleared right after it is invoked, so a second result Intent
                // cannot answer the same payment twice.
                pendingCallback.onSuccess(response);
                pendingCallback = null;
                callbackCalled = true;
            }
            
            // Verification runs after the callback and on a background thread, so the caller is
            // told of success before verification finishes, and a verification failure is not
            // reported. A result of 1 also prints the receipt. A missing ResNum is passed as an
            // empty string.
            if (serviceConnection.isServiceConnected() && refNum != null) {
                // استفاده از AIDL برای verify و print
                new Thread(() -> {
                    int verifyResult = serviceConnection.verifyTransaction(1, refNum, resNum != null ? resNum : "");
                    if (verifyResult == 1) {
                        // در نتیجه 1، رسید چاپ می‌شود
                        serviceConnection.printByRefNum(refNum);
                    }
                }).start();
            }
        } else {
            // خطا
            String errorMsg = result;
            
            // مدیریت خطاهای خاص
            if (state == 4444) {
                // State 4444 keeps the terminal's text and appends a connection-problem line; for
                // example, "failed" becomes "failed" followed by a newline and that line.
                errorMsg += "\nدستگاه دارای مشکل ارتباطی است";
            } else if (state == -1) {
                // The terminal's text is replaced here, since -1 only means no State extra was
                // present.
                errorMsg = "پرداخت لغو شد یا خطا رخ داد";
            }
            
            // Code 1 marks failure, and RC keeps the raw State value so callers can tell the cases
            // apart.
            SepResponseModel response = new SepResponseModel();
            response.setResponseCode(1);
            response.setError(errorMsg);
            response.setRC(state);
            
            // The reference number is kept on failure too, because the terminal may return one for
            // a declined transaction.
            currentPaymentResult = new SepPaymentResult(false, refNum, errorMsg, response);
            
            // فراخوانی Callback در صورت وجود
            if (pendingCallback != null) {
                // As on success, the callback is answered once and then dropped.
                pendingCallback.onError(errorMsg);
                pendingCallback = null;
                callbackCalled = true;
            }
        }
    }
    
    // ==================== PAX A80 Scanner APIs ====================
    
    /**
     * باز کردن اسکنر بارکد برای PAX A80
     */
    public void openScanner() {
        // Delegates to the service connection, which starts the scanner from this activity; the
        // barcode comes back through onActivityResult.
        serviceConnection.openScanner(activity);
    }
    
    /**
     * پردازش نتیجه اسکنر بارکد
     * @param data Intent دریافتی از onActivityResult
     * @return کد بارکد
     */
    public String handleScannerResult(Intent data) {
        // Pass the Intent delivered to onActivityResult for the scan request; parsing is done by
        // the service connection.
        return serviceConnection.getScannerResult(data);
    }
    
    // ==================== Cleanup ====================
    
    /**
     * پاکسازی منابع
     */
    public void cleanup() {
        // Releases the binding made in Intent mode. The shared WebSocket singleton is left open,
        // because other users may still rely on it.
        if (serviceConnection != null) {
            serviceConnection.releaseService();
        }
    }

    // ==================== Private Methods ====================
    
    /**
     * تسویه تراکنش باز
     */
    private void settleOpenTransaction(String referenceNumber, Runnable onComplete) {
        // Settles through the public Settle, so it uses whichever transport is current. onComplete
        // runs on either outcome, which lets the interrupted payment be attempted again even when
        // settlement fails.
        Settle(referenceNumber, DEFAULT_APP_ID, new SepPaymentCallback() {
            @Override
            public void onSuccess(SepResponseModel response) {
                Log.d(TAG, "Open transaction settled successfully");
                if (onComplete != null) {
                    onComplete.run();
                }
            }
            
            @Override
            public void onError(String errorMessage) {
                Log.e(TAG, "Failed to settle open transaction: " + errorMessage);
                // حتی در صورت خطا، ادامه می‌دهیم
                if (onComplete != null) {
                    // On the AIDL path this runs on Settle's background thread, so the repeated
                    // payment request is also issued from that thread.
                    onComplete.run();
                }
            }
        });
    }

    // ==================== Tashim Helper ====================

    /**
     * ساخت رشته Tashim برای تقسیم پرداخت
     * @param amounts مبالغ
     * @param ibans شماره شبا
     * @return رشته فرمت شده
     */
    public String MakeTashimText(ArrayList<Long> amounts, ArrayList<String> ibans) {
        // Null lists or lists of different length give an empty string rather than a partial
        // split. PayMulti passes an empty string on to the terminal, and parseTashimParam turns it
        // into zero rows.
        if (amounts == null || ibans == null || amounts.size() != ibans.size()) {
            return "";
        }
        
        StringBuilder result = new StringBuilder();
        // Rows are numbered from 1. For example, amounts [1000, 2500] with IBANs ["A", "B"] give
        // "1:1000:A;2:2500:B;". Locale.US keeps the digits ASCII whatever the device locale is.
        for (int i = 0; i < amounts.size(); i++) {
            // فرمت: "row:amount:iban;"
            result.append(String.format(Locale.US, "%d:%d:%s;", i + 1, amounts.get(i), ibans.get(i)));
        }
        
        // The result keeps its trailing semicolon, which parseTashimParam drops when splitting.
        return result.toString();
    }
}
