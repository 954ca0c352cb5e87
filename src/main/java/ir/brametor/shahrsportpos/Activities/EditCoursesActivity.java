/*
 * Loads one course by the slug passed in the launching intent, fills an edit form with its dates,
 * prices, names, status and coaches, and sends the edited values back as an update request.
 * onCreate builds the helpers and binds the layout fields to members before calling GetCourse,
 * which needs them all. Every click handler is attached inside the course response callback, so
 * each one captures that loaded course. The coach dialog, status dialog and save handler share
 * three pieces of state: the checked-coach ids list, the boolean tick array and
 * currentSelectedStatus.
 */
package ir.brametor.shahrsportpos.Activities;

import android.app.AlertDialog;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import com.github.mfathi91.time.PersianDate;
import com.google.android.material.textfield.TextInputLayout;

import ir.hamsaa.persiandatepicker.PersianDatePickerDialog;
import ir.hamsaa.persiandatepicker.api.PersianPickerDate;
import ir.hamsaa.persiandatepicker.api.PersianPickerListener;
import ir.brametor.shahrsportpos.R;
import ir.brametor.shahrsportpos.Api.ApiHelper;
import ir.brametor.shahrsportpos.Api.Request.UpdateCourseRequest;
import ir.brametor.shahrsportpos.Api.Response.GetCourseClassResponse;
import ir.brametor.shahrsportpos.Api.RouteHandler.SecretaryRoute;
import ir.brametor.shahrsportpos.Class.BaseActivity;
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
import ir.brametor.shahrsportpos.Models.Coach;
import ir.brametor.shahrsportpos.Models.Course;
import ir.brametor.shahrsportpos.databinding.ActivityEditCoureseBinding;

