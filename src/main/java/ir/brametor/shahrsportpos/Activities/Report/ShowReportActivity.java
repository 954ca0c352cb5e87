/*
 * Shows one of several cached report lists (registrations, payments, debts, tickets or orders),
 * lets the user narrow registration and payment reports by sport field and gender, and prints the
 * visible list on the POS device. onCreate reads the PrintType extra and calls one handler, which
 * reads rows from the JSON cache and installs the matching adapter. Sport fields are fetched at
 * the same time, and the filter sheet is built only once they arrive. Applying a filter posts a
 * new request, caches the result and runs the same handler again. Printing takes whatever adapter
 * is current, splits its data into batches of batchSize, draws each batch in an off-screen
 * RecyclerView, turns it into a bitmap and sends it to the Sep, Mellat or Sadad printer.
 */
package ir.brametor.shahrsportpos.Activities.Report;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import ir.brametor.shahrsportpos.Adapters.CourseDebtAdapter;
import ir.brametor.shahrsportpos.Adapters.CourseReportAdapter;
import ir.brametor.shahrsportpos.Adapters.OrderReportAdapter;
import ir.brametor.shahrsportpos.Adapters.PaymentReportAdapter;
import ir.brametor.shahrsportpos.Adapters.TicketReportAdapter;
import ir.brametor.shahrsportpos.Api.ApiHelper;
import ir.brametor.shahrsportpos.Api.Request.GetSportFieldsRequest;
import ir.brametor.shahrsportpos.Api.Request.ReportCourseRegistrationRequest;
import ir.brametor.shahrsportpos.Api.Response.ReportCourseRegistrationResponse;
import ir.brametor.shahrsportpos.Api.Response.ReportPaymentsResponse;
import ir.brametor.shahrsportpos.Api.Response.SportFieldsResponse;
import ir.brametor.shahrsportpos.Api.RouteHandler.SecretaryRoute;
import ir.brametor.shahrsportpos.Class.BaseActivity;
import ir.brametor.shahrsportpos.Enums.ToastType;
import ir.brametor.shahrsportpos.Helpers.ActivityHelper;
import ir.brametor.shahrsportpos.Helpers.AppUserDataHelper;
import ir.brametor.shahrsportpos.Helpers.CacheJsonData;
import ir.brametor.shahrsportpos.Helpers.CustomToastManager;
import ir.brametor.shahrsportpos.Helpers.FixFormatHelper;
import ir.brametor.shahrsportpos.Helpers.LoadingDialogHelper;
import ir.brametor.shahrsportpos.Helpers.MyCrashHandler;
import ir.brametor.shahrsportpos.Helpers.PosDeviceHelper;
import ir.brametor.shahrsportpos.Helpers.TokenManagerHelper;
import ir.brametor.shahrsportpos.Models.SportField;
import ir.brametor.shahrsportpos.Pos.Models.Mellat.MelatPosConst;
import ir.brametor.shahrsportpos.Pos.PosUtils;
import ir.brametor.shahrsportpos.Pos.Services.MellatPosService;
import ir.brametor.shahrsportpos.Pos.Services.SadadPosService;
import ir.brametor.shahrsportpos.Pos.Services.SepPosService;
import ir.brametor.shahrsportpos.R;
import ir.brametor.shahrsportpos.databinding.ActivityShowReportBinding;
import ir.brametor.shahrsportpos.databinding.LayoutFilterBottomBinding;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds the current report type, the filter labels and the print settings. print and the filter
 * callbacks read this shared state after onCreate has set it.
 */
public class ShowReportActivity extends BaseActivity {

    //------- Print configs -----
    private int batchSize = 50;
    /**
     * Used as the exact pixel width of the off-screen list that printBatch draws, not as a
     * density. It defaults to 700 with batchSize 50, and the debtor and ticket handlers lower the
     * pair to 500 and 3.
     */
    private int dpi = 700;

