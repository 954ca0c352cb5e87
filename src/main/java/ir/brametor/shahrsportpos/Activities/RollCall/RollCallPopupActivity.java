/*
 * Shows a full-screen popup with the result of one roll call, filled from intent extras such as
 * the title, name, course, session counts and remaining installments, with a background colour
 * chosen after an insurance-expiry check on a shared background thread. Card reads arrive by four
 * routes: the SET_RFID_EVENT broadcast, RunPaxAndNewlandNFC on isSep devices, a polling Mifare
 * loop on isMellat devices, and keyboard or scanner input buffered in dispatchKeyEvent. Each route
 * skips error popups and otherwise calls assignLockerToUser, which asks the server to assign a
 * locker to the intent's user_id and closes the popup two seconds after success. onStart registers
 * the receiver and binds AmpNfcService with its roll-call handling switched off, onStop reverses
 * both, and onDestroy cancels pending runnables and releases the readers.
 */
package ir.brametor.shahrsportpos.Activities.RollCall;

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
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.github.mfathi91.time.PersianDate;
import com.pos.sdk.cardreader.POICardManager;
import com.pos.sdk.cardreader.PosCardReaderInfo;
import com.pos.sdk.cardreader.PosMifareCardReader;

import ir.brametor.shahrsportpos.AmpNfcService;
import ir.brametor.shahrsportpos.R;
import ir.brametor.shahrsportpos.Api.ApiHelper;
import ir.brametor.shahrsportpos.Api.Request.AssignLockerByPINRequest;
import ir.brametor.shahrsportpos.Api.Response.AssignLockerByPINResponse;
import ir.brametor.shahrsportpos.Api.RouteHandler.CoachRoute;
import ir.brametor.shahrsportpos.Api.RouteHandler.SecretaryRoute;
import ir.brametor.shahrsportpos.Class.BaseActivity;
import ir.brametor.shahrsportpos.Enums.ToastType;
import ir.brametor.shahrsportpos.Helpers.AppUserDataHelper;
import ir.brametor.shahrsportpos.Helpers.CustomToastManager;
import ir.brametor.shahrsportpos.Helpers.FixFormatHelper;
import ir.brametor.shahrsportpos.Helpers.GateWebSocket;
import ir.brametor.shahrsportpos.Helpers.LoadingDialogHelper;
import ir.brametor.shahrsportpos.Helpers.MyCrashHandler;
import ir.brametor.shahrsportpos.Helpers.PosDeviceHelper;
import ir.brametor.shahrsportpos.Helpers.ResponseErrorHelper;
import ir.brametor.shahrsportpos.Helpers.RollCallWakeHelper;
import ir.brametor.shahrsportpos.Helpers.TokenManagerHelper;
import ir.brametor.shahrsportpos.Models.ApiError;
import ir.brametor.shahrsportpos.Service.RollCallService;
import ir.brametor.shahrsportpos.databinding.ActivityRollCallPopupBinding;

import java.time.LocalDate;
import java.util.Objects;

