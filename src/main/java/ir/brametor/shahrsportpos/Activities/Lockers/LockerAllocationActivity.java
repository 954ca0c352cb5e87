/*
 * Lets staff choose the member who gets, or reserves, a locker, sends that allocation to the
 * server, and returns the outcome to the calling screen. A card ID can reach the card field in
 * several ways: from the NFC object that nfcHelper creates on SEP devices, from a polling thread
 * on Mellat devices not made by AMP, from a SET_RFID_EVENT broadcast, from a camera scan, or by
 * typing. When the card field is empty, the search button instead looks users up by the mobile
 * number or name in the second field. Every lookup fills the user list, and tapping a user posts
 * the allocation, with an end date when the "reservation" extra is true. The lifecycle hooks work
 * in pairs: onStart registers the receiver and binds AmpNfcService, onStop undoes both, and
 * onDestroy stops the Mellat thread and closes its reader.
 */
package ir.brametor.shahrsportpos.Activities.Lockers;

import Utils.RunPaxAndNewlandNFC;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.mfathi91.time.PersianDate;
import com.pos.sdk.cardreader.POICardManager;
import com.pos.sdk.cardreader.PosCardReaderInfo;
import com.pos.sdk.cardreader.PosMifareCardReader;

import ir.hamsaa.persiandatepicker.PersianDatePickerDialog;
import ir.hamsaa.persiandatepicker.api.PersianPickerDate;
import ir.hamsaa.persiandatepicker.api.PersianPickerListener;
import ir.brametor.shahrsportpos.Activities.CameraActivity;
import ir.brametor.shahrsportpos.Adapters.UserAdapter;
import ir.brametor.shahrsportpos.AmpNfcService;
import ir.brametor.shahrsportpos.Api.ApiHelper;
import ir.brametor.shahrsportpos.Api.Request.GetUserDataByFullNameRequest;
import ir.brametor.shahrsportpos.Api.Request.GetUserDataByMobileRequest;
import ir.brametor.shahrsportpos.Api.Request.LockerAllocationRequest;
import ir.brametor.shahrsportpos.Api.Response.LockerAllocationResponse;
import ir.brametor.shahrsportpos.Api.Response.UsersDataResponse;
import ir.brametor.shahrsportpos.Api.RouteHandler.SecretaryRoute;
import ir.brametor.shahrsportpos.Class.BaseActivity;
import ir.brametor.shahrsportpos.Enums.ToastType;
import ir.brametor.shahrsportpos.Helpers.ActivityHelper;
import ir.brametor.shahrsportpos.Helpers.CustomToastManager;
import ir.brametor.shahrsportpos.Helpers.Helper;
import ir.brametor.shahrsportpos.Helpers.LoadingDialogHelper;
import ir.brametor.shahrsportpos.Helpers.MyCrashHandler;
import ir.brametor.shahrsportpos.Helpers.NFCHelper;
import ir.brametor.shahrsportpos.Helpers.PosDeviceHelper;
import ir.brametor.shahrsportpos.Helpers.ResponseErrorHelper;
import ir.brametor.shahrsportpos.Helpers.TokenManagerHelper;
import ir.brametor.shahrsportpos.Models.ApiError;
import ir.brametor.shahrsportpos.Models.User;
import ir.brametor.shahrsportpos.R;
import ir.brametor.shahrsportpos.databinding.ActivityLockerAllocationBinding;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LockerAllocationActivity extends BaseActivity {
    private ActivityLockerAllocationBinding binding;
    PosDeviceHelper posDeviceHelper;
    NFCHelper nfcHelper;
    private CustomToastManager toastManager;
    RunPaxAndNewlandNFC newlandNFC;
    SecretaryRoute secretaryRoute;
    TokenManagerHelper tokenManagerHelper;
    UserAdapter userAdapter;
    PersianDatePickerDialog datePickerDialog;
    PosMifareCardReader mifareCardReader_Mellat; // Mellat_pos
    /**
     * Request code for CameraActivity; onActivityResult only reads the barcode when the result
     * carries this same code.
     */
    private static final int CAMERA_SCAN = 299;
    /**
     * Set only once the bind in onStart connects. It stays null until then, so every use is
     * guarded by isBound or a null check.
     */
    private AmpNfcService AmpNfcService;
    private boolean isBound = false;
    private ExecutorService mellatReaderExecutor;
    /**
     * Volatile because onDestroy clears it on the UI thread while the Mellat worker thread reads
     * it in its loops; without it the worker might never see the stop request.
     */
    private volatile boolean isMellatReaderRunning = false;
    /**
     * Guards unregisterReceiver in onStop so a receiver that was never registered, or was already
     * removed, is not unregistered again.
     */
    private boolean isNfcReceiverRegistered = false;
    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast works only because AmpNfcService returns its LocalBinder from onBind for
            // this in-process bind.
            AmpNfcService.LocalBinder binder = (AmpNfcService.LocalBinder) service;
            AmpNfcService = binder.getService();
            // Turns off the service's roll-call handling for as long as this screen is bound;
            // onStop sets it back to true before unbinding.
            if (AmpNfcService != null)
                AmpNfcService.setHandleRollCall(false);
            isBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            isBound = false;
        }
    };
    /**
     * Receives card IDs sent as SET_RFID_EVENT broadcasts while the activity is started, and puts
     * them into the card field the same way the device readers do.
     */
    private final BroadcastReceiver setNfc = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String cardId = intent.getStringExtra("cardId");
            // A broadcast without a "cardId" extra is ignored, so the current input is left as it
            // is.
            if (cardId == null) return;
            binding.nfcCardInput.setText(cardId);
            // Switches the search button to its card-lookup caption, the same caption the card
            // field's focus listener sets.
            binding.checkUserRfid.setText("بررسی شناسه کارت");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityLockerAllocationBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ActivityHelper.HandelTopHeaderButton(LockerAllocationActivity.this, binding.ivLogo, binding.backBtn);
        posDeviceHelper = PosDeviceHelper.getInstance(LockerAllocationActivity.this);
        nfcHelper = NFCHelper.getInstance(this);
        toastManager = new CustomToastManager(this);

        try {
            secretaryRoute = ApiHelper.GetApi(this).create(SecretaryRoute.class);
            tokenManagerHelper = TokenManagerHelper.getInstance(LockerAllocationActivity.this);
            // Picks the card-reader path by terminal type. SEP terminals get a callback-based NFC
            // object. Mellat terminals get a polling thread, unless the manufacturer is AMP. Other
            // terminals start no reader here and rely on the broadcast, the camera or typing.
            if (posDeviceHelper.isSep()) {
                newlandNFC = nfcHelper.getOrCreateNFC(this,
                        msg -> {
                            // The handler's message object carries the card ID; it is written to
                            // the card field without starting a lookup, so staff still press the
                            // search button.
                            binding.nfcCardInput.setText(msg.obj.toString());
                            binding.checkUserRfid.setText("بررسی شناسه کارت");
                        }, false);
            } else if (posDeviceHelper.isMellat()) {
                // On AMP-made Mellat devices no reader is opened here; card IDs then arrive
                // through the SET_RFID_EVENT broadcast, the camera or typing.
                if (!Build.MANUFACTURER.equals("AMP")) {
                    // Initialize Mellat NFC reader
                    mifareCardReader_Mellat = POICardManager.getDefault(this).getMifareCardReader();
                    if (mifareCardReader_Mellat != null) {
                        Log.d("RegsiterRefresh", "Mellat card reader initialized, starting reader");
                        MellatReader();
                    } else {
                        Log.e("RegsiterRefresh", "Failed to get Mellat card reader instance");
                        toastManager.showToast("خطا در راه‌اندازی کارت‌خوان", ToastType.Error);
                    }
                } else {
                    Log.d("RegsiterRefresh", "AMP device detected, skipping Mellat reader");
                }
            }

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

            // Starts with an empty list; each successful lookup replaces the data through setData,
            // and a row tap calls UserItemClicked with that row's user.
            userAdapter = new UserAdapter(new ArrayList<>(), LockerAllocationActivity.this, this::UserItemClicked);

            binding.usersRecycler.setHasFixedSize(true);
            binding.usersRecycler.setLayoutManager(linearLayoutManager);
            binding.usersRecycler.setItemAnimator(new DefaultItemAnimator());
            binding.usersRecycler.setAdapter(userAdapter);

            // Focusing either input clears both inputs. This keeps only one of them filled, which
            // matters because the search button chooses card lookup or user search by whether the
            // card field is empty.
            binding.nfcCardInput.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    binding.nfcCardInput.setText("");
                    binding.PhoneInput.setText("");
                    binding.checkUserRfid.setText("بررسی شناسه کارت");
                }
            });
            binding.camera.setOnClickListener(view -> {
                startActivityForResult(new Intent(this, CameraActivity.class), CAMERA_SCAN);
            });
            // Requesting focus here runs the focus listener just set, so the screen opens in card
            // mode with the card caption.
            binding.nfcCardInput.requestFocus();
            binding.PhoneInput.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    binding.nfcCardInput.setText("");
                    binding.PhoneInput.setText("");
                    binding.checkUserRfid.setText("بررسی کاربر");
                }
            });
            // The second field starts as free text so names can be typed. The end icon switches
            // between text and number keyboards and always shows the mode a tap would switch to.
            binding.PhoneInput.setInputType(InputType.TYPE_CLASS_TEXT);
            binding.PhoneInputLayout.setEndIconDrawable(ContextCompat.getDrawable(this, R.drawable.numeric));
            binding.PhoneInputLayout.setEndIconOnClickListener(view -> {
                if (binding.PhoneInput.getInputType() == InputType.TYPE_CLASS_NUMBER) {
                    binding.PhoneInput.setInputType(InputType.TYPE_CLASS_TEXT);
                    binding.PhoneInputLayout.setEndIconDrawable(ContextCompat.getDrawable(this, R.drawable.numeric));
                } else {
                    binding.PhoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                    binding.PhoneInputLayout.setEndIconDrawable(ContextCompat.getDrawable(this, R.drawable.keyboard));
                }
            });
            // An empty card field sends the click to findUsers, which searches by mobile or name.
            // Otherwise the card ID is looked up with GetMembersByRfid.
            binding.checkUserRfid.setOnClickListener(v -> {
                if (binding.nfcCardInput.getText().toString().isEmpty()) {
                    findUsers();
                } else {
                    String rfid = binding.nfcCardInput.getText().toString();
                    if (TextUtils.isEmpty(rfid))
                        return;
                    AlertDialog alertDialog = LoadingDialogHelper.showLoading(LockerAllocationActivity.this);
                    secretaryRoute.GetMembersByRfid(rfid, tokenManagerHelper.getAccessToken()).enqueue(new Callback<UsersDataResponse>() {
                        @Override
                        public void onResponse(@NonNull Call<UsersDataResponse> call, @NonNull Response<UsersDataResponse> response) {
                            // Only a 200 status counts as success; any other status, including
                            // other 2xx codes, goes to the error branch and shows the server's
                            // first error message.
                            if (response.isSuccessful() && response.code() == 200) {
                                Helper.hideKeyboard(LockerAllocationActivity.this);
                                UsersDataResponse responseItem = response.body();
                                // A null body and an empty user list both count as not found. This
                                // path checks the list itself, while findUsers relies on
                                // isUsersFound.
                                if (responseItem != null && !responseItem.getUsers().isEmpty()) {
                                    ArrayList<User> users = new ArrayList<>(responseItem.getUsers());
                                    userAdapter.setData(users);
                                } else {
                                    toastManager.showToast("کاربری یافت نشد", ToastType.Error);
                                }
                            } else {
                                ApiError error = ResponseErrorHelper.GetErrorResponse(response);
                                toastManager.showToast(ResponseErrorHelper.getFirstErrorMessage(error, "خطا در بروزرسانی"), ToastType.Error);
                            }
                            // The loading dialog is closed after either branch, and onFailure
                            // closes it too, so every callback outcome dismisses it.
                            LoadingDialogHelper.closeLoading(alertDialog);
                        }
                        @Override
                        public void onFailure(@NonNull Call<UsersDataResponse> call, @NonNull Throwable t) {
                            toastManager.showToast(LockerAllocationActivity.this.getString(R.string.networkError), ToastType.Error);
                            LoadingDialogHelper.closeLoading(alertDialog);
                        }
                    });
                }
            });
            // -1 means the caller sent no locker number, so the title keeps its generic wording in
            // reservation mode, or its layout default otherwise.
            Integer lockerNumber = getIntent().getIntExtra("lockerNumber", -1);
            // In reservation mode the date field is shown and the picker opens one month ahead;
            // UserItemClicked later requires a date to be chosen.
            if (getIntent().getBooleanExtra("reservation", false)) {
                if (lockerNumber != -1) {
                    binding.txtTitle.setText("رزرو کمد شماره " + lockerNumber + " برای کاربر");
                } else {
                    binding.txtTitle.setText("رزرو کمد برای کاربر");
                }
                binding.reservationDate.setVisibility(View.VISIBLE);
                PersianDate currentDate = PersianDate.now();
                PersianDate reservationDate = currentDate.plusMonths(1);
                // The earliest year offered is the current Persian year, so past years cannot be
                // picked, though earlier months of this year still can.
                datePickerDialog = new PersianDatePickerDialog(this)
                        .setMinYear(PersianDate.now().getYear())
                        .setPositiveButtonString("انتخاب")
                        .setNegativeButton("انصراف")
                        .setAllButtonsTextSize(18)
                        .setTitleType(2)
                        .setShowInBottomSheet(true)
                        .setActionTextColor(ContextCompat.getColor(this, R.color.primary))
                        .setInitDate(
                                reservationDate.getYear(),
                                reservationDate.getMonthValue(),
                                (reservationDate.getMonthValue() <= 6 ? 31 : (reservationDate.getMonthValue() == 12 ? 29 : 30))
                        );

                // The listener is attached again on every tap before show() is called, so each
                // selection writes to the same input.
                binding.reservationDate.getEditText().setOnClickListener(view -> datePickerDialog.setListener(new PersianPickerListener() {
                    @Override
                    public void onDateSelected(@NonNull PersianPickerDate persianPickerDate) {
                        // Month and day are zero-padded to two digits, so month 3 and day 7 become
                        // "03" and "07", giving the yyyy/MM/dd text that UserItemClicked extends
                        // with a time.
                        String formattedMonth = persianPickerDate.getPersianMonth() < 10 ? "0" + persianPickerDate.getPersianMonth() : String.valueOf(persianPickerDate.getPersianMonth());
                        String formattedDay = persianPickerDate.getPersianDay() < 10 ? "0" + persianPickerDate.getPersianDay() : String.valueOf(persianPickerDate.getPersianDay());
                        binding.reservationDateInput.setText(persianPickerDate.getPersianYear() + "/" + formattedMonth + "/" + formattedDay);
                    }

                    @Override
                    public void onDismissed() {
                        // No action needed on dismiss
                    }
                }).show());
            } else if (lockerNumber != -1) {
                binding.txtTitle.setText("اختصاص کمد شماره " + lockerNumber + " به کاربر");
            }
        } catch (Exception ex) {
            toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
            MyCrashHandler.Log(this, ex, false);
        }
    }

    /**
     * Polls the Mellat Mifare reader on a single background thread until onDestroy clears
     * isMellatReaderRunning or interrupts the thread. It opens the device, loops on detect, writes
     * each card serial into the card field, and closes the device on exit if it opened it.
     */
    private void MellatReader() {// pos Mellat
        // This repeats the guard used in onCreate, so the method is safe to call with no reader
        // instance or on AMP hardware.
        if (Build.MANUFACTURER.equals("AMP") || mifareCardReader_Mellat == null)
            return;
        mellatReaderExecutor = Executors.newSingleThreadExecutor();
        isMellatReaderRunning = true;
        mellatReaderExecutor.execute(() -> {
            // Non-zero means this thread holds the device open. The finally block closes the
            // device only in that case, and a "not opened" error resets the count to zero to
            // trigger a reopen.
            int deviceOpenCount = 0;
            try {
                // Short delay before opening the device
                Thread.sleep(800);

                // Try to open the device with retries
                int maxRetries = 3;
                int retryCount = 0;
                boolean deviceOpened = false;

                // Up to three open attempts with 500 ms between failures and no wait after the
                // last. For example, three failures take about 800 + 500 + 500 ms before the
                // toast. An "already opened" error is treated as success.
                while (retryCount < maxRetries && !deviceOpened && isMellatReaderRunning) {
                    try {
                        mifareCardReader_Mellat.open();
                        deviceOpenCount++;
                        deviceOpened = true;
                        Log.d("MellatReader", "Device opened successfully");
                    } catch (RuntimeException e) {
                        String errorMsg = e.getMessage();
                        if (errorMsg != null && errorMsg.contains("already opened")) {
                            Log.d("MellatReader", "Device was already open");
                            deviceOpenCount++;
                            deviceOpened = true;
                        } else {
                            retryCount++;
                            Log.w("MellatReader", "Device open failed (attempt " + retryCount + "): " + errorMsg);
                            if (retryCount < maxRetries) {
                                Thread.sleep(500);
                            }
                        }
                    }
                }

                // If the device never opened, the thread ends here. deviceOpenCount is still 0, so
                // the finally block does not try to close it.
                if (!deviceOpened) {
                    Log.e("MellatReader", "Failed to open device after " + maxRetries + " attempts, stopping reader");
                    runOnUiThread(() -> toastManager.showToast("خطا در باز کردن دستگاه کارت‌خوان", ToastType.Error));
                    return;
                }

                // Main detection loop
                while (isMellatReaderRunning && !Thread.currentThread().isInterrupted()) {
                    try {
                        // Reopen the device if it was reported closed
                        if (deviceOpenCount == 0) {
                            retryCount = 0;
                            boolean reopened = false;
                            while (retryCount < maxRetries && !reopened) {
                                try {
                                    mifareCardReader_Mellat.open();
                                    deviceOpenCount++;
                                    reopened = true;
                                    Log.d("MellatReader", "Device reopened successfully");
                                } catch (RuntimeException e) {
                                    String errorMsg = e.getMessage();
                                    if (errorMsg != null && errorMsg.contains("already opened")) {
                                        deviceOpenCount++;
                                        reopened = true;
                                        Log.d("MellatReader", "Device was already open");
                                    } else {
                                        retryCount++;
                                        Log.w("MellatReader", "Failed to reopen device (attempt " + retryCount + "): " + errorMsg);
                                        if (retryCount < maxRetries) {
                                            Thread.sleep(500);
                                        }
                                    }
                                }
                            }
                            // When reopening fails, the thread waits a second and goes round the
                            // main loop again, so it keeps trying until the reader is stopped.
                            if (!reopened) {
                                Log.w("MellatReader", "Could not reopen device, waiting before retry");
                                Thread.sleep(1000);
                                continue;
                            }
                        }

                        // Try to detect a card
                        if (mifareCardReader_Mellat.detect() == 0) {
                            // Card detected successfully
                            PosCardReaderInfo cardInfo = mifareCardReader_Mellat.getCardReaderInfo();
                            if (cardInfo != null) {
                                // Extract card serial number from card info
                                String cardInfoStr = cardInfo.toString();
                                // The serial is parsed out of the card info's text form. For
                                // example, "mSerialNum= 04A1B2C3" yields "04A1B2C3". If that field
                                // is missing, nothing is written to the UI.
                                Pattern pattern = Pattern.compile("mSerialNum=\\s*([a-fA-F0-9]+)");
                                Matcher matcher = pattern.matcher(cardInfoStr);
                                if (matcher.find()) {
                                    // Set the card reader ID in the UI
                                    final String cardSerial = matcher.group(1);
                                    // The serial is posted to the UI thread because views may only
                                    // be changed there; the card is not looked up until the button
                                    // is pressed.
                                    runOnUiThread(() -> {
                                        binding.nfcCardInput.setText(cardSerial);
                                        binding.checkUserRfid.setText("بررسی شناسه کارت");
                                    });
                                }
                            }
                            // Remove card after reading
                            mifareCardReader_Mellat.removeCard();
                        }

                        // Small delay between detection attempts
                        Thread.sleep(200);

                    } catch (InterruptedException e) {
                        // Thread was interrupted, close device and exit
                        Thread.currentThread().interrupt();
                        break;
                    } catch (RuntimeException e) {
                        String errorMsg = e.getMessage();

                        // Handle device closed error
                        if (errorMsg != null && errorMsg.contains("not opened")) {
                            Log.w("MellatReader", "Device was closed during detect: " + errorMsg);
                            deviceOpenCount = 0; // Will trigger reopen on next iteration
                            continue;
                        }

                        // Handle other errors - wait a bit before retrying
                        Log.w("MellatReader", "Error in detection loop: " + errorMsg);
                        // Other reader errors wait 500 ms before the next pass so a failing device
                        // is not polled in a tight loop. If this sleep is interrupted, the
                        // exception goes to the outer catch.
                        Thread.sleep(500); // Wait before retry
                        continue;
                    }
                }
            } catch (Exception ex) {
                runOnUiThread(() -> toastManager.showToast("خطا در خواندن کارت", ToastType.Error));
                MyCrashHandler.Log(this, ex, false);
            } finally {
                // Close device only if it was opened in this call
                if (deviceOpenCount > 0) {
                    try {
                        mifareCardReader_Mellat.close();
                        Log.d("MellatReader", "Device closed successfully");
                    } catch (RuntimeException e) {
                        Log.w("MellatReader", "Error closing device: " + e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Chooses the search by the second field's text. Digits-only text must pass
     * Helper.CheckMobileNumber and is sent as a mobile lookup; any other text is sent as a
     * full-name lookup.
     */
    private void findUsers() {
        try {
            String nationalCode = binding.PhoneInput.getEditableText().toString();
            if (TextUtils.isDigitsOnly(nationalCode)) {
                // A digits-only entry that fails the mobile check is cleared and refocused without
                // any request. Refocusing also clears the card field through its focus listener.
                if (Helper.CheckMobileNumber(nationalCode)) {
                    AlertDialog alertDialog = LoadingDialogHelper.showLoading(LockerAllocationActivity.this);
                    secretaryRoute.GetUsersDataByMobile(new GetUserDataByMobileRequest(nationalCode), tokenManagerHelper.getAccessToken()).enqueue(new Callback<UsersDataResponse>() {
                        @Override
                        public void onResponse(@NonNull Call<UsersDataResponse> call, @NonNull Response<UsersDataResponse> response) {
                            if (response.isSuccessful() && response.code() == 200) {
                                Helper.hideKeyboard(LockerAllocationActivity.this);
                                UsersDataResponse responseItem = response.body();
                                if (responseItem != null) {
                                    // isUsersFound decides whether results are shown. A non-null
                                    // body without users gets the same not-found toast as a null
                                    // body.
                                    if (responseItem.isUsersFound()) {
                                        ArrayList<User> users = new ArrayList<>(responseItem.getUsers());
                                        userAdapter.setData(users);
                                    } else {
                                        toastManager.showToast("کاربری یافت نشد", ToastType.Error);
                                    }
                                } else {
                                    toastManager.showToast("کاربری یافت نشد", ToastType.Error);
                                }
                            } else {
                                ApiError error = ResponseErrorHelper.GetErrorResponse(response);
                                // This shows the first server error message, or a fallback text
                                // when the parsed error holds no message.
                                toastManager.showToast(ResponseErrorHelper.getFirstErrorMessage(error, "خطا در بروزرسانی"), ToastType.Error);
                            }
                            LoadingDialogHelper.closeLoading(alertDialog);
                        }

                        @Override
                        public void onFailure(@NonNull Call<UsersDataResponse> call, @NonNull Throwable t) {
                            toastManager.showToast(LockerAllocationActivity.this.getString(R.string.networkError), ToastType.Error);
                            LoadingDialogHelper.closeLoading(alertDialog);
                        }
                    });
                } else {
                    toastManager.showToast("شماره موبایل اشتباه می باشد", ToastType.Error);
                    binding.PhoneInput.setText("");
                    binding.PhoneInput.requestFocus();
                }
            } else {
                AlertDialog alertDialog = LoadingDialogHelper.showLoading(LockerAllocationActivity.this);
                // Text containing any non-digit character goes to the name search unchanged, so
                // mixed text such as letters and digits is searched by name.
                secretaryRoute.GetUsersDataByFullName(new GetUserDataByFullNameRequest(nationalCode), tokenManagerHelper.getAccessToken()).enqueue(new Callback<UsersDataResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<UsersDataResponse> call, @NonNull Response<UsersDataResponse> response) {
                        if (response.isSuccessful() && response.code() == 200) {
                            Helper.hideKeyboard(LockerAllocationActivity.this);
                            UsersDataResponse responseItem = response.body();
                            if (responseItem != null) {
                                if (responseItem.isUsersFound()) {
                                    ArrayList<User> users = new ArrayList<>(responseItem.getUsers());
                                    userAdapter.setData(users);
                                } else {
                                    toastManager.showToast("کاربری یافت نشد", ToastType.Error);
                                }
                            } else {
                                toastManager.showToast("کاربری یافت نشد", ToastType.Error);
                            }
                        } else {
                            ApiError error = ResponseErrorHelper.GetErrorResponse(response);
                            toastManager.showToast(ResponseErrorHelper.getFirstErrorMessage(error, "خطا در بروزرسانی"), ToastType.Error);
                        }
                        LoadingDialogHelper.closeLoading(alertDialog);
                    }

                    @Override
                    public void onFailure(@NonNull Call<UsersDataResponse> call, @NonNull Throwable t) {
                        toastManager.showToast(LockerAllocationActivity.this.getString(R.string.networkError), ToastType.Error);
                        LoadingDialogHelper.closeLoading(alertDialog);
                    }
                });
            }
        } catch (RuntimeException ex) {
            toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
            MyCrashHandler.Log(this, ex, false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts only this screen's camera request, a RESULT_OK result and a non-null intent; a
        // cancelled scan leaves the fields unchanged.
        if (requestCode == CAMERA_SCAN && resultCode == RESULT_OK && data != null) {
            String barcodeValue = data.getStringExtra("BARCODE_VALUE");

            if (!TextUtils.isEmpty(barcodeValue)) {
                binding.nfcCardInput.setText(barcodeValue);
                // A scanned value is treated as a card ID. performClick runs the button's
                // card-lookup branch right away, unlike NFC reads, which wait for a press.
                binding.checkUserRfid.performClick();
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stop Mellat reader thread
        isMellatReaderRunning = false;
        if (mellatReaderExecutor != null) {
            mellatReaderExecutor.shutdown();
            try {
                // Waits up to one second for the worker to finish. After that, shutdownNow
                // interrupts it, which its sleep handlers turn into a loop exit.
                if (!mellatReaderExecutor.awaitTermination(1, TimeUnit.SECONDS)) {
                    mellatReaderExecutor.shutdownNow();
                }
            } catch (InterruptedException e) {
                mellatReaderExecutor.shutdownNow();
                Thread.currentThread().interrupt();
            }
        }

        // Close Mellat reader
        if (mifareCardReader_Mellat != null) {
            try {
                mifareCardReader_Mellat.close();
            } catch (RuntimeException e) {
                Log.w("RegsiterRefresh", "Error closing device in onDestroy: " + e.getMessage());
            }
            mifareCardReader_Mellat = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The three-argument overload with RECEIVER_NOT_EXPORTED keeps other apps' broadcasts away
        // from setNfc. Older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(setNfc, new IntentFilter("SET_RFID_EVENT"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(setNfc, new IntentFilter("SET_RFID_EVENT"));
        }
        isNfcReceiverRegistered = true;
        Intent serviceIntent = new Intent(this, AmpNfcService.class);
        // BIND_AUTO_CREATE starts AmpNfcService if needed. isBound becomes true only when
        // onServiceConnected runs, not when this call returns.
        bindService(serviceIntent, connection, BIND_AUTO_CREATE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The receiver is registered in onStart and unregistered here. An
        // IllegalArgumentException from an already-removed receiver is swallowed.
        if (isNfcReceiverRegistered) {
            try {
                unregisterReceiver(setNfc);
            } catch (IllegalArgumentException ignored) {
            }
            isNfcReceiverRegistered = false;
        }
        // Roll-call handling is switched back on before unbinding, undoing what onServiceConnected
        // turned off, so the service goes back to its usual mode once this screen stops.
        if (isBound) {
            AmpNfcService.setHandleRollCall(true);
            unbindService(connection);
            isBound = false;
        }
    }

    private void UserItemClicked(User user) {
        // lockerId defaults to 0 and position to -1. position is not used here; it is passed back
        // unchanged so the caller can find the locker row it changed.
        int lockerId = getIntent().getIntExtra("lockerId", 0);
        int position = getIntent().getIntExtra("position", -1);
        boolean isReservation = getIntent().getBooleanExtra("reservation", false);
        String reservationDate = binding.reservationDateInput.getText().toString();
        // The end date is only used for reservations
        if (isReservation && reservationDate.isEmpty()) {
            toastManager.showToast("تاریخ پایان رزرو را وارد کنید",ToastType.Error);
            return;
        }
        // Appending the end-of-day time makes a reservation run through the whole chosen day, as
        // in "yyyy/MM/dd 23:59:59". The extended text is sent only when isReservation is true.
        reservationDate += " 23:59:59";
        // Reservations use the three-argument constructor with the end date; plain allocations
        // send only the user and locker IDs.
        LockerAllocationRequest request = isReservation ? new LockerAllocationRequest(user.getId(), lockerId, reservationDate) : new LockerAllocationRequest(user.getId(), lockerId);
        AlertDialog alertDialog = LoadingDialogHelper.showLoading(this);
        try {
            secretaryRoute.SetLockerAllocation(request, tokenManagerHelper.getAccessToken()).enqueue(new Callback<LockerAllocationResponse>() {
                @Override
                public void onResponse(@NonNull Call<LockerAllocationResponse> call, @NonNull Response<LockerAllocationResponse> response) {
                    // Success needs both a 2xx response and isSuccess in the body. The caller then
                    // receives RESULT_OK with isReserve, a message and the original position, and
                    // this screen finishes.
                    if (response.isSuccessful() && response.body().isSuccess()) {
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("isReserve", isReservation);
                        if (isReservation) {
                            returnIntent.putExtra("message", "با موفقیت رزرو شد");
                        } else {
                            returnIntent.putExtra("message", "با موفقیت اختصاص داده شد");
                        }
                        returnIntent.putExtra("position", position);
                        setResult(RESULT_OK, returnIntent);
                        LoadingDialogHelper.closeLoading(alertDialog);
                        finish();
                    } else {
                        LoadingDialogHelper.closeLoading(alertDialog);
                        toastManager.showToast("خطایی رخ داد", ToastType.Error);
                    }
                }

                @Override
                public void onFailure(@NonNull Call<LockerAllocationResponse> call, @NonNull Throwable t) {
                    toastManager.showToast(LockerAllocationActivity.this.getString(R.string.networkError), ToastType.Error);
                    LoadingDialogHelper.closeLoading(alertDialog);
                }
            });
        } catch (Exception ex) {
            toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
            LoadingDialogHelper.closeLoading(alertDialog);
        }
    }
}