    //------ properties
    private ActivityShowReportBinding binding;
    private PosDeviceHelper posDeviceHelper;
    private SepPosService sepPosService;
    /**
     * Set from the PrintType extra. It decides which handler runs, whether the filter sends a
     * registration or payment request, and whether the printed header includes the date, field and
     * gender line.
     */
    private String printType = "";
    /**
     * Starts empty and is replaced when the sport-field response arrives. Spinner position i above
     * 0 maps to fields.get(i - 1).
     */
    private List<SportField> fields = new ArrayList<>();
    int currentComplexId;
    /**
     * Stays null until the sport fields load, so tapping the search end icon before then does
     * nothing.
     */
    BottomSheetDialog bottomSheetDialog;
    /**
     * Printed labels for the last applied gender and field filter. Both start at the all-entry
     * text and change only when the filter is applied.
     */
    String genderText = "همه";
    String filed = "همه";

    //web service
    SecretaryRoute secretaryRoute;
    TokenManagerHelper tokenManagerHelper;
    private CustomToastManager toastManager;

    //------- Oncreate section -----
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setDecorFitsSystemWindows exists only from API 30, and this call is limited to levels 30
        // to 34.
        if (Build.VERSION.SDK_INT >= 30 && Build.VERSION.SDK_INT < 35)
            getWindow().setDecorFitsSystemWindows(true);

        binding = ActivityShowReportBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupKeyboardAboveButton(binding.getRoot());

