/*
 * Lets staff look up members by card ID, mobile number or full name, then opens course selection
 * for the member tapped in the list. Card IDs reach nfcCardInput in four ways: an nfcHelper
 * callback when isSep() is true, a background polling thread over PosMifareCardReader when
 * isMellat() is true, a "SET_RFID_EVENT" broadcast while the screen is started, and a barcode
 * returned from CameraActivity. The check button sends a non-empty card ID to GetMembersByRfid and
 * otherwise calls findUsers, which chooses a mobile or full-name lookup. Every successful lookup
 * replaces the list in userAdapter. The broadcast receiver and the AmpNfcService binding are
 * paired across onStart and onStop, while onDestroy stops the polling thread and closes the
 * reader.
 */
package ir.brametor.shahrsportpos.Activities.Refresh;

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
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.pos.sdk.cardreader.POICardManager;
import com.pos.sdk.cardreader.PosCardReaderInfo;
import com.pos.sdk.cardreader.PosMifareCardReader;

import ir.brametor.shahrsportpos.Activities.CameraActivity;
import ir.brametor.shahrsportpos.Adapters.UserAdapter;
import ir.brametor.shahrsportpos.AmpNfcService;
import ir.brametor.shahrsportpos.Api.ApiHelper;
import ir.brametor.shahrsportpos.Api.Request.GetUserDataByFullNameRequest;
import ir.brametor.shahrsportpos.Api.Request.GetUserDataByMobileRequest;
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
import ir.brametor.shahrsportpos.databinding.ActivityRegsiterRefreshBinding;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegsiterRefreshActivity extends BaseActivity {

    /**
     * Request code passed to startActivityForResult when opening CameraActivity; onActivityResult
     * ignores results that carry any other code.
     */
    private static final int CAMERA_SCAN = 299;
    private ActivityRegsiterRefreshBinding binding;
    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected and onStop; onStop checks it
     * to decide whether to re-enable roll-call handling and unbind.
     */
    private boolean isBound = false;
    RunPaxAndNewlandNFC newlandNFC;
    PosDeviceHelper posDeviceHelper;
    NFCHelper nfcHelper;
    SecretaryRoute secretaryRoute;
    TokenManagerHelper tokenManagerHelper;
    UserAdapter userAdapter;
    /**
     * Assigned in onCreate only when isMellat() is true and the manufacturer check passes,
     * otherwise null; onDestroy sets it back to null, and MellatReader returns at once while it is
     * null.
     */
    PosMifareCardReader mifareCardReader_Mellat;
    private AmpNfcService ampNfcService;
    private CustomToastManager toastManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setDecorFitsSystemWindows exists only from API 30 (R), so the call is limited to API
        // levels 30 through 34.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Build.VERSION.SDK_INT < 35) {
            getWindow().setDecorFitsSystemWindows(true);
        }
        binding = ActivityRegsiterRefreshBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupKeyboardAboveButton(binding.getRoot());

        ActivityHelper.HandelTopHeaderButton(this, binding.ivLogo, binding.backBtn);
        posDeviceHelper = PosDeviceHelper.getInstance(this);
        nfcHelper = NFCHelper.getInstance(this);
        toastManager = new CustomToastManager(this);

        // All listener setup shares this one try, so an exception part way through shows the crash
        // toast and leaves the later listeners unset.
        try {

            secretaryRoute = ApiHelper.GetApi(this).create(SecretaryRoute.class);
            tokenManagerHelper = TokenManagerHelper.getInstance(this);

            // At most one card source is set up here; when neither isSep() nor isMellat() is true,
            // card IDs arrive only through the broadcast or the camera.
            if (posDeviceHelper.isSep()) {
                // The callback's message.obj text is taken as the card ID, and the button label is
                // reset to the card-check text so it matches the lookup a click will run.
                newlandNFC = nfcHelper.getOrCreateNFC(this, message -> {
                    binding.nfcCardInput.setText(message.obj.toString());
                    binding.checkUserRfid.setText("بررسی شناسه کارت");
                }, false);
            } else if (posDeviceHelper.isMellat()) {
                // The same manufacturer check is repeated inside MellatReader, so devices matching
                // it never open this reader.
                if (!Build.MANUFACTURER.equals("AMP")) {
                    mifareCardReader_Mellat = POICardManager.getDefault(this).getMifareCardReader();
                    if (mifareCardReader_Mellat != null) {
                        Log.d("RegsiterRefresh", "Mellat card reader initialized, starting reader");
                        MellatReader();
                    } else {
                        Log.e("RegsiterRefresh", "Failed to get Mellat card reader instance");
                        toastManager.showToast("خطا در راه\u200cاندازی کارت\u200cخوان", ToastType.Error);
                    }
                } else {
                    Log.d("RegsiterRefresh", "AMP device detected, skipping Mellat reader");
                }
            }

            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            // The adapter starts empty and is filled only by lookup results; tapping a row calls
            // UserItemClicked.
            userAdapter = new UserAdapter(new ArrayList<>(), this, this::UserItemClicked);
            binding.usersRecycler.setHasFixedSize(true);
            binding.usersRecycler.setLayoutManager(layoutManager);
            binding.usersRecycler.setItemAnimator(new DefaultItemAnimator());
            binding.usersRecycler.setAdapter(userAdapter);

            // Focusing either input clears both, so only one search key is present at a time; the
            // click handler decides between card and phone/name lookup by whether nfcCardInput is
            // empty.
            binding.nfcCardInput.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    binding.nfcCardInput.setText("");
                    binding.PhoneInput.setText("");
                    binding.checkUserRfid.setText("بررسی شناسه کارت");
                }
            });

            binding.camera.setOnClickListener(v -> {
                Intent intent = new Intent(RegsiterRefreshActivity.this, CameraActivity.class);
                startActivityForResult(intent, CAMERA_SCAN);
            });

            // The card field's focus listener is already attached, so this focus clears both
            // fields and sets the card-check label at startup.
            binding.nfcCardInput.requestFocus();

            binding.PhoneInput.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    binding.nfcCardInput.setText("");
                    binding.PhoneInput.setText("");
                    binding.checkUserRfid.setText("بررسی کاربر");
                }
            });

            // Starts in text mode so names can be typed; the end icon flips between text and
            // number input and shows the icon for the mode it will switch to.
            binding.PhoneInput.setInputType(InputType.TYPE_CLASS_TEXT);
            binding.PhoneInputLayout.setEndIconDrawable(ContextCompat.getDrawable(RegsiterRefreshActivity.this, R.drawable.numeric));
            binding.PhoneInputLayout.setEndIconOnClickListener(v -> {
                if (binding.PhoneInput.getInputType() == InputType.TYPE_CLASS_NUMBER) {
                    binding.PhoneInput.setInputType(InputType.TYPE_CLASS_TEXT);
                    binding.PhoneInputLayout.setEndIconDrawable(ContextCompat.getDrawable(RegsiterRefreshActivity.this, R.drawable.numeric));
                } else {
                    binding.PhoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                    binding.PhoneInputLayout.setEndIconDrawable(ContextCompat.getDrawable(RegsiterRefreshActivity.this, R.drawable.keyboard));
                }
            });

            binding.PhoneInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Only the class bits of the input type are compared, so extra flags do not
                    // matter. The search fires automatically only in number mode at exactly 11
                    // characters: typing the 11th digit calls findUsers, while text-mode entries
                    // need the button.
                    if ((binding.PhoneInput.getInputType() & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_NUMBER) {
                        if (s.toString().length() == 11) {
                            Helper.hideKeyboard(RegsiterRefreshActivity.this);
                            // Losing focus does not trigger the clearing in the focus listener,
                            // which runs only when focus is gained, so findUsers still reads the
                            // typed number.
                            binding.PhoneInput.clearFocus();
                            findUsers();
                        }
                    }
                }
            });

            binding.checkUserRfid.setOnClickListener(v -> {
                // An empty card field routes the click to the phone/name search; any text in it is
                // treated as a card ID.
                if (binding.nfcCardInput.getText().toString().isEmpty()) {
                    findUsers();
                } else {
                    String rfid = binding.nfcCardInput.getText().toString();
                    if (!TextUtils.isEmpty(rfid)) {
                        AlertDialog loadingDialog = LoadingDialogHelper.showLoading(RegsiterRefreshActivity.this);
                        // The access token is sent with each call, and the loading dialog is
                        // closed in both callbacks so it never stays open after a reply or
                        // failure.
                        secretaryRoute.GetMembersByRfid(rfid, tokenManagerHelper.getAccessToken()).enqueue(new Callback<UsersDataResponse>() {
                            @Override
                            public void onResponse(@NonNull Call<UsersDataResponse> call, @NonNull Response<UsersDataResponse> response) {
                                if (response.isSuccessful() && response.code() == HttpURLConnection.HTTP_OK) {
                                    Helper.hideKeyboard(RegsiterRefreshActivity.this);
                                    UsersDataResponse obj = response.body();
                                    // A null body and an empty user list are handled alike: a
                                    // not-found toast is shown and the previous list stays in the
                                    // adapter.
                                    if (obj != null && !obj.getUsers().isEmpty()) {
                                        ArrayList<User> list = new ArrayList<>(obj.getUsers());
                                        userAdapter.setData(list);
                                    } else {
                                        toastManager.showToast("کاربری یافت نشد", ToastType.Error);
                                    }
                                } else {
                                    // For non-200 replies the toast shows the first message parsed
                                    // from the error body, or the fallback text when none can be
                                    // read.
                                    ApiError errorResponse = ResponseErrorHelper.GetErrorResponse(response);
                                    toastManager.showToast(
                                            ResponseErrorHelper.getFirstErrorMessage(errorResponse, "خطا در بروزرسانی"),
                                            ToastType.Error);
                                }
                                LoadingDialogHelper.closeLoading(loadingDialog);
                            }

                            @Override
                            public void onFailure(@NonNull Call<UsersDataResponse> call, @NonNull Throwable t) {
                                toastManager.showToast(getString(R.string.networkError), ToastType.Error);
                                LoadingDialogHelper.closeLoading(loadingDialog);
                            }
                        });
                    }
                }
            });

        } catch (Exception e) {
            toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
            MyCrashHandler.Log(this, e, false);
        }
    }

    /**
     * Shared by MellatReader's worker and onDestroy; the volatile flag lets the worker loop see
     * onDestroy clearing it from the main thread.
     */
    private ExecutorService mellatReaderExecutor;
    private volatile boolean isMellatReaderRunning = false;

    private void MellatReader() {
        if (Build.MANUFACTURER.equals("AMP") || mifareCardReader_Mellat == null) {
            return;
        }


        // A single-thread executor keeps every reader call on one thread; MellatReader is called
        // only from onCreate, so one executor exists per activity instance.
        mellatReaderExecutor = Executors.newSingleThreadExecutor();
        isMellatReaderRunning = true;

        mellatReaderExecutor.execute(() -> {
            boolean deviceOpened = false;
            try {

                // Waits 800 ms before the first open attempt.
                Thread.sleep(800);


                // Makes up to three open attempts with 500 ms between failures, and an exception
                // message containing "already opened" counts as success. For example, two failures
                // and then a success open the device after about 1 s of waiting. The loop also
                // stops early once the running flag is cleared.
                int retryCount = 0;
                while (retryCount < 3 && !deviceOpened && isMellatReaderRunning) {
                    try {
                        mifareCardReader_Mellat.open();
                        deviceOpened = true;
                        Log.d("MellatReader", "Device opened successfully");
                    } catch (RuntimeException e) {
                        retryCount++;
                        String errMsg = e.getMessage();
                        if (errMsg != null && errMsg.contains("already opened")) {

                            deviceOpened = true;
                            Log.d("MellatReader", "Device was already open");
                        } else {
                            Log.w("MellatReader", "Device open failed (attempt " + retryCount + "): " + errMsg);
                            if (retryCount < 3) {
                                Thread.sleep(500);
                            }
                        }
                    }
                }

                // After three failed attempts the worker reports on the UI thread and exits; the
                // finally block does not close the device because deviceOpened is still false.
                if (!deviceOpened) {
                    Log.e("MellatReader", "Failed to open device after 3 attempts, stopping reader");
                    runOnUiThread(() -> {
                        toastManager.showToast("خطا در باز کردن دستگاه کارت\u200cخوان", ToastType.Error);
                    });
                    return;
                }


                // Polls about every 200 ms until onDestroy clears the flag or shutdownNow
                // interrupts the thread.
                while (isMellatReaderRunning && !Thread.currentThread().isInterrupted()) {
                    try {

                        // deviceOpened turns false only after a "not opened" error from detect.
                        // The reopen works like the first open, but when all three tries fail it
                        // waits 1 s and starts the outer loop again instead of exiting.
                        if (!deviceOpened) {
                            int reopenRetry = 0;
                            boolean reopened = false;
                            while (reopenRetry < 3 && !reopened) {
                                try {
                                    mifareCardReader_Mellat.open();
                                    reopened = true;
                                    deviceOpened = true;
                                    Log.d("MellatReader", "Device reopened successfully");
                                    break;
                                } catch (RuntimeException e) {
                                    String errMsg = e.getMessage();
                                    if (errMsg != null && errMsg.contains("already opened")) {
                                        reopened = true;
                                        deviceOpened = true;
                                        Log.d("MellatReader", "Device was already open");
                                        break;
                                    } else {
                                        reopenRetry++;
                                        Log.w("MellatReader", "Failed to reopen device (attempt " + reopenRetry + "): " + errMsg);
                                        if (reopenRetry < 3) {
                                            Thread.sleep(500);
                                        }
                                    }
                                }
                            }
                            if (!reopened) {
                                // تلاش‌های reopen ناموفق بودند، صبر کن و دوباره تلاش کن
                                Log.w("MellatReader", "Could not reopen device, waiting before retry");
                                Thread.sleep(1000);
                                continue;
                            }
                        }

                        // تشخیص کارت
                        int detectResult = mifareCardReader_Mellat.detect();

                        // Any other detect result skips reading and falls through to the pause.
                        if (detectResult == 0) {
                            // کارت موجود است
                            PosCardReaderInfo info = mifareCardReader_Mellat.getCardReaderInfo();
                            if (info != null) {
                                String semiString = info.toString();
                                // The serial is pulled from the text form of the reader info and
                                // must follow "mSerialNum=" as hex digits, so "mSerialNum= 04A1B2"
                                // yields "04A1B2". If there is no match, nothing is written, but
                                // the card is still removed.
                                Pattern pattern = Pattern.compile("mSerialNum=\\s*([a-fA-F0-9]+)");
                                Matcher matcher = pattern.matcher(semiString);

                                if (matcher.find()) {
                                    String cardId = matcher.group(1);
                                    // View updates are posted to the main thread because this code
                                    // runs on the executor thread.
                                    runOnUiThread(() -> {
                                        binding.nfcCardInput.setText(cardId);
                                        binding.checkUserRfid.setText("بررسی شناسه کارت");
                                    });
                                }
                            }
                            // حذف کارت
                            mifareCardReader_Mellat.removeCard();
                        }


                        // A card left on the reader is detected again on each pass, writing the
                        // same ID again.
                        Thread.sleep(200);

                    } catch (InterruptedException e) {
                        // Restores the interrupt flag and leaves the loop, so an interrupt from
                        // shutdownNow ends the worker.
                        Thread.currentThread().interrupt();
                        break;
                    } catch (RuntimeException e) {
                        // خطا در detect - دستگاه ممکنه بسته شده باشه
                        String errMsg = e.getMessage();
                        // Only a "not opened" message triggers a reopen on the next pass; any
                        // other runtime error waits 500 ms and retries detect.
                        if (errMsg != null && errMsg.contains("not opened")) {
                            // دستگاه بسته شده، باید reopen کنیم
                            Log.w("MellatReader", "Device was closed during detect: " + errMsg);
                            deviceOpened = false;
                            // ادامه loop تا دوباره reopen کنیم
                        } else {
                            // خطای دیگه، فقط صبر کن
                            Log.w("MellatReader", "Error in detection loop: " + errMsg);
                            Thread.sleep(500);
                        }
                    }
                }
            } catch (Exception e) {
                // Catches what escapes the loops, including interruptions during the sleeps of the
                // open phase; it shows an error toast and logs through MyCrashHandler.
                runOnUiThread(() -> {
                    toastManager.showToast("خطا در خواندن کارت", ToastType.Error);
                });
                MyCrashHandler.Log(RegsiterRefreshActivity.this, e, false);
            } finally {

                // Closes the reader only when this thread opened it or found it already open;
                // close errors are logged and not rethrown.
                if (deviceOpened) {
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
     * Digits-only input must pass CheckMobileNumber before the mobile lookup runs, and any other
     * text is sent as a full name. TextUtils.isDigitsOnly returns true for an empty string, so
     * empty input takes the mobile branch and depends on CheckMobileNumber.
     */
    private void findUsers() {
        try {
            String input = binding.PhoneInput.getEditableText().toString();
            if (TextUtils.isDigitsOnly(input)) {
                if (Helper.CheckMobileNumber(input)) {
                    AlertDialog loadingDialog = LoadingDialogHelper.showLoading(RegsiterRefreshActivity.this);
                    GetUserDataByMobileRequest model = new GetUserDataByMobileRequest(input);
                    secretaryRoute.GetUsersDataByMobile(model, tokenManagerHelper.getAccessToken()).enqueue(new Callback<UsersDataResponse>() {
                        @Override
                        public void onResponse(@NonNull Call<UsersDataResponse> call, @NonNull Response<UsersDataResponse> response) {
                            if (response.isSuccessful() && response.code() == HttpURLConnection.HTTP_OK) {
                                Helper.hideKeyboard(RegsiterRefreshActivity.this);
                                UsersDataResponse obj = response.body();
                                // This path checks isUsersFound, whereas the card lookup checks
                                // whether the user list is empty.
                                if (obj != null && obj.isUsersFound()) {
                                    ArrayList<User> list = new ArrayList<>(obj.getUsers());
                                    userAdapter.setData(list);
                                } else {
                                    toastManager.showToast("کاربری یافت نشد", ToastType.Error);
                                }
                            } else {
                                ApiError errorResponse = ResponseErrorHelper.GetErrorResponse(response);
                                toastManager.showToast(
                                        ResponseErrorHelper.getFirstErrorMessage(errorResponse, "خطا در بروزرسانی"),
                                        ToastType.Error);
                            }
                            LoadingDialogHelper.closeLoading(loadingDialog);
                        }

                        @Override
                        public void onFailure(@NonNull Call<UsersDataResponse> call, @NonNull Throwable t) {
                            toastManager.showToast(getString(R.string.networkError), ToastType.Error);
                            LoadingDialogHelper.closeLoading(loadingDialog);
                        }
                    });
                } else {
                    // Rejected numbers clear the field and request focus, which runs the focus
                    // listener again if focus was gained and clears the card field as well.
                    toastManager.showToast("شماره موبایل اشتباه می باشد", ToastType.Error);
                    binding.PhoneInput.setText("");
                    binding.PhoneInput.requestFocus();
                }
            } else {
                // The name path does no local check, so any text containing a non-digit character
                // is sent, spaces included.
                AlertDialog loadingDialog = LoadingDialogHelper.showLoading(RegsiterRefreshActivity.this);
                GetUserDataByFullNameRequest model = new GetUserDataByFullNameRequest(input);
                secretaryRoute.GetUsersDataByFullName(model, tokenManagerHelper.getAccessToken()).enqueue(new Callback<UsersDataResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<UsersDataResponse> call, @NonNull Response<UsersDataResponse> response) {
                        if (response.isSuccessful() && response.code() == HttpURLConnection.HTTP_OK) {
                            Helper.hideKeyboard(RegsiterRefreshActivity.this);
                            UsersDataResponse obj = response.body();
                            if (obj != null && obj.isUsersFound()) {
                                ArrayList<User> list = new ArrayList<>(obj.getUsers());
                                userAdapter.setData(list);
                            } else {
                                toastManager.showToast("کاربری یافت نشد", ToastType.Error);
                            }
                        } else {
                            ApiError errorResponse = ResponseErrorHelper.GetErrorResponse(response);
                            toastManager.showToast(
                                    ResponseErrorHelper.getFirstErrorMessage(errorResponse, "خطا در بروزرسانی"),
                                    ToastType.Error);
                        }
                        LoadingDialogHelper.closeLoading(loadingDialog);
                    }

                    @Override
                    public void onFailure(@NonNull Call<UsersDataResponse> call, @NonNull Throwable t) {
                        toastManager.showToast(getString(R.string.networkError), ToastType.Error);
                        LoadingDialogHelper.closeLoading(loadingDialog);
                    }
                });
            }
        } catch (RuntimeException e) {
            toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
            MyCrashHandler.Log(this, e, false);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on a successful scan that returns data. The scanned value replaces the card
        // field, and performClick then runs the card lookup at once because the field is now
        // non-empty.
        if (requestCode == CAMERA_SCAN && resultCode == RESULT_OK && data != null) {
            String barcode = data.getStringExtra("BARCODE_VALUE");
            if (!TextUtils.isEmpty(barcode)) {
                binding.nfcCardInput.setText(barcode);
                binding.checkUserRfid.performClick();
            }
        }
    }

    /**
     * While bound, the service's roll-call handling is turned off; onStop turns it back on before
     * unbinding.
     */
    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder castedService) {
            // The cast requires the service to return its LocalBinder, meaning it runs in this
            // app's process.
            AmpNfcService.LocalBinder binder = (AmpNfcService.LocalBinder) castedService;
            ampNfcService = binder.getService();

            if (ampNfcService != null) {
                ampNfcService.setHandleRollCall(false);
            }

            isBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            isBound = false;
        }
    };

    /**
     * Set in onStart and cleared in onStop so each registration is unregistered only once.
     */
    private boolean isNfcReceiverRegistered = false;
    private final BroadcastReceiver setNfc = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String rfid = intent.getStringExtra("cardId");
            // Broadcasts without a "cardId" extra are ignored.
            if (rfid == null) return;

            binding.nfcCardInput.setText(rfid);
            binding.checkUserRfid.setText("بررسی شناسه کارت");
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag is cleared first so the loop exits at its next check. shutdown then lets the
        // current pass finish, and after a 1 s wait shutdownNow interrupts any sleep still
        // running.
        isMellatReaderRunning = false;
        if (mellatReaderExecutor != null) {
            mellatReaderExecutor.shutdown();
            try {
                if (!mellatReaderExecutor.awaitTermination(1, TimeUnit.SECONDS)) {
                    mellatReaderExecutor.shutdownNow();
                }
            } catch (InterruptedException e) {
                mellatReaderExecutor.shutdownNow();
                Thread.currentThread().interrupt();
            }
        }
        // Closes the reader even if the worker's finally block already did, logging any error;
        // nulling the field makes a later MellatReader call return early.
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
        // Registered on each start, as onStop unregisters it. On API 26 and up the receiver is
        // registered as not exported, so only this app's own "SET_RFID_EVENT" broadcasts reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(setNfc, new IntentFilter("SET_RFID_EVENT"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(setNfc, new IntentFilter("SET_RFID_EVENT"));
        }
        isNfcReceiverRegistered = true;
        Intent intent = new Intent(this, AmpNfcService.class);
        bindService(intent, connection, BIND_AUTO_CREATE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (isNfcReceiverRegistered) {
            try {
                unregisterReceiver(setNfc);
            } catch (IllegalArgumentException e) {
                // Receiver was not registered; ignore safely.
            }
            isNfcReceiverRegistered = false;
        }
        // Roll-call handling is switched back on before unbinding, so the service resumes it once
        // this screen is no longer started.
        if (isBound) {
            ampNfcService.setHandleRollCall(true);
            unbindService(connection);
            isBound = false;
        }

    }

    /**
     * The tapped user is serialized to JSON with Gson under the "user" extra;
     * RefreshSelectCourseActivity must parse that same shape.
     */
    private void UserItemClicked(User item) {
        Intent intent = new Intent(RegsiterRefreshActivity.this, RefreshSelectCourseActivity.class);
        intent.putExtra("user", new Gson().toJson(item));
        startActivity(intent);
    }


}
