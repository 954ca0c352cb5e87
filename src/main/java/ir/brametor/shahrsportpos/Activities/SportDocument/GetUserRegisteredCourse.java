/*
 * Shows the courses a customer is registered in and lets staff act on each one: view the details
 * and reprint receipts, view and add attendance records, list and print payments, edit the
 * membership, start a new registration, or edit the customer. onCreate builds the API routes, the
 * token helper, a single POS print service chosen by device type, a shared date picker and the
 * course list adapter. onResume then reloads the course list every time the screen comes to the
 * front, so the list reflects any edits or registrations made in screens opened from here. Adapter
 * clicks lead to the bottom sheets below, and every print path tests the device type in the same
 * way onCreate did, so it reaches the service that was actually created.
 */
package ir.brametor.shahrsportpos.Activities.SportDocument;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import ir.hamsaa.persiandatepicker.PersianDatePickerDialog;
import ir.hamsaa.persiandatepicker.api.PersianPickerDate;
import ir.hamsaa.persiandatepicker.api.PersianPickerListener;
import ir.brametor.shahrsportpos.R;
import ir.brametor.shahrsportpos.Activities.Register.Football.SelectCourseActivity;
import ir.brametor.shahrsportpos.Activities.Register.Other.SelectCategoryActivity;
import ir.brametor.shahrsportpos.Adapters.CustomerCourseAdapter;
import ir.brametor.shahrsportpos.Adapters.PaymentAdapter;
import ir.brametor.shahrsportpos.Adapters.RollCallAdapter;
import ir.brametor.shahrsportpos.Api.ApiHelper;
import ir.brametor.shahrsportpos.Api.Request.CustomerCourseRequest;
import ir.brametor.shahrsportpos.Api.Request.RollCallReportRequest;
import ir.brametor.shahrsportpos.Api.Request.RollCallUserRequest;
import ir.brametor.shahrsportpos.Api.Response.ListCustomerCourseResponse;
import ir.brametor.shahrsportpos.Api.Response.RollCallReportResponse;
import ir.brametor.shahrsportpos.Api.Response.RollCallRfidResponse;
import ir.brametor.shahrsportpos.Api.RouteHandler.CoachRoute;
import ir.brametor.shahrsportpos.Api.RouteHandler.SecretaryRoute;
import ir.brametor.shahrsportpos.Class.BaseActivity;
import ir.brametor.shahrsportpos.Class.PasswordAlertDialog;
import ir.brametor.shahrsportpos.Enums.ToastType;
import ir.brametor.shahrsportpos.Helpers.ActivityHelper;
import ir.brametor.shahrsportpos.Helpers.AppUserDataHelper;
import ir.brametor.shahrsportpos.Helpers.CustomToastManager;
import ir.brametor.shahrsportpos.Helpers.FixFormatHelper;
import ir.brametor.shahrsportpos.Helpers.Helper;
import ir.brametor.shahrsportpos.Helpers.LoadingDialogHelper;
import ir.brametor.shahrsportpos.Helpers.MyCrashHandler;
import ir.brametor.shahrsportpos.Helpers.PosDeviceHelper;
import ir.brametor.shahrsportpos.Helpers.ResponseErrorHelper;
import ir.brametor.shahrsportpos.Helpers.TokenManagerHelper;
import ir.brametor.shahrsportpos.Interfaces.ICustomerCourseItemClick;
import ir.brametor.shahrsportpos.Models.ApiError;
import ir.brametor.shahrsportpos.Models.CustomerCourse;
import ir.brametor.shahrsportpos.Models.Payment;
import ir.brametor.shahrsportpos.Models.RollCall;
import ir.brametor.shahrsportpos.Models.User;
import ir.brametor.shahrsportpos.Pos.PosUtils;
import ir.brametor.shahrsportpos.Pos.Services.MellatPosService;
import ir.brametor.shahrsportpos.Pos.Services.SadadPosService;
import ir.brametor.shahrsportpos.Pos.Services.SepPosService;
import ir.brametor.shahrsportpos.databinding.ActivityGetUserRegisterdCourseBinding;
import ir.brametor.shahrsportpos.databinding.BottomCourseInfoBinding;
import ir.brametor.shahrsportpos.databinding.BottomSheetPaymentsBinding;
import ir.brametor.shahrsportpos.databinding.BottomSheetRollCallLayoutBinding;

