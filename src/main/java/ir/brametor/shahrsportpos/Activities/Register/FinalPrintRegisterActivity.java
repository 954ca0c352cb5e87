/*
 * Shows a course registration receipt built from the extras of the launching intent, and lets the
 * user reprint it on whichever POS terminal type is detected. onCreate loads the extras into
 * fields, picks one of three print services and fills the views, in that order, before it wires
 * the buttons. Reprinting renders a bitmap from the same extras plus the stored user data, then
 * routes it to the chosen service. Extra buttons open the installment screens or the buy screen,
 * and both back paths can clear the stack down to MainActivity.
 */
package ir.brametor.shahrsportpos.Activities.Register;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.activity.OnBackPressedCallback;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ir.brametor.shahrsportpos.Activities.Buy.BuyActivity;
import ir.brametor.shahrsportpos.Activities.Installment.InstallmentActivity;
import ir.brametor.shahrsportpos.Activities.Installment.InstallmentListActivity;
import ir.brametor.shahrsportpos.Activities.MainActivity;
import ir.brametor.shahrsportpos.Class.BaseActivity;
import ir.brametor.shahrsportpos.Enums.ToastType;
import ir.brametor.shahrsportpos.Helpers.ActivityHelper;
import ir.brametor.shahrsportpos.Helpers.AppUserDataHelper;
import ir.brametor.shahrsportpos.Helpers.CustomToastManager;
import ir.brametor.shahrsportpos.Helpers.FixFormatHelper;
import ir.brametor.shahrsportpos.Helpers.MyCrashHandler;
import ir.brametor.shahrsportpos.Helpers.PosDeviceHelper;
import ir.brametor.shahrsportpos.Models.InstallmentData;
import ir.brametor.shahrsportpos.Models.Payment;
import ir.brametor.shahrsportpos.Pos.Models.Mellat.MelatPosConst;
import ir.brametor.shahrsportpos.Pos.PosUtils;
import ir.brametor.shahrsportpos.Pos.Services.MellatPosService;
import ir.brametor.shahrsportpos.Pos.Services.SadadPosService;
import ir.brametor.shahrsportpos.Pos.Services.SepPosService;
import ir.brametor.shahrsportpos.R;
import ir.brametor.shahrsportpos.databinding.ActivityFinalPrintRegisterBinding;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Every registration value shown or printed is read from the intent once in onCreate and then kept
 * in the fields below, so later clicks reuse these copies rather than reading the intent again.
 */
public class FinalPrintRegisterActivity extends BaseActivity {

    private ActivityFinalPrintRegisterBinding binding;
    private CustomToastManager toastManager;
    private PosDeviceHelper posDeviceHelper;
    /**
     * After initPOSService only one of these three services is non-null; printBitmap must test the
     * device in the same order to reach that instance.
     */
    private SepPosService sepPosService;
    private MellatPosService mellatPosService;
    private SadadPosService sadadPosService;

