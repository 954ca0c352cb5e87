/*
 * Runs the last step of enrolling a member in a course on a payment terminal. It loads the
 * course's session dates and price from the server and lets the operator move the start and end
 * dates, add or remove sessions, edit tuition and discount, note an injury and capture an
 * attendance card or fingerprint enrolment. Changes to tuition, addedSession, todayChange and the
 * discounts flow through updateTuitionAndPayment and updateUi into the amounts shown on screen.
 * Before any charge, savePendingRegistration, and later savePendingPayment, store a snapshot of
 * the request in the RegisterViewModel and the PendingPaymentManager. Payment outcomes come back
 * through PaymentHelper callbacks, a verification callback on MellatPosService or
 * onActivityResult: successes go to RegisterUserInCourse, and settled two-step payments open the
 * activity intent held by MellatPosService. A failed send starts a status inquiry whose answer can
 * offer to resend the saved payment.
 */
package ir.brametor.shahrsportpos.Activities.Register;

import Utils.RunPaxAndNewlandNFC;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.github.mfathi91.time.PersianDate;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.timepicker.MaterialTimePicker;
import com.google.android.material.timepicker.TimeFormat;
import com.google.gson.Gson;
import com.pos.sdk.cardreader.POICardManager;
import com.pos.sdk.cardreader.PosCardReaderInfo;
import com.pos.sdk.cardreader.PosMifareCardReader;

import ir.hamsaa.persiandatepicker.PersianDatePickerDialog;
import ir.hamsaa.persiandatepicker.api.PersianPickerDate;
import ir.hamsaa.persiandatepicker.api.PersianPickerListener;
import ir.brametor.shahrsportpos.Activities.CameraActivity;
import ir.brametor.shahrsportpos.Activities.MainActivity;
import ir.brametor.shahrsportpos.Activities.SettingActivity;
import ir.brametor.shahrsportpos.AmpNfcService;
import ir.brametor.shahrsportpos.Api.ApiHelper;
import ir.brametor.shahrsportpos.Api.Request.GetCourseRegisterDataRequest;
import ir.brametor.shahrsportpos.Api.Response.CourseRegisterDataResponse;
import ir.brametor.shahrsportpos.Api.Response.GetBankAccountResponse;
import ir.brametor.shahrsportpos.Api.Response.InsuranceResponse;
import ir.brametor.shahrsportpos.Api.RouteHandler.DeviceRoute;
import ir.brametor.shahrsportpos.Api.RouteHandler.SecretaryRoute;
import ir.brametor.shahrsportpos.Class.BaseActivity;
import ir.brametor.shahrsportpos.Class.TextChangeFixFormat;
import ir.brametor.shahrsportpos.Class.TextInputClear;
import ir.brametor.shahrsportpos.Enums.ToastType;
import ir.brametor.shahrsportpos.Helpers.ActivityHelper;
import ir.brametor.shahrsportpos.Helpers.AppUserDataHelper;
import ir.brametor.shahrsportpos.Helpers.CustomToastManager;
import ir.brametor.shahrsportpos.Helpers.FixFormatHelper;
import ir.brametor.shahrsportpos.Helpers.Helper;
import ir.brametor.shahrsportpos.Helpers.LoadingDialogHelper;
import ir.brametor.shahrsportpos.Helpers.MultiZK.AttendanceAndroidService;
import ir.brametor.shahrsportpos.Helpers.MultiZK.AttendanceEventRepository;
import ir.brametor.shahrsportpos.Helpers.MyCrashHandler;
import ir.brametor.shahrsportpos.Helpers.NFCHelper;
import ir.brametor.shahrsportpos.Helpers.PaymentHelper;
import ir.brametor.shahrsportpos.Helpers.PosDeviceHelper;
import ir.brametor.shahrsportpos.Helpers.SoundEffectHelper;
import ir.brametor.shahrsportpos.Helpers.TokenManagerHelper;
import ir.brametor.shahrsportpos.Helpers.Zk.ZkDeviceUserHelper;
import ir.brametor.shahrsportpos.Models.AppUserData;
import ir.brametor.shahrsportpos.Models.BankAccount;
import ir.brametor.shahrsportpos.Models.Course;
import ir.brametor.shahrsportpos.Models.RegisterViewModel;
import ir.brametor.shahrsportpos.Pos.Models.Mellat.MelatPosConst;
import ir.brametor.shahrsportpos.Pos.Models.Mellat.MellatLastPaymentResult;
import ir.brametor.shahrsportpos.Pos.Models.Mellat.MellatPaymentResult;
import ir.brametor.shahrsportpos.Pos.Models.Mellat.MellatPaymentStatusData;
import ir.brametor.shahrsportpos.Pos.Models.PendingPaymentData;
import ir.brametor.shahrsportpos.Pos.Models.PendingRegData;
import ir.brametor.shahrsportpos.Pos.Models.Sep.SepResponseModel;
import ir.brametor.shahrsportpos.Pos.PendingPaymentManager;
import ir.brametor.shahrsportpos.Pos.Services.MellatPosService;
import ir.brametor.shahrsportpos.Pos.Services.PaymentVerificationCallback;
import ir.brametor.shahrsportpos.R;
import ir.brametor.shahrsportpos.databinding.ActivityFinalRegistrationBinding;
import ir.brametor.shahrsportpos.databinding.BottomsheetReportDamageBinding;
import ir.brametor.shahrsportpos.databinding.CustomDiscountDialogBinding;
import ir.brametor.shahrsportpos.databinding.PaymentDialogInfoBinding;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One screen instance keeps all registration state in plain fields. The values tuition,
 * addedSession, todayChange and priceOfEachTime together decide the amount shown, and the date and
 * session handlers change one of them and then call updateTuitionAndPayment to recompute.
 */
public class FinalRegistrationActivity extends BaseActivity {
    private String TAG = "FinalRegistrationActivity";
    AppUserData userData;
    Course course;
    /**
     * These are static, so every instance of the activity shares them. Each call of the
     * three-argument roundIfClose overwrites roundDiscount. Both values are added to userDiscount
     * to make the total discount that is shown and sent.
     */
    public static long discount = 0, roundDiscount = 0;
    ActivityFinalRegistrationBinding binding;
    TextInputEditText discountEditText, discountReasonEditText;
    AutoCompleteTextView autoCompleteTextView;
    TextInputLayout discountLayout;
    /**
     * dateChanged decides whether the end date is sent, and outside renewals also the start date.
     * card and finger mirror the attendance-type settings read in onCreate. MustSectionSend forces
     * a session count into the request even when no sessions were added.
     */
    boolean canRegister, insuranceActive, haveInsurance, isRenewal,
            MustSectionSend = false, dateChanged, card, finger;
    /**
     * These amounts are in the unit shown on screen; PosPay multiplies them by 10 before charging.
     * calculatedForShowTuition is the tuition plus extra sessions before rounding, and session is
     * the server's session count for the current date range.
     */
    long tuition = 0, calculatedForShowTuition, finalPayAmount = 0, userDiscount = 0, priceOfEachTime = 0, session = 0;
    /**
     * Holds the time of the last card success sound, so the sound and toast play at most once
     * every two seconds.
     */
    long lastTimeCalled;
    Bundle bundle;
    AppUserDataHelper appUserDataHelper;
    DeviceRoute deviceRoute;
    long insurance;
    /**
     * cardId holds the latest attendance identifier from any capture path (broadcast, card helper
     * callback, reader loop or camera scan) and is copied into the registration snapshot.
     * courseSheba is the course account used as the course's own destination in PosPay.
     */
    String cardId = null, courseSheba = "", injuriesText = "", endDateServer,
            startDateServer;
    /**
     * addedSession counts sessions added (positive) or removed (negative) relative to the server's
     * count. The tuition checkbox resets it to 0.
     */
    int userId, addedSession = 0;
    /**
     * Once bound, this connection switches off the NFC service's roll-call handling and sets
     * isBoundNfc, so onStop knows it must unbind.
     */
    private final ServiceConnection connectionNfc = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            AmpNfcService.LocalBinder binder = (AmpNfcService.LocalBinder) service;
            AmpNfcService myService = binder.getService();
            if (myService != null) {
                myService.setHandleRollCall(false); // خاموش کردن رول کال
            }
            isBoundNfc = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            isBoundNfc = false;
        }
    };
    private boolean isBoundNfc = false;
    /**
     * Receives SET_RFID_EVENT broadcasts while the activity is started and stores the card
     * identifier they carry. cardId is written on the receiver's thread, and the label is updated
     * on the UI thread.
     */
    private final BroadcastReceiver setNfc = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Extract the cardId from the Intent
            cardId = intent.getStringExtra("cardId");
            // A broadcast without the cardId extra is ignored, but the assignment above has
            // already cleared cardId.
            if (cardId == null) return;

            runOnUiThread(() -> {
                // This is a two-second debounce: a second card within two seconds updates the
                // label but plays no sound. For example, taps at t=0 and t=1500 ms give one sound,
                // and a tap at t=2500 ms gives another.
                if (System.currentTimeMillis() - lastTimeCalled > 2000) {
                    SoundEffectHelper.PlaySuccess(FinalRegistrationActivity.this);
                    toastManager.showToast("کارت تعریف شد", ToastType.Success);
                    lastTimeCalled = System.currentTimeMillis();
                }
                binding.setAttendanceIds.setText(String.format("%s", cardId));
            });
        }
    };
    /**
     * bankId is set by LoadBankAccounts or by the dropdown and is sent with bank-transfer
     * registrations. When timeExpire equals 2, a start-date change requests data with a null end
     * date.
     */
    Integer bankId = null, timeExpire = null;
    ArrayList<String> bankAccounts = new ArrayList<>();
    CustomToastManager toastManager;
    SecretaryRoute secretaryRoute;
    /**
     * courseDates holds the dates of the current range from the last register-data response.
     * courseDatesExtra holds a longer range fetched by refreshCourseDates, and it is indexed when
     * sessions are added beyond the current range.
     */
    CourseRegisterDataResponse.DatesObjectData courseDates, courseDatesExtra;
    RunPaxAndNewlandNFC newlandNFC;
    NFCHelper nfcHelper;
    /**
     * Both values are fixed when the activity object is created. currentDate, a slash-separated
     * Persian date, forms the date part of every payment timestamp built in this class, so it does
     * not roll over while the screen stays open.
     */
    String resNum = UUID.randomUUID().toString(), currentDate = PersianDate.now().toString().replace("-", "/");
    TokenManagerHelper tokenManagerHelper;
    /**
     * Counts the course dates skipped at the start by unticking the today box. It shifts the
     * start-date index and is subtracted from the session counts and from the extra-session price.
     */
    int todayChange = 0;
    PersianDatePickerDialog datePicker;
    /**
     * isProgrammaticChange tells the tuition watcher to ignore the next text change made by code.
     * tuitionChanged records a manual tuition edit, so savePendingRegistration sends
     * editedTuition.
     */
    Boolean tuitionChanged = false, isProgrammaticChange = false;
    private RegisterViewModel viewModel;
    /**
     * Loading dialog shown while the view model sends the registration. It is closed when the
     * status reports completion, error or failure.
     */
    AlertDialog regdialog = null;
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("tuition", tuition);
        outState.putLong("finalPayAmount", finalPayAmount);
        outState.putLong("discount", discount);
        outState.putLong("priceOfEachTime", priceOfEachTime);
        outState.putInt("addedSession", addedSession);
        outState.putString("cardId", cardId);
    }

    @Override
    protected void onRestoreInstanceState(@Nullable Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            tuition = savedInstanceState.getLong("tuition", 0);
            finalPayAmount = savedInstanceState.getLong("finalPayAmount", 0);
            discount = savedInstanceState.getLong("discount", 0);
            priceOfEachTime = savedInstanceState.getLong("priceOfEachTime", 0);
            addedSession = savedInstanceState.getInt("addedSession", 0);
            cardId = savedInstanceState.getString("cardId", null);

            // بازیابی تطابق نمایش
            binding.payAmount.setText(FixFormatHelper.NumberFormated(
                    roundIfClose(course.getPrice(), finalPayAmount)
            ));
        }
    }
    /**
     * Makes onResume act on a pending settled-payment intent at most once per activity instance.
     */
    private boolean hasCheckedPendingIntent = false;
    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        // اگر Activity جدید باز شده و هنوز چک نکردیم
        if (!hasCheckedPendingIntent) {
            Log.d(TAG, "onResume: hasCheckedPendingIntent");
            Intent pendingIntent = MellatPosService.getPendingActivityIntent();
            Log.d(TAG, "onResume: pendingIntent" + ((pendingIntent == null) ? " null" : " not null"));
            if (pendingIntent != null && MellatPosService.getVerifiedReferenceId() != null) {
                Log.d(TAG, "onResume: getVerifiedReferenceId() != null");
                // Settle تایید شده و Activity جدید باز شده
                hasCheckedPendingIntent = true;
                openFinalPrintActivityAfterSettle();
            }
        }
    }


    private AttendanceAndroidService attendanceService;
    private boolean isBound = false;
    /**
     * The binding gives direct access to the attendance service for fingerprint enrolment. isBound
     * gates the long-click handler and the unbind in onStop.
     */
    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            AttendanceAndroidService.LocalBinder binder = (AttendanceAndroidService.LocalBinder) service;
            attendanceService = binder.getService();
            isBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            isBound = false;
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        bindService(new Intent(this, AttendanceAndroidService.class), connection, Context.BIND_AUTO_CREATE);
        bindService(new Intent(this, AmpNfcService.class), connectionNfc, Context.BIND_AUTO_CREATE);
        // On API 26 and above, the receiver is registered as not exported, so broadcasts from
        // other apps are not delivered to it.
        if (!isNfcReceiverRegistered) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                registerReceiver(setNfc, new IntentFilter("SET_RFID_EVENT"), Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(setNfc, new IntentFilter("SET_RFID_EVENT"));
            }
            isNfcReceiverRegistered = true;
        }
    }

    private boolean isNfcReceiverRegistered = false; // Flag to track receiver registration

    /**
     * The card receiver is removed here and registered again in onStart, which also registers it
     * first, when the activity returns from the background.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (isNfcReceiverRegistered) {
            try {
                unregisterReceiver(setNfc);
            } catch (IllegalArgumentException e) {
            }
            isNfcReceiverRegistered = false;
        }
        // Unbinding only when bound avoids the IllegalArgumentException that unbindService throws
        // for an unknown connection. The flags are reset so the next onStart binds again.
        if (isBound) {
            unbindService(connection);
            isBound = false;
        }
        if (isBoundNfc) {
            unbindService(connectionNfc);
            isBoundNfc = false;
        }
    }
    /**
     * singleCourse switches the screen to one-session pricing and adds an extra argument to every
     * register-data request.
     */
    boolean singleCourse = false, firstOfFirstRequest = true;

    /**
     * While this is true, the first focus on or tap of the pay amount clears it, so the operator
     * can type a new figure. Single-session registrations start with it set to false.
     */
    private boolean isFirstFocus = true;

    PosDeviceHelper posDeviceHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // The window is told to fit system windows only on API 30 through 34; from API 35 the
            // call is skipped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                getWindow().setDecorFitsSystemWindows(true);
            }
            binding = ActivityFinalRegistrationBinding.inflate(getLayoutInflater());
            setContentView(binding.getRoot());
            setupKeyboardAboveButton(binding.getRoot());


            // Both date fields share one picker. Each field's click handler resets the initial
            // date, year range and listener before showing it.
            datePicker = new PersianDatePickerDialog(this)
                    .setPositiveButtonString("انتخاب")
                    .setNegativeButton("انصراف")
                    .setActionTextSize(18)
                    .setNegativeTextSize(18)
                    .setShowInBottomSheet(true)
                    .setTitleType(2)
                    .setActionTextColor(ContextCompat.getColor(this, R.color.primary))
                    .setInitDate(PersianDate.now().getYear(), PersianDate.now().getMonthValue(), PersianDate.now().getDayOfMonth());
            toastManager = new CustomToastManager(this);
            posDeviceHelper = PosDeviceHelper.getInstance(this);
            nfcHelper = NFCHelper.getInstance(this);
            tokenManagerHelper = TokenManagerHelper.getInstance(this);
            secretaryRoute = ApiHelper.GetApi(this).create(SecretaryRoute.class);
            deviceRoute = ApiHelper.GetApi(this).create(DeviceRoute.class);
            appUserDataHelper = AppUserDataHelper.getInstance(this);
            userData = AppUserDataHelper.getInstance(this).getUserData();
            ActivityHelper.HandelTopHeaderButton(this, binding.ivLogo, binding.backBtn);
            isRenewal = getIntent().getBooleanExtra("is_renewal", false);
            userId = getIntent().getIntExtra("userId", -1);
            // Index 1 of the attendance keys gives finger (default off) and index 0 gives card
            // (default on). Together they decide which attendance options and card readers are set
            // up.
            finger = getSharedPreferences("SETTING_KEY", MODE_PRIVATE).getBoolean(SettingActivity.ATTENDANCE_TYPE_KEYS[1], false);
            card = getSharedPreferences("SETTING_KEY", MODE_PRIVATE).getBoolean(SettingActivity.ATTENDANCE_TYPE_KEYS[0], true);
            bundle = getIntent().getExtras();
            viewModel = new ViewModelProvider(this).get(RegisterViewModel.class);
            paymentHelper = new PaymentHelper(this);
            pendingManager = PendingPaymentManager.getInstance();


            // Card reading depends on the device type. One branch registers a callback with the
            // NFC helper. The other starts the reader polling loop unless the manufacturer matches
            // the excluded value. Other device types start no reader here.
            if (posDeviceHelper.isSep()) {
                if (card) newlandNFC = nfcHelper.getOrCreateNFC(this, msg -> {
                    cardId = msg.obj.toString();
                    binding.setAttendanceIds.setText(String.format("کارت حضور غیاب با شناسه:%s", cardId));
                }, false);
            } else if (posDeviceHelper.isMellat()) {
                if (card && !Build.MANUFACTURER.equals("AMP")) {
                    mifareCardReader_Mellat = POICardManager.getDefault(this).getMifareCardReader();
                    MellatTagReader();
                }
            }

            // ایجاد Listener جداگانه
            todayCheckListener = (buttonView, isChecked) -> {
                // Unticking today, when the end date is not today, moves the start to the next
                // course date; ticking it moves the start back to today. For example, with dates
                // [d0, d1, d2] and todayChange 0, unticking gives todayChange 1 and start d1, and
                // ticking again gives start today and todayChange 0.
                PersianDate currentDatePersianDate = PersianDate.parse(binding.endCourseDate.getText().toString().replace("/", "-"));
                if (!PersianDate.now().isEqual(currentDatePersianDate)) {
                    if (!isChecked) {
                        if (courseDates.getJalalianDates() != null && !courseDates.getJalalianDates().isEmpty()) {
                            todayChange++;
                            binding.startCourseDate.setText(courseDates.getJalalianDates().get(todayChange));
                            // The extended date list is refetched here, because it is requested
                            // from the current start date.
                            refreshCourseDates(1);
                        }
                    } else {
                        if (courseDates.getJalalianDates() != null && !courseDates.getJalalianDates().isEmpty()) {
                            binding.startCourseDate.setText(PersianDate.now().format(DateTimeFormatter.ofPattern("yyyy/MM/dd")));

                            todayChange--;
                            refreshCourseDates(1);
                        }
                    }
                    dateChanged = true;
                    updateTuitionAndPayment();
                } else {
                    // When the end date is today, the box is forced back on. The nested call sees
                    // isChecked true with the end date still today, so it does nothing.
                    if (!isChecked) {
                        // وقتی تاریخ پایان امروز است، تیک امروز باید بماند
                        binding.todayCheck.setChecked(true);
                    }
                }
            };

