/*
 * Shows a coach's roll-call report for one course as server-rendered HTML in a WebView. onCreate
 * reads the course id and title from the launching intent and builds a bottom-sheet filter with
 * start date, end date and name fields. It then requests the report for the ten Persian-calendar
 * days ending today. Each apply in the filter builds a fresh request and calls getReport, which
 * shows a loading dialog, fetches the report as a plain string and loads it into the WebView. One
 * date picker serves both date fields, and its listener is swapped on each tap.
 */
package ir.brametor.shahrsportpos.Activities.ListActiveClass;

import android.app.AlertDialog;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.webkit.WebSettings;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.github.mfathi91.time.PersianDate;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputLayout;

import ir.hamsaa.persiandatepicker.PersianDatePickerDialog;
import ir.hamsaa.persiandatepicker.api.PersianPickerDate;
import ir.hamsaa.persiandatepicker.api.PersianPickerListener;
import ir.brametor.shahrsportpos.Api.ApiHelper;
import ir.brametor.shahrsportpos.Api.Request.RollCallClassReportRequest;
import ir.brametor.shahrsportpos.Api.RouteHandler.CoachRoute;
import ir.brametor.shahrsportpos.Class.BaseActivity;
import ir.brametor.shahrsportpos.Enums.ToastType;
import ir.brametor.shahrsportpos.Helpers.ActivityHelper;
import ir.brametor.shahrsportpos.Helpers.CustomToastManager;
import ir.brametor.shahrsportpos.Helpers.LoadingDialogHelper;
import ir.brametor.shahrsportpos.Helpers.TokenManagerHelper;
import ir.brametor.shahrsportpos.R;
import ir.brametor.shahrsportpos.databinding.ActivityRollCallReportBinding;
import ir.brametor.shahrsportpos.databinding.RollCallFilterDialogBinding;