    /**
     * The empty default for injuries is replaced in loadIntentData by getStringExtra, which
     * returns null when the extra is absent.
     */
    private String registerName, registerPhone, registerDate, registerTime, courseName, injuries = "";
    /**
     * Filled from a single "start|end" extra; index 0 is the start date and index 1 is the end
     * date.
     */
    private String[] startEndDates;
    /**
     * Stays -1 when the intent carries no contractId, and that -1 is displayed and printed as is.
     */
    private int contractId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setDecorFitsSystemWindows exists only from API level R, so the call is limited to levels
        // from R up to, but not including, VANILLA_ICE_CREAM.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            getWindow().setDecorFitsSystemWindows(true);
        }
        binding = ActivityFinalPrintRegisterBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupKeyboardAboveButton(binding.getRoot());
        toastManager = new CustomToastManager(this);

        // The order matters: fillDataToViews and printAgain read fields that loadIntentData sets,
        // and printBitmap needs the service that initPOSService creates. Any exception skips the
        // remaining steps, which can leave buttons unwired and the default back behaviour in
        // place.
        try {
            initViews();
            loadIntentData();
            initPOSService();
            fillDataToViews();
            setupButtonListeners();
            setupBackPressed();
        } catch (Exception e) {
            toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
            MyCrashHandler.Log(this, e, true);
        }
    }

    private void initViews() {
        binding.ivLogo.setOnClickListener(v -> closeAll());
        // The on-screen back button honours the closeAll extra, while the system back gesture
        // always clears the stack through setupBackPressed.
        binding.backBtn.setOnClickListener(v -> {
            boolean closeAll = getIntent().getBooleanExtra("closeAll", false);
            if (closeAll)
                closeAll();
            else
                finish();
        });
    }

    private void loadIntentData() {
        contractId = getIntent().getIntExtra("contractId", -1);
        courseName = getIntent().getStringExtra("courseTitle");
        registerName = getIntent().getStringExtra("registerName");
        registerPhone = getIntent().getStringExtra("registerPhone");
        registerDate = getIntent().getStringExtra("registerDate");
        registerTime = getIntent().getStringExtra("registerTime");
        injuries = getIntent().getStringExtra("injuries");
        // split takes a regex, so the pipe is escaped; "a|b" gives ["a","b"]. Input with no pipe
        // gives one element, and the read of index 1 in fillDataToViews then throws into that
        // method's catch. A missing extra throws here into onCreate's catch.
        startEndDates = getIntent().getStringExtra("startEndDate").split("\\|");
    }

    private void initPOSService() {
        posDeviceHelper = PosDeviceHelper.getInstance(this);
        // Sep is tested first, then Mellat, and any other device falls through to Sadad.
        if (posDeviceHelper.isSep()) {
            sepPosService = new SepPosService(this);
        } else if (posDeviceHelper.isMellat()) {
            mellatPosService = new MellatPosService(this);
        } else {
            sadadPosService = new SadadPosService(this);
        }
    }

    @SuppressLint("SetTextI18n")
    private void fillDataToViews() {
        try {
            binding.contractIdValue.setText(String.valueOf(contractId));
            binding.courseTitleValue.setText(courseName);
            binding.fullnameTitleValue.setText(registerName);
            binding.phoneTitleValue.setText(registerPhone);
            binding.startDateValue.setText(startEndDates[0]);
            binding.endDateValue.setText(startEndDates[1]);
            // The amount is a long extra that defaults to 0, formatted by FixFormatHelper.
            binding.payAmountValue.setText(FixFormatHelper.NumberFormated(getIntent().getLongExtra("finalPayAmount", 0L)));

            binding.injuriesTextValue.setText(injuries);
            binding.descTextValue.setText(getIntent().getStringExtra("Description"));
            Long discount = getIntent().getLongExtra("discount", 0L);

            // The discount row appears only for a nonzero value; a discount of 50000 shows the
            // formatted number followed by the currency word.
            if (discount != 0) {
                binding.txtDiscount.setVisibility(View.VISIBLE);
                binding.txtDiscountLbl.setVisibility(View.VISIBLE);
                binding.txtDiscount.setText(FixFormatHelper.NumberFormated(discount) + " تومان");
            } else {
                binding.txtDiscountLbl.setVisibility(View.GONE);
                binding.txtDiscount.setVisibility(View.GONE);
            }
            // The buy button keeps its layout visibility and gets no listener unless masterCount
            // is positive; when wired, it opens BuyActivity with loadMaster set to true.
            if (getIntent().getIntExtra("masterCount", 0) > 0) {
                binding.btnBuyMaster.setText(String.format("خرید محصول %s", getIntent().getStringExtra("masterName")));
                binding.btnBuyMaster.setOnClickListener(vie -> startActivity(new Intent(this, BuyActivity.class).putExtra("loadMaster", true)));
                binding.btnBuyMaster.setVisibility(View.VISIBLE);
            }

            boolean isShow = getIntent().getBooleanExtra("showInstallmentButton", false);
            if (isShow) {
                binding.btnOpenInstallmentCourse.setVisibility(View.VISIBLE);
            }

            // For a reprint the title text is replaced and turned gray.
            boolean isPrintAgain = getIntent().getBooleanExtra("rePrint", false);
            if (isPrintAgain) {
                binding.invoiceTitleSuccess.setText("چاپ مجدد رسید ثبت نام");
                binding.invoiceTitleSuccess.setTextColor(Color.GRAY);
            }
        } catch (Exception e) {
            toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
            MyCrashHandler.Log(this, e, true);
        }
    }

    private void setupButtonListeners() {
        binding.backToMainBtn.setOnClickListener(v -> {
            closeAll();
        });

        // Passes the registration identifiers on and forwards the course extras unchanged from
        // this activity's own intent.
        binding.btnOpenInstallmentCourse.setOnClickListener(v -> {
            Intent intent = new Intent(this, InstallmentListActivity.class);
            intent.putExtra("courseTitle", courseName);
            intent.putExtra("fullname", registerName);
            intent.putExtra("phone", registerPhone);
            intent.putExtra("contractId", contractId);
            intent.putExtra("courseSlug", getIntent().getStringExtra("courseSlug"));
            intent.putExtra("courseSheba", getIntent().getStringExtra("courseSheba"));
            intent.putExtra("courseMellat", getIntent().getStringExtra("courseMellat"));
            startActivity(intent);
        });

        binding.printAgain.setOnClickListener(v -> printAgain());
        // The key is read exactly as spelled, "hasDebpt"; without it the installment button stays
        // in its layout state and has no listener.
        if (getIntent().getBooleanExtra("hasDebpt", false)) {
            binding.payInstallment.setVisibility(View.VISIBLE);

            // Sums the amounts of the listed debt installments; two items of 100000 and 250000
            // give 350000. With no list or a zero total, the button keeps its layout text.
            Integer debtAmount = 0;
            ArrayList<InstallmentData> debtInstallments = new ArrayList<>();
            if (getIntent().hasExtra("debtInstallments")) {
                debtInstallments = (ArrayList<InstallmentData>) getIntent().getSerializableExtra("debtInstallments");

                for (InstallmentData data : debtInstallments) {
                    debtAmount += data.getAmount();
                }
            }
            if (debtAmount > 0) {
                binding.payInstallment.setText("مبلغ " + FixFormatHelper.NumberFormated(debtAmount) + " تومان بدهی دارد");
            }
            binding.payInstallment.setOnClickListener(v -> {
                try {
                    Intent intent = new Intent(this, InstallmentActivity.class);
                    // userId defaults to 0 when the launching intent lacks it.
                    intent.putExtra("userId", getIntent().getIntExtra("userId", 0));
                    intent.putExtra("userFullName", registerName);
                    intent.putExtra("phone", registerPhone);
                    startActivity(intent);

                } catch (Exception e) {
                    MyCrashHandler.Log(this, e, true);
                    toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
                }
            });
        }
    }

    /**
     * Rebuilds the receipt bitmap entirely from the intent extras and the user data held by
     * AppUserDataHelper, so the reprint shows the values that were passed in.
     */
    private void printAgain() {

        toastManager.showToast("در حال آماده سازی کمی صبر کنید", ToastType.Info);
        try {
            // paymentInfo is an optional JSON array; when it is absent an empty list is passed to
            // the bitmap builder.
            String paymentListJson = getIntent().getStringExtra("paymentInfo");
            ArrayList<Payment> paymentInfo = new ArrayList<>();

            if (paymentListJson != null) {
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic type, so Gson builds Payment
                // objects rather than untyped maps.
                Type type = new TypeToken<ArrayList<Payment>>() {
                }.getType();
                paymentInfo = gson.fromJson(paymentListJson, type);
            }
            // A missing payType arrives as -1 and takes the default label.
            String payType = getPayTypeText(getIntent().getIntExtra("payType", -1));

            Long discount = getIntent().getLongExtra("discount", 0L);
            Integer sessionCount = getIntent().getIntExtra("sessionCount", 0);

            String transferInfo = getIntent().getStringExtra("transferInfo");
            // Math.toIntExact throws ArithmeticException when the discount is outside the int
            // range; the catch below then shows the crash toast and nothing is printed.
            Bitmap bitmap = PosUtils.CreateCourseRegistrationBitmap(this,
                    payType,
                    String.valueOf(contractId),
                    getIntent().getLongExtra("finalPayAmount", 0L),
                    courseName,
                    registerName,
                    registerPhone,
                    registerDate,
                    getIntent().getStringExtra("Description"),
                    registerTime,
                    startEndDates[0], startEndDates[1],
                    getResources(),
                    AppUserDataHelper.getInstance(this).getUserData().getFooter(),
                    AppUserDataHelper.getInstance(this).getUserData().getPosSponsorImg(),
                    AppUserDataHelper.getInstance(this).getUserData().getComplexLogo(),
                    AppUserDataHelper.getInstance(this).getUserData().getComplexName(),
                    Math.toIntExact(discount),
                    getIntent().getIntExtra("remainAmount", 0),
                    paymentInfo, injuries,
                    getIntent().getBooleanExtra("single", false),
                    transferInfo,
                    sessionCount);

            // Result codes that come back with request code PRINT_BITMAP are handled in
            // onActivityResult.
            printBitmap(bitmap);

        } catch (Exception e) {
            toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
            MyCrashHandler.Log(this, e, true);
        }
    }

    /**
     * Maps the numeric pay type to a receipt label; codes 3, 4, 8 and 9 share one label, and any
     * code not listed, including -1, gets the default label.
     */
    private String getPayTypeText(int type) {
        switch (type) {
            case 0:
                return "پرداخت آنلاین";
            case 1:
                return "پرداخت اعتباری";
            case 2:
                return "ارسال لینک پرداخت";
            case 3:
            case 4:
            case 8:
            case 9:
                return "پرداخت نقدی";
            case 5:
                return "دستگاه پوز";
            case 6:
                return "پرداخت جایگزین آنلاین";
            case 7:
                return "جایگزین لینک پرداخت";
            case 10:
                return "واریز انتقالی";
            case 11:
                return "کارت به کارت";
            default:
                return "نامشخص";
        }
    }

    /**
     * Uses the same branch order as initPOSService, so the call reaches the one service that was
     * created for this device.
     */
    private void printBitmap(Bitmap bitmap) {
        try {
            if (posDeviceHelper.isSep()) sepPosService.PrintBitmap(bitmap);
            else if (posDeviceHelper.isMellat()) mellatPosService.PrintBitmap(bitmap);
            else sadadPosService.PrintBitmap(bitmap);
        } catch (Exception e) {
            toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
            MyCrashHandler.Log(this, e, true);
        }
    }

    /**
     * The callback is registered enabled, so the system back action always clears to MainActivity,
     * whatever the closeAll extra says.
     */
    private void setupBackPressed() {
        getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                closeAll();
            }
        });
    }

    /**
     * Lets ActivityHelper close the open activities, with MainActivity as the target.
     */
    private void closeAll() {
        ActivityHelper.CloseAllActivity(this, MainActivity.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only PRINT_BITMAP results that carry data are inspected; a null intent is ignored.
        if (requestCode == MelatPosConst.PRINT_BITMAP && intent != null) {
            int code = intent.getIntExtra("ResponseCode", 0);
            String msg = intent.getStringExtra("ResponseMessage");
            // Only codes from 3401 to 3409 inclusive show the returned message as an error toast;
            // a missing code reads as 0 and stays silent.
            if (code >= 3401 && code <= 3409) {
                toastManager.showToast(msg, ToastType.Error);
            }
        }
    }
}
