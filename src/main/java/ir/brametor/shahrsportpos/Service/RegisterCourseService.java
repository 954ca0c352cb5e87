/*
 * Sends course-registration requests to the server and turns the reply into UI feedback or a
 * printable receipt. Both RegisterInCourse overloads build a RegisterUserInCourseRequest, enqueue
 * it on the given SecretaryRoute, and on a reply with a body may run a Sadad verify for the
 * transfer tracking number. Unless payType is 2, they then build an intent for
 * FinalPrintRegisterActivity. The first overload reports through toasts and a loading dialog. The
 * second reports through PendingRegistrationCallback and an optional VerificationResultListener,
 * and can hand the receipt intent to MellatPosService instead of starting it.
 * saveUserAttendanceData posts a device record from a worker thread, and sendSettleToGateway sends
 * a settle request for the payment result held by MellatPosService.
 */
package ir.brametor.shahrsportpos.Service;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import ir.brametor.shahrsportpos.Activities.Register.FinalPrintRegisterActivity;
import ir.brametor.shahrsportpos.Api.ApiHelper;
import ir.brametor.shahrsportpos.Api.Request.RegisterUserInCourseRequest;
import ir.brametor.shahrsportpos.Api.Request.StoreDeviceRequest;
import ir.brametor.shahrsportpos.Api.Response.RegisterInCourseResponse;
import ir.brametor.shahrsportpos.Api.Response.StoreDeviceResponse;
import ir.brametor.shahrsportpos.Api.RouteHandler.DeviceRoute;
import ir.brametor.shahrsportpos.Api.RouteHandler.SecretaryRoute;
import ir.brametor.shahrsportpos.Enums.ToastType;
import ir.brametor.shahrsportpos.Helpers.AppUserDataHelper;
import ir.brametor.shahrsportpos.Helpers.CustomToastManager;
import ir.brametor.shahrsportpos.Helpers.LoadingDialogHelper;
import ir.brametor.shahrsportpos.Helpers.MyCrashHandler;
import ir.brametor.shahrsportpos.Helpers.ResponseErrorHelper;
import ir.brametor.shahrsportpos.Helpers.TokenManagerHelper;
import ir.brametor.shahrsportpos.Models.ApiError;
import ir.brametor.shahrsportpos.Models.Course;
import ir.brametor.shahrsportpos.Pos.Models.Mellat.MellatPaymentResult;
import ir.brametor.shahrsportpos.Pos.Models.Sadad.SadadVerifyRequest;
import ir.brametor.shahrsportpos.Pos.PendingRegistrationCallback;
import ir.brametor.shahrsportpos.Pos.Services.MellatPosService;
import ir.brametor.shahrsportpos.Pos.Services.PaymentVerificationCallback;
import ir.brametor.shahrsportpos.Pos.Services.SadadPosService;
import ir.brametor.shahrsportpos.R;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Holds only static methods and keeps no fields, so every call depends only on its arguments and
 * on the helper singletons it reads.
 */