import java.time.LocalDate;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditCoursesActivity extends BaseActivity {
    CustomToastManager toastManager;
    TokenManagerHelper tokenManagerHelper;

    /**
     * A single picker dialog is shared by both date fields; showDatePicker re-points its listener
     * before each opening.
     */
    PersianDatePickerDialog datePickerDialog;
    TextInputLayout startDate, endDate, coaches;
    TextInputLayout coursePrice, sessionPrice, singleSessionPrice, courseStatus;
    SecretaryRoute secretaryRoute;
    TextInputLayout nameWeb, namePos;
    Button save, dismiss;
    /**
     * Status code sent on save, with 1 for active and 2 for inactive; it starts from the loaded
     * course and is changed by the status dialog.
     */
    int currentSelectedStatus;
    private ActivityEditCoureseBinding binding;

    /**
     * Replaces the shared picker's listener and shows it, so the chosen date lands in whichever
     * field opened it. The date is written as year/month/day with month and day zero-padded to two
     * digits, e.g. month 7, day 3 of year Y becomes Y/07/03.
     */
    private void showDatePicker(TextInputLayout field) {
        PersianPickerListener listener = new PersianPickerListener() {
            @Override
            public void onDateSelected(PersianPickerDate picker) {
                String MDate = String.valueOf(picker.getPersianMonth());
                String DDate = String.valueOf(picker.getPersianDay());
                // Padding only applies to values 1 to 9, which keeps the text at a fixed
                // yyyy/MM/dd width.
                if (picker.getPersianMonth() < 10) {
                    MDate = "0" + MDate;
                }
                if (picker.getPersianDay() < 10) {
                    DDate = "0" + DDate;
                }
                String RD = picker.getPersianYear() + "/" + MDate + "/" + DDate;
                field.getEditText().setText(RD);
            }

            @Override
            public void onDismissed() {
            }
        };
        datePickerDialog.setListener(listener).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setDecorFitsSystemWindows exists only from API 30, so older versions skip it; from API
        // 35 on it is also skipped.
        if (Build.VERSION.SDK_INT >= 30 && Build.VERSION.SDK_INT < 35) {
            getWindow().setDecorFitsSystemWindows(true);
        }
        binding = ActivityEditCoureseBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupKeyboardAboveButton(binding.getRoot());

        toastManager = new CustomToastManager(this);
        ActivityHelper.HandelTopHeaderButton(this, binding.ivLogo, binding.backBtn);
        try {
            tokenManagerHelper = TokenManagerHelper.getInstance(this);
            secretaryRoute = ApiHelper.GetApi(this).create(SecretaryRoute.class);

            // The picker opens on today's Persian date and allows years from 1300.
            datePickerDialog = new PersianDatePickerDialog(this)
                    .setMinYear(1300)
                    .setPositiveButtonString("انتخاب")
                    .setNegativeButton("انصراف")
                    .setAllButtonsTextSize(18)
                    .setMaxYear(-1)
                    .setTitleType(2)
                    .setShowInBottomSheet(true)
                    .setActionTextColor(ContextCompat.getColor(this, R.color.primary))
                    .setInitDate(PersianDate.now().getYear(), PersianDate.now().getMonthValue(), PersianDate.now().getDayOfMonth());
            save = binding.saveCourseEdit;
            dismiss = binding.cancelCourseEdit;

            startDate = binding.startDate;
            endDate = binding.endDate;

            coursePrice = binding.coursePrice;
            sessionPrice = binding.courseSessionPrice;
            singleSessionPrice = binding.singleCoursePrice;
            courseStatus = binding.courseStatus;

            coaches = binding.coaches;

            nameWeb = binding.courseNameWeb;
            namePos = binding.courseNamePos;

            // getStringExtra gives null when the intent has no courseSlug extra, and that null is
            // passed on to the request as is.
            GetCourse(this.getIntent().getStringExtra("courseSlug"));
        } catch (Exception ex) {
            // Anything thrown while building the helpers or binding the fields is logged and
            // reported with a toast instead of closing the activity.
            MyCrashHandler.Log(this, ex, false);
            toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
        }
    }

    private void GetCourse(String slug) {
        AlertDialog loading = LoadingDialogHelper.showLoading(this);
        // All listeners and field values are set up only after the course loads. If the request
        // fails or the body is empty, an error is shown, the fields stay blank and only the cancel
        // button works.
        secretaryRoute.GetCourse(slug, 0, tokenManagerHelper.getAccessToken()).enqueue(new Callback<GetCourseClassResponse>() {
            @Override
            public void onResponse(Call<GetCourseClassResponse> call, Response<GetCourseClassResponse> response) {
                LoadingDialogHelper.closeLoading(loading);
                List<Integer> selectedCoachIds = new ArrayList<>();
                if (!response.isSuccessful() || response.body() == null || response.body().getCourse() == null) {
                    toastManager.showToast("خطا در دریافت اطلاعات دوره", ToastType.Error);
                    // The cancel listener is otherwise attached only at the end of the success
                    // path, so each failure path attaches it itself.
                    dismiss.setOnClickListener(view -> finish());
                    return;
                }

                Course course = response.body().getCourse();
                // Missing coach lists become empty lists so the loops below simply run zero times.
                // The course's own coaches are kept apart from the full coach list in the response
                // body.
                ArrayList<Coach> teachers = course.getCoaches() == null ? new ArrayList<>() : course.getCoaches();
                ArrayList<Coach> coachers = response.body().getCoaches() == null ? new ArrayList<>() : response.body().getCoaches();

// 1. آماده‌سازی داده‌ها
                List<String> itemLabels = new ArrayList<>();
                List<Integer> itemIds = new ArrayList<>();
                List<Boolean> initialChecks = new ArrayList<>();
                java.util.Set<Integer> seenIds = new java.util.HashSet<>();

// مربی‌های فعال (ابتدای لیست - تیک خورده)
                for (Coach c : teachers) {
                    // HashSet.add returns false for an id already seen, so a coach in both lists
                    // is listed once and stays ticked. For example, course coaches [5] and all
                    // coaches [3, 5] give the labels for 5 (ticked) and then 3 (unticked).
                    if (seenIds.add(c.getId())) {
                        // The label is the coach slug with dashes turned into spaces.
                        itemLabels.add(c.getSlug().replace("-", " "));
                        itemIds.add(c.getId());
                        initialChecks.add(true);
                    }
                }

// مربی‌های بعدی (بدون تیک)
                for (Coach c : coachers) {
                    if (seenIds.add(c.getId())) {
                        itemLabels.add(c.getSlug().replace("-", " "));
                        itemIds.add(c.getId());
                        initialChecks.add(false);
                    }
                }

// 2. تبدیل به آرایه بولین برای استفاده در دیالوگ
                boolean[] selectedArray = new boolean[initialChecks.size()];
                for (int i = 0; i < initialChecks.size(); i++) {
                    selectedArray[i] = initialChecks.get(i);
                }

// 3. تنظیم متن اولیه در ورودی
                StringBuilder initialText = new StringBuilder();
                selectedCoachIds.clear();
                for (int i = 0; i < itemLabels.size(); i++) {
                    if (selectedArray[i]) {
                        if (initialText.length() > 0) initialText.append(", ");
                        initialText.append(itemLabels.get(i));
                        selectedCoachIds.add(itemIds.get(i));
                    }
                }
                coaches.getEditText().setText(initialText.toString());

// 4. ساخت دیالوگ چندانتخابی
                AlertDialog alertDialog = new AlertDialog.Builder(EditCoursesActivity.this)
                        .setTitle("انتخاب مربیان")
                        .setMultiChoiceItems(itemLabels.toArray(new String[0]), selectedArray, (dialog, which, isChecked) -> {
                            // هر بار که کسی تیک میزند یا برمی‌دارد، فقط وضعیت را در آرایه بولین ذخیره می‌کنیم
                            selectedArray[which] = isChecked;
                        })
                        .setPositiveButton("تأیید", (dialog, which) -> {
                            // Confirm rebuilds both the comma-separated label text and the id list
                            // from the ticks in label order, so the two always match.
                            StringBuilder sb = new StringBuilder();
                            selectedCoachIds.clear();
                            // فقط در لحظه زدن دکمه تأیید، متن ورودی را بازسازی می‌کنیم
                            for (int i = 0; i < itemLabels.size(); i++) {
                                if (selectedArray[i]) {
                                    if (sb.length() > 0) sb.append(", ");
                                    sb.append(itemLabels.get(i));
                                    selectedCoachIds.add(itemIds.get(i));
                                }
                            }
                            coaches.getEditText().setText(sb.toString());
                        })
                        .setNegativeButton("لغو", null)
                        .create();

                fixAlertDialogButtonsStatic(alertDialog);

// 5. نمایش دیالوگ با کلیک
                coaches.getEditText().setOnClickListener(view -> {
                    alertDialog.show();
                    fixAlertDialogButtonsStatic(alertDialog);
                });

                startDate.getEditText().setOnClickListener(view -> showDatePicker(startDate));
                endDate.getEditText().setOnClickListener(view -> showDatePicker(endDate));

                final String[] datas = new String[]{"فعال", "غیرفعال"};
                currentSelectedStatus = course.getStatus();
                courseStatus.getEditText().setOnClickListener(view -> new AlertDialog.Builder(EditCoursesActivity.this)
                        .setSingleChoiceItems(datas, currentSelectedStatus - 1, (dialog, which) -> {
                            currentSelectedStatus = which == 0 ? 1 : 2;
                            courseStatus.getEditText().setText(datas[which]);
                            dialog.dismiss();
                        })
                        .show());

                TextInputLayout[] layouts = {coursePrice, sessionPrice, singleSessionPrice};
                // The focus and format listeners are attached before the prices are filled in
                // below, so the text watcher also runs on the loaded values.
                for (TextInputLayout layout : layouts) {
                    layout.getEditText().setOnFocusChangeListener(new TextInputClear());
                    layout.getEditText().addTextChangedListener(new TextChangeFixFormat(layout.getEditText(), null, null));
                }

                // Time type 2 hides and disables both date fields and never fills them, so save
                // then sends their empty text. For other types the stored dates must be ISO text
                // such as year-month-day for LocalDate.parse; the converted Persian date has its
                // dashes swapped for slashes to match the picker's format.
                if (course.getTimeType() != 2) {
                    startDate.getEditText().setText(PersianDate.fromGregorian(LocalDate.parse(course.getStartDate())).toString().replace("-", "/"));
                    endDate.getEditText().setText(PersianDate.fromGregorian(LocalDate.parse(course.getEndDate())).toString().replace("-", "/"));
                } else {
                    startDate.setEnabled(false);
                    endDate.setEnabled(false);
                    endDate.setVisibility(View.GONE);
                    startDate.setVisibility(View.GONE);
                }

                coursePrice.getEditText().setText(FixFormatHelper.NumberFormated(course.getPrice()));
                sessionPrice.getEditText().setText(FixFormatHelper.NumberFormated(course.getPrice_for_session()));
                singleSessionPrice.getEditText().setText(FixFormatHelper.NumberFormated(course.getSingleSessionRegistrationPrice()));
                namePos.getEditText().setText(course.getTitle());
                nameWeb.getEditText().setText(course.getOriginalTitle());
                // Any status other than 1 is shown as inactive.
                courseStatus.getEditText().setText(course.getStatus() == 1 ? "فعال" : "غیرفعال");
                save.setOnClickListener(view -> {
                    String _startDate, _endDate;

                    String _coursePrice, _courseSessionPrice, _courseSingleSessionPrice;
                    String _nameWeb, _namePos;

                    _startDate = startDate.getEditText().getText().toString();
                    _endDate = endDate.getEditText().getText().toString();

                    // Commas are stripped so a formatted value such as 1,500,000 becomes 1500000
                    // for Long.parseLong.
                    _coursePrice = coursePrice.getEditText().getText().toString().replace(",", "");
                    _courseSessionPrice = sessionPrice.getEditText().getText().toString().replace(",", "");
                    _courseSingleSessionPrice = singleSessionPrice.getEditText().getText().toString().replace(",", "");

                    _nameWeb = nameWeb.getEditText().getText().toString();
                    _namePos = namePos.getEditText().getText().toString();

                    // Dates are only required when the date fields are shown, that is, when the
                    // time type is not 2.
                    boolean dateError = (course.getTimeType() != 2) && (TextUtils.isEmpty(_startDate) || TextUtils.isEmpty(_endDate));

                    if (dateError) {
                        toastManager.showToast("تاریخ شروع و پایان اجباری است", ToastType.Error);
                        return;
                    }
                    // The web name and all three prices are required; the POS name may be left
                    // empty.
                    if (TextUtils.isEmpty(_nameWeb) || TextUtils.isEmpty(_coursePrice) || TextUtils.isEmpty(_courseSingleSessionPrice) || TextUtils.isEmpty(_courseSessionPrice)) {
                        toastManager.showToast("تمامی فیلدها اجباری هستند", ToastType.Error);
                        return;
                    }

                    UpdateCourseRequest request = new UpdateCourseRequest(
                            course.getId(),
                            _startDate,
                            _endDate,
                            Long.parseLong(_coursePrice),
                            Long.parseLong(_courseSessionPrice),
                            Long.parseLong(_courseSingleSessionPrice),
                            currentSelectedStatus,
                            _nameWeb,
                            _namePos, new ArrayList<>(selectedCoachIds));

                    // A separate loading dialog covers the update call and is closed in both
                    // callbacks.
                    AlertDialog _loading = LoadingDialogHelper.showLoading(EditCoursesActivity.this);
                    secretaryRoute.updateCourse(request, tokenManagerHelper.getAccessToken()).enqueue(new Callback<Object>() {
                        @Override
                        public void onResponse(Call<Object> call, Response<Object> response) {
                            LoadingDialogHelper.closeLoading(_loading);

                            // On success only a toast is shown and the activity stays open for
                            // further edits.
                            if (response.isSuccessful()) {
                                toastManager.showToast("ویرایش دوره با موفقیت انجام شد", ToastType.Success);
                            } else {
                                // The error body is parsed into an ApiError. A toast appears only
                                // when it carries messages, using the first message or the
                                // fallback text.
                                ApiError error = ResponseErrorHelper.GetErrorResponse(response);
                                if (!error.getMessages().isEmpty()) {
                                    toastManager.showToast(ResponseErrorHelper.getFirstErrorMessage(error, "خطا در ویرایش دوره"), ToastType.Error);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<Object> call, Throwable t) {
                            LoadingDialogHelper.closeLoading(_loading);
                            // Transport failures show the shared network error string.
                            toastManager.showToast(getString(R.string.networkError), ToastType.Error);
                        }
                    });
                });

                // Cancel simply closes the activity without saving.
                dismiss.setOnClickListener(view -> finish());
            }

            @Override
            public void onFailure(Call<GetCourseClassResponse> call, Throwable t) {
                LoadingDialogHelper.closeLoading(loading);
                // When the course cannot be fetched at all, the network error toast is shown and
                // only closing the activity is wired up.
                toastManager.showToast(getString(R.string.networkError), ToastType.Error);
                dismiss.setOnClickListener(view -> finish());
            }
        });
    }
}
