/*
 * Handles the reply to a course registration data request by copying its prices, dates, session
 * count and payment account into fields of the owning FinalRegistrationActivity and updating that
 * activity's views. On success it shows tuition and pay amount, adds a debt link to
 * InstallmentActivity when debt exists, picks start and end dates, decides whether today's session
 * is offered and whether session add and remove buttons appear, and may send one follow-up request
 * whose reply goes to setSecondRequest. It then calls updateTuitionAndPayment and enables the pay
 * button. An error reply, a thrown exception or a network failure disables the pay button and sets
 * canRegister to false, and each of these paths closes the loading dialog it was given.
 */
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
 * Callback for one request; a new instance is built per call, carrying the activity whose fields
 * and binding it writes.
 */
class CourseRegisterDataCallback implements Callback<CourseRegisterDataResponse> {
    final FinalRegistrationActivity activity;

    /**
     * Only controls whether the start and end date text views are overwritten; the server date
     * fields are set either way.
     */
    final boolean first;

    /**
     * Loading dialog shown while the request runs; it is closed on success, on an error reply, in
     * the catch and on network failure.
     */
    final AlertDialog getCourseDialog;

    CourseRegisterDataCallback(FinalRegistrationActivity activity, boolean first, AlertDialog getCourseDialog) {
        this.activity = activity;
        this.first = first;
        this.getCourseDialog = getCourseDialog;
    }