public final class RegisterCourseService {
    /**
     * The context is cast to Activity for the toast manager and the Sadad service, so callers must
     * pass an Activity. singleRegister is unboxed when the request is built, so it must not be
     * null. The loading dialog opened next is closed on each path that reaches the end of
     * onResponse and also in onFailure.
     */
    public static void RegisterInCourse(int userId, int payType, long discount, long amount, long totalAmount, String rfid, boolean insurance, long insuranceAmount, boolean isCustomStartEndDate, String startDateCustom, String endDateCustom, Course selectedCourse
            , String firstLastName, String phoneNumber, SecretaryRoute apiService, String AccessToken, Context context, String discountReason, Boolean singleRegister, String paymentDateTime, Integer bank, String transferTrackingNumber, String injuries, Long sessionCount, String SadadTraking){
        CustomToastManager toast=new CustomToastManager((Activity) context);
        AlertDialog alertDialog = LoadingDialogHelper.showLoading(context);
        // The custom start and end dates are sent only when isCustomStartEndDate is true and are
        // null otherwise. The boolean singleRegister is sent as the text "true" or "false".
        RegisterUserInCourseRequest registerUserInCourseRequest=new RegisterUserInCourseRequest(sessionCount,selectedCourse.getSlug(),userId,payType,discount,amount,rfid,insurance,insuranceAmount,isCustomStartEndDate?startDateCustom:null,isCustomStartEndDate?endDateCustom:null,discountReason,(singleRegister)?"true":"false",paymentDateTime,bank,injuries,SadadTraking);
        apiService.RegisterUserInCourse(registerUserInCourseRequest,AccessToken).enqueue(new Callback<RegisterInCourseResponse>() {
            @Override
            public void onResponse(Call<RegisterInCourseResponse> call, Response<RegisterInCourseResponse> response) {
                // Everything in the reply handling sits inside this try, so a null nested object,
                // such as missing membership data or a missing contract, ends in the catch below
                // instead of escaping the callback.
                try{
                    if(response.isSuccessful()){
                        if(response.body()!=null){
                            RegisterInCourseResponse.RegisterCourseData registerCourseData=response.body().getRegisterCourseData();
                            RegisterInCourseResponse.RegisterMembershipData registerMembershipData=registerCourseData.getRegisterMembershipData();
                            // The start and end dates are joined with a "|" separator, so a start
                            // of A and an end of B reach the receipt screen as "A|B".
                            String startEndDate=registerMembershipData.getStartCourseDate()+"|"+registerMembershipData.getEndCourseDate();

                            // Verify Sadad payment if RRN is present
                            if(transferTrackingNumber != null && !transferTrackingNumber.isEmpty()){
                                // The Sadad verify runs only after the server has accepted the
                                // registration, and only when a non-empty tracking number was
                                // given. Its outcome is not checked here and does not change which
                                // branch follows.
                                SadadPosService sadadPosService = new SadadPosService((Activity) context);
                                SadadVerifyRequest verifyRequest = new SadadVerifyRequest(7, 3, transferTrackingNumber);
                                sadadPosService.Verify(verifyRequest);
                            }

                            if(payType!= 2) { // 2 is online payment
                                // The receipt screen gets everything it prints through these
                                // extras, taken partly from the request arguments and partly from
                                // the server reply.
                                Intent intent = new Intent(context, FinalPrintRegisterActivity.class);
                                intent.putExtra("contractId", registerCourseData.getContractId());
                                intent.putExtra("single", singleRegister);
                                intent.putExtra("Description", registerMembershipData.getContract().getDescription());
                                intent.putExtra("closeAll", true);
                                intent.putExtra("registerName", firstLastName);
                                intent.putExtra("registerPhone", phoneNumber);
                                intent.putExtra("registerDate", registerMembershipData.getRegisterDate());
                                intent.putExtra("registerTime", registerMembershipData.getRegisterTime());
                                intent.putExtra("discount", discount);
                                intent.putExtra("finalPayAmount", amount);
                                intent.putExtra("courseTitle", selectedCourse.getTitle());
                                intent.putExtra("courseSlug", selectedCourse.getSlug());
                                intent.putExtra("courseSheba", selectedCourse.getSheba());
                                intent.putExtra("courseMellat", selectedCourse.getMellatAccountId());
                                intent.putExtra("startEndDate", startEndDate);
                                intent.putExtra("payType", payType);
                                // Only payments.get(0) is read. An empty payments list sends an
                                // empty transfer info instead.
                                intent.putExtra("transferInfo", registerMembershipData.getContract().getPayments().isEmpty() ? "" : registerMembershipData.getContract().getPayments().get(0).getPaymentDateTimePersianOrCreatedAtPersian());
                                intent.putExtra("injuries", injuries);
                                intent.putExtra("masterCount", response.body().getMasterProductCount());
                                intent.putExtra("masterName", response.body().getMasterProductName());
                                // The remaining amount is the contract's total cost minus what has
                                // already been received. For example, 1,000,000 total and 600,000
                                // received gives 400,000.
                                intent.putExtra("remainAmount", registerMembershipData.getContract().getTotalCostForCustomer() - registerMembershipData.getContract().getTotalReceivedPrice());
                                // The installment button is shown only when discount plus paid
                                // amount stays below the total. For example, a discount of 100
                                // plus an amount of 700 against a total of 1000 gives 800 < 1000,
                                // so it is shown; a sum equal to the total hides it.
                                intent.putExtra("showInstallmentButton", discount + amount < totalAmount ? true : false);
                                intent.putExtra("sessionCount", registerMembershipData.getSessionCount());
                                intent.putExtra("hasDebpt", registerCourseData.getHasDebpt());
                                intent.putExtra("debtInstallments", registerCourseData.getDebtInstallments());
                                intent.putExtra("userId", userId);

                                // The receipt activity is started before the success toast. It is
                                // given closeAll set to true.
                                context.startActivity(intent);
                                toast.showToast("ثبت نام با موفقیت انجام شد", ToastType.Success);
                            }
                            else{
                                // For payType 2 no receipt screen opens; only the payment-link
                                // success text is shown.
                                toast.showToast("ثبت نام موفق لینک پرداخت با موفقیت برای شما ارسال شد",ToastType.Success);
                            }
                        }
                    }
                    else{
                        // The error body is parsed into an ApiError, and the fixed
                        // registration-error text is used when no first message can be extracted
                        // from it.
                        ApiError err=ResponseErrorHelper.GetErrorResponse(response);
                        String errMsg=ResponseErrorHelper.getFirstErrorMessage(err,"خطا در ثبت نام");
                        toast.showToast(errMsg,ToastType.Error);
                    }
                    // Closing the dialog here covers both successful and unsuccessful HTTP
                    // replies.
                    LoadingDialogHelper.closeLoading(alertDialog);
                } catch (Exception ex){
                    // A failure while reading the reply shows the generic crash text, logs the
                    // exception and still closes the dialog so the screen does not stay blocked.
                    toast.showToast(context.getString(R.string.appCrash),ToastType.Error);
                    MyCrashHandler.Log(context,ex,true);
                    LoadingDialogHelper.closeLoading(alertDialog);
                }
            }

            @Override
            public void onFailure(Call<RegisterInCourseResponse> call, Throwable t) {
                // Reached on transport failures such as no connection or a timeout. Every such
                // failure shows the same network-error text.
                toast.showToast(context.getString(R.string.networkError),ToastType.Error);
                LoadingDialogHelper.closeLoading(alertDialog);
            }
        });
    }

