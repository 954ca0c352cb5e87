/*
 * Collects a date and a session count for one course and submits them to the server as a
 * membership extension. onCreate reads the course id, title and GUID from the intent. It builds a
 * Persian date picker whose choice is written into holidayDateInput, and it preloads the date with
 * today and the count with 1. The submit button parses the count, rejects non-positive values and
 * enqueues ExtendMembership with the access token; the Retrofit callback only shows a toast for
 * success, server error or network failure. Any exception thrown while setting up the screen is
 * shown as a crash toast and passed to MyCrashHandler.
 */
package ir.brametor.shahrsportpos.Activities.ListActiveClass;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.github.mfathi91.time.PersianDate;

import ir.hamsaa.persiandatepicker.PersianDatePickerDialog;
import ir.hamsaa.persiandatepicker.api.PersianPickerDate;
import ir.hamsaa.persiandatepicker.api.PersianPickerListener;
import ir.brametor.shahrsportpos.Api.ApiHelper;
import ir.brametor.shahrsportpos.Api.Request.ExtendMembershipRequest;
import ir.brametor.shahrsportpos.Api.Response.ExtendMembershipResponse;
import ir.brametor.shahrsportpos.Api.RouteHandler.SecretaryRoute;
import ir.brametor.shahrsportpos.Class.BaseActivity;
import ir.brametor.shahrsportpos.Enums.ToastType;
import ir.brametor.shahrsportpos.Helpers.ActivityHelper;
import ir.brametor.shahrsportpos.Helpers.CustomToastManager;
import ir.brametor.shahrsportpos.Helpers.MyCrashHandler;
import ir.brametor.shahrsportpos.Helpers.ResponseErrorHelper;
import ir.brametor.shahrsportpos.Helpers.TokenManagerHelper;
import ir.brametor.shahrsportpos.Models.ApiError;
import ir.brametor.shahrsportpos.R;
import ir.brametor.shahrsportpos.databinding.ActivityExtendRegistrationBinding;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExtendRegistrationActivity extends BaseActivity {

    private ActivityExtendRegistrationBinding binding;
    PersianDatePickerDialog datePickerDialog;
    SecretaryRoute secretaryRoute;
    String courseGUID , courseTitle;
    CustomToastManager toastManager;
    TokenManagerHelper tokenManagerHelper;
    /**
     * Filled from the "course_id" extra, which falls back to -1 when the intent has none; that -1
     * is then sent unchanged in the request.
     */
    Integer courseId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (android.os.Build.VERSION.SDK_INT >= 30 && android.os.Build.VERSION.SDK_INT < 35) {
            getWindow().setDecorFitsSystemWindows(true);
        }

        binding = ActivityExtendRegistrationBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupKeyboardAboveButton(binding.getRoot());

        // Created before the try block so the catch at the end can still show its toast if setup
        // fails.
        toastManager = new CustomToastManager(this);

        try {

            // The picker opens on today, and its selectable years run from the current Persian
            // year to the year four months from now, so late in the year the next year is also
            // offered.
            datePickerDialog = new PersianDatePickerDialog(this)
                    .setPositiveButtonString("انتخاب")
                    .setNegativeButton("انصراف")
                    .setActionTextSize(18)
                    .setNegativeTextSize(18)
                    .setShowInBottomSheet(true)
                    .setTitleType(2)
                    .setActionTextColor(ContextCompat.getColor(this, R.color.primary))
                    .setInitDate(PersianDate.now().getYear(), PersianDate.now().getMonthValue(), PersianDate.now().getDayOfMonth())
                    .setMinYear(PersianDate.now().getYear())
                    .setMaxYear(
                            PersianDate.now().plusMonths(4).getYear()
                    );

            ActivityHelper.HandelTopHeaderButton(this, binding.ivLogo, binding.backBtn);

            secretaryRoute = ApiHelper.GetApi(this).create(SecretaryRoute.class);
            tokenManagerHelper = TokenManagerHelper.getInstance(this);

            courseId = getIntent().getIntExtra("course_id", -1);
            courseTitle = getIntent().getStringExtra("course_title");
            courseGUID = getIntent().getStringExtra("course_guid");

            binding.txtTitle.setText(courseTitle);

            // Locale.ENGLISH keeps the digits ASCII, and the picker listener uses the same
            // yyyy/MM/dd pattern, so the field holds one format whatever the device locale.
            binding.holidayDateInput.setText(
                    String.format(Locale.ENGLISH, "%04d/%02d/%02d",
                    PersianDate.now().getYear(),
                    PersianDate.now().getMonthValue(),
                    PersianDate.now().getDayOfMonth()));

            binding.holidayDateInput.setOnClickListener(view -> {
                datePickerDialog.show();
            });

            // Default of one session; tapping the field empties it so a new number can be typed.
            binding.sessionCountInput.setText("1");

            binding.sessionCountInput.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    binding.sessionCountInput.setText("");

                }
            });

            datePickerDialog.setListener(new PersianPickerListener() {
                @Override
                public void onDateSelected(PersianPickerDate persianPickerDate) {

                    // Month and day are zero-padded, so year 1403, month 2, day 5 becomes
                    // 1403/02/05.
                    String chosenDate = String.format(Locale.ENGLISH, "%04d/%02d/%02d",
                            persianPickerDate.getPersianYear(),
                            persianPickerDate.getPersianMonth(),
                            persianPickerDate.getPersianDay());

                    binding.holidayDateInput.setText(chosenDate);

                }

                @Override
                public void onDismissed() {

                }
            });

            binding.submitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {

                        int Lsessions = 0;

                        if (binding.sessionCountInput.getText() == null) {
                            Lsessions = 0;
                        }
                        else {
                            // Empty or non-numeric text makes parseInt throw; the empty catch
                            // below then ends the click with no toast and no request.
                            Lsessions = Integer.parseInt(binding.sessionCountInput.getText().toString());
                        }

                        // Zero or negative counts stop here, before any network call.
                        if (Lsessions <= 0) {
                            toastManager.showToast("خطا در تعداد جلسات", ToastType.Error);
                            return;
                        }

                        // Sent exactly as displayed: either today's date or the last picked date.
                        String holidayDate = binding.holidayDateInput.getText().toString();

                        // The call runs asynchronously, so the click returns at once, and the
                        // screen is not closed or reset after either outcome.
                        secretaryRoute.ExtendMembership(new ExtendMembershipRequest(courseId, courseGUID, holidayDate, Lsessions), tokenManagerHelper.getAccessToken()).enqueue(new Callback<ExtendMembershipResponse>() {
                            @Override
                            public void onResponse(Call<ExtendMembershipResponse> call, Response<ExtendMembershipResponse> response) {
                                if (response.isSuccessful()) {

                                    toastManager.showToast("طول دوره با موفقیت افزایش یافت", ToastType.Success);

                                }
                                else {

                                    // The error body is parsed into an ApiError; when it has
                                    // messages the first is shown, otherwise a generic failure
                                    // text.
                                    ApiError apiError = ResponseErrorHelper.GetErrorResponse(response);

                                    if (!apiError.getMessages().isEmpty()) {
                                        toastManager.showToast(ResponseErrorHelper.getFirstErrorMessage(apiError, "خطا"), ToastType.Error);
                                    }
                                    else {
                                        toastManager.showToast("خطا در افزایش طول دوره", ToastType.Error);
                                    }

                                }
                            }

                            @Override
                            public void onFailure(Call<ExtendMembershipResponse> call, Throwable t) {
                                // Retrofit calls this for transport problems such as no
                                // connection, not for HTTP error codes, which arrive in
                                // onResponse.
                                toastManager.showToast(getString(R.string.networkError), ToastType.Error);
                            }
                        });

                    } catch (Exception ex) {
                    }
                }
            });

        } catch (Exception ex) {
            // Setup stops at the failing step, so the controls wired after it have no listeners.
            toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
            MyCrashHandler.Log(this, ex, false);
        }

    }
}