    @Override
    public void onResponse(Call<CourseRegisterDataResponse> call, Response<CourseRegisterDataResponse> response) {
        try {
            // Runs before the status check, so it happens on success and error replies alike.
            Helper.ChangeScaleToSec(this.activity.binding.startDateInput, 500);
            // Only status 200 counts as success; any other code, including other 2xx codes, goes
            // to the error branch.
            if (response.isSuccessful() && response.code() == 200) {
                CourseRegisterDataResponse.CourseRegisterData data = response.body().getData();
                this.activity.canRegister = !data.isUserRegisteredBefore();
                this.activity.isProgrammaticChange = true;
                // The shown text uses roundIfClose against the course list price, while the
                // tuition field below keeps the raw final price from the server.
                this.activity.binding.tuition.setText(FixFormatHelper.NumberFormated(FinalRegistrationActivity.roundIfClose(this.activity.course.getPrice(), data.getFinalPrice())) + " تومان");
                this.activity.tuition = data.getFinalPrice();
                this.activity.finalPayAmount = data.getFinalPrice();
                this.activity.priceOfEachTime = data.getPriceForSession();
                this.activity.binding.payAmount.setText(FixFormatHelper.NumberFormated(FinalRegistrationActivity.roundIfClose(this.activity.course.getPrice(), data.getFinalPrice())));
                if (data.getHasDebpt()) {
                    this.activity.binding.payInstallment.setVisibility(View.VISIBLE);
                    // Sums every debt installment into an int; an empty list gives 0. For
                    // installments of 200000 and 150000 the text shows 350000. A sum past
                    // Integer.MAX_VALUE wraps.
                    Integer amount = Integer.valueOf(0);
                    for (InstallmentData installment : data.getDebtInstallments())
                        amount = amount + installment.getAmount();
                    this.activity.binding.payInstallment.setText("مبلغ " + FixFormatHelper.NumberFormated(amount) + " تومان بدهی دارد");
                    // The listener reads the bundle and intent when clicked, not when this reply
                    // arrives.
                    this.activity.binding.payInstallment.setOnClickListener(v -> {
                      try {
                        Intent intent = new Intent(this.activity, InstallmentActivity.class);
                        intent.putExtra("userId", this.activity.bundle.getInt("userId", 0));
                        intent.putExtra("userFullName", this.activity.bundle.getString("firstname") + " " + this.activity.bundle.getString("lastname", ""));
                        intent.putExtra("phone", this.activity.getIntent().getStringExtra("phone"));
                        this.activity.startActivity(intent);
                      } catch (Exception e) {
                        MyCrashHandler.Log(this.activity, e, true);
                        this.activity.toastManager.showToast(this.activity.getString(R.string.appCrash), ToastType.Error);
                      } 
                    });
                } 
                // A SEP device uses the Sheba value; any other device uses the Mellat account id.
                this.activity.courseSheba = this.activity.posDeviceHelper.isSep() ? data.getSheba() : data.getMellatAccountId();
                // Cleared on every successful reply, so extras from an earlier reply do not carry
                // over.
                this.activity.courseDatesExtra = null;
                PersianDate examDate = null;
                if (data.getDatesObjects() != null) {
                    ArrayList<String> dates = data.getDatesObjects().getJalalianDates();
                    if (dates.size() == 1) {
                        this.activity.startDateServer = dates.get(0);
                        this.activity.endDateServer = dates.get(0);
                        // Slashes are swapped for hyphens so PersianDate.parse gets the hyphenated
                        // year-month-day form it reads.
                        examDate = PersianDate.parse(dates.get(0).replace("/", "-"));
                        if (this.first) {
                            this.activity.binding.startCourseDate.setText(this.activity.startDateServer);
                            this.activity.binding.endCourseDate.setText(this.activity.endDateServer);
                        } 
                    } 
                    // A single date also reaches this branch. The size is then 1, so it skips both
                    // parts and keeps the server dates, examDate and UI text that the size-1 block
                    // just set.
                    if (!dates.isEmpty() && dates.size() >= 2) {
                        this.activity.startDateServer = dates.get(0);
                        // The range runs from the first to the last date in the list, and the exam
                        // date comes from the first. With five dates the start is element 0 and
                        // the end is element 4.
                        this.activity.endDateServer = dates.get(dates.size() - 1);
                        examDate = PersianDate.parse(dates.get(0).replace("/", "-"));
                        if (this.first) {
                            this.activity.binding.startCourseDate.setText(this.activity.startDateServer);
                            this.activity.binding.endCourseDate.setText(this.activity.endDateServer);
                        } 
                    } else if (dates.size() != 1) {
                        this.activity.startDateServer = "";
                        this.activity.endDateServer = "";
                    } 
                } 
                // Today's weekday is mapped by GetDayValue and compared with each time entry's
                // weekday. When the times list is null or empty, showToday keeps its previous
                // value.
                int dayValue = Helper.GetDayValue(PersianDate.now().getDayOfWeek());
                if (data.getTimesData() != null && !data.getTimesData().isEmpty()) {
                    ArrayList<CourseRegisterDataResponse.TimesData> list = (ArrayList<CourseRegisterDataResponse.TimesData>)data.getTimesData().stream().filter(x -> (x.getWeekDay() == dayValue)).collect(Collectors.toCollection(ArrayList::new));
                    this.activity.showToday = !list.isEmpty();
                } 
                // A null session count throws here and lands in the catch, which disables payment.
                this.activity.session = data.getSessionCount().intValue();
                // When the reply has no dates object, the previous courseDates value is kept.
                if (data.getDatesObjects() != null)
                    this.activity.courseDates = data.getDatesObjects();
                this.activity.timeExpire = data.getExpirationType();
                // The session buttons appear when time type is 1, or when expiration type is 1
                // with time type 2, or when expiration type is 2 with time type 2, a nonzero
                // per-session price and a nonempty times list. A null time type, or a null times
                // list in the third case, throws into the catch.
                if ((data.getExpirationType() != null && data.getExpirationType().intValue() == 1 && data.getTimeType().intValue() == 2) || data.getTimeType().intValue() == 1 || (data
                        .getExpirationType() != null && data.getExpirationType().intValue() == 2 && data.getTimeType().intValue() == 2 && data
                        .getPriceForSession() != 0 && !data.getTimesData().isEmpty())) {
                    // A single course never shows the session buttons, whatever the condition
                    // above gave.
                    if (!this.activity.singleCourse) {
                        this.activity.binding.timesCount.setVisibility(View.VISIBLE);
                        // With a session count of 12 the text reads with 12 in place of the %d.
                        this.activity.binding.timesCount.setText(String.format("بابت %d جلسه", data.getSessionCount()));
                        this.activity.binding.addTimes.setVisibility(View.VISIBLE);
                        this.activity.binding.removeTimes.setVisibility(View.VISIBLE);
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)this.activity.binding.tuitionLayout.getLayoutParams();
                        // Clears the align-parent start and end rules. It then places the tuition
                        // layout after removeTimes and before addTimes, so it sits between the
                        // two buttons.
                        params.addRule(RelativeLayout.ALIGN_PARENT_START, 0);
                        params.addRule(RelativeLayout.ALIGN_PARENT_END, 0);
                        params.addRule(RelativeLayout.END_OF, R.id.removeTimes);
                        params.addRule(RelativeLayout.START_OF, R.id.addTimes);
                        this.activity.binding.tuitionLayout.setLayoutParams(params);
                    } 
                }
                // A null dates object is skipped here, as it is above.
                if (data.getDatesObjects() != null && data.getDatesObjects().getJalalianDates().size() != data.getSessionCount().intValue())
                    this.activity.MustSectionSend = true;
                // Counters for today's session and added sessions restart from zero on each
                // successful reply.
                this.activity.todayChange = 0;
                this.activity.addedSession = 0;
                if (this.activity.showToday) {
                    this.activity.binding.todayLayout.setVisibility(View.VISIBLE);
                    // firstOfFirstRequest is cleared below whether or not this branch runs, so the
                    // follow-up request is sent only if the first successful reply shows today.
                    if (this.activity.firstOfFirstRequest) {
                        GetCourseRegisterDataRequest getCourseRegisterDataRequest;
                        if (this.activity.singleCourse) {
                            // The single-course form passes an extra "true" argument; renewal in
                            // either form passes "1".
                            getCourseRegisterDataRequest = new GetCourseRegisterDataRequest(this.activity.course.getSlug(), this.activity.bundle.getInt("userId", 0), null, null, this.activity.isRenewal ? "1" : null, "true");
                        } else {
                            getCourseRegisterDataRequest = new GetCourseRegisterDataRequest(this.activity.course.getSlug(), this.activity.bundle.getInt("userId", 0), null, null, this.activity.isRenewal ? "1" : null);
                        }
                        // Asynchronous: its reply arrives after this method has already enabled
                        // the pay button, so setSecondRequest changes state that is already on
                        // screen.
                        this.activity.secretaryRoute.GetCourseRegisterData(getCourseRegisterDataRequest,
                                this.activity.tokenManagerHelper.getAccessToken())
                                .enqueue(new Callback<CourseRegisterDataResponse>() {
                                    @Override
                                    public void onResponse(Call<CourseRegisterDataResponse> call, Response<CourseRegisterDataResponse> response) {
                                        // The follow-up request only matters when its first date
                                        // differs from the first date of the outer response. A
                                        // missing body or an empty list in either one is skipped.
                                        if (response.body() != null && response.body().getData().getDatesObjects() != null
                                                && data.getDatesObjects() != null && !data.getDatesObjects().getJalalianDates().isEmpty()
                                                && !response.body().getData().getDatesObjects().getJalalianDates().isEmpty()
                                                && !data.getDatesObjects().getJalalianDates().get(0).equals(response.body().getData().getDatesObjects().getJalalianDates().get(0)))
                                            CourseRegisterDataCallback.this.activity.setSecondRequest(response.body());
                                    }

                                    // A failed follow-up request is ignored, leaving the first
                                    // reply's data in place.
                                    @Override
                                    public void onFailure(Call<CourseRegisterDataResponse> call, Throwable t) {}
                                });
                    } 
                    // Without an exam date the checkbox is left as it was and showToday keeps its
                    // value.
                    if (examDate != null)
                        if (examDate.isEqual(PersianDate.now())) {
                            // The listener is removed before setChecked so the change does not run
                            // todayCheckListener, and it is put back afterwards.
                            this.activity.binding.todayCheck.setOnCheckedChangeListener(null);
                            this.activity.binding.todayCheck.setVisibility(View.VISIBLE);
                            this.activity.binding.todayCheckText.setVisibility(View.VISIBLE);
                            this.activity.binding.todayCheck.setChecked(true);
                            this.activity.binding.todayCheck.setOnCheckedChangeListener(this.activity.todayCheckListener);
                        } else {
                            // An exam date other than today hides the checkbox and turns showToday
                            // off, even though a time entry matched today's weekday.
                            this.activity.binding.todayCheck.setOnCheckedChangeListener(null);
                            this.activity.binding.todayCheck.setChecked(false);
                            this.activity.binding.todayCheck.setVisibility(View.GONE);
                            this.activity.binding.todayCheckText.setVisibility(View.GONE);
                            this.activity.binding.todayCheck.setOnCheckedChangeListener(this.activity.todayCheckListener);
                            this.activity.showToday = false;
                        }
                } 
                this.activity.firstOfFirstRequest = false;
                this.activity.finalPayAmount = data.getFinalPrice();
                // Reads the fields set above, so it must run after all of them.
                this.activity.updateTuitionAndPayment();
                // Set to true on every successful reply, whatever value was assigned from the
                // registered-before flag earlier.
                this.activity.canRegister = true;
                this.activity.binding.payBtn.setEnabled(true);
                this.activity.binding.payBtn.setText("پرداخت");
            } else {
                this.activity.canRegister = false;
                this.activity.binding.payBtn.setEnabled(false);
                // Expects a JSON object whose "errors" array holds strings and uses the first one,
                // for example ["Course full"] gives "Course full" as button text and toast. A
                // missing key, a non-JSON body or an empty array throws into the catch, which
                // shows the generic crash toast instead.
                String error = JsonParser.parseString(new String(response.errorBody().bytes(), StandardCharsets.UTF_8)).getAsJsonObject().get("errors").getAsJsonArray().get(0).getAsString();
                this.activity.binding.payBtn.setText(error);
                this.activity.toastManager.showToast(error, ToastType.Error);
            }
            // Reached after both the success and error branches; exceptions close the dialog in
            // the catch instead.
            LoadingDialogHelper.closeLoading(this.getCourseDialog);
        } catch (Exception e) {
            // Any exception in either branch ends here; fields already written before the throw
            // keep their new values.
            this.activity.toastManager.showToast(this.activity.getString(R.string.appCrash), ToastType.Error);
            LoadingDialogHelper.closeLoading(this.getCourseDialog);
            this.activity.canRegister = false;
            this.activity.binding.payBtn.setEnabled(false);
        }
    }

    @Override
    public void onFailure(Call<CourseRegisterDataResponse> call, Throwable throwable) {
        // Called when no HTTP reply arrives; the request is not retried, so registration stays
        // disabled until another request succeeds.
        this.activity.toastManager.showToast(this.activity.getString(R.string.networkError), ToastType.Error);
        LoadingDialogHelper.closeLoading(this.getCourseDialog);
        this.activity.canRegister = false;
        this.activity.binding.payBtn.setEnabled(false);
    }
}