        // Any exception during setup, including the NullPointerException a switch on a missing
        // PrintType extra throws, ends here and shows the crash toast. The rest of the setup is
        // then skipped.
        try {

            currentComplexId = (AppUserDataHelper.getInstance(this).getUserData().getComplexId());

            tokenManagerHelper = TokenManagerHelper.getInstance(this);

            secretaryRoute = ApiHelper.GetApi(this).create(SecretaryRoute.class);

            // The enqueued call is asynchronous anyway, and Retrofit on Android delivers its
            // callback on the main thread. That is why buildFilterBottomSheet can create views
            // there.
            new Thread(() -> loadSportFields(AppUserDataHelper.getInstance(this).getUserData().getComplexId())).start();

            toastManager = new CustomToastManager(this);

            posDeviceHelper = PosDeviceHelper.getInstance(this);

            // Only a Sep device keeps a long-lived service. Mellat and Sadad services are created
            // fresh for each printBatch call.
            if (posDeviceHelper.isSep())
                sepPosService = new SepPosService(this);

            ActivityHelper.HandelTopHeaderButton(this, binding.ivLogo, binding.backBtn);

            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            // The list is vertical with a fixed size. The handlers and the search watcher replace
            // its adapter instead of changing the data inside it.
            binding.recycler.setHasFixedSize(true);
            binding.recycler.setLayoutManager(layoutManager);
            binding.recycler.setItemAnimator(new DefaultItemAnimator());

            printType = getIntent().getStringExtra("PrintType");

            // Any PrintType other than the four named ones, such as an order report, falls to the
            // default order handler.
            switch (printType) {
                case "REGISTER":
                    handleRegisterReport(binding.totalSum);
                    break;
                case "PAYMENT":
                    // The payment total here comes from the int extra totalSum, with a default of
                    // 0. The filter callback passes the total from the response instead.
                    handlePaymentReport(binding.totalSum, (int) getIntent().getIntExtra("totalSum", 0));
                    break;
                case "DEBTOR":
                    handleDebtorReport();
                    break;
                case "TICKET":
                    handleTicketReport();
                    break;
                default:
                    handleOrderReport(binding.totalSum);
                    break;
            }


            binding.userSearch.setEndIconOnClickListener(view -> {
                if (bottomSheetDialog != null)
                    bottomSheetDialog.show();
            });

            binding.printData.setOnClickListener(view -> {
                print();
            });

        } catch (Exception ex) {
            handleCrash(ex);
        }
    }

    //---------------------- Load sport fields ---------------------------------------------
    private void loadSportFields(int complexId) {
        // The request names only the complex id. A failed or empty response leaves fields empty
        // and the filter sheet never built.
        secretaryRoute.GetSportFields(new GetSportFieldsRequest(null, complexId),
                tokenManagerHelper.getAccessToken()).enqueue(new Callback<SportFieldsResponse>() {
            @Override
            public void onResponse(Call<SportFieldsResponse> call, Response<SportFieldsResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    fields = response.body().getSportFields();
                    buildFilterBottomSheet();

                }
            }

            @Override
            public void onFailure(Call<SportFieldsResponse> call, Throwable t) {
            }
        });


    }

    /**
     * Returns the field names in the same order as fieldList, so spinner positions stay lined up
     * with fields after the all entry is added at the front.
     */
    private List<String> getCategoryTitles(List<SportField> fieldList) {
        List<String> list = new ArrayList<>();
        for (SportField c : fieldList) {
            list.add(c.getName());
        }
        return list;
    }

    /**
     * Builds the filter sheet from the loaded fields. Applying a filter refetches the report for
     * the register and payment types only, using the date range carried in the intent.
     */
    private void buildFilterBottomSheet() {

        bottomSheetDialog = new BottomSheetDialog(this);
        LayoutFilterBottomBinding sheetBinding = LayoutFilterBottomBinding.inflate(getLayoutInflater());
        bottomSheetDialog.setContentView(sheetBinding.getRoot());

        Spinner spinnerCategory = sheetBinding.spinnerCategory;
        ArrayAdapter<String> adapter = new ArrayAdapter<>(ShowReportActivity.this,
                android.R.layout.simple_spinner_item,
                getCategoryTitles(fields));
        // Putting the all entry at index 0 shifts every real field down by one. That is why the
        // apply handler subtracts 1 from the selected position.
        adapter.insert("همه", 0);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerCategory.setAdapter(adapter);

        RadioGroup radioGroup = sheetBinding.genderRadio;

        sheetBinding.btnApplyFilter.setOnClickListener(v -> {
            int selectedCategoryIndex = spinnerCategory.getSelectedItemPosition();
            Integer selectedCategoryId = null;

            // Position 0, or a position beyond the list, leaves the category id null, and the
            // request then carries no field. For example, position 2 sends fields.get(1).getId().
            if (selectedCategoryIndex > 0 && (selectedCategoryIndex - 1) < fields.size()) {
                selectedCategoryId = fields.get(selectedCategoryIndex - 1).getId();
            }

            int genderId;
            int checkedId = radioGroup.getCheckedRadioButtonId();

            // The radio choice becomes -1 for all, 0 or 1. Any other checked id, including -1 when
            // nothing is checked, falls to the last branch and becomes 1.
            if (checkedId == R.id.radioAll) {
                genderId = -1; // همه
            } else if (checkedId == R.id.radioMale) {
                genderId = 0; // مرد
            } else {
                genderId = 1; // زن
            }
            // Uses the same index rule as the category id, so the printed field label always
            // matches the id that was sent.
            filed = (selectedCategoryIndex > 0 && (selectedCategoryIndex - 1) < fields.size()) ? fields.get(selectedCategoryIndex - 1).getName() : "همه";
            if (genderId == -1) {
                genderText = "همه";
            } else if (genderId == 0) {
                genderText = "آقایان";
            } else {
                genderText = "بانوان";
            }
            // The sheet is dismissed and the loading dialog is shown for any report type, but only
            // the register and payment branches below send a request and close that dialog.
            bottomSheetDialog.dismiss();

            AlertDialog loadingDialog = LoadingDialogHelper.showLoading(ShowReportActivity.this);
            String startDate = getIntent().getStringExtra("startDate");
            String endDate = getIntent().getStringExtra("endDate");

            // Both requests share ReportCourseRegistrationRequest with the fixed status "new".
            // Registration sends no payment method, and payment turns a missing selectedType (-1)
            // into null.
            if (printType.equals("REGISTER")) {

                secretaryRoute.ReportRegistration(
                        new ReportCourseRegistrationRequest(
                                startDate,

                                endDate,
                                "new",
                                null,
                                currentComplexId,
                                selectedCategoryId,
                                genderId
                        ),
                        tokenManagerHelper.getAccessToken()
                ).enqueue(new Callback<ReportCourseRegistrationResponse>() {
                    @Override
                    public void onResponse(Call<ReportCourseRegistrationResponse> call, Response<ReportCourseRegistrationResponse> response) {
                        try {
                            // Only a non-empty result is cached and shown again. A null, failed or
                            // empty result clears the list and sets the count to zero.
                            if (response.isSuccessful() && response.body() != null && response.body().getReportData() != null && !response.body().getReportData().isEmpty()) {
                                // Writes under the literal key "register". handleRegisterReport
                                // then reads with the value of the intent's register extra as the
                                // key.
                                CacheJsonData.WriteDataToCache(getApplicationContext(), "register", response.body().getReportData());
                                handleRegisterReport(binding.totalSum);
                            } else {
                                toastManager.showToast("ثبت نامی یافت نشد", ToastType.Error);
                                binding.totalCount.setText("تعداد: 0");
                                binding.recycler.setAdapter(new CourseReportAdapter(getApplicationContext(), new ArrayList<>()));
                            }
                        } catch (Exception ex) {
                            handleCrash(ex);
                        } finally {
                            // The finally block closes the loading dialog even when rendering
                            // throws. onFailure closes it separately.
                            LoadingDialogHelper.closeLoading(loadingDialog);
                        }
                    }

                    @Override
                    public void onFailure(Call<ReportCourseRegistrationResponse> call, Throwable t) {
                        toastManager.showToast(getString(R.string.networkError), ToastType.Error);
                        LoadingDialogHelper.closeLoading(loadingDialog);
                    }
                });
            }

            if (printType.equals("PAYMENT")) {
                // selectedType comes from the intent. -1 means no payment method was chosen and is
                // sent as null.
                int paymentMethod = getIntent().getIntExtra("selectedType", -1);

                secretaryRoute.ReportPayments(
                        new ReportCourseRegistrationRequest(
                                startDate,
                                endDate,
                                "new",
                                paymentMethod == -1 ? null : paymentMethod,
                                currentComplexId,
                                selectedCategoryId,
                                genderId
                        ),
                        tokenManagerHelper.getAccessToken()
                ).enqueue(new Callback<ReportPaymentsResponse>() {
                    @Override
                    public void onResponse(Call<ReportPaymentsResponse> call, Response<ReportPaymentsResponse> response) {
                        try {
                            if (response.isSuccessful() && response.body() != null && response.body().getReportData() != null && !response.body().getReportData().isEmpty()) {

                                // Cached under "PaymentCache". The redraw uses the total from the
                                // response instead of the intent's total.
                                CacheJsonData.WriteDataToCache(ShowReportActivity.this, "PaymentCache", response.body().getReportData());
                                handlePaymentReport(binding.totalSum, response.body().getTotalSum());
                            } else {
                                toastManager.showToast("گزارشی یافت نشد", ToastType.Error);
                                binding.totalCount.setText("تعداد: 0");
                                // An empty payment result also resets the total sum to zero,
                                // besides clearing the count and the list.
                                binding.totalSum.setText("جمع کل: " + FixFormatHelper.NumberFormated(0L) + " تومان ");
                                binding.recycler.setAdapter(new PaymentReportAdapter(new ArrayList<>(), getApplicationContext()));
                            }
                        } catch (Exception ex) {
                            handleCrash(ex);
                        } finally {
                            LoadingDialogHelper.closeLoading(loadingDialog);
                        }
                    }

                    @Override
                    public void onFailure(Call<ReportPaymentsResponse> call, Throwable t) {
                        toastManager.showToast(getString(R.string.networkError), ToastType.Error);
                        LoadingDialogHelper.closeLoading(loadingDialog);
                    }
                });

            }

        });

    }


    //------- handle report types -----------------
    private void handleRegisterReport(TextView totalSum) {

        // Reads the rows cached under the key named by the intent's register extra. An empty or
        // missing list leaves the old adapter in place but still sets the count to 0.
        binding.userSearch.setVisibility(View.VISIBLE);

        ArrayList<ReportCourseRegistrationResponse.RegisterReportData> data =
                CacheJsonData.ReadDataFromCache(this, getIntent().getStringExtra("register"));

        if (data != null && !data.isEmpty()) {
            binding.recycler.setAdapter(new CourseReportAdapter(this, data));
            // Search is connected only when there is data. Each call adds another watcher to the
            // same input, and watchers added earlier stay attached.
            setupSearch(data, new SearchAdapterFactory.RegisterAdapterFactory(this));
        }

        // Registration reports have no money total, so the sum view is hidden.
        totalSum.setVisibility(View.GONE);
        binding.totalCount.setText("تعداد: " + (data != null ? data.size() : 0));
    }

    /**
     * totalAmount comes from the intent on first load and from the response after a filter. When
     * the cached list is empty, the sum, the count and the list all stay unchanged.
     */
    private void handlePaymentReport(TextView totalSum, long totalAmount) {
        binding.userSearch.setVisibility(View.VISIBLE);
        binding.userSearch.setEndIconVisible(true);
        try {
            ArrayList<ReportPaymentsResponse.PaymentsReportData> data = CacheJsonData.ReadDataFromCache(this, getIntent().getStringExtra("PaymentCache"));
            if (data != null && !data.isEmpty()) {
                PaymentReportAdapter adapter = new PaymentReportAdapter(data, getApplicationContext());
                binding.recycler.setAdapter(adapter);
                totalSum.setText("جمع کل: " + FixFormatHelper.NumberFormated(totalAmount) + " تومان ");
                setupSearch(data, new SearchAdapterFactory.PaymentAdapterFactory(this));
                binding.totalCount.setText("تعداد: " + data.size());
            }
        } catch (Exception ex) {
            handleCrash(ex);
        }
    }

    /**
     * Debtor rows are larger, so each print batch holds at most 3 rows and is drawn 500 pixels
     * wide. Debtor reports have no search or filter.
     */
    private void handleDebtorReport() {
        batchSize = 3;
        dpi = 500;

        ArrayList data =
                CacheJsonData.ReadDataFromCache(this, getIntent().getStringExtra("DEBTOR"));

        if (data != null && !data.isEmpty()) {
            binding.recycler.setAdapter(new CourseDebtAdapter(data));
            binding.totalCount.setText("تعداد: " + data.size());
            binding.totalSum.setVisibility(View.GONE);
        }
    }

    /**
     * Same print settings as the debtor report, 3 rows per batch at 500 pixels wide, with
     * TicketReportAdapter as the list.
     */
    private void handleTicketReport() {
        batchSize = 3;
        dpi = 500;

        ArrayList data =
                CacheJsonData.ReadDataFromCache(this, getIntent().getStringExtra("TICKET"));

        if (data != null && !data.isEmpty()) {
            binding.recycler.setAdapter(new TicketReportAdapter(this, data));
            binding.totalCount.setText("تعداد: " + data.size());
            binding.totalSum.setVisibility(View.GONE);
        }
    }

    /**
     * Fallback for any other type. The total is read as a long extra, and batchSize and dpi keep
     * their defaults of 50 and 700.
     */
    private void handleOrderReport(TextView totalSum) {

        ArrayList data =
                CacheJsonData.ReadDataFromCache(this, getIntent().getStringExtra("ProductData"));

        if (data != null && !data.isEmpty()) {
            binding.recycler.setAdapter(new OrderReportAdapter(this, data));
            totalSum.setText("جمع کل: " + FixFormatHelper.NumberFormated(getIntent().getLongExtra("totalSum", 0)) + " تومان ");
            binding.totalCount.setText("تعداد: " + data.size());
        }
    }

    //------- search generic -----------------
    public static class SearchAdapterFactory {

        public interface AdapterFactory<T> {
            /**
             * query arrives already lowercased, so an implementation only needs to lowercase its
             * own text before checking contains.
             */
            boolean match(T item, String query);

            RecyclerView.Adapter createAdapter(ArrayList<T> filteredData);
        }

        public static class RegisterAdapterFactory implements AdapterFactory<ReportCourseRegistrationResponse.RegisterReportData> {
            private final ShowReportActivity activity;

            public RegisterAdapterFactory(ShowReportActivity activity) {
                this.activity = activity;
            }

            @Override
            public boolean match(ReportCourseRegistrationResponse.RegisterReportData item, String query) {
                // Matches when the customer's full name, lowercased, contains the query anywhere,
                // so "ali" matches "Mohammad Ali".
                return item.getCustomer().GetFullName().toLowerCase().contains(query);
            }

            @Override
            public RecyclerView.Adapter createAdapter(ArrayList<ReportCourseRegistrationResponse.RegisterReportData> filteredData) {
                return new CourseReportAdapter(activity, filteredData);
            }
        }

        public static class PaymentAdapterFactory implements AdapterFactory<ReportPaymentsResponse.PaymentsReportData> {
            private final ShowReportActivity activity;

            public PaymentAdapterFactory(ShowReportActivity activity) {
                this.activity = activity;
            }

            @Override
            public boolean match(ReportPaymentsResponse.PaymentsReportData item, String query) {
                return item.getCustomer().GetFullName().toLowerCase().contains(query);
            }

            @Override
            public RecyclerView.Adapter createAdapter(ArrayList<ReportPaymentsResponse.PaymentsReportData> filteredData) {
                // Rebuilds the payment adapter around the filtered rows. Printing later reads
                // those rows back through getData.
                return new PaymentReportAdapter(filteredData, activity.getApplicationContext());
            }
        }
    }

    /**
     * On every text change, builds a new list from fullData and replaces the adapter. Printing
     * therefore covers only the rows currently shown.
     */
    private <T> void setupSearch(ArrayList<T> fullData, SearchAdapterFactory.AdapterFactory<T> factory) {
        binding.userSearchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String query = s.toString().toLowerCase();
                ArrayList<T> filtered = new ArrayList<>();
                // An empty query restores every row instead of showing none.
                if (!query.isEmpty()) {
                    for (T item : fullData) {
                        if (factory.match(item, query)) filtered.add(item);
                    }
                } else {
                    filtered.addAll(fullData);
                }
                binding.recycler.setAdapter(factory.createAdapter(filtered));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


    //------- print section -----------------
    private void print() {
        try {
            RecyclerView.Adapter adapter = binding.recycler.getAdapter();
            if (adapter == null) return;

            int totalItems = adapter.getItemCount();

            // For example, 120 rows with batchSize 50 give batches [0,50), [50,100) and [100,120).
            // A list of exactly 50 rows prints without the warning.
            if (totalItems > batchSize) {
                new AlertDialog.Builder(this)
                        .setTitle("هشدار")
                        .setMessage("تعداد آیتم\u200cها بیشتر از " + batchSize + " است. چاپ مرحله\u200cای انجام می\u200cشود.")
                        .setPositiveButton("باشه", (dialog, which) -> printInBatches(0, totalItems, batchSize))
                        .setNegativeButton("انصراف", null)
                        .show();
            } else {
                printBatch(0, totalItems);
            }

        } catch (Exception ex) {
            handleCrash(ex);
        }
    }

    /**
     * Each batch waits for its own dialog. Confirming prints the range [start, end) and then opens
     * the dialog for the next range, so cancelling any dialog stops all later batches. The message
     * counts from 1, so the range [50,100) shows as 51 to 100.
     */
    private void printInBatches(int start, int totalItems, int batchSize) {
        if (start >= totalItems) return;
        int end = Math.min(start + batchSize, totalItems);

        new AlertDialog.Builder(this)
                .setTitle("چاپ مرحله\u200cای")
                .setMessage("در حال چاپ آیتم\u200cهای " + (start + 1) + " تا " + end)
                .setPositiveButton("چاپ", (dialog, which) -> {
                    printBatch(start, end);
                    printInBatches(end, totalItems, batchSize);
                })
                .setNegativeButton("انصراف", null)
                .show();
    }

    /**
     * Draws the rows [start, end) into a new RecyclerView that is never on screen, takes a bitmap
     * of it with the logo, footer, sponsor image and an optional header line, and sends it to the
     * device's printer. The bitmap is recycled afterwards.
     */
    private void printBatch(int start, int end) {
        Bitmap bitmap = null;
        try {
            RecyclerView.Adapter adapter = binding.recycler.getAdapter();
            if (adapter == null) return;

            // The rows are copied, so the slice below does not depend on the live adapter's list.
            // An unknown adapter type returns null, and the NullPointerException that follows is
            // caught.
            ArrayList<?> fullData = getAdapterData(adapter);
            ArrayList<?> subList = new ArrayList<>(fullData.subList(start, end));

            RecyclerView tempRecycler = new RecyclerView(this);
            tempRecycler.setLayoutManager(new LinearLayoutManager(this));


            // The height is fixed at 150 pixels per row whatever the row content. With 3 rows and
            // dpi 500, the list measures 500 by 450.
            int totalHeight = subList.size() * 150;


            int widthSpec = View.MeasureSpec.makeMeasureSpec(dpi, View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(totalHeight, View.MeasureSpec.EXACTLY);
            tempRecycler.measure(widthSpec, heightSpec);
            tempRecycler.layout(0, 0, tempRecycler.getMeasuredWidth(), tempRecycler.getMeasuredHeight());


            // The slice is wrapped in a new adapter of the same class as the live one, so the
            // printed rows look like the screen.
            RecyclerView.Adapter newAdapter = createAdapterLikeOriginal(adapter, subList);
            if (newAdapter == null) return;

            tempRecycler.setAdapter(newAdapter);

            // The header line names the intent's date range and the last applied field and gender
            // labels. It is passed only for register and payment reports, and the other types get
            // an empty string.
            String extraText = String.format("گزارش از بازه %s تا %s رشته %s و جنسیت %s",
                    getIntent().getStringExtra("startDate"),
                    getIntent().getStringExtra("endDate"),
                    filed, genderText);
            bitmap = PosUtils.getRecyclerViewScreenshot(
                    this,
                    tempRecycler,
                    PosUtils.scaleLogoToWidthInCm(
                            this,
                            BitmapFactory.decodeResource(getResources(), R.drawable.shahr_sport), 5),
                    AppUserDataHelper.getInstance(this).getUserData().getFooter(),
                    getResources(),
                    true,
                    0,
                    null,
                    AppUserDataHelper.getInstance(this).getUserData().getPosSponsorImg(),
                    printType.equals("REGISTER") || printType.equals("PAYMENT") ? extraText : "",
                    null);

            // Sep is checked on its own, while Mellat and Sadad are exclusive of each other. A
            // device that reports none of the three gets the bitmap built but never printed.
            if (posDeviceHelper.isSep()) sepPosService.PrintBitmap(bitmap);
            if (posDeviceHelper.isMellat())
                new MellatPosService(this).PrintBitmap(bitmap, true);
            else if (posDeviceHelper.isSadad())
                new SadadPosService(this).PrintBitmap(bitmap);
            // The bitmap is recycled only when the printing calls return without throwing. An
            // exception skips this line and leaves it for the garbage collector.
            if (bitmap != null && !bitmap.isRecycled()) bitmap.recycle();

        } catch (Exception ex) {
            handleCrash(ex);
        }
    }

    /**
     * Supports the five report adapters. Each result is a new ArrayList so that subList slices are
     * taken from a copy.
     */
    private ArrayList<?> getAdapterData(RecyclerView.Adapter adapter) {
        if (adapter instanceof CourseReportAdapter) return new ArrayList<>(((CourseReportAdapter) adapter).getData());
        if (adapter instanceof PaymentReportAdapter) return new ArrayList<>(((PaymentReportAdapter) adapter).getData());
        if (adapter instanceof CourseDebtAdapter) return new ArrayList<>(((CourseDebtAdapter) adapter).getData());
        if (adapter instanceof OrderReportAdapter) return new ArrayList<>(((OrderReportAdapter) adapter).getData());
        if (adapter instanceof TicketReportAdapter) return new ArrayList<>(((TicketReportAdapter) adapter).getData());
        return null;
    }

    /**
     * Mirrors getAdapterData type by type. Both methods must gain a branch together when a new
     * report adapter is added, or printing returns early or throws.
     */
    private RecyclerView.Adapter createAdapterLikeOriginal(RecyclerView.Adapter adapter, ArrayList<?> subList) {
        if (adapter instanceof CourseReportAdapter)
            return new CourseReportAdapter(this, (ArrayList<ReportCourseRegistrationResponse.RegisterReportData>) subList);
        if (adapter instanceof PaymentReportAdapter)
            return new PaymentReportAdapter((ArrayList<ReportPaymentsResponse.PaymentsReportData>) subList, getApplicationContext());
        if (adapter instanceof CourseDebtAdapter)
            return new CourseDebtAdapter((List) subList);
        if (adapter instanceof OrderReportAdapter)
            return new OrderReportAdapter(this, (ArrayList) subList);
        if (adapter instanceof TicketReportAdapter)
            return new TicketReportAdapter(this, (ArrayList) subList);
        return null;
    }

    //------- crash helper -----------------
    private void handleCrash(Exception ex) {
        toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
        MyCrashHandler.Log(this, ex, true);
    }

    //------- activity result -----------------
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the result of a Mellat print request. For ResponseCode values from 3401 to
        // 3409 inclusive, the returned message is shown, and any other code, including the default
        // 0, passes silently.
        if (requestCode == MelatPosConst.PRINT_BITMAP && data != null) {
            int errorCode = data.getIntExtra("ResponseCode", 0);
            String errorMsg = data.getStringExtra("ResponseMessage");
            if (errorCode >= 3401 && errorCode <= 3409) {
                toastManager.showToast(errorMsg, ToastType.Error);
            }
        }
    }


}
