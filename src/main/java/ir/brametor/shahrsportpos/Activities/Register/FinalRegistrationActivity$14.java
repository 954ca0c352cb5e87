package ir.brametor.shahrsportpos.Activities.Register;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.github.mfathi91.time.PersianDate;
import com.google.gson.JsonParser;

import ir.brametor.shahrsportpos.Activities.Installment.InstallmentActivity;
import ir.brametor.shahrsportpos.Api.Request.GetCourseRegisterDataRequest;
import ir.brametor.shahrsportpos.Api.Response.CourseRegisterDataResponse;
import ir.brametor.shahrsportpos.Enums.ToastType;
import ir.brametor.shahrsportpos.Helpers.FixFormatHelper;
import ir.brametor.shahrsportpos.Helpers.Helper;
import ir.brametor.shahrsportpos.Helpers.LoadingDialogHelper;
import ir.brametor.shahrsportpos.Helpers.MyCrashHandler;
import ir.brametor.shahrsportpos.Models.InstallmentData;
import ir.brametor.shahrsportpos.R;

import java.util.stream.Collectors;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback for the course registration data request. It fills the pay screen from the
 * server's answer and re-enables or disables payment depending on the outcome.
 */
class FinalRegistrationActivity$14 implements Callback<CourseRegisterDataResponse> {
    final FinalRegistrationActivity this$0;

    final boolean val$first;

    final AlertDialog val$getCourseDialog;

    FinalRegistrationActivity$14(FinalRegistrationActivity this$0, boolean first, AlertDialog getCourseDialog) {
        this.this$0 = this$0;
        this.val$first = first;
        this.val$getCourseDialog = getCourseDialog;
    }