// اتصال Listener
            binding.todayCheck.setOnCheckedChangeListener(todayCheckListener);


            // The picker limits whole years. Start dates range from the year seven months ago to
            // the year four months ahead, and end dates reach the year 24 months ahead. For
            // example, in month 2 of 1403, seven months back falls in 1402, so years 1402 and 1403
            // are offered.
            PersianDate now = PersianDate.now();
            binding.startDateInput.setOnClickListener(v -> {
                PersianDate startPersianDate = PersianDate.parse(binding.startCourseDate.getText().toString().replace("/", "-"));
                datePicker.setInitDate(startPersianDate.getYear(), startPersianDate.getMonthValue(), startPersianDate.getDayOfMonth());
                datePicker.setMinYear(now.plusMonths(-7).getYear());
                datePicker.setMaxYear(now.plusMonths(4).getYear());
                datePicker.setListener(new PersianPickerListener() {
                    @Override
                    public void onDateSelected(PersianPickerDate persianPickerDate) {
                        // Month and day are zero-padded so the text matches the yyyy/MM/dd form
                        // that the parsing code expects. For example, year 1403, month 5, day 7
                        // gives 1403/05/07.
                        String month = persianPickerDate.getPersianMonth() < 10 ? "0" + persianPickerDate.getPersianMonth() : String.valueOf(persianPickerDate.getPersianMonth());
                        String day = persianPickerDate.getPersianDay() < 10 ? "0" + persianPickerDate.getPersianDay() : String.valueOf(persianPickerDate.getPersianDay());
                        String date = persianPickerDate.getPersianYear() + "/" + month + "/" + day;
                        binding.startCourseDate.setText(date);

                        try {
                            PersianDate start = PersianDate.parse(date.replace("/", "-"));
                            PersianDate end = PersianDate.parse(binding.endCourseDate.getText().toString().replace("/", "-"));

                            // A start after the current end pulls the end forward to the same day.
                            // Unparsable text is ignored, and the request below still runs.
                            if (end.isBefore(start)) {
                                binding.endCourseDate.setText(date);
                                toastManager.showToast("تاریخ پایان به تاریخ شروع تنظیم شد", ToastType.Info);
                            }
                        } catch (Exception ex) {
                        }

                        // When timeExpire is 2, only the start is sent and the end is null;
                        // otherwise the current end date goes with it. The third argument, true,
                        // marks this as a first-style request to the callback.
                        if (timeExpire != null && timeExpire == 2)
                            getRegisterData(date, null, true);
                        else
                            getRegisterData(date, FixFormatHelper.normalizePersianDigits(binding.endCourseDate.getText()), true);

                        dateChanged = true;
                    }

                    @Override
                    public void onDismissed() {
                    }
                });

                datePicker.show();
            });

            binding.endDateInput.setOnClickListener(v -> {
                PersianDate endPersianDate = PersianDate.parse(binding.endCourseDate.getText().toString().replace("/", "-"));
                datePicker.setInitDate(endPersianDate.getYear(), endPersianDate.getMonthValue(), endPersianDate.getDayOfMonth());
                datePicker.setMinYear(now.plusMonths(-7).getYear());
                datePicker.setMaxYear(now.plusMonths(24).getYear());

                datePicker.setListener(new PersianPickerListener() {
                    @Override
                    public void onDateSelected(PersianPickerDate persianPickerDate) {
                        String month = persianPickerDate.getPersianMonth() < 10 ? "0" + persianPickerDate.getPersianMonth() : String.valueOf(persianPickerDate.getPersianMonth());
                        String day = persianPickerDate.getPersianDay() < 10 ? "0" + persianPickerDate.getPersianDay() : String.valueOf(persianPickerDate.getPersianDay());
                        String date = persianPickerDate.getPersianYear() + "/" + month + "/" + day;

                        try {
                            PersianDate start = PersianDate.parse(binding.startCourseDate.getText().toString().replace("/", "-"));
                            PersianDate end = PersianDate.parse(date.replace("/", "-"));

                            // An end before the start is refused with an error toast and replaced
                            // by the start date. If either date cannot be parsed, the picked date
                            // is used as is.
                            if (end.isBefore(start)) {
                                toastManager.showToast("تاریخ پایان نمی‌تواند از تاریخ شروع کمتر باشد", ToastType.Error);
                                date = FixFormatHelper.normalizePersianDigits(binding.startCourseDate.getText());
                                binding.endCourseDate.setText(date);
                            } else {
                                binding.endCourseDate.setText(date);
                            }
                        } catch (Exception ex) {
                            binding.endCourseDate.setText(date); // در صورت خطا هم مقدار رو ست کن
                        }

                        // Dates are refetched only when no sessions have been added or removed.
                        // Otherwise the end date changes on screen without a new request.
                        if (addedSession == 0)
                            getRegisterData(FixFormatHelper.normalizePersianDigits(binding.startCourseDate.getText()), date, false);

                        dateChanged = true;
                    }

                    @Override
                    public void onDismissed() {
                    }
                });

                datePicker.show();
            });
            // Settings can hide these two buttons; the defaults keep them visible.
            if (!getSharedPreferences("SETTING_KEY", MODE_PRIVATE).getBoolean("SHOW_INJURES_KEY", true)) {
                binding.reportDamageBtn.setVisibility(View.GONE);
            }
            if (!getSharedPreferences("SETTING_KEY", MODE_PRIVATE).getBoolean("SHOW_REGISTER_DISCOUNT_KEY", true)) {
                binding.discountImg.setVisibility(View.GONE);
            }
            if (!card) {
                binding.camera.setVisibility(View.GONE);
            }

            // The camera result comes back to onActivityResult under CAMERA_SCAN and sets cardId
            // from the scanned value.
            binding.camera.setOnClickListener(v -> {
                Intent intent = new Intent(this, CameraActivity.class);
                startActivityForResult(intent, CAMERA_SCAN);
            });
            // اضافه کردن Listener برای کلیک روی دکمه
            binding.setAttendanceIds.setOnClickListener(v -> {
                // A tap clears any captured id so the next card, scan or enrolment fills it. The
                // toast lists only the capture methods enabled in settings.
                cardId = null; // پاک کردن مقدار قبلی
                binding.setAttendanceIds.setText("تعریف اطلاعات حضور غیاب");

                String messages = "";
                if (card){
                    messages = "برای تعریف کارت را به دستگاه نزدیک کنید";
                }

                if (finger) {
                    messages += "\nبرای تعریف با دستگاه حضور غیاب دکمه را دوباره به مدت طولانی فشار دهید";
                }

                if (!messages.isEmpty())
                    toastManager.showToast(messages, ToastType.Info);
            });

            binding.setAttendanceIds.setOnLongClickListener(v -> {
                // Fingerprint enrolment needs the finger setting and a live binding. If either is
                // missing, the long click is consumed silently.
                if (!finger) return true;
                if (!isBound) return true;

                if (attendanceService == null) {
                    toastManager.showToast("ابتدا به دستگاه حضور و غیاب متصل شوید", ToastType.Error);
                    return true;
                }

                String fullName = "";
                // The name sent to the device comes from the intent's first and last name. It
                // falls back to the client label when that combination is empty.
                if (bundle != null) {
                    fullName = (bundle.getString("firstname", "") + " " +
                            bundle.getString("lastname", "")).trim();
                    // fallback to the displayed client name if empty
                    if (fullName.isEmpty()) {
                        fullName = binding.client.getText().toString().trim();
                    }
                } else {
                    fullName = binding.client.getText().toString().trim();
                }

                if (fullName.isEmpty()) {
                    toastManager.showToast("نام کاربر یافت نشد", ToastType.Error);
                    return true;
                }

                AlertDialog dialog = LoadingDialogHelper.showLoading(this);
                // Progress events update the loading dialog text until an event is marked ended.
                // That event closes the dialog and shows its own message and toast type.
                AttendanceEventRepository.getAlertEvent().observe(this, event -> {
                    if (event.isEnded) {
                        LoadingDialogHelper.closeLoading(dialog);
                        new CustomToastManager(this).showToast(event.msg, event.type);
                    } else {
                        LoadingDialogHelper.updateMessage(dialog, event.msg);
                    }
                });
                // The intent's user id, as a string, is the identifier on the device; -1 is sent
                // if the extra was missing.
                attendanceService.enrollUserOnDevice(fullName, String.valueOf(userId));

                return true;
            });

            // Ticking sets the end date to the last date of the current range. Both ticking and
            // unticking clear the automatic discount and any added or removed sessions before
            // recomputing.
            binding.calculateTitiutionCehck.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    String lastDate = courseDates.getJalalianDates().get(courseDates.getJalalianDates().size() - 1);
                    binding.endCourseDate.setText(lastDate);
                    endDateServer = lastDate;
                }
                discount = 0;
                addedSession = 0;
                updateTuitionAndPayment();
            });
            // The extended list is requested before the new session is counted, and it arrives
            // asynchronously. If that list is still missing or too short, the get below throws,
            // and the catch undoes the increment so the count stays in step with the date shown.
            binding.addTimes.setOnClickListener(v -> {
                try {
                    refreshCourseDates(1);
                    addedSession++;
                    // Once the count is zero or more, removed-session pricing no longer applies,
                    // so its row is hidden and its box unticked.
                    if (addedSession >= 0) {
                        binding.calculateTitiution.setVisibility(View.GONE);
                        binding.calculateTitiutionCehck.setChecked(false);
                    }

                    // With the box still ticked, the end date is left alone and only the amounts
                    // change.
                    if (!binding.calculateTitiutionCehck.isChecked()) {
                        if (addedSession <= 0) {
                            // For zero or fewer added sessions, the end date is picked from the
                            // current range. For example, 12 dates and addedSession -2 give index
                            // 9, the tenth date.
                            if ((courseDates.getJalalianDates().size() + addedSession - 1) >= 0) {
                                Helper.ChangeScaleShadow(binding.endDateInput, 500);
                                binding.endCourseDate.setText(courseDates.getJalalianDates().get(courseDates.getJalalianDates().size() + addedSession - 1));
                            }
                        } else {
                            Helper.ChangeScaleShadow(binding.endDateInput, 500);
                            // Past the current range, the end date comes from the extended list,
                            // which starts at the same start date. For example, 12 dates,
                            // addedSession 1 and todayChange 0 give index 12, the first date
                            // beyond the current range.
                            binding.endCourseDate.setText(courseDatesExtra.getJalalianDates().get(courseDates.getJalalianDates().size() + (addedSession - 1) - todayChange));
                        }
                        updateTuitionAndPayment();
                        dateChanged = true;
                    } else {
                        updateTuitionAndPayment();
                    }
                } catch (Exception e) {
                    addedSession--;
                }
            });

            binding.removeTimes.setOnClickListener(v -> {
                // Nothing is removed when start and end are the same day or reversed.
                PersianDate currentDatePersianDate = PersianDate.parse(binding.startCourseDate.getText().toString().replace("/", "-"));
                PersianDate remove = PersianDate.parse(binding.endCourseDate.getText().toString().replace("/", "-"));
                if (currentDatePersianDate.isAfter(remove) || currentDatePersianDate.isEqual(remove)) return;
                // The server and added sessions together never drop below 1. For example, with
                // session 12, addedSession stops at -11.
                if (session + addedSession > 1) {
                    addedSession--;
                    // A negative count reveals the row whose box turns removed sessions into a
                    // discount in updateTuitionAndPayment.
                    if (addedSession < 0)
                        binding.calculateTitiution.setVisibility(View.VISIBLE);

                    if (!binding.calculateTitiutionCehck.isChecked()) {
                        if (addedSession <= 0) {
                            if ((courseDates.getJalalianDates().size() + addedSession - 1) >= 0) {
                                Helper.ChangeScaleShadow(binding.endDateInput, 500);
                                binding.endCourseDate.setText(courseDates.getJalalianDates().get(courseDates.getJalalianDates().size() + addedSession - 1));
                            }
                        } else {
                            Helper.ChangeScaleShadow(binding.endDateInput, 500);
                            binding.endCourseDate.setText(courseDatesExtra.getJalalianDates().get(courseDates.getJalalianDates().size() + (addedSession - 1) - todayChange));
                        }
                        updateTuitionAndPayment();
                        dateChanged = true;
                    } else
                        updateTuitionAndPayment();
                }

            });

            // forceInsurance ticks the insurance box and disables it, so the operator cannot
            // untick it.
            if (getIntent().getBooleanExtra("forceInsurance", false)) {
                binding.addInsurance.setChecked(true);
                binding.addInsurance.setEnabled(false);
            }

            //checkInsurance => سناریو هایی که به بررسی وضعیت بیمه ورزشی کاربر نیاز است
            if (getIntent().getBooleanExtra("checkInsurance", false))
                binding.addInsurance.setChecked(true);

            // The insurance lookup is skipped only when runInsurance is true. The call is only
            // queued from the new thread, and its answer arrives in the Retrofit callback.
            if (!getIntent().getBooleanExtra("runInsurance", false)) {
                new Thread(() -> CheckSportInsurance(getIntent().getStringExtra("nationalCode"))).start();
            }

            binding.backToMainBtn.setOnClickListener(v -> {
                ActivityHelper.CloseAllActivity(this, MainActivity.class);
            });

            // The dialog is built once, so the same dialog and fields are reused. The assignments
            // of discountEditText and discountReasonEditText inside it are read later by
            // updateTuitionAndPayment and savePendingRegistration.
            AlertDialog discountDialog = BuildDiscountDialog();

            binding.discountImg.setOnClickListener(v -> {
                TextInputClear.ClearTextInput(discountEditText);
                // The entry shows only the operator's own discount. The hint adds the automatic
                // and rounding discounts; for example, discount 200,000 and roundDiscount 3,000
                // show 203,000.
                if (userDiscount > 0) discountEditText.setText(FixFormatHelper.NumberFormated(userDiscount));
                else discountEditText.setText("");

                if (discount == 0 && roundDiscount==0) {
                    discountLayout.setHint("تخفیف (تومان)");
                } else {
                    discountLayout.setHint(String.format("تخفیف (تومان) + %s", FixFormatHelper.NumberFormated(discount+roundDiscount)));
                }

                discountDialog.show();
            });

            binding.reportDamageBtn.setOnClickListener(v -> {
                showDamageBottomSheet();
            });

            // course must be parsed before the branches below, which read its price, account and
            // slug. A missing bundle throws here and lands in the crash catch.
            course = new Gson().fromJson(bundle.getString("course"), Course.class);

            //در صورتی که فقط یک جلسه دوره انتخاب شده بود
            if (getIntent().getBooleanExtra("singleCourse", false)) {
                canRegister = true;
                singleCourse = true;

                // نمایش قیمت روی UI با فرمت
                isProgrammaticChange = true;
                // isProgrammaticChange, set just above, makes the tuition watcher skip this
                // setText.
                binding.tuition.setText(FixFormatHelper.NumberFormated(roundIfClose(course.getPrice(), course.getSingleSessionPrice())) + " تومان");

                // مقداردهی موارد مرتبط با پرداخت
                tuition = course.getSingleSessionPrice();
                finalPayAmount = course.getSingleSessionPrice();
                // With priceOfEachTime at 0, adding or removing sessions does not change a
                // single-session price.
                priceOfEachTime = 0;
                binding.payAmount.setText(FixFormatHelper.NumberFormated(roundIfClose(course.getPrice(), course.getSingleSessionPrice())));

                // The course account used as the course's split destination depends on the device
                // type.
                courseSheba = posDeviceHelper.isSep() ? course.getSheba() : course.getMellatAccountId();

                // تنظیم تاریخ شروع = امروز، پایان = یکی بعد
                PersianDate today = PersianDate.now();
                binding.startCourseDate.setText(today.toString().replace("-", "/"));
                binding.endCourseDate.setText(today.plusDays(1).toString().replace("-", "/"));
                // The start is today and the end tomorrow. The end picker is hidden because this
                // range is fixed.
                binding.endDateInput.setVisibility(View.GONE);

                // فراخوانی به‌روزرسانی نهایی
                updateTuitionAndPayment();

            } else if (!getIntent().getBooleanExtra("is_renewal", false)) {
                // حالت عادی دوره با تاریخ امروز
                String firstDate = PersianDate.now().format(DateTimeFormatter.ofPattern("yyyy/MM/dd")) + " 00:00:00";
                // A normal registration asks for the range starting today, with a midnight time
                // appended.
                getRegisterData(firstDate, null, true);
            } else {
                // حالت تمدید
                String firstOfMonth = PersianDate.now().format(DateTimeFormatter.ofPattern("yyyy/MM/")) + "01";
                // A renewal asks for the range starting on the first day of the current Persian
                // month.
                getRegisterData(firstOfMonth, null, true);
            }


            binding.className.setText(course.getTitle());

            binding.client.setText(bundle.getString("firstname") + " " + bundle.getString("lastname", ""));
            binding.national.setText(bundle.getString("nationalCode"));
            haveInsurance = bundle.getBoolean("insurance", false);

            // For the server-loaded paths, finalPayAmount is still 0 here; the real amount
            // replaces it when the register data is applied.
            String noDiscountTuition = FixFormatHelper.NumberFormated(roundIfClose(course.getPrice(), finalPayAmount));
            binding.payAmount.setText(noDiscountTuition);

            // تنظیم اولین فوکوس
            if (singleCourse)
                isFirstFocus = false;
            else
                isFirstFocus = true;

            // Keeps the pay amount field formatted and finalPayAmount equal to what is typed. A
            // manual amount overrides the computed one until the next recompute writes the field
            // again.
            binding.payAmount.addTextChangedListener(new TextWatcher() {
                private String current = "";

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (!s.toString().equals(current)) {
                        // The listener is removed around setText so that formatting does not
                        // re-enter this method; current then holds the formatted text.
                        binding.payAmount.removeTextChangedListener(this);
                        try {
                            String value = s.toString().replaceAll(",", "").trim();
                            if (!value.isEmpty()) {
                                // Commas are stripped before parsing. Any other character makes
                                // parseLong throw: the catch leaves finalPayAmount unchanged and
                                // the text stays as typed.
                                long numericValue = Long.parseLong(value);
                                String formatted = FixFormatHelper.NumberFormated(numericValue);

                                current = formatted;
                                binding.payAmount.setText(formatted);
                                binding.payAmount.setSelection(formatted.length());
                                finalPayAmount = numericValue;
                                isFirstFocus = false;
                            } else {
                                finalPayAmount = 0;
                                current = "";
                                isFirstFocus = false;
                            }
                        } catch (Exception e) {
                            // ignore
                        }
                        binding.payAmount.addTextChangedListener(this);
                    }
                }
            });

            binding.tuition.addTextChangedListener(new TextWatcher() {
                private String current = "";
                private boolean isSelfChange = false;

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    current = s.toString();
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // نیازی به منطق نیست
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Changes made by code are skipped once and the flag is cleared, so only
                    // operator edits reach the parsing below.
                    if (isProgrammaticChange) {
                        isProgrammaticChange = false;
                        return;
                    }

                    // current was captured in beforeTextChanged, so an edit that leaves the text
                    // unchanged does nothing.
                    if (s.toString().equals(current)) return;

                    binding.tuition.removeTextChangedListener(this);
                    isSelfChange = true;
                    // Marking the tuition as edited makes savePendingRegistration send this
                    // field's value as editedTuition.
                    tuitionChanged = true;
                    try {
                        String value = s.toString().replaceAll(",", "").trim();

                        if (!value.isEmpty()) {
                            long numericValue = Long.parseLong(value);
                            String formatted = FixFormatHelper.NumberFormated(numericValue);

                            binding.tuition.setText(formatted);
                            binding.tuition.setSelection(formatted.length());

                            // فقط مقدار داخلی رو آپدیت کن
                            tuition = numericValue;
                            current = formatted;
                        } else {
                            tuition = 0;
                            current = "";
                            binding.tuition.setText("");
                        }

                    } catch (Exception e) {
                        // ignore
                    } finally {
                        // The listener is re-added in finally, so a parse failure cannot leave it
                        // detached. Afterwards the pay amount is recomputed from the field text
                        // through updateTuitionAndPaymentInternal, not the session-based
                        // updateTuitionAndPayment.
                        binding.tuition.addTextChangedListener(this);
                        isSelfChange = false;
                    }

                    // محاسبه‌ی مجدد پرداختی
                    updateTuitionAndPaymentInternal();
                }
            });


            // اضافه کردن Listener برای پاک کردن مقدار اولیه هنگام اولین فوکوس
            binding.payAmount.setOnFocusChangeListener((v, hasFocus) -> {
                // Focus and click both clear the prefilled amount the first time. Through the
                // watcher, finalPayAmount becomes 0 until a figure is typed.
                if (hasFocus && isFirstFocus) {
                    binding.payAmount.setText("");
                    isFirstFocus = false;
                }
            });
            binding.payAmount.setOnClickListener(v -> {
                if (isFirstFocus) {
                    binding.payAmount.setText("");
                    isFirstFocus = false;
                }
                TextInputClear.ClearTextInput(binding.payAmount);
            });
            // Tapping the layout always clears and focuses the field, whatever isFirstFocus was.
            binding.payAmountLt.setOnClickListener(v -> {
                binding.payAmount.setText("");
                binding.payAmount.requestFocus();
                isFirstFocus = false;
            });

            binding.tuitionLayout.setOnClickListener(v -> binding.tuition.requestFocus());

            binding.payAmount.setImeOptions(EditorInfo.IME_ACTION_DONE);
            // مدیریت کلید Enter برای بستن کیبورد
            binding.payAmount.setOnEditorActionListener((v, actionId, event) -> {
                // The IME done action and a hardware Enter key-down both close the keyboard and
                // consume the event; other actions fall through.
                if (actionId == EditorInfo.IME_ACTION_DONE ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    // بستن کیبورد
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(binding.payAmount.getWindowToken(), 0);
                    }
                    return true;
                }
                return false;
            });

            // The insurance price and active flag come from the stored user data.
            // CheckSportInsurance reads them again when its answer arrives.
            insurance = AppUserDataHelper.getInstance(this).getUserData().getInsurancePrice();
            insuranceActive = AppUserDataHelper.getInstance(this).getUserData().isInsuranceActive();

            if (!insuranceActive) {
                binding.insuranceLayout.setVisibility(View.GONE);
            }
            // Here haveInsurance comes from the intent extra; the server check can later overwrite
            // both it and this text.
            if (!haveInsurance) {
                binding.insuranceText.setText("+ حق بیمه به مبلغ " + FixFormatHelper.NumberFormated(insurance) + " تومان");
                binding.insuranceText.setTextColor(Color.RED);
            } else {
                binding.insuranceText.setText("بیمه ورزشی دارد");
                binding.insuranceText.setTextColor(Color.GREEN);
            }

            // The registration snapshot is taken first. If it fails, the payment is not started,
            // so no charge is made without saved data.
            binding.payBtn.setOnClickListener(v ->   {
                if (!savePendingRegistration()) return;
                PosPay();
            });

            // واکنش به کلیک طولانی
            binding.payBtn.setOnLongClickListener(v -> {
                // A long press offers three manual paths. Cash uses type 3 with the current time.
                // Link uses type 2 with no time, so RegisterUserInCourse uses the current time.
                // Bank transfer uses type 11 with a chosen time and account. The snapshot is still
                // required first.
                if (!savePendingRegistration()) return true;
                new androidx.appcompat.app.AlertDialog.Builder(v.getContext())
                        .setView(R.layout.custom_dialog_cash_pay) // لینک به فایل XML
                        .setPositiveButton(
                                getString(R.string.confirm_register_cash),
                                (dialog1, which) -> {
                                    LocalDateTime nowTime = LocalDateTime.now();
                                    DateTimeFormatter formatter1 = DateTimeFormatter.ofPattern("HH:mm:ss");
                                    // تاریخ و ساعت فعلی
                                    String formattedTime = nowTime.format(formatter1);
                                    RegisterUserInCourse(3, currentDate + " " + formattedTime, null, null, injuriesText, null);
                                    discountDialog.dismiss();
                                })
                        .setNeutralButton(getString(R.string.confirm_register_link), (dialog1, which) -> {
                            RegisterUserInCourse(2, null, null, null, injuriesText, null);
                            discountDialog.dismiss();
                        })
                        .setNegativeButton(
                                getString(R.string.confirm_register_bank),
                                (dialog1, which) -> {
                                    // Bank transfer opens a sheet with a date-time field prefilled
                                    // with the current time and an account dropdown filled
                                    // asynchronously.
                                    BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
                                    PaymentDialogInfoBinding sheetBinding = PaymentDialogInfoBinding.inflate(LayoutInflater.from(this));
                                    bottomSheetDialog.setContentView(sheetBinding.getRoot());
                                    TextInputEditText payDateTimeInput = sheetBinding.payDateTimeInput;
                                    AutoCompleteTextView menu = sheetBinding.spinnerView;
                                    autoCompleteTextView = menu;
                                    LoadBankAccounts(autoCompleteTextView);
                                    // Choosing a date opens a 24-hour time picker that defaults to
                                    // the current hour and minute. Confirming writes the date and
                                    // time into the field; cancelling empties it.
                                    PersianDatePickerDialog picker = new PersianDatePickerDialog(this)
                                            .setMinYear(1300)
                                            .setShowInBottomSheet(true)
                                            .setTitleType(2)
                                            .setPositiveButtonString("انتخاب")
                                            .setNegativeButton("انصراف")
                                            .setAllButtonsTextSize(18)
                                            .setMaxYear(-1)
                                            .setActionTextColor(ContextCompat.getColor(this, R.color.primary))
                                            .setListener(new PersianPickerListener() {
                                                @Override
                                                public void onDateSelected(@NonNull PersianPickerDate persianPickerDate) {
                                                    if (payDateTimeInput != null) {
                                                        String year = String.valueOf(persianPickerDate.getPersianYear());
                                                        String month = persianPickerDate.getPersianMonth() < 10 ? "0" + persianPickerDate.getPersianMonth() : String.valueOf(persianPickerDate.getPersianMonth());
                                                        String day = persianPickerDate.getPersianDay() < 10 ? "0" + persianPickerDate.getPersianDay() : String.valueOf(persianPickerDate.getPersianDay());

                                                        // انتخاب زمان با استفاده از TimePicker
                                                        Calendar now = Calendar.getInstance();
                                                        MaterialTimePicker timePicker = new MaterialTimePicker.Builder()
                                                                .setTimeFormat(TimeFormat.CLOCK_24H)
                                                                .setHour(now.get(Calendar.HOUR_OF_DAY))    // ساعت فعلی به عنوان پیش‌فرض
                                                                .setMinute(now.get(Calendar.MINUTE))       // دقیقه فعلی به عنوان پیش‌فرض
                                                                .setTitleText("انتخاب ساعت پرداخت")
                                                                .setTheme(R.style.MyTimePickerTheme)       // استفاده از فونت و استایل سفارشی
                                                                .setInputMode(MaterialTimePicker.INPUT_MODE_CLOCK)
                                                                .setPositiveButtonText(R.string.material_timepicker_confirm)
                                                                .setNegativeButtonText(R.string.material_timepicker_cancel)
                                                                .build();

                                                        timePicker.addOnPositiveButtonClickListener(view -> {
                                                            // وقتی کاربر تایید کند
                                                            int selectedHour = timePicker.getHour();
                                                            int selectedMinute = timePicker.getMinute();

                                                            // قالب‌بندی ساعت با استفاده از String.format
                                                            String time = String.format("%02d:%02d:00", selectedHour, selectedMinute);

                                                            // ترکیب تاریخ و ساعت
                                                            String dateTime = year + "/" + month + "/" + day + " " + time;
                                                            // The stored text has the form yyyy/MM/dd HH:mm:00,
                                                            // for example 1403/05/07 14:30:00.
                                                            payDateTimeInput.setText(dateTime);
                                                        });

                                                        timePicker.addOnNegativeButtonClickListener(view -> {
                                                            // وقتی کاربر لغو کند، فیلد خالی می‌شود
                                                            payDateTimeInput.setText("");
                                                        });

                                                        // نمایش TimePicker
                                                        timePicker.show(getSupportFragmentManager(), "timePicker");
                                                    }
                                                }

                                                @Override
                                                public void onDismissed() {
                                                }
                                            })
                                            .setInitDate(new java.util.Date());

// بعد از تعریف رویداد انتخاب تاریخ
                                    if (payDateTimeInput != null) {
                                        // مقدار پیش‌فرض: تاریخ و ساعت فعلی
                                        LocalDateTime nowTime = LocalDateTime.now();
                                        DateTimeFormatter formatter1 = DateTimeFormatter.ofPattern("HH:mm:ss");
                                        String formattedTime = nowTime.format(formatter1);
                                        payDateTimeInput.setText(PersianDate.now().toString().replace("-", "/") + " " + formattedTime);
                                        payDateTimeInput.setOnClickListener(v2 -> {
                                            picker.show();
                                        });
                                    }

                                    if (autoCompleteTextView != null) {
                                        autoCompleteTextView.setOnItemClickListener((parent, itemView, position, id) -> {
                                            String selectedValue = (String) parent.getItemAtPosition(position);
                                            // The account id is the text before the first '|'; for
                                            // example, "17 | Name | " gives 17.
                                            bankId = Integer.parseInt((selectedValue.split("\\|")[0].trim()));
                                        });
                                        // This adapter shows whatever bankAccounts held before.
                                        // LoadBankAccounts replaces it with a fresh adapter when
                                        // the server answers.
                                        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, bankAccounts);
                                        autoCompleteTextView.setAdapter(adapter);
                                    }
                                    sheetBinding.submitBankTransfer.setOnClickListener(v2 -> {
                                        String payDate = payDateTimeInput.getText().toString();
                                        Integer account = bankId;
                                        // Submitting with an empty date does nothing. bankId can
                                        // still be null if no account was loaded or picked.
                                        if (!payDate.isEmpty())
                                            RegisterUserInCourse(11, payDate, account, null, injuriesText, null);
                                    });
                                    bottomSheetDialog.show();
                                    discountDialog.dismiss();
                                }).create().show();
                return true;
            });

            // Loading feedback follows the view model's status. A send failure closes the dialog
            // and, if a payment is saved as pending, asks the payment app for that transaction's
            // status.
            viewModel.getRegProgressStatus().observe(this, status -> {
                switch (status) {
                    case REG_SENDING: {
                        regdialog = LoadingDialogHelper.showLoading(this);
                        break;
                    }
                    case REG_COMPLETED:
                    case REG_ERROR: {
                        if (regdialog != null)
                            LoadingDialogHelper.closeLoading(regdialog);
                        break;
                    }
                    case REG_SENDING_FAILED: {
                        LoadingDialogHelper.closeLoading(regdialog);
                        checkPendingPayments();
                        break;
                    }
                }
            });
            // Toasts from the view model use the type it last posted, read when the message
            // arrives.
            viewModel.toastMessage.observe(this, message -> {
                toastManager.showToast(message, viewModel.toastType.getValue());
            });

        } catch (Exception e) {
            // Any exception during setup leaves the screen with whatever was built before it.
            toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
            MyCrashHandler.Log(this, e, true);
        }
    }
    /**
     * Request code for the transaction-status inquiry started by retryPendingPayment.
     */
    public static final int PAYMENT_INQUIRY=20;
    /**
     * Snaps a computed price to the course price when the two differ by less than threshold. When
     * the computed price was higher, it records the amount dropped in the static roundDiscount.
     * For example, with price 1,000,000: 1,003,000 returns 1,000,000 with roundDiscount 3,000;
     * 998,000 returns 1,000,000 with roundDiscount 0; and 1,010,000 returns itself with
     * roundDiscount 0.
     */
    public static long roundIfClose(int originalPrice, long calculatedPrice, int threshold) {
        long diff = Math.abs(originalPrice - calculatedPrice);

        if (diff < threshold) {
            if (calculatedPrice > originalPrice)
            roundDiscount = diff;
        else roundDiscount = 0;
           return originalPrice;
        }
        roundDiscount = 0;
        return calculatedPrice;
    }

    /**
     * Uses a threshold of 5,000. Every call also rewrites roundDiscount.
     */
    public static long roundIfClose(int originalPrice, long calculatedPrice) {
        return roundIfClose(originalPrice, calculatedPrice, 5000);
    }

    /**
     * Applies the same snapping rule as roundIfClose, with no effect on roundDiscount.
     */
    private static long roundIfCloseForDisplay(int originalPrice, long calculatedPrice, int threshold) {
        long diff = Math.abs(originalPrice - calculatedPrice);
        return (diff < threshold) ? originalPrice : calculatedPrice;
    }

    private static long roundIfCloseForDisplay(int originalPrice, long calculatedPrice) {
        return roundIfCloseForDisplay(originalPrice, calculatedPrice, 5000);
    }

    PosMifareCardReader mifareCardReader_Mellat;


    /**
     * Polls the card reader on its own executor thread in an endless loop. Each pass opens the
     * reader, detects a card, reads the serial on success, releases the card and closes the
     * reader. Each call of this method starts a new executor and loop.
     */
    private void MellatTagReader() {
        Executor executor = Executors.newSingleThreadExecutor();

        if (!Build.MANUFACTURER.equals("AMP")) {
            executor.execute(() -> {
                try {
                    // There is no exit condition; the loop ends only when a RuntimeException
                    // escapes.
                    while (true) {
                        if (mifareCardReader_Mellat == null)
                            mifareCardReader_Mellat = POICardManager.getDefault(this).getMifareCardReader();

                        // The reader is opened and closed on every pass. Only a detect result of 0
                        // is treated as a card being present.
                        mifareCardReader_Mellat.open();
                        int ret = mifareCardReader_Mellat.detect();
                        if (ret == 0) {  // کارت شناسایی شد

                            // Retrieve the PosCardReaderInfo object using a method or property provided by the class.
                            PosCardReaderInfo cardReaderInfo = mifareCardReader_Mellat.getCardReaderInfo();

                            // Use a regular expression to extract mSerialNum value
                            if (cardReaderInfo != null) {
                                // The serial is taken from the reader info's toString by a regular
                                // expression; for example, text containing "mSerialNum= 04a1b2c3"
                                // yields 04a1b2c3. With no match, cardId keeps its earlier value.
                                Pattern pattern = Pattern.compile("mSerialNum=\\s*([a-fA-F0-9]+)");
                                Matcher matcher = pattern.matcher(cardReaderInfo.toString());

                                if (matcher.find()) {
                                    // Successfully extracted mSerialNum
                                    cardId = matcher.group(1);

                                    runOnUiThread(() -> {
                                        // Uses the same two-second debounce as the broadcast
                                        // receiver, sharing lastTimeCalled, so a card seen by both
                                        // paths sounds once.
                                        if (System.currentTimeMillis() - lastTimeCalled > 2000) {
                                            SoundEffectHelper.PlaySuccess(this);
                                            toastManager.showToast("کارت تعریف شد", ToastType.Success);
                                            lastTimeCalled = System.currentTimeMillis();
                                        }
                                        binding.setAttendanceIds.setText(String.format("کارت حضور غیاب با شناسه:%s", cardId));
                                    });

                                }

                            }
                            // The detected card is released before the reader is closed for the
                            // next pass.
                            mifareCardReader_Mellat.removeCard();
                        }
                        mifareCardReader_Mellat.close();
                    }
                } catch (RuntimeException e) {
                    // A RuntimeException from the reader ends the loop for good. Card reading
                    // stops until onCreate runs again in a new activity instance.
                    toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
                    MyCrashHandler.Log(this, e, false);
                }
            });
        }
    }

    /**
     * Builds the discount dialog once. Submitting parses the entry into userDiscount and
     * recomputes the amounts.
     */
    private AlertDialog BuildDiscountDialog() {
        CustomDiscountDialogBinding dialogBinding = CustomDiscountDialogBinding.inflate(getLayoutInflater());
        RelativeLayout main = dialogBinding.getRoot();
        Button cancel = dialogBinding.cancel;
        Button submit = dialogBinding.submitButton;

        AlertDialog discountDialog = new AlertDialog.Builder(FinalRegistrationActivity.this)
                .setView(main)
                .create();

        discountEditText = dialogBinding.discount;
        discountReasonEditText = dialogBinding.discountReason;
        discountLayout = dialogBinding.discountLayout;

        // مدیریت کلید Enter
        discountEditText.setOnEditorActionListener((v, actionId, event) -> {
            // Done on the keyboard hides the keyboard and performs the submit click, so the
            // discount applies without tapping the button.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                v.clearFocus();
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                submit.performClick(); // اجرای کلیک
                return true;
            }
            return false;
        });

        discountEditText.setOnClickListener(v -> TextInputClear.ClearTextInput(discountEditText));

        // TextChangeFixFormat reformats the entry while typing, and submit strips commas before
        // parsing.
        discountEditText.addTextChangedListener(new TextChangeFixFormat(discountEditText, null, null));

        submit.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(discountEditText.getEditableText().toString())) {
                // For example, "150,000" becomes 150000. An empty entry means no operator
                // discount.
                userDiscount = Long.parseLong(discountEditText.getEditableText().toString().replace(",", ""));
                discountEditText.setText(FixFormatHelper.NumberFormated(userDiscount));
            } else
                userDiscount = 0;

            updateTuitionAndPayment();
            discountDialog.dismiss();
        });

        cancel.setOnClickListener(v -> {
            discountDialog.dismiss();
        });

        return discountDialog;
    }

   /**
    * Recomputes tuition from the session counts: the base tuition, plus priceOfEachTime for each
    * added session, minus one session price for each date skipped at the start. For example,
    * tuition 800,000, priceOfEachTime 100,000, addedSession 2 and todayChange 0 give 1,000,000.
    * After rounding, userDiscount is subtracted to give finalPayAmount, floored at 0.
    */
   final void updateTuitionAndPayment() {
        // شهریه + مبلغ جلسات اضافه، منهای جلساتی که از امروز کم شده
        calculatedForShowTuition = tuition + (addedSession - todayChange) * priceOfEachTime;
        // A total below 1, as before the first response sets tuition, returns without touching any
        // field.
        if(calculatedForShowTuition < 1L) return;
       // With removed sessions and the box ticked, the removed sessions become the automatic
       // discount; for example, -2 × 100,000 gives 200,000. With the box unticked, the previous
       // discount is kept; zero or more added sessions clear it.
       if(addedSession < 0){
           if(binding.calculateTitiutionCehck.isChecked()) {
               discount = Math.abs(addedSession * priceOfEachTime);
           }
       } else {
           discount = 0;
       }

     // Rounding also rewrites roundDiscount, so it must run before the total discount is built
     // below.
     long roundedTuition = roundIfClose(course.getPrice(), calculatedForShowTuition);

     // The automatic discount is not subtracted here; it only feeds the dialog entry and the total
     // on the discount button.
     finalPayAmount = (roundedTuition - userDiscount);
     finalPayAmount = (finalPayAmount < 0) ? 0 : finalPayAmount;
        // نمایش مبلغ اصلی
     isProgrammaticChange = true;
     // The programmatic flag is set just before this, so the tuition watcher does not treat the
     // change as an operator edit.
     binding.tuition.setText(FixFormatHelper.NumberFormated(roundedTuition));
     if(discountEditText != null)
        discountEditText.setText(FixFormatHelper.NumberFormated(discount ));
        binding.payAmount.setText(FixFormatHelper.NumberFormated(finalPayAmount));
        // For example, discount 200,000, userDiscount 50,000 and roundDiscount 3,000 give 253,000
        // on the button.
        long totalDiscount = discount + userDiscount + roundDiscount;
        if (totalDiscount != 0) {
            binding.discountImg.setText(String.format("تخفیف: \n%s \nتومان", FixFormatHelper.NumberFormated(totalDiscount)));
        } else {
            binding.discountImg.setText("تخفیف و توضیح");
        }
        updateUi();
    }

    /**
     * Writes the session caption. The first test reduces to addedSession <= 0. In that case it
     * shows session minus skipped days plus added, floored at 0, and marks the removed count as
     * free when the box is ticked. Otherwise it shows the base count and the added count
     * separately. For example, session 12, todayChange 1, addedSession -2 and a ticked box show 9
     * sessions plus 2 free.
     */
    void updateUi() {
        long displayedSession = session - todayChange + addedSession;
        if (addedSession + (session - todayChange) <= session - todayChange) {
            if (binding.calculateTitiutionCehck.isChecked()) {
                if (addedSession == 0) {
                    binding.timesCount.setText(String.format("بابت %d جلسه", displayedSession >= 0 ? displayedSession : 0));
                } else {
                    binding.timesCount.setText(String.format("بابت %d جلسه + %d رایگان", displayedSession >= 0 ? displayedSession : 0, Math.abs(addedSession)));
                }
            } else {
                binding.timesCount.setText(String.format("بابت %d جلسه", displayedSession >= 0 ? displayedSession : 0));
            }

        } else {
            // For example, session 12, todayChange 0 and addedSession 3 show 12 plus 3.
            binding.timesCount.setText(String.format("بابت %d جلسه به اضافه %d", (session - todayChange), addedSession));
        }
    }

    /**
     * Charges the current amount on the terminal. The amount is multiplied by 10, and the
     * insurance price is added when the box is ticked and insurance is active. With a 100 percent
     * owner share and no insurance charge, one paySimple call is made. Otherwise amounts and
     * accounts are built as parallel lists for payMulti. A zero total skips the terminal and
     * registers with type 3.
     */
    private void PosPay() {
        try {
            long correctedFinalPayAmount=finalPayAmount;
            // For example, finalPayAmount 500,000 gives 5,000,000, and insurance 200,000 adds
            // 2,000,000.
            long totalPayAmount = correctedFinalPayAmount * 10;  // به ریال
            long insuranceAmount = 0;

            if (binding.addInsurance.isChecked() && insuranceActive) {
                insuranceAmount = insurance * 10;  // به ریال
            }
            totalPayAmount += insuranceAmount;

            int courseOwnerShare = appUserDataHelper.getUserData().getCourseOwnerShare();
            Log.d(TAG, "PosPay");
            // The single-payment branch is taken only with a 100 percent share and no insurance
            // charge; the split branch is where insurance gets its own entry.
            if (courseOwnerShare == 100 && (!binding.addInsurance.isChecked() || !insuranceActive)) {
                Log.d(TAG, "PosPay: else");
                if (totalPayAmount != 0) {
                    // بررسی فعال بودن دو مرحله‌ای برای ملت
                    if (posDeviceHelper.isMellat() && MellatPosService.isTwoStepPaymentEnabled(this)) {
                        // In two-step mode, the registration is sent from the verification
                        // callback together with its listener, so a failed send can report
                        // onFailure to it. No pending payment is saved first, and paySimple gets
                        // no callback.
                        MellatPosService.setPaymentSource("REGISTRATION_PAYMENT");
                        MellatPosService.setVerificationCallback((result, listener) -> {
                            runOnUiThread(() -> {
                                LocalDateTime nowTime = LocalDateTime.now();
                                DateTimeFormatter formatter1 = DateTimeFormatter.ofPattern("HH:mm:ss");
                                String formattedTime = nowTime.format(formatter1);
                                RegisterUserInCourse(5, currentDate + " " + formattedTime, null, null, injuriesText, String.valueOf(result.getRetrievalReferencedNumber()), listener);
                            });
                        });
                        paymentHelper.paySimple(totalPayAmount, "REGISTRATION_PAYMENT", null);
                    } else {
                        Log.d(TAG, "PosPay: else, amount != 0");
                        // Other modes save the pending payment before charging, so
                        // checkPendingPayments can find it if the registration send later fails.
                        savePendingPayment(5, null, null, null, null, null);
                        paymentHelper.paySimple(totalPayAmount, "REGISTRATION_PAYMENT", new PaymentHelper.PaymentCallback() {
                            @Override
                            public void onSuccess(String referenceNumber, long amountInTomans) {
                                FinalRegistrationActivity.this.runOnUiThread(() -> {
                                    Log.d(TAG, "PosPay: else, amount != 0, success");
                                    LocalDateTime nowTime = LocalDateTime.now();
                                    DateTimeFormatter formatter1 = DateTimeFormatter.ofPattern("HH:mm:ss");
                                    String formattedTime = nowTime.format(formatter1);
                                    RegisterUserInCourse(5, currentDate + " " + formattedTime, null, null, injuriesText, referenceNumber);
                                });
                            }

                            @Override
                            public void onError(String errorMessage) {
                                runOnUiThread(() -> {
                                    Log.d(TAG, "PosPay: else, amount != 0, error");
                                    toastManager.showToast(errorMessage, ToastType.Error);
                                    paymentHelper.printErrorBitmap();
                                });
                            }
                        });
                    }
                } else {
                    // A zero amount, such as a full discount, registers directly without the
                    // terminal.
                    Log.d(TAG, "PosPay: else, amount == 0");
                    LocalDateTime nowTime = LocalDateTime.now();
                    DateTimeFormatter formatter1 = DateTimeFormatter.ofPattern("HH:mm:ss");
                    String formattedTime = nowTime.format(formatter1);
                    RegisterUserInCourse(3, currentDate + " " + formattedTime, null, null, injuriesText, null);
                }
            } else {
                Log.d(TAG, "PosPay: if 1");
                // Amounts and accounts are index-aligned lists: entry i of amounts goes to entry i
                // of accounts.
                ArrayList<Long> amounts = new ArrayList<>();
                ArrayList<String> accounts = new ArrayList<>();
                long courseAmount = correctedFinalPayAmount * 10;  // به ریال، بدون بیمه
                if (courseOwnerShare > 0) {
                    // This is integer division, and the second part is the remainder, so the two
                    // parts always add up to courseAmount. For example, courseAmount 5,000,000
                    // with share 70 gives 3,500,000 and 1,500,000. With share 100 and insurance,
                    // the second part is 0.
                    long coursePayment = courseAmount * courseOwnerShare / 100;
                    amounts.add(coursePayment);
                    amounts.add(courseAmount - coursePayment);
                    // حساب آیبان ملت بر اساس نوع دستگاه

                    accounts.add(!posDeviceHelper.isSep() && !posDeviceHelper.isSadad() ? appUserDataHelper.getUserData().getShahrSportMellat() : appUserDataHelper.getUserData().getShahrSportSheba());
                    // The first destination is an account from the user data, chosen by device
                    // type; the second is the course account.
                    accounts.add(courseSheba);
                    // Insurance becomes a third entry to the same user-data account, so the list
                    // total matches totalPayAmount: 3,500,000 + 1,500,000 + 2,000,000 = 7,000,000.
                    if (binding.addInsurance.isChecked() && insuranceActive) {
                        long insuranceAmtInTomans = insurance * 10;
                        amounts.add(insuranceAmtInTomans);
                        accounts.add(!posDeviceHelper.isSep() && !posDeviceHelper.isSadad() ? appUserDataHelper.getUserData().getShahrSportMellat() : appUserDataHelper.getUserData().getShahrSportSheba());
                    }
                } else {
                    // With a share of 0 or less, the whole course amount goes to the course
                    // account.
                    amounts.add(courseAmount);
                    accounts.add(courseSheba);
                    if (binding.addInsurance.isChecked() && insuranceActive) {
                        long insuranceAmtInTomans = insurance * 10;
                        amounts.add(insuranceAmtInTomans);
                        accounts.add(!posDeviceHelper.isSep() && !posDeviceHelper.isSadad() ? appUserDataHelper.getUserData().getShahrSportMellat() : appUserDataHelper.getUserData().getShahrSportSheba());
                    }
                }

                // The lists are built even for a zero total, but in that case only the direct
                // type-3 registration runs.
                if (totalPayAmount != 0) {
                    Log.d(TAG, "PosPay: if 1 , amount != 0");
                    if (posDeviceHelper.isMellat() && MellatPosService.isTwoStepPaymentEnabled(this)) {
                        MellatPosService.setPaymentSource("REGISTRATION_PAYMENT");
                        MellatPosService.setVerificationCallback((result, listener) -> {
                            runOnUiThread(() -> {
                                LocalDateTime nowTime2 = LocalDateTime.now();
                                DateTimeFormatter formatter2 = DateTimeFormatter.ofPattern("HH:mm:ss");
                                String formattedTime2 = nowTime2.format(formatter2);
                                RegisterUserInCourse(5, currentDate + " " + formattedTime2, null, null, injuriesText, String.valueOf(result.getRetrievalReferencedNumber()), listener);
                            });
                        });
                        // A two-step split payment follows the same verification-callback path as
                        // the paySimple case above.
                        paymentHelper.payMulti(totalPayAmount, amounts, accounts, "REGISTRATION_PAYMENT", null);
                    } else {
                        Log.d(TAG, "PosPay: if 1 , amount != 0, paymentHelper");
                        savePendingPayment(5, null, null, null, null, null);
                        paymentHelper.payMulti(totalPayAmount, amounts, accounts, "REGISTRATION_PAYMENT", new PaymentHelper.PaymentCallback() {
                            @Override
                            public void onSuccess(String referenceNumber, long amountInTomans) {
                                FinalRegistrationActivity.this.runOnUiThread(() -> {
                                    Log.d(TAG, "PosPay: if 1 , amount != 0, paymentHelper, success");
                                    LocalDateTime nowTime2 = LocalDateTime.now();
                                    DateTimeFormatter formatter2 = DateTimeFormatter.ofPattern("HH:mm:ss");
                                    String formattedTime2 = nowTime2.format(formatter2);
                                    RegisterUserInCourse(5, currentDate + " " + formattedTime2, null, null, injuriesText, referenceNumber);
                                });
                            }

                            @Override
                            public void onError(String errorMessage) {
                                runOnUiThread(() -> {
                                    Log.d(TAG, "PosPay: if 1 , amount != 0, paymentHelper, Error");
                                    toastManager.showToast(errorMessage, ToastType.Error);
                                    paymentHelper.printErrorBitmap();
                                });
                            }
                        });
                    }
                } else {
                    Log.d(TAG, "PosPay: if 1 , amount == 0");
                    LocalDateTime nowTime2 = LocalDateTime.now();
                    DateTimeFormatter formatter2 = DateTimeFormatter.ofPattern("HH:mm:ss");
                    String formattedTime2 = nowTime2.format(formatter2);
                    RegisterUserInCourse(3, currentDate + " " + formattedTime2, null, null, injuriesText, null);
                }
            }
        } catch (Exception e) {
            toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
            MyCrashHandler.Log(this, e, false);
        }
    }


    /**
     * Fills bankAccounts from the server, keeping only accounts whose show-on-terminal flag is 1,
     * each formatted as "id | bank name | card number or empty". The first entry is shown and its
     * id becomes bankId. An empty or missing list leaves the previous entries untouched and shows
     * a toast.
     */
    private void LoadBankAccounts(AutoCompleteTextView spinner) {
        Call<GetBankAccountResponse> apiCall = secretaryRoute.GetBankAccounts(course.getSlug(), tokenManagerHelper.getAccessToken());
        apiCall.enqueue(new Callback<GetBankAccountResponse>() {
            @Override
            public void onResponse(@NonNull Call<GetBankAccountResponse> call, @NonNull Response<GetBankAccountResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    ArrayList<BankAccount> bankAccountModelArrayList = response.body().getBankAccounts();
                    if (bankAccountModelArrayList != null && !bankAccountModelArrayList.isEmpty()) {
                        bankAccounts.clear();
                        for (BankAccount bankAccount : bankAccountModelArrayList) {
                            if (bankAccount.getShowOnPos() != 1) {
                                continue;
                            }
                            bankAccounts.add(String.format( "%d | %s | %s",bankAccount.getId(), bankAccount.getBankName(), (bankAccount.getBankCardNumber() == null ? "" : bankAccount.getBankCardNumber())));
                        }
                        // ایجاد Adapter جدید
                        ArrayAdapter<String> adapter = new ArrayAdapter<>(spinner.getContext(), android.R.layout.simple_dropdown_item_1line, bankAccounts);

                        // تنظیم Adapter به Spinner
                        spinner.setAdapter(adapter);

                        // انتخاب اولین حساب به صورت پیش‌فرض
                        if (!bankAccounts.isEmpty()) {
                            // The first entry is selected by default, so a transfer submitted
                            // without touching the dropdown still carries an account.
                            String firstSelectedId = bankAccounts.get(0);
                            spinner.setText(firstSelectedId, false);
                            bankId = Integer.parseInt((firstSelectedId.split("\\|")[0].trim()));
                        }
                    } else {
                        toastManager.showToast("هیچ حسابی موجود نیست", ToastType.Info);
                    }
                } else {
                    toastManager.showToast("خطا در دریافت حساب‌ها", ToastType.Error);
                }
            }

            @Override
            public void onFailure(@NonNull Call<GetBankAccountResponse> call, @NonNull Throwable t) {
                toastManager.showToast("خطای شبکه", ToastType.Error);
            }
        });
    }



    PaymentHelper paymentHelper;

    PendingPaymentData pendingData;

    PendingPaymentManager pendingManager;

    /**
     * Shorthand with no verification listener, used by the paths that are not two-step
     * verification.
     */
    private void RegisterUserInCourse(int paymentType, String paymentDateTime, Integer bankId, String Sadad, String injuries, String tracking) {
        RegisterUserInCourse(paymentType, paymentDateTime, bankId, Sadad, injuries, tracking, null);
    }

    /**
     * Saves the payment details as pending, then hands the same values to viewModel.sendToServer.
     * A null time becomes currentDate plus the current clock time. If anything throws, the crash
     * toast shows and the listener, if one was given, gets onFailure.
     */
    private void RegisterUserInCourse(int paymentType, String paymentDateTime, Integer bankId, String Sadad, String injuries, String tracking, PaymentVerificationCallback.VerificationResultListener resultListener) {
        try {
            String actualPaymentDateTime = paymentDateTime;
            if (paymentDateTime == null) {
                LocalDateTime nowTime = LocalDateTime.now();
                DateTimeFormatter formatter1 = DateTimeFormatter.ofPattern("HH:mm:ss");
                String formattedTime = nowTime.format(formatter1);
                actualPaymentDateTime = currentDate + " " + formattedTime;
            }

            // Because the values are saved first, a failed send still leaves them in
            // PendingPaymentManager for showPendingPaymentDialog to resend.
            savePendingPayment(paymentType, actualPaymentDateTime, bankId, Sadad, tracking,resultListener);
            toastManager.showToast("در حال ثبت نام کاربر کمی صبر کنید", ToastType.Info);

            viewModel.sendToServer(paymentType, actualPaymentDateTime, bankId, Sadad, tracking, resultListener, this, secretaryRoute);

        } catch (Exception e) {
            toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
            MyCrashHandler.Log(this, e, false);
            // The two-step flow receives a failure result instead of no answer.
            if (resultListener != null) {
                resultListener.onFailure("خطا در فراخوانی API");
            }
        }
    }

    /**
     * Lets the operator enter an injury note. An empty note is refused. A saved note is prefilled
     * next time and goes into injuriesText, which every registration call passes along.
     */
    private void showDamageBottomSheet() {
        BottomSheetDialog sheet = new BottomSheetDialog(this);
        BottomsheetReportDamageBinding dialogBinding = BottomsheetReportDamageBinding.inflate(LayoutInflater.from(this));
        sheet.setContentView(dialogBinding.getRoot());

        // استفاده از View Binding
        dialogBinding.getRoot();
        EditText editText = dialogBinding.editDamageDesc;
        Button submitBtn = dialogBinding.btnSubmitDamage;

        // در صورت وجود مقدار قبلی، از injuriesText استفاده کن
        if (!injuriesText.isEmpty()) {
            editText.setText(injuriesText);
        }

        submitBtn.setOnClickListener(v -> {
            String descText = editText.getText().toString().trim();
            if (descText.isEmpty()) {
                toastManager.showToast("لطفاً توضیح آسیب را وارد کنید", ToastType.Error);
                return;
            }
            // ذخیره در متغیر سراسری
            injuriesText = descText;
            sheet.dismiss();
        });

        sheet.show();
    }

    private void openFinalPrintActivityAfterSettle() {
        Log.d(TAG, "openFinalPrintActivityAfterSettle");
        Intent pendingIntent = MellatPosService.getPendingActivityIntent();
        if (pendingIntent != null) {
            Log.d(TAG, "openFinalPrintActivityAfterSettle: pendingIntent != null");
            startActivity(pendingIntent);
            // The intent is cleared right after starting it, so the same intent is not started
            // again from here.
            MellatPosService.clearPendingActivityIntent();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult: resultCode=" + resultCode + " requestCode=" + requestCode);
        // An inquiry result code of 0 offers to resend the saved registration; any other code
        // drops the saved payment.
        if (resultCode == RESULT_OK && requestCode==PAYMENT_INQUIRY){
            String resultJson = data.getStringExtra("PaymentStatusResult");
            Log.d(TAG,resultJson);

            MellatLastPaymentResult result = new Gson().fromJson(resultJson, MellatLastPaymentResult.class);
            if(result.getResultCode()==0) {
                showPendingPaymentDialog();
            } else {
                PendingPaymentManager.getInstance().clearPendingPayment();
            }
        }
        else
        // مدیریت نتایج ملت
        if (resultCode == RESULT_OK && requestCode == MelatPosConst.PAYMENT_RESULT_CODE) {
            // Within the payment-app result, checks run in order: a settle verification result, a
            // reference id equal to the verified one, and a verification callback still
            // registered. Each of these opens the pending print activity instead of registering
            // again; only after them is the result code used.
            if (data != null && data.hasExtra("PaymentResult")) {
                try {
                    if ("settle".equals(data.getStringExtra("verificationResult"))) {
                        Log.d(TAG, "onActivityResult: settle");

                        MellatPosService.clearVerificationCallback();

                        openFinalPrintActivityAfterSettle();
                        return;
                    }

                    String resultString = data.getStringExtra("PaymentResult");
                    Log.d(TAG, "onActivityResult: verificationResult!=settle, PaymentResult=" + resultString);
                    if (resultString == null || resultString.isEmpty()) {
                        toastManager.showToast("اطلاعات تراکنش یافت نشد", ToastType.Error);
                        return;
                    }

                    // تبدیل JSON به PaymentResult
                    Gson gson = new Gson();
                    MellatPaymentResult result = gson.fromJson(resultString, MellatPaymentResult.class);
                    if (result == null) {
                        toastManager.showToast("خطا در پردازش اطلاعات تراکنش", ToastType.Error);
                        return;
                    }
                    String referenceId = result.getReferenceID();
                    String verifiedReferenceId = MellatPosService.getVerifiedReferenceId();
                    if (referenceId != null && verifiedReferenceId != null && referenceId.equals(verifiedReferenceId)) {
                        Log.d(TAG, "onActivityResult: verificationResult!=settle, referenceId=verifiedReferenceId");

                        MellatPosService.clearVerifiedReferenceId();
                        MellatPosService.clearVerificationCallback();
                        openFinalPrintActivityAfterSettle();
                        return;
                    }

                    if (MellatPosService.getVerificationCallback() != null) {
                        MellatPosService.clearVerificationCallback();
                        openFinalPrintActivityAfterSettle();
                        return;
                    }
                        // A result code of 0 registers with type 5 and the retrieval reference
                        // number as tracking. The codes listed below each get their own toast, and
                        // only unlisted codes also print the error bitmap.
                        String trackingNumber = String.valueOf(result.getRetrievalReferencedNumber());
                        // بررسی کد نتیجه تراکنش
                        if (result.getResultCode() == 0) { // کد موفقیت در SDK ملت
                            Log.d(TAG, "onActivityResult: verificationResult!=settle, getResultCode()=0");
                            LocalDateTime nowTime = LocalDateTime.now();
                            DateTimeFormatter formatter1 = DateTimeFormatter.ofPattern("HH:mm:ss");
                            String formattedTime = nowTime.format(formatter1);
                            RegisterUserInCourse(5, currentDate + " " + formattedTime, null, null, injuriesText, trackingNumber);
                        } else {
                            if (result.getResultCode() == 181) {
                                toastManager.showToast("لغو پرداخت توسط کاربر", ToastType.Error);
                            } else if (result.getResultCode() == 1029) {
                                toastManager.showToast("خطا در ارسال", ToastType.Error);
                            } else if (result.getResultCode() == 1036) {
                                toastManager.showToast("خطا در اتصال", ToastType.Error);
                            } else if (result.getResultCode() == 2000) {
                                toastManager.showToast("فرمت داده ورودی نامعتبر است", ToastType.Error);
                            } else {
                                toastManager.showToast("پرداخت ناموفق بود", ToastType.Error);
                                paymentHelper.printErrorBitmap();
                            }
                        }

                } catch (Exception e) {
                    toastManager.showToast("خطا در دریافت نتیجه پرداخت", ToastType.Error);
                    MyCrashHandler.Log(this, e, false);
                }
            } else {
                Log.d(TAG, "onActivityResult: PaymentResult=null");
                toastManager.showToast("داده بازگشتی یافت نشد", ToastType.Error);
            }
        } else if (posDeviceHelper.isSep() && requestCode == 96586) {
            // نتیجه SEP
            String result = data.getStringExtra("PaymentResult");
            // A parsed success registers with its reference number. Otherwise the message prefers
            // the response error, then the RC code, then the intent's errorMessage extra when
            // parsing gave null.
            if (result != null) {
                SepResponseModel res = new Gson().fromJson(result, SepResponseModel.class);
                if (res != null && res.isSuccess()) {
                    LocalDateTime nowTime = LocalDateTime.now();
                    DateTimeFormatter formatter1 = DateTimeFormatter.ofPattern("HH:mm:ss");
                    String formattedTime = nowTime.format(formatter1);
                    RegisterUserInCourse(5, currentDate + " " + formattedTime, null, null, injuriesText, res.getReferenceNumber());
                } else {
                    String errorMessage = "پرداخت ناموفق بود";
                    if (res != null) {
                        if (res.getError() != null && !res.getError().isEmpty()) {
                            errorMessage = res.getError();
                        } else if (res.getRC() != null) {
                            errorMessage += " (کد خطا: " + res.getRC() + ")";
                        }
                    } else {
                        String errorMsg = data.getStringExtra("errorMessage");
                        if (errorMsg != null && !errorMsg.isEmpty()) {
                            errorMessage = errorMsg;
                        }
                    }
                    toastManager.showToast(errorMessage, ToastType.Error);
                    paymentHelper.printErrorBitmap();
                }
            } else {
                // With no PaymentResult extra, PaymentHelper reads the result itself. A false
                // return means it could not, which shows a processing-error toast.
                Log.d(TAG, "PAX");
                if (!paymentHelper.handlePaymentResult(requestCode, resultCode, data, new PaymentHelper.PaymentCallback() {
                    @Override
                    public void onSuccess(String referenceNumber, long amountInTomans) {
                        FinalRegistrationActivity.this.runOnUiThread(() -> {
                            Log.d(TAG, "PAX: success");
                            LocalDateTime nowTime = LocalDateTime.now();
                            DateTimeFormatter formatter1 = DateTimeFormatter.ofPattern("HH:mm:ss");
                            String formattedTime = nowTime.format(formatter1);
                            RegisterUserInCourse(5, currentDate + " " + formattedTime, null, null, injuriesText, referenceNumber);
                        });
                    }

                    @Override
                    public void onError(String errorMessage) {
                        FinalRegistrationActivity.this.runOnUiThread(() -> {
                            Log.d(TAG, "PAX: error");
                            toastManager.showToast(errorMessage, ToastType.Error);
                            paymentHelper.printErrorBitmap();
                        });
                    }
                })) toastManager.showToast("خطا در پردازش نتیجه پرداخت", ToastType.Error);
            }
        } else if (requestCode == CAMERA_SCAN) {
            // A non-empty scanned value becomes cardId and the label text; a cancelled or empty
            // scan leaves both unchanged.
            if (requestCode == CAMERA_SCAN && resultCode == RESULT_OK && data != null) {
                String rawCode = data.getStringExtra("BARCODE_VALUE");
                if (!TextUtils.isEmpty(rawCode)) {
                    binding.setAttendanceIds.setText(String.format("کارت حضور غیاب با شناسه:%s", rawCode));
                    cardId = rawCode;
                    return;
                }
            }
        } else if ((resultCode != RESULT_OK || requestCode != MelatPosConst.PAYMENT_RESULT_CODE) && requestCode != CAMERA_SCAN) {
            // Reached for any other request, or for the payment-app code with a non-OK result.
            Log.d(TAG, "onActivityResult: (resultCode != RESULT_OK || requestCode != PAYMENT_RESULT_CODE) && requestCode != CAMERA_SCAN");
            // A non-OK payment-app result in two-step mode, with a callback still waiting, only
            // clears the payment source and leaves the callback in place.
            if (posDeviceHelper.isMellat() && MellatPosService.isTwoStepPaymentEnabled(this) &&
                    requestCode == MelatPosConst.PAYMENT_RESULT_CODE &&
                    MellatPosService.getVerificationCallback() != null) {
               MellatPosService.clearPaymentSource();
            } else {
                Log.d(TAG, "onActivityResult: requestCode != CAMERA_SCAN");
                if (paymentHelper.handlePaymentResult(requestCode, resultCode, data, new PaymentHelper.PaymentCallback() {
                    @Override
                    public void onSuccess(String referenceNumber, long amountInTomans) {
                        FinalRegistrationActivity.this.runOnUiThread(() -> {
                            Log.d(TAG, "onActivityResult: requestCode != CAMERA_SCAN, success");
                            LocalDateTime nowTime = LocalDateTime.now();
                            DateTimeFormatter formatter1 = DateTimeFormatter.ofPattern("HH:mm:ss");
                            String formattedTime = nowTime.format(formatter1);
                            // When posDeviceHelper.isSadad() is true, the reference number is also
                            // sent in the Sadad field.
                            String sadadId = posDeviceHelper.isSadad() ? referenceNumber : null;
                            RegisterUserInCourse(5, currentDate + " " + formattedTime, null, sadadId, injuriesText, referenceNumber);
                        });
                    }

                    @Override
                    public void onError(String errorMessage) {
                        FinalRegistrationActivity.this.runOnUiThread(() -> {
                            Log.d(TAG, "onActivityResult: requestCode != CAMERA_SCAN, error");
                            toastManager.showToast(errorMessage, ToastType.Error);
                            paymentHelper.printErrorBitmap();
                        });
                    }
                })) {
                    // A handled payment-app result also clears the stored payment source.
                    if (requestCode == MelatPosConst.PAYMENT_RESULT_CODE) {
                        MellatPosService.clearPaymentSource();
                        Log.d(TAG, "onActivityResult: requestCode != CAMERA_SCAN, clearPaymentSource");
                    }
                }
            }

        }

    }

    /**
     * Requests course dates and prices for a range. The loading dialog and the first flag are
     * handed to CourseRegisterDataCallback together with the response.
     */
    private void getRegisterData(String startDate, String endDate, boolean first) {
        final AlertDialog dialog = LoadingDialogHelper.showLoading(this);
        // Single-session requests carry an extra "true" argument; renewals pass "1", and others
        // pass null.
        GetCourseRegisterDataRequest model;
        if (singleCourse)
            model = new GetCourseRegisterDataRequest(course.getSlug(), bundle.getInt("userId", 0), startDate, endDate, isRenewal ? "1" : null, "true");
        else
            model = new GetCourseRegisterDataRequest(course.getSlug(), bundle.getInt("userId", 0), startDate, endDate, isRenewal ? "1" : null);

        Call<CourseRegisterDataResponse> apiCall = secretaryRoute.GetCourseRegisterData(model, tokenManagerHelper.getAccessToken());
        apiCall.enqueue(new CourseRegisterDataCallback(this, first, dialog));
    }

    /**
     * Applies a register-data response. Tuition, pay amount and per-session price come from the
     * final price, session from the count, and the date range from the first and last dates.
     * courseDatesExtra is cleared, so the next refresh refetches. The today box is reset without
     * firing its listener, then the amounts are recomputed.
     */
    final void setSecondRequest(CourseRegisterDataResponse courseRegisterDataResponse) {
        CourseRegisterDataResponse.CourseRegisterData data = courseRegisterDataResponse.getData();

        isProgrammaticChange = true;
        // نمایش قیمت روی UI با فرمت
        binding.tuition.setText(FixFormatHelper.NumberFormated(roundIfClose(course.getPrice(), data.getFinalPrice())) + " تومان");

        // مقداردهی موارد مرتبط با پرداخت
        tuition = data.getFinalPrice();
        finalPayAmount = data.getFinalPrice();
        // priceOfEachTime prices each added or skipped session in updateTuitionAndPayment.
        priceOfEachTime = data.getPriceForSession();
        binding.payAmount.setText(FixFormatHelper.NumberFormated(roundIfClose(course.getPrice(), data.getFinalPrice())));
        // session is the base for the caption and for the count sent when sessions change.
        session = data.getSessionCount();

        // پردازش تاریخ‌ها
        if (data.getDatesObjects() != null) {
            ArrayList<String> date = data.getDatesObjects().getJalalianDates();
            courseDates = data.getDatesObjects();
            courseDatesExtra = null;

            if (date.size() == 1) {
                startDateServer = date.get(0);
                endDateServer = date.get(0);
                binding.startCourseDate.setText(startDateServer);
                binding.endCourseDate.setText(endDateServer);
            }

            // For example, dates running from 1403/05/01 to 1403/05/29 give start 1403/05/01 and
            // end 1403/05/29.
            if (!date.isEmpty() && date.size() >= 2) {
                startDateServer = date.get(0);
                endDateServer = date.get(date.size() - 1);
                binding.startCourseDate.setText(startDateServer);
                binding.endCourseDate.setText(endDateServer);
            } else {
                startDateServer = "";
                endDateServer = "";
            }
        }

        // خاموش کردن موقت Listener
        binding.todayCheck.setOnCheckedChangeListener(null);

        // اعمال تغییر
        binding.todayCheck.setChecked(false);

        // روشن کردن دوباره Listener
        binding.todayCheck.setOnCheckedChangeListener(todayCheckListener);

        // فراخوانی منطق داخلی
        updateTuitionAndPayment();
    }

    /**
     * Blocking version of the register-data request that returns only the date object. It uses
     * execute(), so it must run off the main thread; refreshCourseDates calls it on its executor.
     * An IOException or an empty body returns null.
     */
    private CourseRegisterDataResponse.DatesObjectData getNewDates(String startDate, String endDate) {
        try {
            CourseRegisterDataResponse courseRegisterDataResponse = null;
            GetCourseRegisterDataRequest model;
            if (singleCourse) {
                model = new GetCourseRegisterDataRequest(course.getSlug(), bundle.getInt("userId", 0), startDate, endDate, isRenewal ? "1" : null, "true"); // singleSession = true
                courseRegisterDataResponse = secretaryRoute.GetCourseRegisterData(model, tokenManagerHelper.getAccessToken()).execute().body();
            } else {
                model = new GetCourseRegisterDataRequest(course.getSlug(), bundle.getInt("userId", 0), startDate, endDate, isRenewal ? "1" : null);
                courseRegisterDataResponse = secretaryRoute.GetCourseRegisterData(model, tokenManagerHelper.getAccessToken()).execute().body();
            }
            if (courseRegisterDataResponse != null) {
                return courseRegisterDataResponse.getData().getDatesObjects();
            }
        } catch (IOException e) {
        }
        return null;
    }


    /**
     * Asks the server whether the national code has sport insurance, then updates haveInsurance
     * and the insurance texts. An unsuccessful response marks insurance as missing only when
     * insurance is active in the user data read in onCreate; a network failure changes nothing.
     */
    private void CheckSportInsurance(String national) {
        Call<InsuranceResponse> apiCall = secretaryRoute.GetInsurance(national);
        apiCall.enqueue(new Callback<InsuranceResponse>() {
            @Override
            public void onResponse(@NonNull Call<InsuranceResponse> call, @NonNull Response<InsuranceResponse> response) {
                try {
                    if (response.isSuccessful()) {
                        InsuranceResponse res = response.body();
                        if (res != null) {
                            // An empty data array throws here and is caught below, which shows the
                            // crash toast.
                            InsuranceResponse.InsuranceData data = res.getData()[0];
                            if (res.isInsurance()) {
                                haveInsurance = true;
                                binding.noInshurance.setVisibility(View.INVISIBLE);
                            } else {
                                // Without insurance, an empty first and last name selects the
                                // no-insurance message; otherwise the expired message is shown.
                                if (TextUtils.isEmpty(data.getFirstName()) && TextUtils.isEmpty(data.getLastName())) {
                                    binding.noInshurance.setText("شخص مورد نظر بیمه ورزشی ندارد");
                                } else
                                    binding.noInshurance.setText("بیمه ورزشی منقضی شده است");
                                binding.noInshurance.setTextColor(Color.RED);
                                haveInsurance = false;
                                binding.noInshurance.setVisibility(View.VISIBLE);
                            }

                            // The price and active flag are reloaded from the user data, so the
                            // insurance row matches the latest stored settings.
                            insurance = AppUserDataHelper.getInstance(FinalRegistrationActivity.this).getUserData().getInsurancePrice();
                            insuranceActive = AppUserDataHelper.getInstance(FinalRegistrationActivity.this).getUserData().isInsuranceActive();

                            if (!insuranceActive) {
                                binding.insuranceLayout.setVisibility(View.GONE);
                            }
                            if (!res.isInsurance()) {
                                binding.insuranceText.setText("+ حق بیمه به مبلغ " + FixFormatHelper.NumberFormated(insurance) + " تومان");
                                // تغییر رنگ متن به قرمز
                                binding.insuranceText.setTextColor(Color.RED);
                            } else {
                                binding.insuranceText.setText("بیمه ورزشی دارد");
                                binding.insuranceText.setTextColor(Color.GREEN);
                            }
                        }
                    } else {
                        // The insurance row text stays as onCreate set it.
                        if (userData.isInsuranceActive()) {
                            binding.noInshurance.setTextColor(Color.RED);
                            haveInsurance = false;
                            binding.noInshurance.setText("سرویس بیمه ورزشی قطع می باشد");
                            binding.noInshurance.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (RuntimeException e) {
                    toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
                    MyCrashHandler.Log(FinalRegistrationActivity.this, e, false);
                }
            }

            @Override
            public void onFailure(@NonNull Call<InsuranceResponse> call, @NonNull Throwable t) {

            }
        });
    }

    /**
     * Request code for CameraActivity.
     */
    private static final int CAMERA_SCAN = 299;
    boolean showToday = false;

    /**
     * Kept in a field so that setSecondRequest can detach and reattach it around a programmatic
     * reset.
     */
    CompoundButton.OnCheckedChangeListener todayCheckListener;
    /**
     * Delegates to ZkDeviceUserHelper with the bound attendance service and returns its int result
     * unchanged.
     */
    public int setUserOnAttendanceDevice(String name,String userId) {
        return ZkDeviceUserHelper.setUserOnDevice(attendanceService,name,userId,deviceRoute, tokenManagerHelper, appUserDataHelper, false);
    }
    /**
     * Fetches a wider date range in the background, used for indexing extra sessions. Once the
     * extended list is at least as long as the next index, plusMonth grows; nothing in this class
     * resets it, so after that every call refetches. The result reaches the main thread through
     * uiHandler, so code reading courseDatesExtra right after this call still sees the old list.
     */
    public void refreshCourseDates(int plusCount) {
        // اگر داده قبلی داریم و به انتهای آن رسیده‌ایم، بازه درخواست را یک ماه جلوتر ببر
        if (courseDatesExtra != null) {
            // For example, 12 dates and addedSession 1 give index 12; an extended list of 12 or
            // more entries then increments plusMonth.
            int index = courseDates.getJalalianDates().size() + addedSession - 1;
            if (courseDatesExtra.getJalalianDates().size() >= index) {
                plusMonth++;
            }
        }

        // اگر داده وجود ندارد (null) یا باید تمدید شود
        if (courseDatesExtra == null || plusMonth != 0) {
            // The end and start dates are read from the views on the executor thread, as they are
            // when the task runs.
            executor.execute(() -> {
                try {
                    // تاریخ پایان به اضافه ماه‌های درخواستی
                    PersianDate end = PersianDate.parse(binding.endCourseDate.getText().toString().replace("/", "-"))
                            .plusMonths(plusCount + plusMonth);
                    // For example, end 1403/05/20 with plusCount 1 and plusMonth 0 asks for dates
                    // up to 1403/06/20.
                    String newEndDate = String.format("%04d/%02d/%02d", end.getYear(), end.getMonthValue(), end.getDayOfMonth());
                    CourseRegisterDataResponse.DatesObjectData dates = getNewDates(
                            FixFormatHelper.normalizePersianDigits(binding.startCourseDate.getText()),
                            newEndDate
                    );
                    // The null result of a failed fetch is posted as well, which clears
                    // courseDatesExtra.
                    uiHandler.post(() -> {
                        courseDatesExtra = dates;
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }


    @Override
    protected void onDestroy() {
        // Closes the card reader used by MellatTagReader and clears the field.
        super.onDestroy();
        if (mifareCardReader_Mellat != null) {
            mifareCardReader_Mellat.close();
            mifareCardReader_Mellat = null;
        }
    }


    /**
     * Shows a fixed error toast.
     */
    private void run() {
        toastManager.showToast("خطا در ساخت کاربر در دستگاه!", ToastType.Error);
    }

    /**
     * A single background thread shared by every refreshCourseDates call, so the fetches run one
     * at a time in call order.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Extra months added to the extended-range request; only refreshCourseDates changes it.
     */
    private int plusMonth = 0;

    /**
     * Records the payment half of a pending registration in the view model and hands the same
     * object to PendingPaymentManager. postValue makes the view-model value land on the main
     * thread later.
     */
    private void savePendingPayment(int paymentType, String paymentDateTime, Integer bankId, String Sadad,
                                    String tracking, PaymentVerificationCallback.VerificationResultListener Listener) {
        this.pendingData = new PendingPaymentData();
        this.pendingData.paymentType = paymentType;
        this.pendingData.paymentDateTime = paymentDateTime;
        this.pendingData.bankId = bankId;
        this.pendingData.Sadad = Sadad;
        this.pendingData.tracking = tracking;
        this.pendingData.listener = Listener;
        this.viewModel.payData.postValue(this.pendingData); // ✅ حفظ در ViewModel
        pendingManager.savePendingPayment(this.pendingData);
    }

    /**
     * Captures every field the registration request needs. It is called before payment, so the
     * values saved are those at the moment the pay button is pressed. Returns false, after the
     * crash toast, when they could not be captured.
     */
    private boolean savePendingRegistration() {
        try {
            PendingRegData data = new PendingRegData();

            // ✅ تعریف تاریخ‌ها
            final String todayDate = PersianDate.now().toString().replace("-", "/");
            String registerDate = FixFormatHelper.normalizePersianDigits(binding.startCourseDate.getText());
            String endDate = FixFormatHelper.normalizePersianDigits(binding.endCourseDate.getText());

            // ✅ تحلیل جلسات افزوده شده
            Long session = null;
            // Sets the session count to send. With the box ticked, it is the server count minus
            // skipped days. With added or removed sessions, or MustSectionSend, addedSession is
            // also added. Otherwise it is null. For example, session 12, todayChange 1 and
            // addedSession 2 give 13.
            if (binding.calculateTitiutionCehck.isChecked()) {
                session = this.session - this.todayChange;
            } else if (addedSession != 0 || MustSectionSend) {
                session = this.session + addedSession - todayChange;
            }

            // Midnight is appended, so the start date is sent as a date-time.
            registerDate += " 00:00:00";

            // ✅ لاجیک ارسال تاریخ‌ها
            boolean sendDateFlag;

            // Renewals always send the dates; other registrations send them only after a date
            // change.
            if (isRenewal) {
                sendDateFlag = true;
            } else {
                if (todayDate.equals(registerDate)) {
                    registerDate = null;
                }
                sendDateFlag = dateChanged;
            }

            // ✅ ساخت داده‌های دوره
            data.userId = userId;
            // The discount sent is the sum of the automatic, operator and rounding discounts.
            data.discount = discount + userDiscount + roundDiscount;
            data.finalPayAmount = finalPayAmount;
            data.tuition = tuition;
            // A manual tuition edit sends the field's number with commas removed.
            data.editedTuition = (tuitionChanged) ? Long.parseLong(binding.tuition.getText().toString().replace(",", "")) : null;
            data.cardId = cardId;
            data.hasInsurance = (binding.addInsurance.isChecked() && insuranceActive);
            data.insurance = insurance;
            data.shouldSendDate = sendDateFlag;
            data.registerDate = registerDate;
            // The end date is sent only after a date change.
            data.endDate = dateChanged ? endDate : null;
            data.course = this.course;
            data.client = binding.client.getText().toString();
            data.phone = this.getIntent().getStringExtra("phone");
            data.token = tokenManagerHelper.getAccessToken();
            data.discountReason = discountReasonEditText.getEditableText().toString();
            data.singleCourse = singleCourse;
            data.session = session;
            data.injuriesText = injuriesText;
            data.userName = binding.client.getText().toString();

            // Both the view model (posted asynchronously) and PendingPaymentManager receive the
            // snapshot.
            viewModel.regData.postValue(data);
            // ✅ ذخیره ثبت نام در انتظار
            pendingManager.savePendingReg(data);
            return true;

        } catch (Exception e) {
            toastManager.showToast(this.getString(R.string.appCrash), ToastType.Error);
            return false;
        }
    }

    /**
     * Runs after a failed send. If a payment is saved, it starts the status inquiry.
     */
    private void checkPendingPayments() {
        if (pendingManager.hasPendingPayment()) {
            // مستقیماً وضعیت تراکنش تأیید نشده را استعلام کن
            retryPendingPayment();
        }
    }

    /**
     * Offers to resend the saved payment. If either the saved registration or the saved payment is
     * missing, the saved payment is just cleared. Otherwise Yes resends the stored payment values
     * through the view model, and No clears them. The dialog cannot be dismissed without a choice.
     */
    private void showPendingPaymentDialog() {

        PendingPaymentManager manager = PendingPaymentManager.getInstance();

        PendingRegData pendingReg = manager.getPendingReg();
        PendingPaymentData pendingPayment = manager.getPendingPayment();

        if (pendingPayment == null || pendingReg == null) {
            manager.clearPendingPayment();
            return;
        }

        String title = "پرداخت ناتمام";
        String message = "ثبت نام قبلی مربوط به " + pendingReg.userName + " به مبلغ " + pendingReg.finalPayAmount + " تومان ناقص مانده است.";
        message += " آیا پرداخت انجام شده و می‌خواهید برای ارسال به سرور دوباره تلاش کنید؟";

        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("بله", (dialog, which) -> {

                    viewModel.sendToServer(
                            pendingPayment.paymentType,
                            pendingPayment.paymentDateTime,
                            pendingPayment.bankId,
                            pendingPayment.Sadad,
                            pendingPayment.tracking,
                            pendingPayment.listener,
                            this,
                            secretaryRoute
                    );

                })
                .setNegativeButton("خیر", (dialog, which) -> {
                    manager.clearPendingPayment();
                })
                .setCancelable(false)
                .show();


    }

    // استعلام وضعیت آخرین تراکنش از اپلیکیشن ملت
    private void retryPendingPayment() {
        // Sends the last session id from PendingPaymentManager to the payment app as JSON; the
        // answer comes back to onActivityResult as PAYMENT_INQUIRY.
        String lastSessionId = pendingManager.getSessionId();
        Intent paymentStatusIntent = new Intent("com.bpmellat.merchant");
        MellatPaymentStatusData mellatPaymentStatusData = new MellatPaymentStatusData(lastSessionId, 0);
        paymentStatusIntent.putExtra("PaymentStatusData", new Gson().toJson(mellatPaymentStatusData));
        startActivityForResult(paymentStatusIntent, PAYMENT_INQUIRY);
    }

    /**
     * Recomputes the pay amount from the typed tuition. Every non-digit is removed before parsing,
     * so "1,200,000" followed by the unit word gives 1200000. The result is rounded, then both the
     * operator and automatic discounts are subtracted and the total is floored at 0. Unlike
     * updateTuitionAndPayment, the session counts are not used.
     */
    private void updateTuitionAndPaymentInternal() {
        try {
            String cleanInput = binding.tuition.getText().toString().replaceAll("[^\\d]", "").trim();
            if (!cleanInput.isEmpty()) {
                tuition = Long.parseLong(cleanInput);
            } else {
                tuition = 0;
            }
        } catch (NumberFormatException e) {
            tuition = 0;
            e.printStackTrace();
        }

        // This roundIfClose call also rewrites roundDiscount.
        finalPayAmount = roundIfClose(course.getPrice(), tuition) - userDiscount - discount;
        finalPayAmount = (finalPayAmount < 0) ? 0 : finalPayAmount;
        // The pay watcher reformats this text and copies it back into finalPayAmount.
        binding.payAmount.setText(FixFormatHelper.NumberFormated(finalPayAmount));
    }


}
