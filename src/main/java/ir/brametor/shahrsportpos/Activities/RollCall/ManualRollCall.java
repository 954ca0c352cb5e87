/*
 * Records a person's attendance on a roll-call screen, either from a card id or by searching
 * people and picking one from a list. Card ids reach the card field by typing, from a card-reader
 * wrapper on Sep devices, from a polling Mifare loop on Mellat devices, from a broadcast and from
 * a camera barcode result, and each ends in a click on the submit button. That click sends the
 * card id to RollCallService when the search field is empty and otherwise runs findUsers, whose
 * results fill the adapter whose item clicks reach UserItemClicked. The cardCheck flag and the
 * three-second timer are shared by the automatic paths, and onStart and onStop pair up receiver
 * registration, service binding and pausing of the Sep reader.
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
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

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
import ir.brametor.shahrsportpos.Api.RouteHandler.CoachRoute;
import ir.brametor.shahrsportpos.Api.RouteHandler.SecretaryRoute;
import ir.brametor.shahrsportpos.Class.BaseActivity;
import ir.brametor.shahrsportpos.Enums.ToastType;
import ir.brametor.shahrsportpos.Helpers.ActivityHelper;
import ir.brametor.shahrsportpos.Helpers.CustomToastManager;
import ir.brametor.shahrsportpos.Helpers.FixFormatHelper;
import ir.brametor.shahrsportpos.Helpers.Helper;
import ir.brametor.shahrsportpos.Helpers.LoadingDialogHelper;
import ir.brametor.shahrsportpos.Helpers.MyCrashHandler;
import ir.brametor.shahrsportpos.Helpers.PosDeviceHelper;
import ir.brametor.shahrsportpos.Helpers.ResponseErrorHelper;
import ir.brametor.shahrsportpos.Helpers.TokenManagerHelper;
import ir.brametor.shahrsportpos.Models.ApiError;
import ir.brametor.shahrsportpos.Models.User;
import ir.brametor.shahrsportpos.R;
import ir.brametor.shahrsportpos.Service.RollCallService;
import ir.brametor.shahrsportpos.databinding.ActivityManualRollCallBinding;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ManualRollCall extends BaseActivity {
    /**
     * Request code for the camera activity; onActivityResult accepts a barcode only when this code
     * comes back with RESULT_OK.
     */
    private static final int CAMERA_SCAN = 299;
    private ActivityManualRollCallBinding binding;
    private CustomToastManager toastManager;
    CoachRoute coachRoute;
    SecretaryRoute secretaryRoute;
    /**
     * Service instance taken from the binder in onServiceConnected; onStop calls it only while
     * isBound is true.
     */
    private AmpNfcService AmpNfcService;
    PosMifareCardReader mifareCardReader_Mellat;
    CountDownTimer count;
    /**
     * Debounce flag for automatic submits: set to true after a reader triggers a click, and
     * cleared only when the count timer finishes, so further reads in that window fill the field
     * without submitting.
     */
    boolean cardCheck = false;
    PosDeviceHelper posDeviceHelper;
    UserAdapter userAdapter;
    TokenManagerHelper tokenManagerHelper;
    RunPaxAndNewlandNFC newlandNFC;
    private boolean isBound = false;
    /**
     * Replaced in onCreate by the intent's "syncType" extra; "info" changes the page title and
     * "save" makes a list pick ask for confirmation first.
     */
    private String syncType = "info";
    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Once bound, false is passed to setHandleRollCall; onStop passes true again before
            // unbinding, so the flag stays off only while this screen is started.
            AmpNfcService.LocalBinder binder = (AmpNfcService.LocalBinder) service;
            AmpNfcService = binder.getService();
            if (AmpNfcService != null) {
                AmpNfcService.setHandleRollCall(false);
            }
            isBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            isBound = false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The decor-fits call is applied only from API 30 up to, but not including, API 35.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R &&
                Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            getWindow().setDecorFitsSystemWindows(true);
        }
        binding = ActivityManualRollCallBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupKeyboardAboveButton(binding.getRoot());
        syncType = getIntent().getStringExtra("syncType");
        if (syncType.equals("info")) {
            binding.txtPageTitle.setText(R.string.rollInf);
        }
        ActivityHelper.HandelTopHeaderButton(this, binding.ivLogo, binding.backBtn);
        posDeviceHelper = PosDeviceHelper.getInstance(this);
        toastManager = new CustomToastManager(this);
        // Three-second timer with empty one-second ticks; its only effect is clearing cardCheck,
        // and it is started from the RollCall completion callback, so the window runs from when
        // the send finishes, not from the card read.
        count = new CountDownTimer(3000, 1000) {
            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                cardCheck = false;
            }
        };
        try {
            if (posDeviceHelper.isSep()) {
                // On Sep devices the reader wrapper delivers each read as a message whose obj
                // holds the card id.
                newlandNFC = new RunPaxAndNewlandNFC(
                        false,
                        this,
                        this.getClass().getName(),
                        msg -> {
                            binding.nfcCardInput.setText(msg.obj.toString());
                            // The field is filled on every read, but the click fires only while
                            // the debounce flag is clear and the search field is empty.
                            if (!cardCheck && TextUtils.isEmpty(binding.PhoneInput.getText().toString())) {
                                binding.submitCardRoll.performClick();
                                cardCheck = true;
                            }
                        }
                );
            } else if (posDeviceHelper.isMellat()) {
                if (!"AMP".equals(Build.MANUFACTURER)) {
                    // The Mifare reader is fetched only when the manufacturer is not "AMP";
                    // MellatReader checks the same condition, so on AMP devices no polling loop
                    // starts.
                    mifareCardReader_Mellat = POICardManager.getDefault(ManualRollCall.this).getMifareCardReader();
                }
                MellatReader();
            }

            coachRoute = ApiHelper.GetApi(this).create(CoachRoute.class);
            secretaryRoute = ApiHelper.GetApi(this).create(SecretaryRoute.class);

            tokenManagerHelper = TokenManagerHelper.getInstance(this);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            // Adapter starts empty and reports item clicks to UserItemClicked; findUsers replaces
            // its data after each successful search.
            userAdapter = new UserAdapter(new ArrayList<>(), this, this::UserItemClicked);

            binding.usersRecycler.setHasFixedSize(true);
            binding.usersRecycler.setLayoutManager(linearLayoutManager);
            binding.usersRecycler.setItemAnimator(new DefaultItemAnimator());
            binding.usersRecycler.setAdapter(userAdapter);

            binding.camera.setOnClickListener(v -> {
                Intent intent = new Intent(this, CameraActivity.class);
                startActivityForResult(intent, CAMERA_SCAN);
            });

            binding.nfcCardInput.requestFocus();

            // One button serves two modes: with the search field empty it submits the card id,
            // otherwise it searches people. An example: the field holds "0912..." so a card read
            // does not submit, because the readers also check that the field is empty.
            binding.submitCardRoll.setOnClickListener(v -> {
                if (TextUtils.isEmpty(binding.PhoneInput.getText().toString())) {
                    String cardData = binding.nfcCardInput.getEditableText().toString().trim();
                    if (!TextUtils.isEmpty(cardData)) {
                        // The button stays disabled until RollCall runs its completion callback,
                        // which clears and refocuses the card field, re-enables the button and
                        // starts the debounce timer.
                        binding.submitCardRoll.setEnabled(false);
                        toastManager.showToast("در حال ارسال اطلاعات", ToastType.Info);

                        RollCallService.RollCall(() -> {
                            binding.nfcCardInput.setText("");
                            binding.nfcCardInput.requestFocus();
                            binding.submitCardRoll.setEnabled(true);
                            count.start();
                        }, this, cardData, null, tokenManagerHelper.getAccessToken(), coachRoute, true, syncType);
                    }
                } else {
                    findUsers();
                }
            });

            binding.nfcCardInput.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    binding.nfcCardInput.setText("");
                }
            });


            // The keyboard actions Go, Send and Done, or an Enter key-down from a hardware
            // keyboard or scanner, all route through the same submit click, and returning true
            // consumes the event.
            binding.nfcCardInput.setOnEditorActionListener((v, actionId, event) -> {
                if (actionId == EditorInfo.IME_ACTION_GO
                        || actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    binding.submitCardRoll.performClick();
                    return true;
                }
                return false;
            });

            // The button label follows whichever field has focus, matching the mode the click
            // handler will choose.
            binding.nfcCardInput.setOnFocusChangeListener((v, isFocused) -> {
                if (isFocused) {
                    binding.submitCardRoll.setText("ثبت حضور با شناسه کارت");
                }
            });

            binding.PhoneInput.setOnFocusChangeListener((v, isFocused) -> {
                if (isFocused) {
                    binding.submitCardRoll.setText("جستجو ورزشکار");
                }
            });

            // The search field starts in text mode for name searches; the end icon toggles between
            // text and number classes and swaps the icon to show the other mode.
            binding.PhoneInput.setInputType(InputType.TYPE_CLASS_TEXT);
            binding.PhoneInputLayout.setEndIconDrawable(ContextCompat.getDrawable(this, R.drawable.numeric));

            // رویداد کلیک روی آیکن: سوئیچ نوع ورودی و تغییر آیکن
            binding.PhoneInputLayout.setEndIconOnClickListener(v -> {
                if (binding.PhoneInput.getInputType() == InputType.TYPE_CLASS_NUMBER) {
                    // تغییر به متن
                    binding.PhoneInput.setInputType(InputType.TYPE_CLASS_TEXT);
                    binding.PhoneInputLayout.setEndIconDrawable(ContextCompat.getDrawable(this, R.drawable.numeric));
                } else {
                    // تغییر به عددی
                    binding.PhoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                    binding.PhoneInputLayout.setEndIconDrawable(ContextCompat.getDrawable(this, R.drawable.keyboard));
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
                    // بررسی اینکه آیا حالت عددی است و متن به طول 11 رسیده
                    int currentInputType = binding.PhoneInput.getInputType() & InputType.TYPE_MASK_CLASS;
                    if (currentInputType == InputType.TYPE_CLASS_NUMBER) {
                        String text = s.toString();
                        // In numeric mode the search fires by itself at eleven characters: typing
                        // the eleventh digit hides the keyboard, drops focus and runs findUsers,
                        // which then checks the number format.
                        if (text.length() == 11) {
                            Helper.hideKeyboard(ManualRollCall.this);
                            binding.PhoneInput.clearFocus();
                            findUsers();
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Any exception during setup is reported and logged, and the remaining setup steps
            // after the failing one are skipped.
            toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
            MyCrashHandler.Log(this, e, true);
        }
    }

    private void MellatReader() {
        // A new single-thread executor hosts the blocking poll loop, so card detection does not
        // block the UI thread.
        Executor executor = Executors.newSingleThreadExecutor();
        if (!"AMP".equals(Build.MANUFACTURER)) {

            executor.execute(() -> {
                try {
                    // Each pass opens the reader, and when detect returns 0 reads the card info,
                    // removes the card, then closes the reader before the next pass.
                    while (true) {
                        mifareCardReader_Mellat.open();

                        if (mifareCardReader_Mellat.detect() == 0) {
                            PosCardReaderInfo cardReaderInfo = mifareCardReader_Mellat.getCardReaderInfo();
                            if (null != cardReaderInfo) {
                                // The serial is taken from the reader info's string form: for text
                                // containing "mSerialNum= 04A1B2C3", group 1 is "04A1B2C3". If no
                                // hexadecimal run follows the key, nothing is posted.
                                Pattern pattern = Pattern.compile("mSerialNum=\\s*([a-fA-F0-9]+)");
                                Matcher matcher = pattern.matcher(cardReaderInfo.toString());  // جستجو در رشته
                                if (matcher.find()) {
                                    // استخراج مقدار mSerialNum
                                    String serialNum = matcher.group(1);
                                    // View updates are posted to the UI thread because this code
                                    // runs on the executor thread.
                                    runOnUiThread(() -> {
                                        binding.nfcCardInput.setText(serialNum);
                                        binding.submitCardRoll.setText("ثبت حضور با شناسه کارت");
                                        if (!cardCheck && TextUtils.isEmpty(binding.PhoneInput.getText().toString())) {
                                            binding.submitCardRoll.performClick();
                                            cardCheck = true;
                                        }
                                    });

                                }
                            }

                            // The card is removed only after a successful detect, whether or not a
                            // serial was found.
                            mifareCardReader_Mellat.removeCard();
                        }
                        mifareCardReader_Mellat.close();
                    }
                } catch (RuntimeException e) {
                    toastManager.showToast("خطا در خواندن کارت", ToastType.Error);
                    MyCrashHandler.Log(this, e, false);
                }
            });

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A scanned barcode goes through the same submit click as a card, so it is sent as a card
        // id only while the search field is empty.
        if (requestCode == CAMERA_SCAN && resultCode == RESULT_OK && data != null) {
            String barcode = data.getStringExtra("BARCODE_VALUE");
            if (!TextUtils.isEmpty(barcode)) {
                binding.nfcCardInput.setText(barcode);
                binding.submitCardRoll.performClick();
            }
        }
    }

    /**
     * Chooses the search by content: a digits-only query must pass the mobile check and is
     * searched by mobile, while anything else is searched by full name. Every response and failure
     * branch closes the loading dialog.
     */
    private void findUsers() {
        try {
            String phone = binding.PhoneInput.getEditableText().toString();
            boolean isOnlyDigits = TextUtils.isDigitsOnly(phone);
            if (isOnlyDigits) {
                if (Helper.CheckMobileNumber(phone)) {
                    AlertDialog dialog = LoadingDialogHelper.showLoading(this);
                    secretaryRoute.GetUsersDataByMobile(new GetUserDataByMobileRequest(phone), tokenManagerHelper.getAccessToken())
                            .enqueue(new Callback<UsersDataResponse>() {
                                @Override
                                public void onResponse(Call<UsersDataResponse> call, Response<UsersDataResponse> response) {
                                    if (response.isSuccessful() && response.code() == 200) {
                                        Helper.hideKeyboard(ManualRollCall.this);
                                        UsersDataResponse getResponse = response.body();
                                        if (getResponse != null && getResponse.isUsersFound()) {
                                            // The returned users are copied into a new list before
                                            // being handed to the adapter.
                                            ArrayList<User> userList = new ArrayList<User>(getResponse.getUsers());

                                            userAdapter.setData(userList);
                                        } else {
                                            toastManager.showToast("کاربری یافت نشد", ToastType.Error);
                                        }
                                    } else {
                                        // On a non-200 or unsuccessful response, the first message
                                        // from the parsed error body is shown, with a fixed
                                        // fallback text when none is present.
                                        ApiError errResponse = ResponseErrorHelper.GetErrorResponse(response);
                                        toastManager.showToast(
                                                ResponseErrorHelper.getFirstErrorMessage(errResponse, "خطا در ثبت حضور"),
                                                ToastType.Error
                                        );
                                    }
                                    LoadingDialogHelper.closeLoading(dialog);
                                }

                                @Override
                                public void onFailure(Call<UsersDataResponse> call, Throwable t) {
                                    toastManager.showToast(getString(R.string.networkError), ToastType.Error);
                                    LoadingDialogHelper.closeLoading(dialog);
                                }
                            });
                } else {
                    // شماره موبایل اشتباه است
                    toastManager.showToast("شماره موبایل اشتباه می باشد", ToastType.Error);
                    // An invalid number clears the search field and refocuses it, so nothing is
                    // sent to the server.
                    binding.PhoneInput.setText("");
                    binding.PhoneInput.requestFocus();
                }
            } else {
                AlertDialog dialog = LoadingDialogHelper.showLoading(this);
                secretaryRoute.GetUsersDataByFullName(new GetUserDataByFullNameRequest(phone), tokenManagerHelper.getAccessToken())
                        .enqueue(new Callback<UsersDataResponse>() {
                            @Override
                            public void onResponse(Call<UsersDataResponse> call, Response<UsersDataResponse> response) {
                                if (response.isSuccessful() && response.code() == 200) {
                                    Helper.hideKeyboard(ManualRollCall.this);
                                    UsersDataResponse getResponse = response.body();
                                    if (getResponse != null && getResponse.isUsersFound()) {
                                        ArrayList<User> userList = new ArrayList<User>(getResponse.getUsers());
                                        userAdapter.setData(userList);
                                    } else {
                                        toastManager.showToast("کاربری یافت نشد", ToastType.Error);
                                    }
                                } else {
                                    ApiError errResponse = ResponseErrorHelper.GetErrorResponse(response);
                                    toastManager.showToast(
                                            ResponseErrorHelper.getFirstErrorMessage(errResponse, "خطا در ثبت حضور"),
                                            ToastType.Error
                                    );
                                }
                                LoadingDialogHelper.closeLoading(dialog);
                            }

                            @Override
                            public void onFailure(Call<UsersDataResponse> call, Throwable t) {
                                toastManager.showToast(getString(R.string.networkError), ToastType.Error);
                                LoadingDialogHelper.closeLoading(dialog);
                            }
                        });
            }
        } catch (RuntimeException e) {
            toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
            MyCrashHandler.Log(this, e, false);
        }

    }

    /**
     * In "save" mode a confirmation dialog names the person before RollCallUser is called; in any
     * other mode it is called at once. Both calls pass the current date formatted by FixDateFormat
     * at the moment of the call.
     */
    private void UserItemClicked(User user) {
        if (syncType.equals("save")) {
            String message = String.format("حضوری برای %s ثبت شود", user.GetFullName());
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setMessage(message)
                    .setPositiveButton("بله", (dialogInterface, i) -> {
                        dialogInterface.dismiss();
                        toastManager.showToast("در حال ارسال اطلاعات", ToastType.Info);
                        RollCallService.RollCallUser(() -> {
                            binding.nfcCardInput.setText("");
                            binding.nfcCardInput.requestFocus();
                        }, this, user.getId(), null, tokenManagerHelper.getAccessToken(), coachRoute, FixFormatHelper.FixDateFormat(new Date()), true, syncType);
                    })
                    .setNeutralButton("خیر", (dialogInterface, i) -> {
                        dialogInterface.dismiss();
                    })
                    .create();

            dialog.show();
            // Runs after show(), since an AlertDialog creates its buttons only when it is shown.
            fixAlertDialogButtons(dialog);
        } else {
            RollCallService.RollCallUser(() -> {
                binding.nfcCardInput.setText("");
                binding.nfcCardInput.requestFocus();
            }, this, user.getId(), null, tokenManagerHelper.getAccessToken(), coachRoute, FixFormatHelper.FixDateFormat(new Date()), true, syncType);
        }

    }

    /**
     * Tracks registration so onStop unregisters only once per onStart.
     */
    private boolean isNfcReceiverRegistered = false;
    private final BroadcastReceiver setNfc = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ids arrive as the "cardId" extra of a broadcast; this path submits on every id,
            // without checking cardCheck or the search field.
            String rfid = intent.getStringExtra("cardId");
            if (rfid == null) return;
            binding.nfcCardInput.setText(rfid);
            binding.submitCardRoll.setText("ثبت حضور با شناسه کارت");
            binding.submitCardRoll.performClick();
        }
    };

    @Override
    protected void onStart() {
        super.onStart();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26 the receiver is registered with the not-exported flag; older versions
            // use the two-argument form.
            registerReceiver(setNfc, new IntentFilter("SET_RFID_EVENT"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(setNfc, new IntentFilter("SET_RFID_EVENT"));
        }
        isNfcReceiverRegistered = true;
        Intent intent = new Intent(this, AmpNfcService.class);
        bindService(intent, connection, Context.BIND_AUTO_CREATE);

        // On Sep devices, if onDestroy has released the wrapper, a new one is built with the same
        // debounced callback; otherwise the callback is set again and reading resumes after the
        // pause done in onStop.
        if (posDeviceHelper.isSep() && newlandNFC == null) {
            newlandNFC = new RunPaxAndNewlandNFC(
                    false,
                    this,
                    this.getClass().getName(),
                    msg -> {
                        binding.nfcCardInput.setText(msg.obj.toString());
                        if (!cardCheck && TextUtils.isEmpty(binding.PhoneInput.getText().toString())) {
                            binding.submitCardRoll.performClick();
                            cardCheck = true;
                        }
                    }
            );
        } else if (posDeviceHelper.isSep() && newlandNFC != null) {
            newlandNFC.setCallback(msg -> {
                binding.nfcCardInput.setText(msg.obj.toString());
                if (!cardCheck && TextUtils.isEmpty(binding.PhoneInput.getText().toString())) {
                    binding.submitCardRoll.performClick();
                    cardCheck = true;
                }
            });
            newlandNFC.ResumeNFC();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (isNfcReceiverRegistered) {
            try {
                // IllegalArgumentException from unregistering a receiver that is not registered is
                // ignored, and the flag is reset either way.
                unregisterReceiver(setNfc);
            } catch (IllegalArgumentException e) {
                // رجیستر نشده یا قبلاً unregister شده
            }
            isNfcReceiverRegistered = false;
        }

        // The service flag is restored before unbinding, while the service reference is still
        // usable.
        if (isBound) {
            AmpNfcService.setHandleRollCall(true);
            unbindService(connection);
            isBound = false;
        }

        if (posDeviceHelper.isSep()) {
            if (newlandNFC != null) {
                try {
                    // On Sep devices the reader is only paused here, so onStart can resume it; a
                    // failure is logged without stopping the rest of onStop.
                    newlandNFC.PauseNFC();
                } catch (Exception e) {
                    MyCrashHandler.Log(this, e, false);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The Mellat reader is closed and the field cleared; the executor loop keeps no separate
        // handle, so it only ends through its own exception handler.
        if (mifareCardReader_Mellat != null) {
            mifareCardReader_Mellat.close();
            mifareCardReader_Mellat = null;
        }

        if (posDeviceHelper.isSep()) {
            if (newlandNFC != null) {
                try {
                    // The Sep reader is fully stopped and the field nulled, so a later onStart
                    // builds a new wrapper.
                    newlandNFC.StopPaxAndNewlandNFC();
                } catch (Exception e) {
                    MyCrashHandler.Log(this, e, false);
                }
                newlandNFC = null;
            }
        }
    }

}