import java.util.Objects;

import java.util.ArrayList;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity started with the customer's extras ("userFullName", "userId", "userInfo"), which it
 * reads here and also forwards to EditUserActivity.
 */
public class GetUserRegisteredCourse extends BaseActivity {

     /**
      * Both routes are created from the Retrofit instance returned by ApiHelper; the secretary
      * route loads the course list and the coach route reads and saves attendance.
      */
     SecretaryRoute secretaryRoute;
     CoachRoute coachRoute;
    TokenManagerHelper tokenManagerHelper;
    PosDeviceHelper posDeviceHelper;
    /**
     * Only one of the three POS service fields (sadad, sep, mellat) is assigned in onCreate, the
     * one matching the device, so the other two stay null for the activity's lifetime.
     */
    SadadPosService sadadPosService;
    private SepPosService sepPosService;
    /**
     * Set from the "userFullName" extra; shown in the header and appended to the title of the
     * printed payment list.
     */
    String fullname;
    MellatPosService mellatPosService;
    /**
     * One picker instance is shared by every attendance sheet, and its listener is replaced each
     * time the "roll call now" button is pressed, so the date always goes to the most recently
     * opened course.
     */
    PersianDatePickerDialog pickerDialog;

    CustomToastManager toastManager;

    CustomerCourseAdapter customerCourseAdapter;
    /**
     * Falls back to -1 when the "userId" extra is missing; sent both in the course list request
     * and in every attendance save.
     */
    int userId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied only from API 30 up to, but not including, API 35.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM)
            getWindow().setDecorFitsSystemWindows(true);

        ActivityGetUserRegisterdCourseBinding binding= ActivityGetUserRegisterdCourseBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupKeyboardAboveButton(binding.getRoot());
        ActivityHelper.HandelTopHeaderButton(this,binding.ivLogo,binding.backBtn);

        toastManager=new CustomToastManager(this);

        // Any exception during setup shows the crash toast and is logged, and the setup steps
        // after the failing one are skipped.
        try {


            secretaryRoute = ApiHelper.GetApi(this).create(SecretaryRoute.class);
            coachRoute = ApiHelper.GetApi(this).create(CoachRoute.class);
            tokenManagerHelper = TokenManagerHelper.getInstance(this);
            posDeviceHelper = PosDeviceHelper.getInstance(this);

            // The device type picks the print service once; a device that is neither Sep nor
            // Mellat gets the Sadad service.
            if (posDeviceHelper.isSep()) {
                sepPosService = new SepPosService(this);
            } else if (posDeviceHelper.isMellat()) {
                mellatPosService = new MellatPosService(this);
            } else {
                sadadPosService = new SadadPosService(this);
            }
            // Picker limits are a minimum year of 1300 and a maximum of -1 as passed to the
            // library, it opens on today, and it is shown in a bottom sheet.
            pickerDialog = new PersianDatePickerDialog(this)
                    .setPositiveButtonString("تایید")
                    .setNegativeButton("انصراف")
                    .setTodayButton("امروز")
                    .setTodayButtonVisible(true)
                    .setMinYear(1300)
                    .setAllButtonsTextSize(18)
                    .setActionTextColor(ContextCompat.getColor(this, R.color.primary))
                    .setMaxYear(-1)
                    .setInitDate(new Date())
                    .setTitleType(2)
                    .setShowInBottomSheet(true);
            fullname=getIntent().getStringExtra("userFullName");
            binding.userName.setText(fullname);

            // The name text and the icon both open EditUserActivity with a copy of every extra
            // this activity received; requireNonNull throws if it was started without extras.
            binding.userName.setOnClickListener(view -> {
                Intent intent = new Intent(this, EditUserActivity.class);
                intent.putExtras(Objects.requireNonNull(getIntent().getExtras()));
                startActivity(intent);
            });
            binding.userIcon.setOnClickListener(view -> {
                Intent intent = new Intent(this, EditUserActivity.class);
                intent.putExtras(Objects.requireNonNull(getIntent().getExtras()));
                startActivity(intent);
            });

            // Starts a new registration from the User object passed in "userInfo"; a national code
            // of "-1" marks a customer whose details are incomplete, and that case stops with an
            // error toast.
            binding.registerIcon.setOnClickListener(view -> {
                try {
                    var userInfo = (User) getIntent().getSerializableExtra("userInfo");

                    // If the "userInfo" extra is missing, getNationalCode throws, and the catch
                    // below logs it and shows the crash toast.
                    boolean userExist = !Objects.equals(userInfo.getNationalCode(), "-1");
                    if (!userExist){
                        toastManager.showToast("اطلاعات کاربر کامل نشده است",ToastType.Error);
                        return;
                    }
                    Intent intent;

                    // Football complexes go straight to course selection, the others to category
                    // selection first; both receive the same extras.
                    if (AppUserDataHelper.getInstance(this).getUserData().isFootball()){
                        intent = new Intent(this, SelectCourseActivity.class);
                    }else{
                        intent = new Intent(this, SelectCategoryActivity.class);
                    }

                    // userExist is always true at this point because the false case returned
                    // above, so "account" is also true.
                    intent.putExtra("customDate",true);
                    intent.putExtra("singleCourse",false);
                    intent.putExtra("userExist",userExist);
                    intent.putExtra("userId",userInfo.getId());
                    intent.putExtra("account",userExist);
                    intent.putExtra("nationalCode",userInfo.getNationalCode());
                    intent.putExtra("phone",userInfo.getMobile());
                    intent.putExtra("firstname",userInfo.getFirstName());
                    intent.putExtra("lastname",userInfo.getLastName());
                    intent.putExtra("birthDate",userInfo.getPersianBirthDate());
                    startActivity(intent);
                }catch (Exception e) {
                    MyCrashHandler.Log(this, e, true);
                    toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
                }
            });

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

            // The adapter starts empty and is filled by onResume; the trailing 2 is passed to its
            // constructor unchanged.
            customerCourseAdapter = new CustomerCourseAdapter(new ArrayList<>(), this, new ICustomerCourseItemClick() {
                @Override
                public void onCustomerCourseClicked(CustomerCourse model) {
                    showCourseInfoBottomDialog(GetUserRegisteredCourse.this, model);
                }

                @Override
                public void onCustomerCourseClicked(CustomerCourse model, int Type) {
                    if (Type == 1) {
                        showCourseInfoBottomDialog(GetUserRegisteredCourse.this, model);
                    } else if (Type == 2) {
                        showRollCall(model.getId(), model.getMemberId());
                    }else if (Type == 3) {
                        showPaymentsBottomSheet(model);
                    } else if (Type == 4) {
                        // Membership editing is gated by the complex pass key from the stored user
                        // data. A non-empty key makes PasswordAlertDialog check what the user
                        // types, and an empty key opens EditMembershipActivity at once; either way
                        // the course is passed as "course".
                        var userRule = AppUserDataHelper.getInstance(getApplicationContext()).getUserData();
                        var password = userRule.getComplexPassKey();

                        if (!Objects.equals(password, "")) {
                            PasswordAlertDialog.checkPassword(GetUserRegisteredCourse.this, password, isValid -> {
                                if (isValid) {
                                    Intent intent = new Intent(GetUserRegisteredCourse.this, EditMembershipActivity.class);
                                    intent.putExtra("course", model);
                                    startActivity(intent);
                                } else {
                                    toastManager.showToast("رمز عبور اشتباه است",ToastType.Error);
                                }
                            });
                        } else {
                            Intent intent = new Intent(GetUserRegisteredCourse.this, EditMembershipActivity.class);
                            intent.putExtra("course", model);
                            startActivity(intent);
                        }
                    }
                }
            }, 2);

            binding.classListRecycler.setHasFixedSize(true);
            binding.classListRecycler.setLayoutManager(linearLayoutManager);
            binding.classListRecycler.setItemAnimator(new DefaultItemAnimator());
            binding.classListRecycler.setAdapter(customerCourseAdapter);

            // Read after the adapter is built; onResume uses it for the list request.
            userId = getIntent().getIntExtra("userId", -1);
        }catch (Exception e) {
            toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
            MyCrashHandler.Log(this, e, true);
        }
    }

    /**
     * Runs after onCreate and again whenever the screen returns to the front, so each return
     * reloads the course list.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // The loading dialog is closed in both onResponse and onFailure so that it never stays on
        // screen.
        var alertDialog=LoadingDialogHelper.showLoading(this);

        // Request arguments are userId, three nulls, 4, 1, true and false, in the order the
        // CustomerCourseRequest constructor takes them, with the stored access token.
        secretaryRoute.ListCustomerCourse(new CustomerCourseRequest(userId, null, null, null, 4, 1, true,false), tokenManagerHelper.getAccessToken()).enqueue(new Callback<ListCustomerCourseResponse>() {
            @Override
            public void onResponse(Call<ListCustomerCourseResponse> call, Response<ListCustomerCourseResponse> response) {

                ArrayList<CustomerCourse> arrayList;
                // Retrofit leaves body() null for an unsuccessful response, and that case is
                // treated the same as an empty list.
                if (response.body() != null) {
                    arrayList=response.body().getDataCustomerCourse().getListCustomerCourse();
                } else {
                    arrayList=new ArrayList<>();
                }

                // The empty case still calls SetData so rows from an earlier load are cleared, and
                // it adds a "no course found" toast.
                if (arrayList.isEmpty()) {
                    toastManager.showToast("دوره ای یافت نشد",ToastType.Error);
                    customerCourseAdapter.SetData(arrayList);
                }else {
                    customerCourseAdapter.SetData(arrayList);
                }
                LoadingDialogHelper.closeLoading(alertDialog);
            }

            @Override
            public void onFailure(Call<ListCustomerCourseResponse> call, Throwable t) {
                toastManager.showToast(getString(R.string.networkError), ToastType.Error);
                LoadingDialogHelper.closeLoading(alertDialog);
            }
        });
    }

    /**
     * Builds and shows the details sheet for one course, with two print buttons that each render a
     * receipt bitmap and send it to the device printer.
     */
    private void showCourseInfoBottomDialog(Context context, CustomerCourse customerCourse) {
        try{
            BottomSheetDialog dialog = new BottomSheetDialog(context);
            BottomCourseInfoBinding binding = BottomCourseInfoBinding.inflate(LayoutInflater.from(context));
            LinearLayout layout = binding.getRoot();

            TextView txtCustomerName = binding.txtCustomerName;
            TextView txtCourseTitle = binding.txtCourseTitle;
            TextView txtStartDate = binding.txtStartDate;
            TextView txtEndDate = binding.txtEndDate;
            TextView txtTotalCost = binding.txtTotalCost;
            TextView txtPaid = binding.txtPaid;
            TextView txtUnpaid = binding.txtUnpaid;
            TextView desc = binding.desc;
            TextView payType = binding.payType;

            Button printAgain = binding.printAgain;
            Button printAgainSummery = binding.printAgainSummery;

            String paymentTypeName = "نامشخص";
            // Maps the contract's type code to a display label; codes 3 and 4 share a label, as do
            // 8 and 9, and any code not listed keeps the "unknown" default.
            switch (customerCourse.getContract().getType()) {
                case 0: // آنلاین
                    paymentTypeName = "پرداخت آنلاین";
                    break;
                case 1: // اعتباری
                    paymentTypeName = "پرداخت اعتباری";
                    break;
                case 2: // لینک پرداخت
                    paymentTypeName = "ارسال لینک پرداخت";
                    break;
                case 3: // نقد
                case 4:
                    paymentTypeName = "پرداخت نقدی";
                    break;
                case 5: // دستگاه پوز
                    paymentTypeName = "دستگاه پوز";
                    break;
                case 8: // نقدی
                case 9: // نقدی
                    paymentTypeName = "نقدی";
                    break;
                case 10: // واریز انتقالی
                    paymentTypeName = "واریز انتقالی";
                    break;
                case 11: // کارت به کارت
                    paymentTypeName = "کارت به کارت";
                    break;
                case 6: // جایگزین آنلاین
                    paymentTypeName = "پرداخت جایگزین آنلاین";
                    break;
                case 7: // جایگزین لینک پرداخت
                    paymentTypeName = "جایگزین لینک پرداخت";
                    break;
            }

            // Computed once and captured by both print buttons so the printed name matches the
            // sheet.
            String customerName=customerCourse.getMember().getCustomer().GetFullName();
            txtCustomerName.setText(customerName);
            txtCourseTitle.setText(customerCourse.getTitle());
            desc.setText(String.format("توضیحات: %s", (customerCourse.getContract()!= null && customerCourse.getContract().getDescription()!=null) ? customerCourse.getContract().getDescription() : ""));

            txtStartDate.setText("شروع: " + customerCourse.getMember().getStartCourseDate());
            txtEndDate.setText("پایان: " + customerCourse.getMember().getEndCourseDate());
            // Amounts are formatted by FixFormatHelper and followed by the toman unit.
            txtTotalCost.setText("شهریه: " + FixFormatHelper.NumberFormated(customerCourse.getContract().getTotalCostForCustomer()) + " تومان");
            txtPaid.setText("پرداخت‌شده: " + FixFormatHelper.NumberFormated(customerCourse.getContract().getTotalReceivedPrice()) + " تومان");
            txtUnpaid.setText("مانده: " + FixFormatHelper.NumberFormated(customerCourse.getContract().getPriceToPay()) + " تومان");

            // The discount row appears only for a non-zero discount: 0 hides it, while 50000 shows
            // it with the formatted amount.
            int discountPrice=customerCourse.getContract().getDiscountPrice();
            if(discountPrice!=0){
                binding.txtDiscount.setVisibility(View.VISIBLE);
                binding.txtDiscount.setText("تخفیف: " + FixFormatHelper.NumberFormated(discountPrice) + " تومان");
            }else {
                binding.txtDiscount.setVisibility(View.GONE);
            }
            payType.setText("نوع پرداخت: " + paymentTypeName);


            // The lambdas below need an effectively final variable, and paymentTypeName is
            // reassigned in the switch, so it is copied here.
            String paymentTypeForPrint=paymentTypeName;

            // The full receipt is rendered and printed on a new thread so that bitmap drawing and
            // printer I/O stay off the UI thread.
            printAgain.setOnClickListener(view -> {
                toastManager.showToast("در حال آماده سازی برای چاپ", ToastType.Info);
                new Thread(() -> {
                    try {
                        // A session count of exactly 1 is passed as a flag, and the count itself
                        // is also passed as the last argument.
                        Bitmap image = PosUtils.CreateCourseRegistrationBitmap(
                                this,
                                paymentTypeForPrint,
                                String.valueOf(customerCourse.getContract().getId()),
                                (long) customerCourse.getContract().getTotalReceivedPrice(),
                                customerCourse.getTitle(),
                                customerName,
                                customerCourse.getMember().getCustomer().getMobile(),
                                customerCourse.getMember().getRegisterDate(),
                                customerCourse.getContract().getDescription(),
                                customerCourse.getMember().getRegisterTime(),
                                customerCourse.getMember().getStartCourseDate(),
                                customerCourse.getMember().getEndCourseDate(),
                                getResources(),
                                AppUserDataHelper.getInstance(this).getUserData().getFooter(),
                                AppUserDataHelper.getInstance(this).getUserData().getPosSponsorImg(),
                                AppUserDataHelper.getInstance(this).getUserData().getComplexLogo(),
                                AppUserDataHelper.getInstance(this).getUserData().getComplexName(),
                                customerCourse.getContract().getDiscountPrice(),
                                customerCourse.getContract().getPriceToPay(),
                                customerCourse.getContract().getPayments(),
                                customerCourse.getMember().getInjuries(),
                                (customerCourse.getMember().getSessionCount() == 1),
                                null,
                                customerCourse.getMember().getSessionCount()
                        );
                        // Same device test as in onCreate, so the call reaches the one service
                        // that was created.
                        if (posDeviceHelper.isSep()) {
                            sepPosService.PrintBitmap(image);
                        } else if (posDeviceHelper.isMellat()) {
                            mellatPosService.PrintBitmap(image);
                        } else {
                            sadadPosService.PrintBitmap(image);
                        }

                        // Frees the bitmap's pixel memory once printing returns, checking first so
                        // that it is never recycled twice.
                        if (image != null && !image.isRecycled()) {
                            image.recycle();
                        }
                    }catch (Exception e) {
                        MyCrashHandler.Log(this, e, true);
                        toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
                    }
                }).start();
            });

            // Prints the shorter summary receipt, again on a background thread; it uses
            // getContractId on the course rather than the contract's own id.
            printAgainSummery.setOnClickListener(view -> {
                toastManager.showToast("در حال آماده سازی برای چاپ", ToastType.Info);
                new Thread(() -> {
                    try{
                        // The payment detail argument is empty when there are no payments. For
                        // contract types 10 and 11 it is the first payment's bank name (empty if
                        // it has no bank), a space, and that payment's date time; for example, a
                        // type 11 payment with no bank gives " " followed by the date. For every
                        // other type it is the first payment's Persian creation date.
                        Bitmap bitmap = PosUtils.CreateCourseRegistrationSummeryBitmap(
                                this,
                                getResources(),
                                String.valueOf(customerCourse.getContractId()),
                                customerName,
                                customerCourse.getMember().getCustomer().getMobile(),
                                customerCourse.getTitle(),
                                customerCourse.getMember().getStartCourseDate(),
                                customerCourse.getMember().getEndCourseDate(),
                                FixFormatHelper.NumberFormated(customerCourse.getContract().getTotalCostForCustomer()),
                                FixFormatHelper.NumberFormated(customerCourse.getContract().getTotalReceivedPrice()),
                                FixFormatHelper.NumberFormated(customerCourse.getContract().getPriceToPay()),
                                paymentTypeForPrint,
                                customerCourse.getContract().getPayments().isEmpty() ? "" : (customerCourse.getContract().getType() == 10 || customerCourse.getContract().getType()==11 ? (customerCourse.getContract().getPayments().get(0).getBank() != null ? customerCourse.getContract().getPayments().get(0).getBank().getBankName() : "")+" "+customerCourse.getContract().getPayments().get(0).getPaymentDateTime() : customerCourse.getContract().getPayments().get(0).getCreatedAtPersian()),
                                AppUserDataHelper.getInstance(this).getUserData().getPosSponsorImg(),
                                AppUserDataHelper.getInstance(this).getUserData().getComplexLogo(),
                                AppUserDataHelper.getInstance(this).getUserData().getFooter(),
                                customerCourse.getContract().getDescription(),
                                discountPrice
                        );

                        if (posDeviceHelper.isSep()) {
                            sepPosService.PrintBitmap(bitmap);
                        } else if (posDeviceHelper.isMellat()) {
                            mellatPosService.PrintBitmap(bitmap);
                        } else {
                            sadadPosService.PrintBitmap(bitmap);
                        }
                    }catch (Exception e) {
                        // Failures while rendering or printing are reported with the crash toast
                        // and logged.
                        toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
                        MyCrashHandler.Log(this, e, true);
                    }
                }).start();
            });


            // Content is set only after both listeners are wired, then the sheet is shown right
            // away.
            dialog.setContentView(layout);
            dialog.show();
        }catch (Exception e) {
            toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
            MyCrashHandler.Log(this, e, true);
        }
    }

    /**
     * Opens the attendance sheet for one course member. The sheet is shown only after the report
     * request succeeds, and saving a new record dismisses it and calls this method again to reload
     * the list and the counts.
     */
    private void showRollCall(int course_id, int memberId) {

        try {

            BottomSheetRollCallLayoutBinding binding = BottomSheetRollCallLayoutBinding.inflate(LayoutInflater.from(this));
            BottomSheetDialog dialog = new BottomSheetDialog(this);
            dialog.setContentView(binding.getRoot());
            binding.getRoot();
            Button rollCallNowBtn = binding.rollCallNowBtn;
            RecyclerView recyclerView = binding.recyclerRollcall;
            // تنظیم RecyclerView
            recyclerView.setLayoutManager(new LinearLayoutManager(this));


            // Pressing the button installs a fresh listener on the shared picker and shows it;
            // choosing a date saves attendance for that date.
            rollCallNowBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pickerDialog.setListener(new PersianPickerListener() {
                        @Override
                        public void onDateSelected(PersianPickerDate persianPickerDate) {
                            var alertDialog = LoadingDialogHelper.showLoading(GetUserRegisteredCourse.this);


                            // The date part comes from the picker, converted to Gregorian and
                            // formatted by FixDateFormat, and the time part is the current time
                            // from Helper.getTime, joined by a space.
                            String selectedDate = FixFormatHelper.FixDateFormat(persianPickerDate.getGregorianDate()) + " " + Helper.getTime();

                            // Arguments are userId, the date-time string, "save", the course id,
                            // the member id, false and true, in the constructor's order.
                            coachRoute.RollCallUser(new RollCallUserRequest(
                                    userId,
                                    selectedDate,
                                    "save",
                                    course_id,
                                    memberId,
                                    false,
                                    true
                            ), tokenManagerHelper.getAccessToken()).enqueue(new Callback<RollCallRfidResponse>() {
                                @Override
                                public void onResponse(Call<RollCallRfidResponse> call, Response<RollCallRfidResponse> response) {
                                    LoadingDialogHelper.closeLoading(alertDialog);

                                    // On success the current sheet is closed and a new one is
                                    // built by calling showRollCall again, so the new record and
                                    // updated counts are fetched from the server.
                                    if (response.isSuccessful()) {
                                        toastManager.showToast("حضوری ثبت شد", ToastType.Success);
                                        dialog.dismiss();
                                        showRollCall(course_id, memberId);
                                    } else {
                                        // Shows the first server error message when the parsed
                                        // error has any, and otherwise a generic "error saving
                                        // attendance" message.
                                        ApiError errorResponse = ResponseErrorHelper.GetErrorResponse(response);
                                        if (!errorResponse.getMessages().isEmpty()) {
                                            toastManager.showToast(ResponseErrorHelper.getFirstErrorMessage(errorResponse, "خطا"), ToastType.Error);
                                        } else {
                                            toastManager.showToast("خطا در ثبت حضوری", ToastType.Error);
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<RollCallRfidResponse> call, Throwable t) {
                                    toastManager.showToast(getString(R.string.networkError), ToastType.Error);
                                    LoadingDialogHelper.closeLoading(alertDialog);
                                }
                            });
                        }

                        // Dismissing the picker without choosing a date saves nothing.
                        @Override
                        public void onDismissed() {
                        }

                    }).show();
                }
            });

            // Loads this member's attendance records for the course before the sheet is shown.
            var alertDialog = LoadingDialogHelper.showLoading(this);
            coachRoute.RollCallReport(new RollCallReportRequest(memberId, course_id), tokenManagerHelper.getAccessToken()).enqueue(new Callback<RollCallReportResponse>() {
                @Override
                public void onResponse(Call<RollCallReportResponse> call, Response<RollCallReportResponse> response) {
                    try {


                        ArrayList<RollCall> arrayList;
                        // A null body becomes an empty list, which shows a "no report found" toast
                        // and still opens the sheet with an empty list.
                        if (response.body() != null) {
                            arrayList=response.body().getRollCalls();
                        } else {
                            arrayList=new ArrayList<>();
                        }

                        if (arrayList.isEmpty()) {
                            toastManager.showToast("گزارشی یافت نشد", ToastType.Error);
                        }
                        recyclerView.setAdapter(new RollCallAdapter(arrayList));

                        // The sheet is shown only on a response; after a network failure it never
                        // appears.
                        dialog.show();
                        LoadingDialogHelper.closeLoading(alertDialog);

                        // Counts come from RollCall's static helpers; numberOfSessions holds the
                        // absence count and fills the second placeholder.
                        int passedSessions = RollCall.CountSuccessRollCall(arrayList);
                        int numberOfSessions = RollCall.CountAbsentRollCall(arrayList);
                        binding.info.setText(String.format("حضوری : %d  غیبت : %d", passedSessions, numberOfSessions));
                    }catch (Exception e) {
                        // Errors while filling the sheet show the crash toast and are logged.
                        toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
                        MyCrashHandler.Log(GetUserRegisteredCourse.this, e, true);
                    }
                }

                @Override
                public void onFailure(Call<RollCallReportResponse> call, Throwable t) {

                    toastManager.showToast(getString(R.string.networkError), ToastType.Error);
                    LoadingDialogHelper.closeLoading(alertDialog);
                }
            });
        }catch (Exception e) {
            // Errors while building the sheet show the crash toast and are logged.
            toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
            MyCrashHandler.Log(this, e, true);
        }

    }

    /**
     * Shows the contract's payments in a list, with a button that prints that list as a
     * screenshot-based receipt.
     */
    public void showPaymentsBottomSheet(CustomerCourse customerCourse) {
        try {
            BottomSheetPaymentsBinding binding = BottomSheetPaymentsBinding.inflate(LayoutInflater.from(this));
            BottomSheetDialog dialog = new BottomSheetDialog(this);
            dialog.setContentView(binding.getRoot());
            binding.getRoot();
            RecyclerView recyclerPayments = binding.recyclerPayments;

            recyclerPayments.setLayoutManager(new LinearLayoutManager(this));

            PaymentAdapter paymentAdapter = new PaymentAdapter(customerCourse.getContract().getPayments());
            recyclerPayments.setAdapter(paymentAdapter);


            binding.printPayments.setOnClickListener(view -> {
                // Adds the payment amounts as an int; for example, payments of 200000 and 300000
                // give 500000 for the printed total.
                int sumPrices = customerCourse.getContract().getPayments().stream().mapToInt(Payment::getAmount).sum();


                // The recyclerPayments view is captured as a bitmap headed by the app logo scaled
                // to 5 cm wide, with the user footer and sponsor image, and titled with the course
                // title, a space and the customer's full name. Unlike the receipt prints, this
                // runs on the UI thread.
                Bitmap bitmap = PosUtils.getRecyclerViewScreenshot(view.getContext(), recyclerPayments, PosUtils.scaleLogoToWidthInCm(view.getContext(), BitmapFactory.decodeResource(getResources(), R.drawable.shahr_sport), 5.0F), AppUserDataHelper.getInstance(view.getContext()).getUserData().getFooter(), getResources(), false, sumPrices, customerCourse.getTitle() + " " + fullname, AppUserDataHelper.getInstance(view.getContext()).getUserData().getPosSponsorImg(), null, null);
                // Tests Sadad first, then Sep, then Mellat, and prints through whichever matching
                // service was created in onCreate.
                if (posDeviceHelper.isSadad()) {
                    sadadPosService.PrintBitmap(bitmap);
                } else if (posDeviceHelper.isSep()) {
                    sepPosService.PrintBitmap(bitmap);
                } else if (posDeviceHelper.isMellat()) {
                    mellatPosService.PrintBitmap(bitmap);
                }
            });

            // Shown right away, because the payments come from the course already in memory and no
            // request is needed.
            dialog.show();
        }catch (Exception e) {
            toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
            MyCrashHandler.Log(this, e, true);
        }
    }


}
