/*
 * Sends a pending course registration to the server and turns the outcome into observable state
 * for the UI. sendToServer reads the registration stored in the PendingPaymentManager singleton,
 * adds the caller's payment details and passes everything to
 * RegisterCourseService.RegisterInCourse together with a callback. The callback moves
 * regProgressStatus through REG_SENDING to REG_COMPLETED or REG_SENDING_FAILED, and it publishes a
 * toast type and message.
 */
package ir.brametor.shahrsportpos.Models;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import ir.brametor.shahrsportpos.Api.RouteHandler.SecretaryRoute;
import ir.brametor.shahrsportpos.Enums.RegistrationProgress;
import ir.brametor.shahrsportpos.Enums.ToastType;
import ir.brametor.shahrsportpos.Pos.Models.PendingPaymentData;
import ir.brametor.shahrsportpos.Pos.Models.PendingRegData;
import ir.brametor.shahrsportpos.Pos.Models.SingleLiveEvent;
import ir.brametor.shahrsportpos.Pos.PendingPaymentManager;
import ir.brametor.shahrsportpos.Pos.PendingRegistrationCallback;
import ir.brametor.shahrsportpos.Pos.Services.PaymentVerificationCallback;
import ir.brametor.shahrsportpos.Service.RegisterCourseService;

public class RegisterViewModel extends ViewModel {
    public MutableLiveData<PendingRegData> regData = new MutableLiveData<>();
    public MutableLiveData<PendingPaymentData> payData = new MutableLiveData<>();

    /**
     * Starts at PAY_BEFORE and is exposed only as read-only LiveData through getRegProgressStatus,
     * so only the callback below changes it.
     */
    private MutableLiveData<RegistrationProgress> regProgressStatus = new MutableLiveData<>(RegistrationProgress.PAY_BEFORE);

    public MutableLiveData<String> toastMessage = new SingleLiveEvent<>();
    /**
     * Each callback sets toastType before toastMessage, so an observer that reacts to the message
     * reads the matching type through getValue.
     */
    public MutableLiveData<ToastType> toastType = new MutableLiveData<>();
    public LiveData<RegistrationProgress> getRegProgressStatus() {
        return regProgressStatus;
    }



    public MutableLiveData<String> sessionId = new MutableLiveData<>();

    /**
     * Precondition: PendingPaymentManager must already hold a pending registration; otherwise reg
     * is null and reading reg.userId throws NullPointerException. The arguments are positional, so
     * their order must match RegisterInCourse exactly.
     */
    public void sendToServer(int payType,String payDateTime, Integer bankType,String Sadad,String trackingNumber, PaymentVerificationCallback.VerificationResultListener listener, Context context, SecretaryRoute route){
        PendingRegData reg = PendingPaymentManager.getInstance().getPendingReg();
        RegisterCourseService.RegisterInCourse(reg.userId,payType,reg.discount, reg.finalPayAmount,reg.tuition,reg.cardId,reg.hasInsurance,reg.insurance,
                reg.shouldSendDate, reg.registerDate, reg.endDate,reg.course,reg.client,reg.phone,route,reg.token
                ,context,reg.discountReason,reg.singleCourse,payDateTime,bankType, Sadad,
                reg.injuriesText, reg.session,trackingNumber, listener, new PendingRegistrationCallback() {
                    @Override
                    public void onPrepareSendingToServer() {
                        // postValue may be called from any thread but takes effect later on the
                        // main thread; if several posts arrive before it runs, only the last one
                        // is delivered.
                        regProgressStatus.postValue(RegistrationProgress.REG_SENDING);
                    }

                    @Override
                    public void onSuccess(String message) {
                        // setValue throws IllegalStateException off the main thread, so these
                        // callbacks must run on it.
                        toastType.setValue(ToastType.Success);
                        toastMessage.setValue(message);
                        regProgressStatus.postValue(RegistrationProgress.REG_COMPLETED);
                        // Pending data is cleared only here; every failure path leaves it in
                        // place, so a later sendToServer call reads the same registration again.
                        PendingPaymentManager.getInstance().clearPendingPayment();
                    }

                    @Override
                    public void onFailure(String errorTag, String message) {
                        toastType.setValue(ToastType.Error);
                        toastMessage.setValue(message);
                        regProgressStatus.postValue(RegistrationProgress.REG_SENDING_FAILED);
                    }

                    @Override
                    public void onServerReplyError(String message) {
                        toastType.setValue(ToastType.Error);
                        toastMessage.setValue(message);
                        regProgressStatus.postValue(RegistrationProgress.REG_SENDING_FAILED);
                    }

                    @Override
                    public void onException(Exception ex) {
                        toastType.setValue(ToastType.Error);
                        // Concatenation appends ex.getMessage() directly after the fixed text with
                        // no separator, and it writes "null" when the exception has no message.
                        toastMessage.setValue("خطا در پردازش پاسخ سرور" + ex.getMessage());
                        regProgressStatus.postValue(RegistrationProgress.REG_SENDING_FAILED);
                    }
                },reg.editedTuition);
    }
}
