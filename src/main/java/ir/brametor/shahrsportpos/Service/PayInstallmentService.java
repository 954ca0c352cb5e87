/*
 * Sends one installment payment for a contract to the server through SecretaryRoute and reacts to
 * the asynchronous reply on the device. On success it optionally verifies a Sadad transaction,
 * builds a receipt bitmap, and prints it on the POS family PosDeviceHelper reports: Sep, Mellat,
 * or Sadad as the fallback. On a server error it prints an error bitmap instead. There are two
 * pairs of overloads: one reports completion through a Runnable, and the other through a
 * VerificationResultListener, which can also keep the receipt aside for a two-step Mellat flow. A
 * loading dialog is opened before the request, and each handled outcome closes it.
 */
package ir.brametor.shahrsportpos.Service;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import ir.brametor.shahrsportpos.Activities.ShowReceiptActivity;
import ir.brametor.shahrsportpos.Api.Request.PayInstallmentRequest;
import ir.brametor.shahrsportpos.Api.Response.PayInstallmentResponse;
import ir.brametor.shahrsportpos.Api.RouteHandler.SecretaryRoute;
import ir.brametor.shahrsportpos.Enums.ToastType;
import ir.brametor.shahrsportpos.Helpers.AppUserDataHelper;
import ir.brametor.shahrsportpos.Helpers.CustomToastManager;
import ir.brametor.shahrsportpos.Helpers.FixFormatHelper;
import ir.brametor.shahrsportpos.Helpers.LoadingDialogHelper;
import ir.brametor.shahrsportpos.Helpers.PosDeviceHelper;
import ir.brametor.shahrsportpos.Helpers.ResponseErrorHelper;
import ir.brametor.shahrsportpos.Helpers.SoundEffectHelper;
import ir.brametor.shahrsportpos.Pos.Models.Sadad.SadadVerifyRequest;
import ir.brametor.shahrsportpos.Pos.PosUtils;
import ir.brametor.shahrsportpos.Pos.Services.MellatPosService;
import ir.brametor.shahrsportpos.Pos.Services.PaymentVerificationCallback;
import ir.brametor.shahrsportpos.Pos.Services.SadadPosService;
import ir.brametor.shahrsportpos.Pos.Services.SepPosService;
import ir.brametor.shahrsportpos.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A stateless holder of static entry points. The context passed in must be an Activity, because it
 * is cast to Activity for toasts and for the Sep and Sadad services.
 */
public final class PayInstallmentService {
    public static void PayInstallment(Context context, int contractId, int payType, long amount, String Token, String course, String name, String phone, SecretaryRoute secretaryRoute, MellatPosService mellatPosService, Runnable onSuccess, String date, Integer accountId,String rrn) {
        // Runnable variant without a contract comment; it forwards null as the comment.
        PayInstallment(context, contractId, payType, amount, Token, course, name, phone, secretaryRoute, mellatPosService, onSuccess, date, accountId, rrn, null);
    }
    