import java.time.format.DateTimeFormatter;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RollCallReportActivity extends BaseActivity {

    private ActivityRollCallReportBinding binding;
    private TokenManagerHelper tokenManagerHelper;
    private CoachRoute coachRoute;
    /**
     * Created near the end of onCreate, after the date-field click handlers that use it; those
     * handlers only run on a later tap, so the picker is set by then.
     */
    PersianDatePickerDialog datePicker;
    CustomToastManager toastManager;
    BottomSheetDialog filterDialog;
    boolean showFilter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window is told to fit system windows only on API 30 through 34; earlier releases
        // lack this method and 35 and above skip the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Build.VERSION.SDK_INT < 35) {
            getWindow().setDecorFitsSystemWindows(true);
        }

        binding = ActivityRollCallReportBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupKeyboardAboveButton(binding.getRoot());

        ActivityHelper.HandelTopHeaderButton(RollCallReportActivity.this, binding.ivLogo, binding.backBtn);

        tokenManagerHelper = TokenManagerHelper.getInstance(this);
        // The report call on this route yields its body as a String, which getReport treats as
        // HTML.
        coachRoute = ApiHelper.GetApiRaw(this).create(CoachRoute.class);
        toastManager = new CustomToastManager(this);

        WebSettings webSettings = binding.webView.getSettings();
        // JavaScript is enabled so scripts inside the returned report HTML can run in the WebView.
        webSettings.setJavaScriptEnabled(true);

        // The first load covers ten days back through today's Persian date, both as yyyy-MM-dd
        // strings, with a null filter name.
        String sDateInitial = PersianDate.now().plusDays(-10).format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
        String eDateInitial = PersianDate.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
        // When the intent carries no course_id extra, -1 is sent as the course id.
        int courseId = getIntent().getIntExtra("course_id", -1);
        binding.classTitle.setText(getIntent().getStringExtra("course_title"));
        RollCallClassReportRequest request = new RollCallClassReportRequest(courseId, sDateInitial, eDateInitial, null);

        //Filter Dialog
        filterDialog = new BottomSheetDialog(RollCallReportActivity.this);
        RollCallFilterDialogBinding fBinding = RollCallFilterDialogBinding.inflate(LayoutInflater.from(RollCallReportActivity.this));
        ConstraintLayout dialogFilterView = fBinding.getRoot();

        Button applyDateFilter = fBinding.applyDateFilter;
        TextInputLayout inputFilterName = fBinding.inputFilterName;
        TextInputLayout startDate = fBinding.startDate;
        TextInputLayout endDate = fBinding.endDate;

        applyDateFilter.setOnClickListener(view -> {

            // Blank date fields fall back to today, not to the ten-day-back start used on first
            // load, so an empty start date gives a one-day range ending today.
            String sDate = TextUtils.isEmpty(startDate.getEditText().getText().toString()) ? PersianDate.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd")) : startDate.getEditText().getText().toString();
            String eDate = TextUtils.isEmpty(endDate.getEditText().getText().toString()) ? PersianDate.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd")) : endDate.getEditText().getText().toString();
            String filterName = inputFilterName.getEditText().getText().toString();

            // Only the name field is cleared after reading; chosen dates stay in their fields and
            // are reused on the next apply.
            inputFilterName.getEditText().setText("");

            filterDialog.dismiss();

            RollCallClassReportRequest requestf = new RollCallClassReportRequest(courseId, sDate, eDate, filterName);

            getReport(requestf);
        });

        startDate.getEditText().setOnClickListener(view -> {
            // The start and end fields share one picker, so each tap replaces its listener to send
            // the chosen date into the field that was tapped.
            datePicker.setListener(new PersianPickerListener() {
                @Override
                public void onDateSelected(PersianPickerDate persianPickerDate) {
                    int year = persianPickerDate.getPersianYear();
                    int month = persianPickerDate.getPersianMonth();
                    int day = persianPickerDate.getPersianDay();

                    // فرمت تاریخ به صورت YYYY-MM-DD
                    String formattedDate = String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
                    // Locale.US keeps ASCII digits and zero padding, so year 1403, month 7, day 5
                    // becomes 1403-07-05, matching the DateTimeFormatter strings used for
                    // defaults.
                    startDate.getEditText().setText(formattedDate);
                }

                @Override
                public void onDismissed() {
                }
            }).show();
        });

        endDate.getEditText().setOnClickListener(view -> {
            datePicker.setListener(new PersianPickerListener() {
                @Override
                public void onDateSelected(PersianPickerDate persianPickerDate) {
                    int year = persianPickerDate.getPersianYear();
                    int month = persianPickerDate.getPersianMonth();
                    int day = persianPickerDate.getPersianDay();

                    // فرمت تاریخ به صورت YYYY-MM-DD
                    String formattedDate = String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
                    // Same formatting as the start field, so both dates reach the request in one
                    // shape.
                    endDate.getEditText().setText(formattedDate);
                }

                @Override
                public void onDismissed() {
                }
            }).show();
        });

        // The name field's end icon closes the sheet without sending any request.
        inputFilterName.setEndIconOnClickListener(view -> filterDialog.dismiss());

        filterDialog.setContentView(dialogFilterView);

        // Picker years start at 1300 and it opens on today's Persian date; it is shown as a bottom
        // sheet.
        datePicker = new PersianDatePickerDialog(this)
                .setPositiveButtonString("انتخاب")
                .setNegativeButton("انصراف")
                .setMinYear(1300)
                .setActionTextSize(18)
                .setNegativeTextSize(18)
                .setShowInBottomSheet(true)
                .setTitleType(2)
                .setMaxYear(-1)
                .setActionTextColor(ContextCompat.getColor(this, R.color.primary))
                .setInitDate(

                        PersianDate.now().getYear(),
                        PersianDate.now().getMonthValue(),
                        PersianDate.now().getDayOfMonth());

        binding.filterClicked.setOnClickListener(view -> filterDialog.show());
        //Filter Dialog

        getReport(request);
    }

    /**
     * Each call opens its own loading dialog and closes it in both callbacks. A successful
     * response with a body replaces the WebView content with the HTML, using no base URL. An
     * unsuccessful response only closes the dialog, so the previous report stays on screen and no
     * toast appears.
     */
    private void getReport(RollCallClassReportRequest request) {

        AlertDialog loading = LoadingDialogHelper.showLoading(RollCallReportActivity.this);

        coachRoute.RollCallClassReport(request, tokenManagerHelper.getAccessToken()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful() && response.body() != null) {
                    String htmlContent = response.body(); // Retrieve the HTML response

                    runOnUiThread(() -> binding.webView.loadDataWithBaseURL(null, htmlContent, "text/html", "UTF-8", null));
                }
                LoadingDialogHelper.closeLoading(loading);
            }

            @Override
            public void onFailure(Call<String> call, Throwable throwable) {
                LoadingDialogHelper.closeLoading(loading);
                // Only transport failures reach here; HTTP error codes arrive in onResponse and
                // are handled there.
                toastManager.showToast(getString(R.string.networkError), ToastType.Error);
            }
        });
    }
}