    /**
     * Register in course, reporting the outcome through the pending registration callback
     * and, when given, the verification result listener.
     */
    public static void RegisterInCourse(int userId, int payType, long discount, long amount, long totalAmount, String rfid, boolean insurance, long insuranceAmount, boolean isCustomStartEndDate, String startDateCustom, String endDateCustom, Course selectedCourse
            , String firstLastName, String phoneNumber, SecretaryRoute apiService, String AccessToken, Context context, String discountReason, Boolean singleRegister, String paymentDateTime, Integer bank, String transferTrackingNumber, String injuries, Long sessionCount, String SadadTraking, PaymentVerificationCallback.VerificationResultListener verificationResultListener, PendingRegistrationCallback pendingRegistrationCallback,Long EditedTiution){
        // The caller is told before the request is even built, so it can show its own progress
        // state. pendingRegistrationCallback is used without a null check and is required, while
        // verificationResultListener may be null.
        pendingRegistrationCallback.onPrepareSendingToServer();
        RegisterUserInCourseRequest registerUserInCourseRequest;
        // A null EditedTiution selects the constructor without an edited tuition. Any other value
        // is passed as an extra last argument.
        if(EditedTiution==null)
            registerUserInCourseRequest=new RegisterUserInCourseRequest(sessionCount,selectedCourse.getSlug(),userId,payType,discount,amount,rfid,insurance,insuranceAmount,isCustomStartEndDate?startDateCustom:null,isCustomStartEndDate?endDateCustom:null,discountReason,(singleRegister)?"true":"false",paymentDateTime,bank,injuries,SadadTraking);
        else
            registerUserInCourseRequest=new RegisterUserInCourseRequest(sessionCount,selectedCourse.getSlug(),userId,payType,discount,amount,rfid,insurance,insuranceAmount,isCustomStartEndDate?startDateCustom:null,isCustomStartEndDate?endDateCustom:null,discountReason,(singleRegister)?"true":"false",paymentDateTime,bank,injuries,SadadTraking,EditedTiution);
        apiService.RegisterUserInCourse(registerUserInCourseRequest,AccessToken).enqueue(new Callback<RegisterInCourseResponse>() {
            @Override
            public void onResponse(Call<RegisterInCourseResponse> call, Response<RegisterInCourseResponse> response) {
                try{
                    if(response.isSuccessful()){
                        if(response.body()!=null){
                            RegisterInCourseResponse.RegisterCourseData registerCourseData=response.body().getRegisterCourseData();
                            RegisterInCourseResponse.RegisterMembershipData registerMembershipData=registerCourseData.getRegisterMembershipData();
                            String startEndDate=registerMembershipData.getStartCourseDate()+"|"+registerMembershipData.getEndCourseDate();
                            // Same verify step as in the first overload, and its result again does
                            // not affect the callbacks below.
                            if(transferTrackingNumber != null && !transferTrackingNumber.isEmpty()){
                                SadadPosService sadadPosService = new SadadPosService((Activity) context);
                                SadadVerifyRequest verifyRequest = new SadadVerifyRequest(7, 3, transferTrackingNumber);
                                sadadPosService.Verify(verifyRequest);
                            }
                            // The receipt intent built below is identical to the one in the first
                            // overload.
                            if(payType!= 2){
                                Intent intent = new Intent(context, FinalPrintRegisterActivity.class);
                                intent.putExtra("contractId", registerCourseData.getContractId());
                                intent.putExtra("single", singleRegister);
                                intent.putExtra("Description", registerMembershipData.getContract().getDescription());
                                intent.putExtra("closeAll", true);
                                intent.putExtra("registerName", firstLastName);
                                intent.putExtra("registerPhone", phoneNumber);
                                intent.putExtra("registerDate", registerMembershipData.getRegisterDate());
                                intent.putExtra("registerTime", registerMembershipData.getRegisterTime());
                                intent.putExtra("discount", discount);
                                intent.putExtra("finalPayAmount", amount);
                                intent.putExtra("courseTitle", selectedCourse.getTitle());
                                intent.putExtra("courseSlug", selectedCourse.getSlug());
                                intent.putExtra("courseSheba", selectedCourse.getSheba());
                                intent.putExtra("courseMellat", selectedCourse.getMellatAccountId());
                                intent.putExtra("startEndDate", startEndDate);
                                intent.putExtra("payType", payType);
                                intent.putExtra("transferInfo", registerMembershipData.getContract().getPayments().isEmpty() ? "" : registerMembershipData.getContract().getPayments().get(0).getPaymentDateTimePersianOrCreatedAtPersian());
                                intent.putExtra("injuries", injuries);
                                intent.putExtra("masterCount", response.body().getMasterProductCount());
                                intent.putExtra("masterName", response.body().getMasterProductName());
                                intent.putExtra("remainAmount", registerMembershipData.getContract().getTotalCostForCustomer() - registerMembershipData.getContract().getTotalReceivedPrice());
                                intent.putExtra("showInstallmentButton", discount + amount < totalAmount ? true : false);
                                intent.putExtra("sessionCount", registerMembershipData.getSessionCount());
                                intent.putExtra("hasDebpt", registerCourseData.getHasDebpt());
                                intent.putExtra("debtInstallments", registerCourseData.getDebtInstallments());
                                intent.putExtra("userId", userId);

                                // Two-step mode needs all three conditions: payType 5, a listener,
                                // and MellatPosService reporting two-step payment as enabled. In
                                // that case the receipt intent is only stored in MellatPosService
                                // and is not started here. The listener is then told of success
                                // before the pending callback.
                                if (payType == 5 &&
                                    verificationResultListener != null &&
                                    MellatPosService.isTwoStepPaymentEnabled(context)) {
                                    // Just store intent in static storage instead of starting it
                                    MellatPosService.setPendingActivityIntent(intent);

                                    // NOW call the callback successfully AFTER intent is stored
                                    verificationResultListener.onSuccess();
                                    pendingRegistrationCallback.onSuccess("ثبت نام با موفقیت انجام شد");
                                } else {
                                    // Normal flow: start activity regardless of verification result
                                    context.startActivity(intent);
                                    // Outside two-step mode, payType 5 still notifies the listener
                                    // here, right after the receipt activity has been started.
                                    if (payType == 5 && verificationResultListener != null) {
                                        verificationResultListener.onSuccess();
                                    }

                                    pendingRegistrationCallback.onSuccess("ثبت نام با موفقیت انجام شد");
                                }
                            }
                            else{
                                // For payType 2 the caller gets the payment-link success text, and
                                // the listener is notified by the check below.
                                pendingRegistrationCallback.onSuccess("ثبت نام موفق لینک پرداخت با موفقیت برای شما ارسال شد");
                            }

                            // Notify verification listener of success (skip if payType == 5)
                            // In two-step mode with payType==5, onSuccess() is called right after intent storage.
                            if (verificationResultListener != null && payType != 5) {
                                // Tracing the branches: payType 5 notifies the listener inside the
                                // receipt branch and every other payType notifies it here. A
                                // successful reply with a body therefore gives the listener
                                // exactly one onSuccess.
                                verificationResultListener.onSuccess();
                            }
                        }
                    }
                    else{
                        ApiError err=ResponseErrorHelper.GetErrorResponse(response);
                        String errMsg=ResponseErrorHelper.getFirstErrorMessage(err,"خطا در ثبت نام");

                        // Notify verification listener of failure
                        if (verificationResultListener != null) {
                            // On a server-side error the listener hears the extracted message
                            // first, then the pending callback receives the same text.
                            verificationResultListener.onFailure(errMsg);
                        }
                        pendingRegistrationCallback.onServerReplyError(errMsg);
                    }
                } catch (Exception ex){
                    // The crash is logged and then both callbacks are informed. The listener gets
                    // a fixed processing-error text, while the pending callback gets the exception
                    // itself.
                    MyCrashHandler.Log(context,ex,true);

                    // Notify verification listener of failure
                    if (verificationResultListener != null) {
                        verificationResultListener.onFailure("خطا در پردازش پاسخ سرور");
                    }

                    pendingRegistrationCallback.onException(ex);
                }
            }

            @Override
            public void onFailure(Call<RegisterInCourseResponse> call, Throwable t) {
                // The transport error is mapped to a key plus a message. A SocketTimeoutException
                // gives "timeout", an UnknownHostException, such as when a host name cannot be
                // resolved offline, gives "disconnect", and any other Throwable gives "unknown".
                // The listener is informed after the pending callback here, the reverse of the
                // server-error order.
                if(t instanceof SocketTimeoutException) {
                    pendingRegistrationCallback.onFailure("timeout","سرور پاسخ نمی‌دهد. لطفاً دوباره تلاش کنید.");

                } else if(t instanceof UnknownHostException) {
                    pendingRegistrationCallback.onFailure("disconnect","عدم اتصال به اینترنت.");
                } else{
                    pendingRegistrationCallback.onFailure("unknown","خطای نامشخص ");

                }

                // Notify verification listener of failure
                if (verificationResultListener != null) {
                    verificationResultListener.onFailure("خطا در اتصال به سرور");
                }
            }
        });
    }