    public static void PayInstallment(Context context, int contractId, int payType, long amount, String Token, String course, String name, String phone, SecretaryRoute secretaryRoute, MellatPosService mellatPosService, Runnable onSuccess, String date, Integer accountId,String rrn, String contractComment) {
        // Maps the numeric pay type to the method label printed on the receipt: 3 is cash, 5 is
        // POS device, 11 is bank deposit, and any other value is printed as unknown.
        String txt = switch (payType) {
            case 3 -> "نقدی";
            case 5 -> "دستگاه پوز";
            case 11 -> "واریز بانکی";
            default -> "نامشخص";
        };
        // The dialog is opened here, before the request, and every branch below must close it or
        // it stays on screen.
        var dialog = LoadingDialogHelper.showLoading(context);
        // This cast sits outside the try block, so a context that is not an Activity fails here
        // and the exception reaches the caller.
        var toast = new CustomToastManager((Activity) context);
        try {
            PosDeviceHelper posDeviceHelper=PosDeviceHelper.getInstance(context);
            // enqueue returns at once, and the reply is handled later in the callback. A
            // RuntimeException thrown while building or starting the call is handled by the outer
            // catch instead.
            secretaryRoute.PayInstallment(new PayInstallmentRequest(contractId, payType, amount, date, accountId, contractComment), Token).enqueue(new Callback<PayInstallmentResponse>() {
                @Override
                public void onResponse(Call<PayInstallmentResponse> call, Response<PayInstallmentResponse> response) {
                    try {
                        if (response.isSuccessful()) {
                            // A Sadad verify is sent only for a non-empty RRN, and it is sent
                            // whatever POS family is detected. Null and "" both skip it.
                            if (rrn != null && !rrn.isEmpty()){
                                SadadPosService sadadPosService = new SadadPosService((Activity) context);
                                sadadPosService.Verify(new SadadVerifyRequest(7, 3, rrn));
                            }
                            // Success feedback comes before the receipt is built and printed, so
                            // the user hears and sees it even if printing later throws into the
                            // catch below.
                            SoundEffectHelper.PlaySuccess(context);
                            toast.showToast("پرداخت با موفقیت انجام شد", ToastType.Success);
                            // Both the remaining-price and the pay date-time arguments are
                            // guarded against a null body.
                            var bitmap = PosUtils.CreateInstallmentBitmap(
                                            String.format("مبلغ %s تومان بابت قسط با موفقیت پرداخت شد", FixFormatHelper.NumberFormated(amount)),
                                            course,
                                            name,
                                            phone,
                                            response.body() != null ? response.body().getRemainPrice().longValue() : 0,
                                            context.getResources(),
                                            AppUserDataHelper.getInstance(context).getUserData().getFooter(),
                                            AppUserDataHelper.getInstance(context).getUserData().getPosSponsorImg(),
                                            AppUserDataHelper.getInstance(context).getUserData().getComplexLogo(),
                                            AppUserDataHelper.getInstance(context).getUserData().getComplexName(),
                                            txt, response.body() != null ? response.body().getPayDateTime() : null);

                            // On Sep devices the bitmap is stored statically on
                            // ShowReceiptActivity before that activity is started, so the activity
                            // can pick it up. The same bitmap is then also sent to the Sep
                            // printer.
                            if (posDeviceHelper.isSep()) {
                                // ذخیره bitmap برای نمایش در ShowReceiptActivity
                                ShowReceiptActivity.setPendingReceiptBitmap(bitmap);
  
                                Intent intent = new Intent(context, ShowReceiptActivity.class);
                                context.startActivity(intent);
  
                                SepPosService sepPosService = new SepPosService((Activity) context);
                                sepPosService.PrintBitmap(bitmap);
                            } else if (posDeviceHelper.isMellat()) {
                                // Mellat printing uses the caller-supplied service instead of a
                                // new instance, so callers on Mellat devices must pass a non-null
                                // mellatPosService.
                                MellatPosService mellatPos = mellatPosService;
                                mellatPos.PrintBitmap(bitmap);
                            } else {
                                SadadPosService sadadPosService = new SadadPosService((Activity) context);
                                sadadPosService.PrintBitmap(bitmap);
                            }

                            // The dialog is closed only after printing has been dispatched, and
                            // then the completion hook runs.
                            LoadingDialogHelper.closeLoading(dialog);
                            if(onSuccess!=null)
                                onSuccess.run();
                        } else {
                            // Non-2xx path: the error body is parsed, and its first message is
                            // shown, falling back to a generic "error paying installment" text.
                            var errorResponse = ResponseErrorHelper.GetErrorResponse(response);
                            String errorMsg = ResponseErrorHelper.getFirstErrorMessage(errorResponse, "خطا در پرداخت قسط");
                            toast.showToast(errorMsg, ToastType.Error);
                            var appUserData = AppUserDataHelper.getInstance(context).getUserData();
                            // The error receipt carries only the footer and sponsor image from the
                            // stored user data, with no payment details.
                            var bitmap = PosUtils.CreatePaymentErrorBitmap(context.getResources(), appUserData.getFooter(), appUserData.getPosSponsorImg());
                            LoadingDialogHelper.closeLoading(dialog);
                            // onSuccess also runs on this server-error path, before the error
                            // receipt is printed. It therefore acts as a completion hook rather
                            // than a success signal.
                            if(onSuccess!=null)
                                onSuccess.run();
                            if (posDeviceHelper.isSep()) {
                                SepPosService sepPosService = new SepPosService((Activity) context);
                                sepPosService.PrintBitmap(bitmap);
                            } else if (posDeviceHelper.isMellat()) {
                                MellatPosService mellatPos = mellatPosService;
                                mellatPos.PrintBitmap(bitmap);
                            } else {
                                SadadPosService sadadPosService = new SadadPosService((Activity) context);
                                sadadPosService.PrintBitmap(bitmap);
                            }
                        }
                    } catch (Exception exception) {
                        // Any exception while handling the reply lands here, including one from
                        // printing or building a bitmap. It closes the dialog and shows the crash
                        // toast, and onSuccess is not run.
                        LoadingDialogHelper.closeLoading(dialog);
                        toast.showToast(context.getString(R.string.appCrash), ToastType.Error);
                    }
                }

                @Override
                public void onFailure(Call<PayInstallmentResponse> call, Throwable t) {
                    // Transport failure: nothing is printed and onSuccess is not run.
                    toast.showToast(context.getString(R.string.networkError), ToastType.Error);
                    LoadingDialogHelper.closeLoading(dialog);
                }
            });
        } catch (RuntimeException exception) {
            // Covers failures before the call is queued, such as from PosDeviceHelper.getInstance
            // or the request construction. Here too onSuccess is not run.
            toast.showToast(context.getString(R.string.appCrash), ToastType.Error);
            LoadingDialogHelper.closeLoading(dialog);
        }
    }

