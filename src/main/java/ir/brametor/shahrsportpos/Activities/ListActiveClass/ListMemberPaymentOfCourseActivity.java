/*
 * Shows the payments of members of one course over a Persian-calendar date range, and can print
 * them on a POS device. onCreate sets up the helpers, the default range of the current month, the
 * list with its name search, the optional month chips and the date-filter sheet, then calls
 * loadPayments. loadPayments replaces the shared membersPayments list and the coach share
 * percentage; the search box, the month chips and print() all read that field, so they always work
 * from the latest server result. updateSummaryFromList rebuilds the summary bar from whichever
 * subset is shown.
 */
package ir.brametor.shahrsportpos.Activities.ListActiveClass;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.mfathi91.time.PersianDate;
import com.github.mfathi91.time.PersianMonth;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputLayout;

import ir.hamsaa.persiandatepicker.PersianDatePickerDialog;
import ir.hamsaa.persiandatepicker.api.PersianPickerDate;
import ir.hamsaa.persiandatepicker.api.PersianPickerListener;
import ir.brametor.shahrsportpos.Adapters.MemberPaymentAdapter;
import ir.brametor.shahrsportpos.Api.ApiHelper;
import ir.brametor.shahrsportpos.Api.Request.MEMBER_OF_COURSE_LIST_FOR_SECRETARY_Request;
import ir.brametor.shahrsportpos.Api.Response.PaymentOfMemberCourseListResponse;
import ir.brametor.shahrsportpos.Api.RouteHandler.SecretaryRoute;
import ir.brametor.shahrsportpos.Class.BaseActivity;
import ir.brametor.shahrsportpos.Class.FilterPaymentByMonth;
import ir.brametor.shahrsportpos.Enums.ToastType;
import ir.brametor.shahrsportpos.Helpers.ActivityHelper;
import ir.brametor.shahrsportpos.Helpers.AppUserDataHelper;
import ir.brametor.shahrsportpos.Helpers.CustomToastManager;
import ir.brametor.shahrsportpos.Helpers.FixFormatHelper;
import ir.brametor.shahrsportpos.Helpers.LoadingDialogHelper;
import ir.brametor.shahrsportpos.Helpers.MyCrashHandler;
import ir.brametor.shahrsportpos.Helpers.PosDeviceHelper;
import ir.brametor.shahrsportpos.Helpers.ResponseErrorHelper;
import ir.brametor.shahrsportpos.Helpers.TokenManagerHelper;
import ir.brametor.shahrsportpos.Models.ApiError;
import ir.brametor.shahrsportpos.Models.Course;
import ir.brametor.shahrsportpos.Pos.Models.Mellat.MelatPosConst;
import ir.brametor.shahrsportpos.Pos.PosUtils;
import ir.brametor.shahrsportpos.Pos.Services.MellatPosService;
import ir.brametor.shahrsportpos.Pos.Services.SadadPosService;
import ir.brametor.shahrsportpos.R;
import ir.brametor.shahrsportpos.databinding.ActivityListMemberPaymentOfCourseBinding;
import ir.brametor.shahrsportpos.databinding.PaymentDateFilterDialogBinding;