    /**
     * Send user attendance data to the API on a background thread
     */
    public static void saveUserAttendanceData(Context context, String userId, String deviceId) {
        // The token and user data are read on a new thread so the caller's thread is not blocked.
        // The thread ends soon after enqueue returns, since the reply is handled by the Retrofit
        // callbacks.
        new Thread(() -> {
            TokenManagerHelper tokenManager = TokenManagerHelper.getInstance(context);
            AppUserDataHelper appUserDataHelper = AppUserDataHelper.getInstance(context);
            String token = tokenManager.getAccessToken();
            Integer complexId=appUserDataHelper.getUserData().getComplexId();
            // Without a token or a complex id nothing is sent and nothing is logged.
            if (token != null && complexId != null) {
                try {
                    Retrofit retrofit = ApiHelper.GetApi(context);
                    DeviceRoute deviceService = retrofit.create(DeviceRoute.class);
                    
                    // Call API to store device/user data
                    StoreDeviceRequest storeRequest = new StoreDeviceRequest(deviceId, deviceId,complexId,userId,null);
                    // The same deviceId fills the first two request fields, and the last field is
                    // null. The outcome is only logged, and no caller is notified.
                    deviceService.StoreDevice(storeRequest,token).enqueue(new Callback<StoreDeviceResponse>() {
                        @Override
                        public void onResponse(Call<StoreDeviceResponse> call, Response<StoreDeviceResponse> response) {
                            if (response.isSuccessful()) {
                                android.util.Log.i("RegisterCourseService", "User attendance data stored in API successfully");
                            } else {
                                android.util.Log.w("RegisterCourseService", "Failed to store user attendance data in API: " + response.code());
                            }
                        }

                        @Override
                        public void onFailure(Call<StoreDeviceResponse> call, Throwable t) {
                            android.util.Log.w("RegisterCourseService", "Error storing user attendance data in API: " + t.getMessage());
                        }
                    });
                } catch (Exception e) {
                    // This catch covers building the Retrofit service and the request, not
                    // failures reported later through onFailure.
                    android.util.Log.w("RegisterCourseService", "Error creating store request: " + e.getMessage());
                }
            }
        }).start();
    }