    @Override
    public void onResponse(Call<CourseRegisterDataResponse> call, Response<CourseRegisterDataResponse> response) {
        try {
            Helper.ChangeScaleToSec(this.this$0.binding.startDateInput, 500);
            if (response.isSuccessful() && response.code() == 200) {
                CourseRegisterDataResponse.CourseRegisterData data = response.body().getData();
                this.this$0.canRegister = !data.isUserRegisteredBefore();
                // Marks the text updates below as coming from code, so other code that checks this
                // flag can ignore them.
                this.this$0.isProgrammaticChange = true;
                // The displayed tuition and payAmount come from roundIfClose applied to the course
                // price and the server's final price. The stored tuition and finalPayAmount keep
                // the raw final price.
                this.this$0.binding.tuition.setText(FixFormatHelper.NumberFormated(FinalRegistrationActivity.roundIfClose(this.this$0.course.getPrice(), data.getFinalPrice())) + " تومان");
                this.this$0.tuition = data.getFinalPrice();
                this.this$0.finalPayAmount = data.getFinalPrice();
                this.this$0.priceOfEachTime = data.getPriceForSession();
                this.this$0.binding.payAmount.setText(FixFormatHelper.NumberFormated(FinalRegistrationActivity.roundIfClose(this.this$0.course.getPrice(), data.getFinalPrice())));
                if (data.getHasDebpt()) {
                    this.this$0.binding.payInstallment.setVisibility(View.VISIBLE);
                    Integer amount = Integer.valueOf(0);
                    // The total debt is the sum of every debt installment amount. Integer addition
                    // can overflow silently on very large totals.
                    for (InstallmentData installment : data.getDebtInstallments())
                        amount = amount + installment.getAmount();
                    this.this$0.binding.payInstallment.setText("مبلغ " + FixFormatHelper.NumberFormated(amount) + " تومان بدهی دارد");
                    this.this$0.binding.payInstallment.setOnClickListener(v -> {
                      try {
                        Intent intent = new Intent(this.this$0, InstallmentActivity.class);
                        intent.putExtra("userId", this.this$0.bundle.getInt("userId", 0));
                        intent.putExtra("userFullName", this.this$0.bundle.getString("firstname") + " " + this.this$0.bundle.getString("lastname", ""));
                        intent.putExtra("phone", this.this$0.getIntent().getStringExtra("phone"));
                        this.this$0.startActivity(intent);
                      } catch (Exception e) {
                        MyCrashHandler.Log(this.this$0, e, true);
                        this.this$0.toastManager.showToast(this.this$0.getString(R.string.appCrash), ToastType.Error);
                      } 
                    });
                } 
                // The account identifier is chosen by POS type: the SEP device uses the sheba, and
                // any other device uses the Mellat account id.
                this.this$0.courseSheba = this.this$0.posDeviceHelper.isSep() ? data.getSheba() : data.getMellatAccountId();
                this.this$0.courseDatesExtra = null;
                PersianDate examDate = null;
                if (data.getDatesObjects() != null) {
                    ArrayList<String> dates = data.getDatesObjects().getJalalianDates();
                    if (dates.size() == 1) {
                        this.this$0.startDateServer = dates.get(0);
                        this.this$0.endDateServer = dates.get(0);
                        examDate = PersianDate.parse(((String)dates.get(0)).replace("/", "-"));
                        if (this.val$first) {
                            this.this$0.binding.startCourseDate.setText(this.this$0.startDateServer);
                            this.this$0.binding.endCourseDate.setText(this.this$0.endDateServer);
                        } 
                    } 
                    // A single date also reaches this branch. The size is then 1, so it skips both
                    // parts and keeps the server dates, examDate and UI text that the size-1 block
                    // just set.
                    if (!dates.isEmpty() && dates.size() >= 2) {
                        this.this$0.startDateServer = dates.get(0);
                        this.this$0.endDateServer = dates.get(dates.size() - 1);
                        examDate = PersianDate.parse(((String)dates.get(0)).replace("/", "-"));
                        if (this.val$first) {
                            this.this$0.binding.startCourseDate.setText(this.this$0.startDateServer);
                            this.this$0.binding.endCourseDate.setText(this.this$0.endDateServer);
                        } 
                    } else if (dates.size() != 1) {
                        this.this$0.startDateServer = "";
                        this.this$0.endDateServer = "";
                    } 
                } 
                int dayValue = Helper.GetDayValue(PersianDate.now().getDayOfWeek());
                if (data.getTimesData() != null && !data.getTimesData().isEmpty()) {
                    // showToday turns true only if some timesData entry has the weekday of the
                    // current Persian date. It is left unchanged when timesData is null or empty.
                    ArrayList<CourseRegisterDataResponse.TimesData> list = (ArrayList<CourseRegisterDataResponse.TimesData>)data.getTimesData().stream().filter(x -> (x.getWeekDay() == dayValue)).collect(Collectors.toCollection(ArrayList::new));
                    this.this$0.showToday = !list.isEmpty();
                } 
                // getSessionCount() is unboxed, so a null count throws and goes to the catch.
                this.this$0.session = data.getSessionCount().intValue();
                if (data.getDatesObjects() != null)
                    this.this$0.courseDates = data.getDatesObjects();
                this.this$0.timeExpire = data.getExpirationType();
                // Session controls appear when timeType is 1; when expirationType is 1 and
                // timeType is 2; or when expirationType is 2, timeType is 2, the per-session price
                // is nonzero and timesData is not empty. getTimeType() is unboxed without a null
                // check.
                if ((data.getExpirationType() != null && data.getExpirationType().intValue() == 1 && data.getTimeType().intValue() == 2) || data.getTimeType().intValue() == 1 || (data
                        .getExpirationType() != null && data.getExpirationType().intValue() == 2 && data.getTimeType().intValue() == 2 && data
                        .getPriceForSession() != 0 && !data.getTimesData().isEmpty())) {
                    if (!this.this$0.singleCourse) {
                        this.this$0.binding.timesCount.setVisibility(View.VISIBLE);
                        // The text reads "for %d sessions", filled with the server's session
                        // count.
                        this.this$0.binding.timesCount.setText(String.format("بابت %d جلسه", new Object[] { data.getSessionCount() }));
                        this.this$0.binding.addTimes.setVisibility(View.VISIBLE);
                        this.this$0.binding.removeTimes.setVisibility(View.VISIBLE);
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)this.this$0.binding.tuitionLayout.getLayoutParams();
                        // Clears the align-parent start and end rules (20 and 21). It then places
                        // the tuition layout after removeTimes (17) and before addTimes (16), so
                        // it sits between the two buttons.
                        params.addRule(20, 0);
                        params.addRule(21, 0);
                        params.addRule(17, R.id.removeTimes);
                        params.addRule(16, R.id.addTimes);
                        this.this$0.binding.tuitionLayout.setLayoutParams(params);
                    } 
                }
                // A null dates object is skipped here, as it is above.
                if (data.getDatesObjects() != null && data.getDatesObjects().getJalalianDates().size() != data.getSessionCount().intValue())
                    this.this$0.MustSectionSend = true;
                // Resets the user's manual session and today adjustments, so
                // updateTuitionAndPayment starts again from the fresh server price.
                this.this$0.todayChange = 0;
                this.this$0.addedSession = 0;
                if (this.this$0.showToday) {
                    this.this$0.binding.todayLayout.setVisibility(View.VISIBLE);
                    // This flag is cleared further down, so the second request goes out only on
                    // the very first response that shows the today option.
                    if (this.this$0.firstOfFirstRequest) {
                        GetCourseRegisterDataRequest getCourseRegisterDataRequest;
                        if (this.this$0.singleCourse) {
                            getCourseRegisterDataRequest = new GetCourseRegisterDataRequest(this.this$0.course.getSlug(), this.this$0.bundle.getInt("userId", 0), null, null, this.this$0.isRenewal ? "1" : null, "true");
                        } else {
                            getCourseRegisterDataRequest = new GetCourseRegisterDataRequest(this.this$0.course.getSlug(), this.this$0.bundle.getInt("userId", 0), null, null, this.this$0.isRenewal ? "1" : null);
                        }
                        this.this$0.secretaryRoute.GetCourseRegisterData(getCourseRegisterDataRequest,
                                this.this$0.tokenManagerHelper.getAccessToken())
                                .enqueue(new Callback<CourseRegisterDataResponse>() {
                                    @Override
                                    public void onResponse(Call<CourseRegisterDataResponse> call, Response<CourseRegisterDataResponse> response) {
                                        // The follow-up request only matters when its first date
                                        // differs from the first date of the outer response. A
                                        // missing body or an empty list in either one is skipped.
                                        if (response.body() != null && response.body().getData().getDatesObjects() != null
                                                && data.getDatesObjects() != null && !data.getDatesObjects().getJalalianDates().isEmpty()
                                                && !response.body().getData().getDatesObjects().getJalalianDates().isEmpty()
                                                && !((String)data.getDatesObjects().getJalalianDates().get(0)).equals(response.body().getData().getDatesObjects().getJalalianDates().get(0)))
                                            FinalRegistrationActivity$14.this.this$0.setSecondRequest(response.body());
                                    }

                                    @Override
                                    public void onFailure(Call<CourseRegisterDataResponse> call, Throwable t) {}
                                });
                    } 
                    // The today checkbox listener is detached before setChecked and reattached
                    // afterwards. This keeps the programmatic change from firing
                    // todayCheckListener.
                    if (examDate != null)
                        if (examDate.isEqual(PersianDate.now())) {
                            this.this$0.binding.todayCheck.setOnCheckedChangeListener(null);
                            this.this$0.binding.todayCheck.setVisibility(View.VISIBLE);
                            this.this$0.binding.todayCheckText.setVisibility(View.VISIBLE);
                            this.this$0.binding.todayCheck.setChecked(true);
                            this.this$0.binding.todayCheck.setOnCheckedChangeListener(this.this$0.todayCheckListener);
                        } else {
                            this.this$0.binding.todayCheck.setOnCheckedChangeListener(null);
                            this.this$0.binding.todayCheck.setChecked(false);
                            this.this$0.binding.todayCheck.setVisibility(View.GONE);
                            this.this$0.binding.todayCheckText.setVisibility(View.GONE);
                            this.this$0.binding.todayCheck.setOnCheckedChangeListener(this.this$0.todayCheckListener);
                            // If the first course date is not today, the today option is hidden
                            // again, even though a timesData entry matched today's weekday.
                            this.this$0.showToday = false;
                        }
                } 
                this.this$0.firstOfFirstRequest = false;
                this.this$0.finalPayAmount = data.getFinalPrice();
                this.this$0.updateTuitionAndPayment();
                // canRegister is set to true at the end of every successful response, which
                // overrides the value derived from isUserRegisteredBefore above.
                this.this$0.canRegister = true;
                this.this$0.binding.payBtn.setEnabled(true);
                this.this$0.binding.payBtn.setText("پرداخت");
            } else {
                this.this$0.canRegister = false;
                this.this$0.binding.payBtn.setEnabled(false);
                // The error text is the first string in the JSON "errors" array of the error body.
                // A body with a different shape throws, and the catch then shows the generic crash
                // toast instead.
                String error = JsonParser.parseString(new String(response.errorBody().bytes(), StandardCharsets.UTF_8)).getAsJsonObject().get("errors").getAsJsonArray().get(0).getAsString();
                this.this$0.binding.payBtn.setText(error);
                this.this$0.toastManager.showToast(error, ToastType.Error);
            }
            // The loading dialog is closed on every path, both here and in the catch block.
            LoadingDialogHelper.closeLoading(this.val$getCourseDialog);
        } catch (Exception e) {
            this.this$0.toastManager.showToast(this.this$0.getString(R.string.appCrash), ToastType.Error);
            LoadingDialogHelper.closeLoading(this.val$getCourseDialog);
            this.this$0.canRegister = false;
            this.this$0.binding.payBtn.setEnabled(false);
        }
    }

    @Override
    public void onFailure(Call<CourseRegisterDataResponse> call, Throwable throwable) {
        this.this$0.toastManager.showToast(this.this$0.getString(R.string.networkError), ToastType.Error);
        LoadingDialogHelper.closeLoading(this.val$getCourseDialog);
        this.this$0.canRegister = false;
        this.this$0.binding.payBtn.setEnabled(false);
    }
}