import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ListMemberPaymentOfCourseActivity extends BaseActivity {
    /**
     * Full result of the last load. The adapter starts with this same instance, and each
     * successful load assigns a new list. Search and month filters always derive from it rather
     * than from what is currently shown.
     */
    List<PaymentOfMemberCourseListResponse.PaymentMemberData> membersPayments = new ArrayList<>();
    MemberPaymentAdapter memberPaymentAdapter;
    private SecretaryRoute secretaryRoute;
    private TokenManagerHelper tokenManagerHelper;
    private ActivityListMemberPaymentOfCourseBinding binding;
    private int courseId;
    private PersianDatePickerDialog datePickerDialog;
    private BottomSheetDialog filterDialog;
    /**
     * Range bounds as yyyy/MM/dd Persian-calendar strings; sent to the server in loadPayments and
     * echoed in the summary bar.
     */
    private String filterStartDate;
    private String filterEndDate;
    /**
     * Taken from the course of the first payment in the last load; null when the list is empty or
     * that course is null, which hides the coach share.
     */
    private Integer coachSharePercentage;
    private static final DateTimeFormatter SHAMSI_DATE_FORMAT = DateTimeFormatter.ofPattern("yyyy/MM/dd", Locale.ROOT);
    private CustomToastManager toastManager;
    private PosDeviceHelper posDeviceHelper;
    /**
     * One chip per Persian month, in PersianMonth.values() order, so a chip can be found by its
     * month value minus one.
     */
    private List<FilterPaymentByMonth> filterPaymentByMonths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On Android 11 up to (not including) API 35, let the decor fit system windows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Build.VERSION.SDK_INT < 35) {
            getWindow().setDecorFitsSystemWindows(true);
        }
        binding = ActivityListMemberPaymentOfCourseBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);
        setupKeyboardAboveButton(binding.getRoot());
        toastManager = new CustomToastManager(this);
        ActivityHelper.HandelTopHeaderButton(this, binding.ivLogo, binding.backBtn);
        try {

            posDeviceHelper = PosDeviceHelper.getInstance(ListMemberPaymentOfCourseActivity.this);
            secretaryRoute = ApiHelper.GetApi(this).create(SecretaryRoute.class);
            tokenManagerHelper = TokenManagerHelper.getInstance(this);
            // A missing "id" extra yields -1, which is still sent to the server as the course id.
            courseId = getIntent().getIntExtra("id", -1);
            // Must run before setupFilterDialog, which copies the range into its inputs, and
            // before loadPayments, which sends it.
            initDefaultDateRange();
            // The adapter must exist before loadPayments, whose callback submits to it.
            setupRecyclerAndSearch();
            setupMonthFiltersIfNeeded();
            setupFilterDialog();
            setupPrintButton();
            binding.title.setText(getIntent().getStringExtra("courseName"));
            loadPayments();
        } catch (Exception e) {
            MyCrashHandler.Log(this, e, true);
            toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
        }
    }

    /**
     * Builds the current month's range: day 1 plus (month length - 1) days. In a 30-day month this
     * is plusDays(29), so the range ends on day 30 of the same month.
     */
    private void initDefaultDateRange() {
        PersianDate currentDate = PersianDate.now();
        PersianDate firstDayOfMonth = PersianDate.of(currentDate.getYear(), currentDate.getMonthValue(), 1);
        PersianDate lastDayOfMonth = firstDayOfMonth.plusDays(firstDayOfMonth.lengthOfMonth() - 1);
        filterStartDate = firstDayOfMonth.format(SHAMSI_DATE_FORMAT);
        filterEndDate = lastDayOfMonth.format(SHAMSI_DATE_FORMAT);
    }

    private void setupRecyclerAndSearch() {
        binding.paymentsMemberOfCourseRecycler.setHasFixedSize(true);
        binding.paymentsMemberOfCourseRecycler.setItemAnimator(new DefaultItemAnimator());
        binding.paymentsMemberOfCourseRecycler.setLayoutManager(new LinearLayoutManager(this));
        memberPaymentAdapter = new MemberPaymentAdapter(membersPayments, this);
        binding.paymentsMemberOfCourseRecycler.setAdapter(memberPaymentAdapter);
        binding.userSearchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the search restores the full loaded list, not any month filter that was
                // active before.
                if (TextUtils.isEmpty(s)) {
                    memberPaymentAdapter.submitList(membersPayments);
                    updateSummaryFromList(membersPayments);
                } else {
                    // Matching is a case-insensitive substring test on the member's full name.
                    String query = s.toString().toLowerCase();
                    List<PaymentOfMemberCourseListResponse.PaymentMemberData> filtered = membersPayments.stream().filter(m -> m.getCustomer().GetFullName().toLowerCase().contains(query)).collect(Collectors.toList());
                    memberPaymentAdapter.submitList(filtered);
                    updateSummaryFromList(filtered);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Adds month filter chips, only for courses of type 2.
     */
    private void setupMonthFiltersIfNeeded() {
        int ThisCourseType = getIntent().getIntExtra("courseType", 1);
        if (!(ThisCourseType == 2)) {
            return;
        }
        LinearLayout tapsParent = binding.buttonsWrapper;

        for (PersianMonth month : PersianMonth.values()) {
            // The callback gets the tapped month's value. It resets every chip's colour, shows
            // only payments whose register date falls in that month of any year, then marks the
            // tapped chip active.
            FilterPaymentByMonth menuButton = new FilterPaymentByMonth(this, month.getPersianName(), month.getValue(), (monthValue) -> {

                for (FilterPaymentByMonth f : filterPaymentByMonths) {
                    f.resetColor();
                }
                var list = membersPayments.stream().filter(m -> {
                    try {
                        // Register dates use slashes; they are turned into dashes before
                        // PersianDate.parse. A date that cannot be parsed drops that payment from
                        // the result instead of failing the whole filter.
                        PersianDate parse = PersianDate.parse(m.getRegisterDate().replace("/", "-"));
                        return parse.getMonthValue() == monthValue;
                    } catch (Exception e) {
                        return false;
                    }
                }).collect(Collectors.toList());
                memberPaymentAdapter.submitList(list);
                // Relies on month values starting at 1 in enum order, so month 1 maps to index 0.
                filterPaymentByMonths.get(monthValue - 1).setActive();
                updateSummaryFromList(list);
            });

            filterPaymentByMonths.add(menuButton);
            tapsParent.addView(menuButton);
        }


    }

    private void setupFilterDialog() {
        filterDialog = new BottomSheetDialog(this);
        PaymentDateFilterDialogBinding paymentDateFilterDialogBinding = PaymentDateFilterDialogBinding.inflate(LayoutInflater.from(this));

        ConstraintLayout constraintLayout = paymentDateFilterDialogBinding.getRoot();
        TextInputLayout startInput = paymentDateFilterDialogBinding.startDate;
        TextInputLayout endInput = paymentDateFilterDialogBinding.endDate;
        // The inputs are seeded once with the default range; later picks stay in the fields
        // between openings of the sheet.
        startInput.getEditText().setText(filterStartDate);
        endInput.getEditText().setText(filterEndDate);

        // A single picker is shared by both inputs. Each tap installs a fresh listener, so the
        // chosen date is written to the field that was tapped.
        datePickerDialog = new PersianDatePickerDialog(this).setPositiveButtonString("انتخاب").setNegativeButton("انصراف").setMinYear(1300).setActionTextSize(18).setNegativeTextSize(18).setShowInBottomSheet(true).setTitleType(2).setMaxYear(-1).setActionTextColor(ContextCompat.getColor(this, R.color.primary)).setInitDate(PersianDate.now().getYear(), PersianDate.now().getMonthValue(), PersianDate.now().getDayOfMonth());


        startInput.getEditText().setOnClickListener(view -> datePickerDialog.setListener(new PersianPickerListener() {

            @Override
            public void onDateSelected(PersianPickerDate persianPickerDate) {
                String dateToday = formatPickerDate(persianPickerDate);
                startInput.getEditText().setText(dateToday);
            }

            @Override
            public void onDismissed() {

            }
        }).show());

        endInput.getEditText().setOnClickListener(view -> datePickerDialog.setListener(new PersianPickerListener() {

            @Override
            public void onDateSelected(PersianPickerDate persianPickerDate) {
                String dateToday = formatPickerDate(persianPickerDate);
                endInput.getEditText().setText(dateToday);
            }

            @Override
            public void onDismissed() {

            }
        }).show());


        paymentDateFilterDialogBinding.applyDateFilter.setOnClickListener(view -> {
            String start = startInput.getEditText().getText().toString().trim();
            String end = endInput.getEditText().getText().toString().trim();
            // An emptied field keeps the previous bound instead of sending an empty date.
            filterStartDate = TextUtils.isEmpty(start) ? filterStartDate : start;
            filterEndDate = TextUtils.isEmpty(end) ? filterEndDate : end;
            filterDialog.dismiss();
            // Filtering by date goes back to the server, unlike the search and month filters,
            // which work on the loaded list.
            loadPayments();
        });
        filterDialog.setContentView(constraintLayout);
        // The filter sheet opens from the search field's end icon.
        binding.userSearch.setEndIconOnClickListener(v -> filterDialog.show());
    }

    private static String formatPickerDate(PersianPickerDate date) {
        int year = date.getPersianYear();
        int month = date.getPersianMonth();
        int day = date.getPersianDay();
        // Zero-pads to the same yyyy/MM/dd shape as SHAMSI_DATE_FORMAT; for example year 1, month
        // 7, day 3 gives 0001/07/03.
        return String.format(Locale.ROOT, "%04d/%02d/%02d", year, month, day);
    }

    private void setupPrintButton() {
        binding.print.setOnClickListener(v -> print());
    }

    private void loadPayments() {
        // The loading dialog is closed on every path: in the finally block after a response and
        // directly in onFailure.
        AlertDialog loading = LoadingDialogHelper.showLoading(this);
        MEMBER_OF_COURSE_LIST_FOR_SECRETARY_Request body = new MEMBER_OF_COURSE_LIST_FOR_SECRETARY_Request(courseId, filterStartDate, filterEndDate);
        secretaryRoute.GetPaymentOfMemberCourseList(body, tokenManagerHelper.getAccessToken()).enqueue(new Callback<>() {
            @Override
            public void onResponse(Call<PaymentOfMemberCourseListResponse> call, Response<PaymentOfMemberCourseListResponse> response) {
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        // A null data field is replaced by an empty list, so later code can
                        // iterate and take isEmpty without null checks.
                        membersPayments = response.body().getData();
                        if (membersPayments == null) {
                            membersPayments = new ArrayList<>();
                        }
                        // Reset before recomputing, so a percentage from an earlier range never
                        // carries over to an empty result.
                        coachSharePercentage = null;
                        if (!membersPayments.isEmpty()) {
                            Course course = membersPayments.get(0).getCourse();
                            if (course != null) {
                                coachSharePercentage = course.getCoachSharePercentage();
                            }
                        }
                        if (membersPayments.isEmpty()) {
                            toastManager.showToast("عضوی برای کلاس در این بازه یافت نشد", ToastType.Info);
                        }

                        // The full list is shown after a reload even if search text or a month
                        // chip was active before.
                        memberPaymentAdapter.submitList(membersPayments);
                        updateSummaryFromList(membersPayments);

                    } else {
                        // Non-2xx or empty responses show the server's first error message,
                        // falling back to a fixed text.
                        ApiError error = ResponseErrorHelper.GetErrorResponse(response);
                        toastManager.showToast(ResponseErrorHelper.getFirstErrorMessage(error, "خطا در دریافت پرداخت\u200cها"), ToastType.Error);
                    }
                } catch (Exception ex) {
                    toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
                    MyCrashHandler.Log(ListMemberPaymentOfCourseActivity.this, ex, true);
                } finally {
                    LoadingDialogHelper.closeLoading(loading);
                }
            }

            @Override
            public void onFailure(Call<PaymentOfMemberCourseListResponse> call, Throwable t) {
                toastManager.showToast(getString(R.string.networkError), ToastType.Error);
                LoadingDialogHelper.closeLoading(loading);
            }
        });
    }

    /**
     * Totals paid and remaining amounts over the given list. A null list counts as empty, and the
     * shown range is always the server range even when the list is filtered locally.
     */
    final void updateSummaryFromList(List<PaymentOfMemberCourseListResponse.PaymentMemberData> list) {
        List<PaymentOfMemberCourseListResponse.PaymentMemberData> safeList = list != null ? list : new ArrayList<>();
        int membersCount = safeList.size();
        long paidTotal = 0;
        long debtTotal = 0;
        for (PaymentOfMemberCourseListResponse.PaymentMemberData member : safeList) {
            paidTotal += member.getPaymentSum();
            debtTotal += member.getTotalRemainPrice();
        }
        String summaryText = String.format(Locale.getDefault(), "از %s تا %s   |   تعداد : %d   |   دریافتی : %s   |   بدهی : %s", filterStartDate, filterEndDate, membersCount, FixFormatHelper.NumberFormated((int) paidTotal), FixFormatHelper.NumberFormated((int) debtTotal));
        if (coachSharePercentage != null && coachSharePercentage > 0) {
            // Integer arithmetic truncates: paid 1,234,567 at 15 percent gives 18,518,505 / 100 =
            // 185,185.
            long coachShare = (paidTotal * coachSharePercentage) / 100;
            summaryText += "   |   سهم مربی: " + FixFormatHelper.NumberFormated((int) coachShare);
        }
        binding.summaryBar.setText(summaryText);
    }

    /**
     * Builds the receipt on a background thread so capturing and printing do not block the UI.
     */
    private void print() {
        toastManager.showToast("در حال آماده سازی کمی صبر کنید ", ToastType.Info);

        new Thread(() -> {
            try {
                // The printed total and coach share come from the whole loaded list, not from a
                // search or month subset on screen.
                long total = membersPayments.stream().mapToLong(PaymentOfMemberCourseListResponse.PaymentMemberData::getPaymentSum).sum();
                String coachShareText = null;
                if (coachSharePercentage != null && coachSharePercentage > 0) {
                    long coachShare = (total * coachSharePercentage) / 100;
                    coachShareText = "سهم مربی: " + FixFormatHelper.NumberFormated((int) coachShare) + " تومان";
                }
                // Renders the current recycler view, with a logo scaled to 5 cm, the user's footer
                // and sponsor image, the course name, the total and the optional coach share line,
                // into one bitmap.
                Bitmap capturedBitmap = PosUtils.getRecyclerViewScreenshot(this, binding.paymentsMemberOfCourseRecycler, PosUtils.scaleLogoToWidthInCm(this, BitmapFactory.decodeResource(getResources(), R.drawable.shahr_sport), 5), AppUserDataHelper.getInstance(this).getUserData().getFooter(), getResources(), true, (int) total, getIntent().getStringExtra("courseName"), AppUserDataHelper.getInstance(this).getUserData().getPosSponsorImg(), null, coachShareText);


                // Only Mellat and Sadad devices are sent the bitmap; on a Sep device nothing is
                // printed, though the bitmap is still built and recycled.
                if (!posDeviceHelper.isSep()) {
                    if (posDeviceHelper.isMellat()) {
                        new MellatPosService(this).PrintBitmap(capturedBitmap);
                    } else {
                        new SadadPosService(this).PrintBitmap(capturedBitmap);
                    }
                }

                // Clean up bitmap
                if (capturedBitmap != null && !capturedBitmap.isRecycled()) {
                    capturedBitmap.recycle();
                }
            } catch (Exception e) {
                // The toast is posted to the UI thread because this code runs on the worker
                // thread.
                runOnUiThread(() -> toastManager.showToast(getString(R.string.appCrash), ToastType.Error));
                MyCrashHandler.Log(this, e, true);
            }
        }).start();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the result of a Mellat bitmap print. Only response codes 3401 to 3409 show the
        // returned message; other codes, or a missing code, which defaults to 0, are ignored.
        if (requestCode == MelatPosConst.PRINT_BITMAP) {
            if (data != null) {
                int errorCode = data.getIntExtra("ResponseCode", 0);
                String errorMsg = data.getStringExtra("ResponseMessage");
                if (errorCode >= 3401 && errorCode <= 3409) {
                    new CustomToastManager(this).showToast(errorMsg, ToastType.Error);
                }
            }
        }
    }
}