    /**
     * Acts only when MellatPosService holds a payment result with a reference ID, and otherwise
     * returns without doing anything. It first tries to start a settle service, then falls back to
     * a broadcast.
     */
    private static void sendSettleToGateway(Context context) {
            MellatPaymentResult paymentResult =
                    MellatPosService.getCurrentPaymentResult();

            if (paymentResult != null && paymentResult.getReferenceID() != null) {
                // Try first method: service intent
                try {
                    Intent settleIntent = new Intent("com.bpmellat.merchant.settle");
                    settleIntent.putExtra("ReferenceID", paymentResult.getReferenceID());
                    if (paymentResult.getSessionId() != null) {
                        settleIntent.putExtra("SessionId", paymentResult.getSessionId());
                    }
                    // startService returns null when no matching service is found, and in that
                    // case the code falls through to the broadcast. A thrown exception, such as a
                    // rejected start, is logged and also falls through.
                    ComponentName componentName = context.startService(settleIntent);
                    if (componentName != null) {
                        // The stored result is cleared only after a successful start, so the
                        // broadcast fallback can still read the reference ID.
                        MellatPosService.clearCurrentPaymentResult();
                        return; // Success with first method
                    }
                } catch (Exception e) {
                    MyCrashHandler.Log(context, e, false);
                }

                // Try second method: broadcast
                try {
                    // The broadcast carries the action name as an "Action" extra instead of using
                    // a separate intent action.
                    Intent intent = new Intent("com.bpmellat.merchant");
                    intent.putExtra("Action", "Settle");
                    intent.putExtra("ReferenceID", paymentResult.getReferenceID());
                    if (paymentResult.getSessionId() != null) {
                        intent.putExtra("SessionId", paymentResult.getSessionId());
                    }
                    // sendBroadcast gives no delivery result, so the stored payment result is
                    // cleared as soon as the send returns, whether or not anything received it.
                    context.sendBroadcast(intent);
                    MellatPosService.clearCurrentPaymentResult();
                } catch (Exception e) {
                    // This log call passes true as its last flag, while the first attempt passed
                    // false.
                    MyCrashHandler.Log(context, e, true);
                }
            }
        }
}