    /**
     * Overloaded method that accepts a callback for two-step payment verification
     * @param context The context
     * @param contractId The contract ID
     * @param payType The payment type
     * @param amount The payment amount
     * @param Token The authentication token
     * @param course The course name
     * @param name The customer name
     * @param phone The customer phone
     * @param secretaryRoute The secretary route
     * @param mellatPosService The Mellat POS service
     * @param verificationCallback Callback for two-step verification results
     * @param date The date
     * @param accountId The account ID
     * @param rrn The RRN
     */
    public static void PayInstallment(Context context, int contractId, int payType, long amount, String Token, String course, String name, String phone, SecretaryRoute secretaryRoute, MellatPosService mellatPosService, PaymentVerificationCallback.VerificationResultListener verificationCallback, String date, Integer accountId,String rrn) {
        // Listener variant without a contract comment; it forwards null, like the Runnable pair.
        PayInstallment(context, contractId, payType, amount, Token, course, name, phone, secretaryRoute, mellatPosService, verificationCallback, date, accountId, rrn, null);
    }
    
    /**
     * Same flow as the Runnable variant, with two differences: results go to the listener's
     * onSuccess or onFailure with a message, and a successful POS payment can skip printing when
     * two-step payment is on. A null listener is accepted and only turns off the two-step branch
     * and the notifications.
     */
    public static void PayInstallment(Context context, int contractId, int payType, long amount, String Token, String course, String name, String phone, SecretaryRoute secretaryRoute, MellatPosService mellatPosService, PaymentVerificationCallback.VerificationResultListener verificationCallback, String date, Integer accountId,String rrn, String contractComment) {
        // Same pay-type to receipt-label mapping as the Runnable variant.
        String txt = switch (payType) {
            case 3 -> "نقدی";
            case 5 -> "دستگاه پوز";
            case 11 -> "واریز بانکی";
            default -> "نامشخص";
        };
        // As above, the dialog must be closed on each outcome.
        var dialog = LoadingDialogHelper.showLoading(context);
        // As above, a non-Activity context fails at this cast, before the try block.
        var toast = new CustomToastManager((Activity) context);
        try {
            PosDeviceHelper posDeviceHelper = PosDeviceHelper.getInstance(context);
            // The request is identical to the Runnable variant, so both variants send the same
            // payload for the same arguments.
            secretaryRoute.PayInstallment(new PayInstallmentRequest(contractId, payType, amount, date, accountId, contractComment), Token).enqueue(new Callback<PayInstallmentResponse>() {
                @Override
                public void onResponse(Call<PayInstallmentResponse> call, Response<PayInstallmentResponse> response) {
                    try {
                        if (response.isSuccessful()) {
                            // The RRN verify is independent of the two-step decision. For a
                            // non-empty RRN it runs before the receipt is built.
                            if (rrn != null && !rrn.isEmpty()){
                                SadadPosService sadadPosService = new SadadPosService((Activity) context);
                                sadadPosService.Verify(new SadadVerifyRequest(7, 3, rrn));
                            }
                            // Success feedback is given before the receipt is built and before
                            // deciding whether to print it now or defer it.
                            SoundEffectHelper.PlaySuccess(context);
                            toast.showToast("پرداخت با موفقیت انجام شد", ToastType.Success);
                            // As in the Runnable overload, both body-derived arguments are
                            // guarded against a null body.
                            var bitmap = PosUtils.CreateInstallmentBitmap(
                                            String.format("مبلغ %s تومان بابت قسط با موفقیت پرداخت شد", FixFormatHelper.NumberFormated(amount)),
                                            course,
                                            name,
                                            phone,
                                            response.body() != null ? response.body().getRemainPrice().longValue() : 0,
                                            context.getResources(),
                                            AppUserDataHelper.getInstance(context).getUserData().getFooter(),
                                            AppUserDataHelper.getInstance(context).getUserData().getPosSponsorImg(),
                                            AppUserDataHelper.getInstance(context).getUserData().getComplexLogo(),
                                            AppUserDataHelper.getInstance(context).getUserData().getComplexName(),
                                            txt, response.body() != null ? response.body().getPayDateTime() : null);
                                
                            // اگر پرداخت با پوز موفق بوده و two-step payment فعال است
                            // رسید را نگه دار و callback را trigger کن (فقط برای نمایش، نه چاپ)
                            if (payType == 5 && verificationCallback != null && MellatPosService.isTwoStepPaymentEnabled(context)) {
                                // ذخیره رسید برای چاپ بعدی (فقط bitmap را ذخیره می‌کنیم، چاپ نمی‌کنیم)
                                MellatPosService.setPendingReceiptBitmap(bitmap);
                                // Trigger callback برای شروع two-step payment flow
                                verificationCallback.onSuccess();
                            } else {
                                // چاپ رسید عادی (بدون two-step payment)
                                if (posDeviceHelper.isSep()) {
                                    // ذخیره bitmap برای نمایش در ShowReceiptActivity
                                    ShowReceiptActivity.setPendingReceiptBitmap(bitmap);
 
                                    // Normal-print branch: it is reached when payType is not 5,
                                    // when no listener is given, or when two-step payment is off
                                    // for this context. For example, payType 3 with two-step
                                    // enabled still prints here at once.
                                    Intent intent = new Intent(context, ShowReceiptActivity.class);
                                    context.startActivity(intent);
 
                                    // As in the Runnable variant, Sep both shows the receipt in
                                    // ShowReceiptActivity and prints it.
                                    SepPosService sepPosService = new SepPosService((Activity) context);
                                    sepPosService.PrintBitmap(bitmap);
                                } else if (posDeviceHelper.isMellat()) {
                                    // The caller-supplied Mellat service must be non-null on
                                    // Mellat devices. Note that this branch is chosen by the
                                    // device check, not by the two-step setting.
                                    MellatPosService mellatPos = mellatPosService;
                                    mellatPos.PrintBitmap(bitmap);
                                } else {
                                    // Any device not reported as Sep or Mellat falls back to Sadad
                                    // printing.
                                    SadadPosService sadadPosService = new SadadPosService((Activity) context);
                                    sadadPosService.PrintBitmap(bitmap);
                                }
                                // Trigger callback for normal flow
                                if(verificationCallback != null)
                                    verificationCallback.onSuccess();
                            }

                            // The dialog closes after the listener's onSuccess has already fired
                            // in either branch, so the listener runs while the loading dialog is
                            // still visible.
                            LoadingDialogHelper.closeLoading(dialog);
                        } else {
                            // Non-2xx path, with the same message extraction and default text as
                            // the Runnable variant.
                            var errorResponse = ResponseErrorHelper.GetErrorResponse(response);
                            String errorMsg = ResponseErrorHelper.getFirstErrorMessage(errorResponse, "خطا در پرداخت قسط");
                            toast.showToast(errorMsg, ToastType.Error);
                            var appUserData = AppUserDataHelper.getInstance(context).getUserData();
                            // The error bitmap is built before the dialog closes and the listener
                            // is told.
                            var bitmap = PosUtils.CreatePaymentErrorBitmap(context.getResources(), appUserData.getFooter(), appUserData.getPosSponsorImg());
                            // Unlike the success path, the dialog is closed before the listener is
                            // notified.
                            LoadingDialogHelper.closeLoading(dialog);
                            // The listener gets the same message that was shown in the toast, and
                            // it gets it before the error receipt is printed.
                            if(verificationCallback != null)
                                verificationCallback.onFailure(errorMsg);

                            // The error receipt is printed on every device family, and on Sep it
                            // is not shown in ShowReceiptActivity.
                            if (posDeviceHelper.isSep()) {
                                SepPosService sepPosService = new SepPosService((Activity) context);
                                sepPosService.PrintBitmap(bitmap);
                            } else if (posDeviceHelper.isMellat()) {
                                MellatPosService mellatPos = mellatPosService;
                                mellatPos.PrintBitmap(bitmap);
                            } else {
                                SadadPosService sadadPosService = new SadadPosService((Activity) context);
                                sadadPosService.PrintBitmap(bitmap);
                            }
                        }
                    } catch (Exception exception) {
                        // Exceptions while handling the reply, including printing failures after
                        // onSuccess has already fired, still report onFailure. A listener can
                        // therefore receive both calls for one payment.
                        LoadingDialogHelper.closeLoading(dialog);
                        toast.showToast(context.getString(R.string.appCrash), ToastType.Error);
                        // This uses a fixed message meaning "error processing the server
                        // response", separate from the network and API-call messages below.
                        if(verificationCallback != null)
                            verificationCallback.onFailure("خطا در پردازش پاسخ سرور");
                    }
                }

                @Override
                public void onFailure(Call<PayInstallmentResponse> call, Throwable t) {
                    // On transport failure nothing is printed, and the listener gets a fixed
                    // "error connecting to server" message.
                    toast.showToast(context.getString(R.string.networkError), ToastType.Error);
                    LoadingDialogHelper.closeLoading(dialog);
                    // The listener is notified after the dialog has closed, so its handler sees no
                    // loading dialog.
                    if(verificationCallback != null)
                        verificationCallback.onFailure("خطا در اتصال به سرور");
                }
            });
        } catch (RuntimeException exception) {
            // Covers failures before the call is queued. The listener gets a fixed "error calling
            // the API" message, so callers can tell this case from network and parsing failures.
            toast.showToast(context.getString(R.string.appCrash), ToastType.Error);
            LoadingDialogHelper.closeLoading(dialog);
            // The listener is told after the dialog closes here as well.
            if(verificationCallback != null)
                verificationCallback.onFailure("خطا در فراخوانی API");
        }
    }
}
