/*
 * Lets the user pick a date range and start one of five reports. It fetches each report from the
 * server and passes it on to ShowReportActivity. onCreate decides which report buttons are
 * visible, builds one shared Persian date picker and wires each button to a method. That method
 * validates the dates where the report uses them, shows a loading dialog and enqueues a Retrofit
 * call. A successful, non-empty response is written to the cache under a key, and the intent
 * carries a PrintType plus that key with ".dat" appended. An empty or failed result shows an error
 * toast instead.
 */
package ir.brametor.shahrsportpos.Activities.Report;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.github.mfathi91.time.PersianDate;

import ir.hamsaa.persiandatepicker.PersianDatePickerDialog;
import ir.hamsaa.persiandatepicker.api.PersianPickerDate;
import ir.hamsaa.persiandatepicker.api.PersianPickerListener;
import ir.brametor.shahrsportpos.Adapters.ProductFilterDialogAdapter;
import ir.brametor.shahrsportpos.Api.ApiHelper;
import ir.brametor.shahrsportpos.Api.Request.ReportCourseRegistrationRequest;
import ir.brametor.shahrsportpos.Api.Request.ReportTicketRequest;
import ir.brametor.shahrsportpos.Api.Response.DebtorsResponse;
import ir.brametor.shahrsportpos.Api.Response.OrderReportResponse;
import ir.brametor.shahrsportpos.Api.Response.ProductResponse;
import ir.brametor.shahrsportpos.Api.Response.ReportCourseRegistrationResponse;
import ir.brametor.shahrsportpos.Api.Response.ReportPaymentsResponse;
import ir.brametor.shahrsportpos.Api.Response.TicketReservesReportResponse;
import ir.brametor.shahrsportpos.Api.RouteHandler.ProductRoute;
import ir.brametor.shahrsportpos.Api.RouteHandler.SecretaryRoute;
import ir.brametor.shahrsportpos.Class.BaseActivity;
import ir.brametor.shahrsportpos.Enums.ToastType;
import ir.brametor.shahrsportpos.Helpers.ActivityHelper;
import ir.brametor.shahrsportpos.Helpers.AppUserDataHelper;
import ir.brametor.shahrsportpos.Helpers.CacheJsonData;
import ir.brametor.shahrsportpos.Helpers.CustomToastManager;
import ir.brametor.shahrsportpos.Helpers.LoadingDialogHelper;
import ir.brametor.shahrsportpos.Helpers.MyCrashHandler;
import ir.brametor.shahrsportpos.Helpers.TokenManagerHelper;
import ir.brametor.shahrsportpos.Models.AppUserData;
import ir.brametor.shahrsportpos.Models.Product;
import ir.brametor.shahrsportpos.R;
import ir.brametor.shahrsportpos.databinding.ActivityReportBinding;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReportActivity extends BaseActivity {

    /**
     * Inflated in onCreate before anything else touches the views; every view access in this class
     * goes through it.
     */
    private ActivityReportBinding binding;
    private CustomToastManager toastManager;
    /**
     * A single picker dialog serves both date fields, so its listener relies on startDateSelected
     * to know which field to fill.
     */
    private PersianDatePickerDialog datePicker;
    /**
     * Set to true by the start field's listeners and false by the end field's, always just before
     * the picker is shown.
     */
    private boolean startDateSelected = false;

    private SecretaryRoute secretaryRoute;
    private ProductRoute productRoute;
    private TokenManagerHelper tokenManagerHelper;
    /**
     * Read from the stored user data and sent with every report and product request.
     */
    private int currentComplexId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only API levels from R up to, but not including, VANILLA_ICE_CREAM get
        // setDecorFitsSystemWindows(true); other levels keep the window's default inset handling.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R &&
                android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            getWindow().setDecorFitsSystemWindows(true);
        }
        binding = ActivityReportBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupKeyboardAboveButton(binding.getRoot());
        AppUserData appUserData = AppUserDataHelper.getInstance(this).getUserData();
        // The installment flag defaults to true when it is missing, so the debtors button stays
        // visible unless the setting was explicitly turned off.
        SharedPreferences pref2= getSharedPreferences("SETTING_KEY", Context.MODE_PRIVATE);
        if(!pref2.getBoolean("SHOW_INSTALLMENT_KEY",true)){
            binding.debtorsReportBtn.setVisibility(View.GONE);
        }
        else {
            binding.debtorsReportBtn.setVisibility(View.VISIBLE);

        }
        // Without ticket access the ticket button is both hidden and disabled; the product flag
        // below only hides the order button.
        if(!appUserData.isTicket()){
            binding.btnTicketReport.setVisibility(View.GONE);
            binding.btnTicketReport.setEnabled(false);
        }else{
            binding.btnTicketReport.setVisibility(View.VISIBLE);
            binding.btnTicketReport.setEnabled(true);
        }
        if(!appUserData.isProduct()){
            binding.ordeerReportBtn.setVisibility(View.GONE);
        }else{
            binding.ordeerReportBtn.setVisibility(View.VISIBLE);
        }
        // Created before the try block because handleCrash uses it to show the crash toast if any
        // of the setup steps throw.
        toastManager = new CustomToastManager(this);

        try {
            ActivityHelper.HandelTopHeaderButton(this, binding.ivLogo, binding.backBtn);
            initViews();
            initDatePicker();
            initReportButtons();
            // The routes and token helper are assigned after the click listeners are set. Clicks
            // can only arrive after onCreate returns, so these fields are ready by then unless the
            // try block threw first.
            tokenManagerHelper = TokenManagerHelper.getInstance(this);
            secretaryRoute = ApiHelper.GetApi(this).create(SecretaryRoute.class);
            productRoute = ApiHelper.GetApi(this).create(ProductRoute.class);
            currentComplexId = AppUserDataHelper.getInstance(this).getUserData().getComplexId();
        } catch (Exception e) {
            handleCrash(e);
        }

    }

    private void initViews() {
        // Both fields start at today's date in PersianDate's own string form; getSelectedDates
        // normalises its separators before the date is sent.
        binding.startDateInput.setText(PersianDate.now().toString());
        binding.endDateInput.setText(PersianDate.now().toString());
        // Suppressing the soft keyboard makes a tap on either field only open the picker, so dates
        // are entered through the dialog.
        binding.startDateInput.setShowSoftInputOnFocus(false);
        binding.endDateInput.setShowSoftInputOnFocus(false);
    }

    private void initDatePicker() {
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
                .setInitDate(PersianDate.now().getYear(), PersianDate.now().getMonthValue(), PersianDate.now().getDayOfMonth())
                .setListener(new PersianPickerListener() {
                    @Override
                    public void onDateSelected(PersianPickerDate persianPickerDate) {
                        // Month and day are zero-padded to two digits, so a pick of year 1402,
                        // month 3, day 7 gives "1402/03/07". This matches the width of the initial
                        // text.
                        String month = persianPickerDate.getPersianMonth() < 10 ? "0" + persianPickerDate.getPersianMonth() : String.valueOf(persianPickerDate.getPersianMonth());
                        String day = persianPickerDate.getPersianDay() < 10 ? "0" + persianPickerDate.getPersianDay() : String.valueOf(persianPickerDate.getPersianDay());
                        String result = persianPickerDate.getPersianYear() + "/" + month + "/" + day;
                        // The flag set by whichever field opened the picker decides which field
                        // receives the formatted result.
                        if(startDateSelected){
                            binding.startDateInput.setText(result);
                        } else {
                            binding.endDateInput.setText(result);
                        }
                    }

                    @Override
                    public void onDismissed() {

                    }
                });

        // Both click and focus listeners open the picker. The focus listener handles the first tap
        // that moves focus into the field, and the click listener handles later taps while the
        // field already has focus.
        binding.startDateInput.setOnClickListener(v -> {
            startDateSelected = true;
            datePicker.show();
        });

        binding.endDateInput.setOnClickListener(v -> {
            startDateSelected = false;
            datePicker.show();
        });

        binding.startDateInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                startDateSelected = true;
                datePicker.show();
            }
        });

        binding.endDateInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                startDateSelected = false;
                datePicker.show();
            }
        });
    }

    private void initReportButtons() {
        // The literal "REGISTER" is passed through unchanged as the PrintType extra for the next
        // screen.
        binding.registerReportBtn.setOnClickListener(v -> executeCourseReport("REGISTER"));
        binding.paymentsReportBtn.setOnClickListener(v -> selectPaymentType());
        binding.ordeerReportBtn.setOnClickListener(v -> loadProductsAndReport());
        binding.debtorsReportBtn.setOnClickListener(v -> executeDebtorsReport());
        binding.btnTicketReport.setOnClickListener(v -> selectTicketPaymentType());
    }

    private String[] getSelectedDates() {
        // Any '-' becomes '/', so "1402-03-07" is sent as "1402/03/07", the same form the picker
        // writes.
        String start = binding.startDateInput.getEditableText().toString().replace('-', '/');
        String end = binding.endDateInput.getEditableText().toString().replace('-', '/');
        return new String[]{start, end};
    }

    /**
     * Only emptiness is checked. A start date after the end date, or text in another format,
     * passes through to the server as it is.
     */
    private boolean validateDates(String start, String end) {
        if (TextUtils.isEmpty(start) || TextUtils.isEmpty(end)) {
            toastManager.showToast("تاریخ انتخاب نمایید", ToastType.Error);
            return false;
        }
        return true;
    }


    private void executeCourseReport(String reportType) {
        String[] dates = getSelectedDates();
        if (!validateDates(dates[0], dates[1])) return;

        // The loading dialog is shown only after validation, so the early return above never
        // leaves a dialog open.
        AlertDialog loading = LoadingDialogHelper.showLoading(this);
        ReportCourseRegistrationRequest request = new ReportCourseRegistrationRequest(
                dates[0],
                dates[1],
                "new",
                null,
                currentComplexId,
                null,
                null
        );

        // enqueue runs the call asynchronously. On Android, Retrofit delivers callbacks on the
        // main thread, so views, toasts and startActivity can be used directly in them.
        secretaryRoute.ReportRegistration(request, tokenManagerHelper.getAccessToken()).enqueue(new Callback<ReportCourseRegistrationResponse>() {
            @Override
            public void onResponse(Call<ReportCourseRegistrationResponse> call, Response<ReportCourseRegistrationResponse> response) {
                try {
                    // An HTTP error, a null body, a null list or an empty list all lead to the
                    // same not-found toast.
                    if (response.isSuccessful() && response.body() != null && response.body().getReportData() != null && !response.body().getReportData().isEmpty()) {
                        // The rows are cached under "register", and the intent carries
                        // "register.dat", which is the same key plus ".dat". The next screen
                        // receives a file name instead of the rows themselves.
                        CacheJsonData.WriteDataToCache(ReportActivity.this, "register", response.body().getReportData());
                        Intent intent = new Intent(getApplicationContext(), ShowReportActivity.class);
                        intent.putExtra("PrintType", reportType);
                        intent.putExtra("register", "register.dat");
                        intent.putExtra("startDate", dates[0]);
                        intent.putExtra("endDate", dates[1]);
                        startActivity(intent);
                    } else {
                        toastManager.showToast("ثبت نامی یافت نشد", ToastType.Error);
                    }
                } catch (Exception e) {
                    handleCrash(e);
                } finally {
                    // The finally block closes the loading dialog whether the activity starts, the
                    // toast shows or an exception is caught.
                    LoadingDialogHelper.closeLoading(loading);
                }
            }

            @Override
            public void onFailure(Call<ReportCourseRegistrationResponse> call, Throwable t) {
                // A transport failure, such as no connection or a timeout, gets the generic
                // network error toast. onResponse handles only HTTP-level results.
                toastManager.showToast(getString(R.string.networkError), ToastType.Error);
                LoadingDialogHelper.closeLoading(loading);
            }
        });
    }

    private void selectPaymentType() {
        // The label order must stay in step with the switch below, because the list position, not
        // the label text, picks the type code.
        String[] options = {"همه", "نقدی", "دستگاه POS", "انتقال بانکی (کارت به کارت)", "آنلاین"};

        new AlertDialog.Builder(this)
                .setTitle("نوع پرداخت انتخاب کنید")
                .setItems(options, (dialog, which) -> {
                    dialog.dismiss();
                    int type;
                    // Index 0 falls to the default of -1, and executePaymentReport sends -1 as a
                    // null type. For example, tapping the option at index 3 sends type 7.
                    switch (which) {
                        case 1: type = 2; break;
                        case 2: type = 4; break;
                        case 3: type = 7; break;
                        case 4: type = 0; break;
                        default: type = -1;
                    }
                    executePaymentReport(type);
                })
                .show();
    }

    private void selectTicketPaymentType() {
        // This mapping uses different codes from the payment report: index 1 gives 3, 2 gives 5, 3
        // gives 11 and 4 gives 0. Index 0 again falls to -1.
        String[] options = {"همه", "نقدی", "دستگاه POS", "انتقالی", "آنلاین"};

        new AlertDialog.Builder(this)
                .setTitle("نوع پرداخت انتخاب کنید")
                .setItems(options, (dialog, which) -> {
                    dialog.dismiss();
                    int type;
                    switch (which) {
                        case 1: type = 3; break;
                        case 2: type = 5; break;
                        case 3: type = 11; break;
                        case 4: type = 0; break;
                        default: type = -1;
                    }
                    executeTicketsReport(type);
                })
                .show();
    }

    private void executePaymentReport(int selectedType) {
        String[] dates = getSelectedDates();
        if (!validateDates(dates[0], dates[1])) return;

        AlertDialog loading = LoadingDialogHelper.showLoading(this);
        ReportCourseRegistrationRequest request = new ReportCourseRegistrationRequest(
                dates[0],
                dates[1],
                "new",
                selectedType == -1 ? null : selectedType,
                currentComplexId,
                null,
                null
        );

        secretaryRoute.ReportPayments(request, tokenManagerHelper.getAccessToken()).enqueue(new Callback<ReportPaymentsResponse>() {
            @Override
            public void onResponse(Call<ReportPaymentsResponse> call, Response<ReportPaymentsResponse> response) {
                try {
                    if (response.isSuccessful() && response.body() != null && response.body().getReportData() != null && !response.body().getReportData().isEmpty()) {
                        CacheJsonData.WriteDataToCache(ReportActivity.this, "PaymentCache", response.body().getReportData());
                        Intent intent = new Intent(getApplicationContext(), ShowReportActivity.class);
                        intent.putExtra("PrintType", "PAYMENT");
                        intent.putExtra("PaymentCache", "PaymentCache.dat");
                        // The raw selection is forwarded, including -1, so the next screen sees
                        // the same code that was chosen in the dialog.
                        intent.putExtra("selectedType", selectedType);
                        intent.putExtra("startDate", dates[0]);
                        intent.putExtra("endDate", dates[1]);
                        // totalSum comes from the response body, so the next screen receives it
                        // alongside the cached rows.
                        intent.putExtra("totalSum", response.body().getTotalSum());
                        startActivity(intent);
                    } else {
                        toastManager.showToast("پرداختی یافت نشد", ToastType.Error);
                    }
                } catch (Exception e) {
                    handleCrash(e);
                } finally {
                    LoadingDialogHelper.closeLoading(loading);
                }
            }

            @Override
            public void onFailure(Call<ReportPaymentsResponse> call, Throwable t) {
                toastManager.showToast(getString(R.string.networkError), ToastType.Error);
                LoadingDialogHelper.closeLoading(loading);
            }
        });
    }

    private void loadProductsAndReport() {
        String[] dates = getSelectedDates();
        if (!validateDates(dates[0], dates[1])) return;

        AlertDialog loading = LoadingDialogHelper.showLoading(this);
        // The dates are validated first, even though this call only loads the product list. They
        // are then carried into the selection dialog and the order report.
        productRoute.GetProducts(currentComplexId, null, tokenManagerHelper.getAccessToken()).enqueue(new Callback<ProductResponse>() {
            @Override
            public void onResponse(Call<ProductResponse> call, Response<ProductResponse> response) {
                try {
                    // If the response is unsuccessful or has no list, no toast or dialog appears;
                    // only the finally block closes the loading dialog.
                    if (response.isSuccessful() && response.body() != null && response.body().getProducts() != null) {
                        List<Product> products = response.body().getProducts();
                        if (!products.isEmpty()) {
                            // The loading dialog is dismissed before the selection dialog opens,
                            // so it does not sit on top of the choices. The finally block then
                            // closes it again.
                            LoadingDialogHelper.closeLoading(loading);
                            // The dates read when the button was pressed are passed along, so
                            // changing the fields while the dialog is open does not affect this
                            // report.
                            showProductSelectionDialog(products, dates[0], dates[1]);
                        } else {
                            toastManager.showToast("محصولی یافت نشد", ToastType.Error);
                        }
                    }
                } catch (Exception e) {
                    handleCrash(e);
                } finally {
                    LoadingDialogHelper.closeLoading(loading);
                }
            }

            @Override
            public void onFailure(Call<ProductResponse> call, Throwable t) {
                toastManager.showToast(getString(R.string.networkError), ToastType.Error);
                LoadingDialogHelper.closeLoading(loading);
            }
        });
    }

    private void showProductSelectionDialog(List<Product> products, String start, String end) {
        ProductFilterDialogAdapter adapter = new ProductFilterDialogAdapter(this, products);

        new AlertDialog.Builder(this)
                .setTitle("فیلتر بر اساس محصول")
                .setAdapter(adapter, (dialog, which) -> LoadProductReport(start, end, products.get(which).getId()))
                .setNegativeButton("همه محصولات", (dialog, which) -> LoadProductReport(start, end, -1))
                .show().getButton(AlertDialog.BUTTON_NEGATIVE)
                .setTextColor(Color.BLACK);
    }

    /**
     * No date validation happens here because both callers pass dates already checked in
     * loadProductsAndReport. A pId of -1 is sent as a null product filter.
     */
    private void LoadProductReport(String startDate, String endDate, int pId) {
        AlertDialog loading = LoadingDialogHelper.showLoading(this);

        productRoute.GetOrderReport(
                currentComplexId,
                startDate,
                endDate,
                pId == -1 ? null : pId,
                tokenManagerHelper.getAccessToken()
        ).enqueue(new Callback<OrderReportResponse>() {
            @Override
            public void onResponse(Call<OrderReportResponse> call, Response<OrderReportResponse> response) {
                try {
                    if (response.isSuccessful() && response.body() != null && response.body().getOrders() != null && !response.body().getOrders().isEmpty()) {
                        CacheJsonData.WriteDataToCache(ReportActivity.this, "ProductData", response.body().getOrders());
                        Intent intent = new Intent(getApplicationContext(), ShowReportActivity.class);
                        // Unlike the other reports, this intent carries no start or end dates,
                        // only the total and the cache file name.
                        intent.putExtra("PrintType", "ORDER");
                        intent.putExtra("totalSum", response.body().getTotalSum());
                        intent.putExtra("ProductData", "ProductData.dat");
                        startActivity(intent);
                    } else {
                        toastManager.showToast("محصولی برای گزارش یافت نشد", ToastType.Error);
                    }
                } catch (Exception e) {
                    handleCrash(e);
                } finally {
                    LoadingDialogHelper.closeLoading(loading);
                }
            }

            @Override
            public void onFailure(Call<OrderReportResponse> call, Throwable t) {
                toastManager.showToast(getString(R.string.networkError), ToastType.Error);
                LoadingDialogHelper.closeLoading(loading);
            }
        });
    }

    /**
     * This report takes no dates and skips validation; the request carries only the complex id and
     * the access token.
     */
    private void executeDebtorsReport() {
        AlertDialog loading = LoadingDialogHelper.showLoading(this);
        secretaryRoute.DebtorsReport(currentComplexId, tokenManagerHelper.getAccessToken()).enqueue(new Callback<DebtorsResponse>() {
            @Override
            public void onResponse(Call<DebtorsResponse> call, Response<DebtorsResponse> response) {
                try {
                    if (response.isSuccessful() && response.body() != null && response.body().getData() != null && !response.body().getData().isEmpty()) {
                        // The cache key and the file-name extra both use "DEBTOR", keeping the key
                        // plus ".dat" pattern used by the other reports.
                        CacheJsonData.WriteDataToCache(ReportActivity.this, "DEBTOR", response.body().getData());
                        Intent intent = new Intent(getApplicationContext(), ShowReportActivity.class);
                        intent.putExtra("PrintType", "DEBTOR");
                        intent.putExtra("DEBTOR", "DEBTOR.dat");
                        startActivity(intent);
                    } else {
                        toastManager.showToast("قسطی یافت نشد", ToastType.Error);
                    }
                } catch (Exception e) {
                    handleCrash(e);
                } finally {
                    LoadingDialogHelper.closeLoading(loading);
                }
            }

            @Override
            public void onFailure(Call<DebtorsResponse> call, Throwable t) {
                toastManager.showToast(getString(R.string.networkError), ToastType.Error);
                LoadingDialogHelper.closeLoading(loading);
            }
        });
    }

    private void executeTicketsReport(int selectedType) {
        String[] dates = getSelectedDates();
        if (!validateDates(dates[0], dates[1])) return;

        AlertDialog loading = LoadingDialogHelper.showLoading(this);
        // The ticket request has one fewer trailing argument than the course request but follows
        // the same order: dates, "new", type filter, complex id.
        ReportTicketRequest request = new ReportTicketRequest(
                dates[0],
                dates[1],
                "new",
                selectedType == -1 ? null : selectedType,
                currentComplexId,
                null
        );

        secretaryRoute.Ticket_Reserves_Report(request, tokenManagerHelper.getAccessToken()).enqueue(new Callback<TicketReservesReportResponse>() {
            @Override
            public void onResponse(Call<TicketReservesReportResponse> call, Response<TicketReservesReportResponse> response) {
                try {
                    if (response.isSuccessful() && response.body() != null && response.body().getReportData() != null && !response.body().getReportData().isEmpty()) {
                        CacheJsonData.WriteDataToCache(ReportActivity.this, "TICKET", response.body().getReportData());
                        Intent intent = new Intent(getApplicationContext(), ShowReportActivity.class);
                        // The raw selection, including -1, is forwarded so the next screen can
                        // tell which ticket payment option was chosen.
                        intent.putExtra("selectedType", selectedType);
                        intent.putExtra("PrintType", "TICKET");
                        intent.putExtra("TICKET", "TICKET.dat");
                        intent.putExtra("startDate", dates[0]);
                        intent.putExtra("endDate", dates[1]);
                        startActivity(intent);
                    } else {
                        toastManager.showToast("بلیتی یافت نشد", ToastType.Error);
                    }
                } catch (Exception e) {
                    handleCrash(e);
                } finally {
                    LoadingDialogHelper.closeLoading(loading);
                }
            }

            @Override
            public void onFailure(Call<TicketReservesReportResponse> call, Throwable t) {
                toastManager.showToast(getString(R.string.networkError), ToastType.Error);
                LoadingDialogHelper.closeLoading(loading);
            }
        });
    }

    /**
     * Shared by onCreate and every onResponse catch block. It shows the generic crash toast and
     * then hands the exception to MyCrashHandler for logging.
     */
    private void handleCrash(Exception e) {
        toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
        MyCrashHandler.Log(this, e, true);
    }
}