import java.util.Date;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RollCallPopupActivity extends BaseActivity {
    /**
     * Replaced in onCreate by the intent's syncType extra; a value of "save" reveals the retry
     * button, and the value is passed on to RollCallService when retrying.
     */
    String syncType = "info";
    /**
     * Static, so every popup instance shares one thread and insurance checks run one after
     * another, never in parallel.
     */
    private static final ExecutorService backgroundExecutor =
            Executors.newSingleThreadExecutor();
    /**
     * Base time from elapsedRealtime for the progress bar; it is not affected by wall-clock
     * changes.
     */
    long startTime;
    /**
     * Holds milliseconds despite its name: close_time seconds times 1000, so 5000 when the extra
     * is absent.
     */
    int finishSeconds;
    PosDeviceHelper posDeviceHelper;
    /**
     * Set true after the first NFC or Mifare read so that later reads are ignored; the count
     * timer's onFinish clears it.
     */
    boolean cardCheck = false;
    PosMifareCardReader mifareCardReader_Mellat;
    SecretaryRoute secretaryRoute;
    CoachRoute coachRoute;
    private ActivityRollCallPopupBinding binding;
    private Handler finishHandler;
    private CustomToastManager toastManager;
    TokenManagerHelper tokenManagerHelper;
    private boolean isBound = false;
    /**
     * True when the intent type is "error"; every card and scan route checks it and skips locker
     * assignment.
     */
    private boolean isPopUpError = false;


    /**
     * A single Runnable instance, so onDestroy's removeCallbacks can cancel any delayed close
     * posted by onCreate, the retry button or a successful assignment.
     */
    private final Runnable finishRunnable = this::finish;

    RunPaxAndNewlandNFC newlandNFC;
    private AmpNfcService AmpNfcService;
    /**
     * Collects characters from key events until Enter arrives; cleared on each Enter.
     */
    private StringBuilder barcodeBuffer = new StringBuilder();
    private final ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // Bound to AmpNfcService; cast the IBinder and get the service instance
            AmpNfcService.LocalBinder binder = (AmpNfcService.LocalBinder) service;
            AmpNfcService = binder.getService();
            if (AmpNfcService != null) {
                // While this popup is bound, the service is told not to handle roll calls; onStop
                // sets this back to true before unbinding.
                AmpNfcService.setHandleRollCall(false);
            }

            isBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            isBound = false;
        }
    };

    private boolean isNfcReceiverRegistered = false;
    GateWebSocket gate;
    /**
     * Receives card ids sent through the SET_RFID_EVENT broadcast; intents without a cardId extra
     * are ignored.
     */
    private final BroadcastReceiver setNfc = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String cardId = intent.getStringExtra("cardId");
            if (cardId == null)
                return;

            if (!isPopUpError)
                assignLockerToUser(cardId);
        }
    };
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Drives the progress bar as a repeating cycle of finishSeconds. With finishSeconds 5000 and
     * 7500 ms elapsed, 2500 / 5000 * 100 gives 50, and at 10000 ms it wraps back to 0.
     */
    private final Runnable TimeRunnable = new Runnable() {
        @Override
        public void run() {
            long elapsedTime = SystemClock.elapsedRealtime() - startTime;
            double progress = (double) (elapsedTime % finishSeconds) / finishSeconds * 100;
            binding.progress.setProgress((int) progress);
            // Reposts itself every 500 ms until onDestroy removes it.
            handler.postDelayed(this, 500);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the popup appear over the lock screen and wake the display.
        RollCallWakeHelper.applyShowWhenLockedAndTurnScreenOn(this);

        // Applied only from API 30 up to, but not including, the VANILLA_ICE_CREAM level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM)
            getWindow().setDecorFitsSystemWindows(true);

        syncType = getIntent().getStringExtra("syncType");
        tokenManagerHelper = TokenManagerHelper.getInstance(this);
        coachRoute = ApiHelper.GetApi(this).create(CoachRoute.class);
        binding = ActivityRollCallPopupBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupKeyboardAboveButton(binding.getRoot());

        try {
            startTime = SystemClock.elapsedRealtime();
            // Also read in the error branch and the retry handler as the fallback for
            // POPUP_FINISH_SECONDS.
            finishSeconds = getIntent().getIntExtra("close_time", 5) * 1000;
            String type = getIntent().getStringExtra("type");

            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            posDeviceHelper = PosDeviceHelper.getInstance(this);
            toastManager = new CustomToastManager(this);
            finishHandler = new Handler(Looper.getMainLooper());

            // Error popups hide the locker button and may close themselves; other popups follow
            // the locker settings below.
            if (Objects.equals(type, "error")) {
                isPopUpError = true;
                binding.assignLocker.setVisibility(View.GONE);
                // This local shadows the field. A stored POPUP_FINISH_SECONDS value, in seconds like
                // close_time, is turned into milliseconds for postDelayed. Without a stored value,
                // the intent's close_time is used.
                int finishSeconds = getSharedPreferences("SETTING_KEY", MODE_PRIVATE).getInt("POPUP_FINISH_SECONDS", this.finishSeconds / 1000) * 1000;
                // POPUP_FINISH_KEY set to true turns auto-close off, so the popup stays until the
                // user closes it.
                if (!getSharedPreferences("SETTING_KEY", MODE_PRIVATE).getBoolean("POPUP_FINISH_KEY", false))
                    finishHandler.postDelayed(finishRunnable, finishSeconds);
            } else if (getSharedPreferences("SETTING_KEY", MODE_PRIVATE).getBoolean("NFClockerAssignment_KEY", false) && !getSharedPreferences("SETTING_KEY", MODE_PRIVATE).getBoolean("SMART_LOCKERS_KEY", false)) {
            } else {
                binding.assignLocker.setVisibility(View.GONE);
                // With smart lockers on, the locker_name extra is shown in place of the assign
                // button.
                if (getSharedPreferences("SETTING_KEY", MODE_PRIVATE).getBoolean("SMART_LOCKERS_KEY", false)) {
                    binding.assignedLocker.setVisibility(View.VISIBLE);
                    binding.assignedLocker.setText(getIntent().getStringExtra("locker_name"));
                }
            }

            // A 3-second timer whose only effect is to clear cardCheck when it finishes.
            count = new CountDownTimer(3000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    cardCheck = false;
                }
            };

            if (posDeviceHelper.isSep()) {
                // The reader's message object carries the card id as text; only the first read is
                // used, and only for non-error popups.
                newlandNFC = new RunPaxAndNewlandNFC(false, RollCallPopupActivity.this, getClass().getName(), msg -> {
                    String result = msg.obj.toString();
                    if (!cardCheck && !isPopUpError)
                        assignLockerToUser(result);
                    cardCheck = true;
                });
            } else if (posDeviceHelper.isMellat()) {
                // The Mifare reader is fetched only when the manufacturer is not "AMP";
                // MellatReader makes the same check and starts no loop on those devices.
                if (!Build.MANUFACTURER.equals("AMP"))
                    mifareCardReader_Mellat = POICardManager.getDefault(this).getMifareCardReader();

                MellatReader();
            }
            secretaryRoute = ApiHelper.GetApi(this).create(SecretaryRoute.class);
            binding.title.setText(getIntent().getStringExtra("title"));
            binding.fullName.setText(getIntent().getStringExtra("fullname"));
            binding.txtCourseName.setText(getIntent().getStringExtra("courseName"));
            binding.fullName.setVisibility(View.VISIBLE);
            binding.table.setVisibility(View.VISIBLE);

            binding.remainSession.setText(String.valueOf(getIntent().getIntExtra("remain", 0)));
            binding.totalSession.setText(String.valueOf(getIntent().getIntExtra("total", 0)));
            binding.passedSession.setText(String.valueOf(getIntent().getIntExtra("passed", 0)));
            // Formats the totalRemainInstallmentAmount extra, which defaults to 0, into the
            // installment label.
            binding.installment.setText(String.format("باقی مانده اقساط \n %s تومان", FixFormatHelper.NumberFormated(getIntent().getLongExtra("totalRemainInstallmentAmount", 0))));

            boolean hasUnpaidInstallment = getIntent().getBooleanExtra("has_unpaid_installment", false);
            String insuranceExpirationPersianDate = getIntent().getStringExtra("insurance_expiration_date_persian"); // تاریخ شمسی انقضای بیمه
            String insuranceExpirationDate = getIntent().getStringExtra("insurance_expiration_date"); // تاریخ انقضای بیمه
            String courseTitle = getIntent().getStringExtra("course_title");

            // Replaces the courseName text set above with the course_title extra.
            binding.txtCourseName.setText(courseTitle);
            // Starts with the success colour and the problem text hidden; the background check
            // below may then change both.
            binding.main.setBackgroundColor(ContextCompat.getColor(this, R.color.success));
            binding.problemMessage.setVisibility(View.GONE);

            // چک کردن انقضای بیمه در ترد پس‌زمینه
            backgroundExecutor.execute(() -> {
                boolean expired = isInsuranceExpired(insuranceExpirationPersianDate, insuranceExpirationDate);

                // بازگرداندن نتایج و اعمال در رابط کاربری روی ترد اصلی
                runOnUiThread(() -> {
                    // The check may finish after the popup has closed, so UI updates are skipped
                    // once it is finishing.
                    if (isFinishing())
                        return; // اطمینان از اینکه Activity هنوز فعال است

                    boolean isInsuranceExpired;
                    // A missing or empty Persian date counts as an insurance problem even when the
                    // Gregorian date is valid. In that case expired is false, so the "not
                    // available" message is shown instead of the "expired" one.
                    if (insuranceExpirationPersianDate != null && !insuranceExpirationPersianDate.isEmpty() && !expired) {
                        isInsuranceExpired = false;
                    } else {
                        isInsuranceExpired = true;
                    }

                    if (Objects.equals(type, "success")) {
                        // An unpaid installment takes priority over an insurance problem; only one
                        // problem message is shown.
                        if (hasUnpaidInstallment) {
                            binding.main.setBackgroundColor(ContextCompat.getColor(this, R.color.hasUnpaidInstallment));
                            binding.problemMessage.setVisibility(View.VISIBLE);
                            long unpaidInstallmentAmount = getIntent().getLongExtra("unpaidInstallmentAmount", 0);
                            binding.problemMessage.setText(String.format("مشکل: بدهکاری به مبلغ %s تومان", FixFormatHelper.NumberFormated(unpaidInstallmentAmount)));
                        } else if (isInsuranceExpired) {
                            binding.main.setBackgroundColor(ContextCompat.getColor(this, R.color.hasInsuranceIssue));
                            binding.problemMessage.setVisibility(View.VISIBLE);
                            binding.problemMessage.setText(expired ? "مشکل: بیمه منقضی شده" : "مشکل: بیمه موجود نیست");
                        } else {
                            binding.main.setBackgroundColor(ContextCompat.getColor(this, R.color.success));
                            binding.problemMessage.setVisibility(View.GONE);
                        }
                    } else {
                        // error_back_success marks an error that still counts as a success: the
                        // title turns yellow and the same priority of colours applies as in the
                        // success branch.
                        boolean errorBackSuccess = getIntent().getBooleanExtra("error_back_success", false);
                        if (errorBackSuccess) {
                            binding.title.setTextColor(Color.YELLOW);
                            if (syncType.equals("save"))
                                binding.txtAnyway.setVisibility(View.VISIBLE);
                            if (hasUnpaidInstallment) {
                                binding.main.setBackgroundColor(ContextCompat.getColor(this, R.color.hasUnpaidInstallment));
                                binding.problemMessage.setVisibility(View.VISIBLE);
                                long unpaidInstallmentAmount = getIntent().getLongExtra("unpaidInstallmentAmount", 0);
                                binding.problemMessage.setText(String.format("مشکل: بدهکاری به مبلغ %s تومان", FixFormatHelper.NumberFormated(unpaidInstallmentAmount)));
                            } else if (isInsuranceExpired) {
                                binding.main.setBackgroundColor(ContextCompat.getColor(this, R.color.hasInsuranceIssue));
                                binding.problemMessage.setVisibility(View.VISIBLE);
                                binding.problemMessage.setText(expired ? "مشکل: بیمه منقضی شده" : "مشکل: بیمه موجود نیست");
                            } else {
                                binding.main.setBackgroundColor(ContextCompat.getColor(this, R.color.success));
                            }
                        } else {
                            // A plain error gets the error colour. The retry button appears only
                            // when registration has ended with sessions remaining and syncType is
                            // "save".
                            binding.main.setBackgroundColor(ContextCompat.getColor(this, R.color.error));
                            boolean errorRegistrationNotOpen = getIntent().getBooleanExtra("error_registration_ended_but_session_remain", false);
                            if (errorRegistrationNotOpen) {
                                if (syncType.equals("save"))
                                    binding.txtAnyway.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
            });

            binding.closePopup.setOnClickListener(v -> finish());
            // Resends the roll call with the last argument set to true, using card_id when
            // present, otherwise user_id and course_id. If neither is usable, it shows a toast and
            // schedules a close.
            binding.txtAnyway.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Integer courseId = getIntent().getIntExtra("course_id", -1);
                    // -1 is the default for a missing course_id; it is turned into null so the
                    // user branch below needs a real course.
                    courseId = Objects.equals(courseId, -1) ? null : courseId;
                    Integer userId = getIntent().getIntExtra("user_id", -1);
                    String cardId = getIntent().getStringExtra("card_id");
                    if (cardId != null) {
                        RollCallService.RollCall(null, RollCallPopupActivity.this, cardId, courseId, tokenManagerHelper.getAccessToken(), coachRoute, false, syncType, true);
                        finish();
                    } else if (userId != -1 && courseId != null) {
                        RollCallService.RollCallUser(null, RollCallPopupActivity.this, userId, courseId, tokenManagerHelper.getAccessToken(), coachRoute, FixFormatHelper.FixDateFormat(new Date()), false, syncType, true);
                        finish();
                    } else {
                        toastManager.showToast("تلاش مجدد امکانپذیر نبود", ToastType.Error);
                        // Same conversion as in onCreate: the stored seconds, or close_time as the
                        // fallback, multiplied by 1000 for postDelayed.
                        int finishSeconds = getSharedPreferences("SETTING_KEY", MODE_PRIVATE).getInt("POPUP_FINISH_SECONDS", RollCallPopupActivity.this.finishSeconds / 1000) * 1000;
                        if (!getSharedPreferences("SETTING_KEY", MODE_PRIVATE).getBoolean("POPUP_FINISH_KEY", false))
                            finishHandler.postDelayed(finishRunnable, finishSeconds);
                    }

                }
            });

            // Starts the progress loop; the first update runs on the next main-loop pass.
            handler.post(TimeRunnable);
        } catch (Exception e) {
            // Any failure during setup is logged and the popup stays open with whatever UI had
            // been set up before it.
            MyCrashHandler.Log(this, e, false);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Registered not-exported, so only broadcasts sent from within the app reach setNfc.
            registerReceiver(setNfc, new IntentFilter("SET_RFID_EVENT"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(setNfc, new IntentFilter("SET_RFID_EVENT"));
        }
        isNfcReceiverRegistered = true;

        // BIND_AUTO_CREATE starts the service if needed; isBound is set only once
        // onServiceConnected runs.
        Intent intent = new Intent(this, AmpNfcService.class);
        bindService(intent, connection, Context.BIND_AUTO_CREATE);

        // Creates the reader if onCreate did not. Otherwise it reinstalls the same first-read
        // callback and resumes the reading that onStop paused.
        if (posDeviceHelper.isSep() && newlandNFC == null) {
            newlandNFC = new RunPaxAndNewlandNFC(false, RollCallPopupActivity.this, getClass().getName(), msg -> {
                String result = msg.obj.toString();
                if (!cardCheck && !isPopUpError)
                    assignLockerToUser(result);
                cardCheck = true;
            });
        } else if (posDeviceHelper.isSep() && newlandNFC != null) {
            newlandNFC.setCallback(msg -> {
                String result = msg.obj.toString();
                if (!cardCheck && !isPopUpError)
                    assignLockerToUser(result);
                cardCheck = true;
            });

            newlandNFC.ResumeNFC();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The flag limits unregistering to this popup's own registration; an
        // IllegalArgumentException from an unregistered receiver is swallowed.
        if (isNfcReceiverRegistered) {
            try {
                unregisterReceiver(setNfc);
            } catch (IllegalArgumentException e) {
            }
            isNfcReceiverRegistered = false;
        }

        if (isBound) {
            // Gives roll-call handling back to the service before the connection is dropped.
            AmpNfcService.setHandleRollCall(true);
            unbindService(connection);
            isBound = false;
        }

        if (posDeviceHelper.isSep() && newlandNFC != null)
            try {
                newlandNFC.PauseNFC();
            } catch (Exception e) {
                MyCrashHandler.Log(this, e, false);
            }

        if (gate != null)
            gate.disconnect();
    }

    @Override
    protected void onDestroy() {
        // Pending progress and close callbacks are removed so that neither runs on a destroyed
        // activity.
        if (handler != null)
            handler.removeCallbacks(TimeRunnable);

        if (finishHandler != null)
            finishHandler.removeCallbacks(finishRunnable);

        super.onDestroy();
        // Closes the Mifare reader and clears the field.
        if (mifareCardReader_Mellat != null) {
            mifareCardReader_Mellat.close();
            mifareCardReader_Mellat = null;
        }

        if (posDeviceHelper.isSep() && newlandNFC != null) {
            try {
                // The reader is stopped fully here, whereas onStop only pauses it.
                newlandNFC.StopPaxAndNewlandNFC();
            } catch (Exception e) {
                MyCrashHandler.Log(this, e, false);
            }

            newlandNFC = null;
        }
    }

    /**
     * بررسی می‌کند که آیا تاریخ انقضای بیمه گذشته است. ابتدا تاریخ شمسی و در صورت عدم موفقیت تاریخ میلادی بررسی می‌شود.
     *
     * @param persianDate   رشته تاریخ شمسی.
     * @param insuranceDate رشته تاریخ میلادی؛ بخش زمان پس از فاصله نادیده گرفته می‌شود.
     * @return true اگر بیمه منقضی شده باشد یا تاریخ قابل خواندن نباشد، false در غیر این صورت.
     */
    private boolean isInsuranceExpired(String persianDate, String insuranceDate) {
        PersianDate now;
        try {
            now = PersianDate.now();

            // The Persian date is tried first, with "/" turned into "-"; if parsing fails, the
            // code falls through to the Gregorian date.
            if (persianDate != null && !persianDate.isEmpty()) {
                try {
                    // تبدیل به PersianDate و مقایسه با امروز
                    PersianDate expirationDate = PersianDate.parse(persianDate.replace("/", "-"));
                    // isBefore means an expiry date equal to today still counts as valid.
                    return expirationDate.isBefore(now);
                } catch (Exception ignored) {
                }
            }

            // Reached when the Persian date is absent or unparsable; without a Gregorian date as
            // well, the insurance counts as expired.
            if (insuranceDate == null || insuranceDate.isEmpty()) return true;
        } catch (Exception e) {
            MyCrashHandler.Log(this, e, false);
            return true;
        }

        try {
            // نرمال‌سازی و پارس تاریخ میلادی
            String normalized = insuranceDate.replace("/", "-");
            // حذف بخش زمان پس از فاصله (اگر وجود داشته باشد)
            if (normalized.contains(" ")) {
                // Only the text before the first space is kept, so a value carrying a time part is
                // parsed as a plain date.
                normalized = normalized.split(" ")[0];
            }
            LocalDate gregorianExpiration = LocalDate.parse(normalized);

            PersianDate expirationPersianDate = PersianDate.fromGregorian(gregorianExpiration);
            // The Gregorian date is converted so that it is compared with today's Persian date;
            // any parse failure below returns true.
            return expirationPersianDate.isBefore(now);
        } catch (Exception e) {
            return true;
        }
    }

    CountDownTimer count;

    /**
     * Starts a new single-thread executor on each call. Its loop opens the reader, checks for a
     * card, reads the serial, removes the card and closes the reader, over and over until a
     * RuntimeException ends it; that exception is logged.
     */
    private void MellatReader() {
        Executor mExecutor = Executors.newSingleThreadExecutor();
        if (!Build.MANUFACTURER.equals("AMP")) {
            mExecutor.execute(() -> {
                try {
                    while (true) {
                        mifareCardReader_Mellat.open();
                        // A detect result of 0 is treated as a card being present.
                        if (mifareCardReader_Mellat.detect() == 0) {
                            PosCardReaderInfo cardInfo = mifareCardReader_Mellat.getCardReaderInfo();
                            if (cardInfo != null) {
                                // Pulls the hex serial that follows "mSerialNum=" out of the
                                // reader info's string form and uses it as the card id.
                                String regex = "mSerialNum=\\s*([a-fA-F0-9]+)";
                                Pattern pattern = Pattern.compile(regex);
                                Matcher matcher = pattern.matcher(cardInfo.toString());

                                if (matcher.find()) {
                                    String cardId = matcher.group(1);
                                    // Moves the result to the UI thread, where cardCheck is read
                                    // and set, so only the first card after the popup opens is
                                    // used.
                                    runOnUiThread(() -> {
                                        if (!cardCheck && !isPopUpError)
                                            assignLockerToUser(cardId);
                                        cardCheck = true;
                                    });
                                }
                            }
                            mifareCardReader_Mellat.removeCard();
                        }
                        mifareCardReader_Mellat.close();
                    }
                } catch (RuntimeException e) {
                    toastManager.showToast("خطا در خواندن کارت", ToastType.Error);
                    MyCrashHandler.Log(RollCallPopupActivity.this, e, false);
                }
            });
        }
    }


    private void assignLockerToUser(String cardId) {
        try {
            // The complex id comes from the stored user data and is sent with the card id and user
            // id.
            Integer complexId = AppUserDataHelper.getInstance(this).getUserData().getComplexId();
            Integer userId = getIntent().getIntExtra("user_id", -1);

            // user_id defaults to -1 when absent; no request is sent then, only an error toast.
            if (Objects.equals(userId, -1)) {
                toastManager.showToast("کاربر نامشخص", ToastType.Error);
                return;
            }

            // The loading dialog is closed in both onResponse and onFailure.
            AlertDialog lockerAssignLoading = LoadingDialogHelper.showLoading(this);
            AssignLockerByPINRequest request = new AssignLockerByPINRequest(cardId, userId, complexId);
            Call<AssignLockerByPINResponse> call = secretaryRoute.AssignLockerByPIN(request, tokenManagerHelper.getAccessToken());
            call.enqueue(new Callback<AssignLockerByPINResponse>() {
                @Override
                public void onResponse(@NonNull Call<AssignLockerByPINResponse> call, @NonNull Response<AssignLockerByPINResponse> response) {
                    if (response.isSuccessful()) {
                        toastManager.showToast("کمد با موفقیت اختصاص یافت", ToastType.Success);
                        // After a successful assignment the popup closes 2000 ms later, whatever
                        // the auto-close settings.
                        finishHandler.postDelayed(finishRunnable, 2000);
                    } else {
                        ApiError errorData = ResponseErrorHelper.GetErrorResponse(response);
                        // Uses the first server error message, or the default locker-assignment
                        // error text when none can be read.
                        String errorMessage = ResponseErrorHelper.getFirstErrorMessage(errorData, "خطا در اختصاص کمد");
                        toastManager.showToast(errorMessage, ToastType.Error);
                    }
                    LoadingDialogHelper.closeLoading(lockerAssignLoading);
                }

                @Override
                public void onFailure(@NonNull Call<AssignLockerByPINResponse> call, @NonNull Throwable t) {
                    toastManager.showToast(getString(R.string.networkError), ToastType.Error);
                    LoadingDialogHelper.closeLoading(lockerAssignLoading);
                }
            });
        } catch (RuntimeException e) {
            // A RuntimeException thrown before the call is enqueued shows the crash toast and is
            // logged; no dialog is left open if it is thrown before showLoading.
            toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
            MyCrashHandler.Log(this, e, false);
        }
    }

    /**
     * ورودی کیبورد یا اسکنر را در بافر جمع می‌کند و با Enter آن را برای اختصاص کمد ارسال می‌کند.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            // getUnicodeChar returns 0 for non-printing keys, which are therefore not buffered.
            char c = (char) event.getUnicodeChar();


            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                // پایان اسکن
                String fullText = barcodeBuffer.toString();
                barcodeBuffer.setLength(0); // پاک‌سازی بافر
                // An empty buffer is ignored. In an error popup the buffer is still cleared, but
                // no assignment is made.
                if (!fullText.isEmpty() && !isPopUpError)
                    assignLockerToUser(fullText);
                // Enter is consumed; other keys are buffered and still passed on to super, so
                // focused views also receive them.
                return true;
            } else if (c != 0) {
                barcodeBuffer.append(c); // اضافه کردن حرف به رشته نهایی
            }

        }
        return super.dispatchKeyEvent(event);
    }
}
