/*
 * Lets the operator attach an NFC card identifier to one member course and send it to the server.
 * The course comes in as a JSON "course" extra and the member as "user_id". The single input field
 * can be filled from four sources: the Newland reader callback on SEP devices, a background poller
 * on the POI Mifare reader on non-AMP Mellat devices, a "SET_RFID_EVENT" broadcast carrying
 * "cardId", or a camera scan. onStart registers that receiver and binds AmpNfcService with
 * roll-call turned off. onStop reverses both steps, and onDestroy stops the poller.
 */
package ir.brametor.shahrsportpos.Activities.Nfc;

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
import android.text.TextUtils;

import com.google.gson.Gson;
import com.pos.sdk.cardreader.POICardManager;
import com.pos.sdk.cardreader.PosCardReaderInfo;
import com.pos.sdk.cardreader.PosMifareCardReader;

import ir.brametor.shahrsportpos.Activities.CameraActivity;
import ir.brametor.shahrsportpos.AmpNfcService;
import ir.brametor.shahrsportpos.Api.ApiHelper;
import ir.brametor.shahrsportpos.Api.Request.EditUserCourseRequest;
import ir.brametor.shahrsportpos.Api.Response.EditUserCourseRfidResponse;
import ir.brametor.shahrsportpos.Api.RouteHandler.SecretaryRoute;
import ir.brametor.shahrsportpos.Class.BaseActivity;
import ir.brametor.shahrsportpos.Enums.ToastType;
import ir.brametor.shahrsportpos.Helpers.ActivityHelper;
import ir.brametor.shahrsportpos.Helpers.CustomToastManager;
import ir.brametor.shahrsportpos.Helpers.LoadingDialogHelper;
import ir.brametor.shahrsportpos.Helpers.MyCrashHandler;
import ir.brametor.shahrsportpos.Helpers.PosDeviceHelper;
import ir.brametor.shahrsportpos.Helpers.ResponseErrorHelper;
import ir.brametor.shahrsportpos.Helpers.SoundEffectHelper;
import ir.brametor.shahrsportpos.Helpers.TokenManagerHelper;
import ir.brametor.shahrsportpos.Models.ApiError;
import ir.brametor.shahrsportpos.Models.CustomerCourse;
import ir.brametor.shahrsportpos.R;
import ir.brametor.shahrsportpos.databinding.ActivityEditUserCourseNfcBinding;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditUserCourseNfcActivity extends BaseActivity {

    private ActivityEditUserCourseNfcBinding binding;
    private CustomToastManager toastManager;
    private SecretaryRoute secretaryRoute;
    private TokenManagerHelper tokenManagerHelper;
    /**
     * Deserialized from the "course" extra; only its id is sent in the edit request.
     */
    private CustomerCourse customerCourse;
    /**
     * Read from the "user_id" extra, defaulting to 0 when absent.
     */
    private int userId;
    /**
     * Created only on SEP devices.
     */
    private RunPaxAndNewlandNFC newlandNFC;
    /**
     * Set only on Mellat devices whose manufacturer is not "AMP"; null everywhere else.
     */
    private PosMifareCardReader mifareCardReader_Mellat;
    /**
     * Created by startMellatReader on every Mellat device, but a polling task is submitted only on
     * non-AMP ones. onDestroy uses whether it is null to choose how to release the reader.
     */
    private ExecutorService executor;
    private PosDeviceHelper posDeviceHelper;
    // AmpNfcService helper (for AMP device)
    private AmpNfcService AmpNfcService;
    /**
     * Becomes true only once the connection callback runs, and gates the unbind in onStop.
     */
    private boolean isBound = false;
    /**
     * Keeps onStop from unregistering a receiver that onStart did not register.
     */
    private boolean isNfcReceiverRegistered = false;

    // کلاس ServiceConnection
    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast assumes the service runs in this process and returns its LocalBinder.
            AmpNfcService.LocalBinder binder = (AmpNfcService.LocalBinder) service;
            AmpNfcService = binder.getService();
            // Roll-call handling is turned off while this screen holds the binding; onStop turns
            // it back on before unbinding.
            if (AmpNfcService != null) {
                // غیرفعال کردن رول‌کال
                AmpNfcService.setHandleRollCall(false);
            }
            isBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The system calls this only when the connection is lost unexpectedly; clearing the
            // flag makes onStop skip unbinding.
            isBound = false;
        }
    };


    /**
     * Camera scanning
     */
    private static final int CAMERA_SCAN = 299;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= 30 && Build.VERSION.SDK_INT < 35) {
            getWindow().setDecorFitsSystemWindows(true);
        }

        binding = ActivityEditUserCourseNfcBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupKeyboardAboveButton(binding.getRoot());

        toastManager = new CustomToastManager(this);

        try {
            // Header
            ActivityHelper.HandelTopHeaderButton(this, binding.ivLogo, binding.backBtn);

            // Intent data
            String json = getIntent().getStringExtra("course");
            // Gson returns null for a null string, so a missing extra leads to an exception on the
            // title line below, which the catch reports as a crash toast.
            customerCourse = new Gson().fromJson(json, CustomerCourse.class);
            userId = getIntent().getIntExtra("user_id", 0);
            binding.courseTitle.setText(customerCourse.getTitle());

            // apis
            secretaryRoute = ApiHelper.GetApi(this).create(SecretaryRoute.class);
            tokenManagerHelper = TokenManagerHelper.getInstance(this);

            // device
            posDeviceHelper = PosDeviceHelper.getInstance(this);
            // Must come after posDeviceHelper is obtained, because the reader is chosen from the
            // device type.
            setupNfcReader();

            binding.submitRfid.setOnClickListener(v -> submitNfc());

            // Camera scan
            binding.camera.setOnClickListener(c -> {
                Intent intent = new Intent(this, CameraActivity.class);
                // The scanned value comes back through onActivityResult under CAMERA_SCAN.
                startActivityForResult(intent, CAMERA_SCAN);
            });

            // focus
            binding.nfcIdInput.requestFocus();

        } catch (Exception ex) {
            MyCrashHandler.Log(this, ex, true);
            toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
        }

    }

    @Override
    protected void onStart() {
        // Registration and binding happen here rather than in onCreate, so they are restored each
        // time the screen returns, for example after the camera screen.
        super.onStart();

        // Register NFC receiver (here, as onStop unregisters it, so it is back after the camera)
        if (Build.VERSION.SDK_INT >= 26) {
            // Flag value 4 is Context.RECEIVER_NOT_EXPORTED: only the app's own broadcasts (the
            // AmpNfcService's) reach it, and newer API levels reject dynamic registration without
            // an export flag.
            registerReceiver(setNfc, new IntentFilter("SET_RFID_EVENT"), 4);
        } else {
            // Below API 26 the receiver is registered without an export flag.
            registerReceiver(setNfc, new IntentFilter("SET_RFID_EVENT"));
        }
        isNfcReceiverRegistered = true;

        // Bind to AmpNfcService
        Intent intent = new Intent(this, AmpNfcService.class);
        // BIND_AUTO_CREATE starts the service if it is not running; the AmpNfcService field stays
        // null until onServiceConnected runs.
        bindService(intent, connection, Context.BIND_AUTO_CREATE);

    }

    /**
     * On devices that are neither SEP nor Mellat, no hardware reader is set up, and only typing,
     * the camera and the broadcast can fill the field.
     */
    private void setupNfcReader() {
        if (posDeviceHelper.isSep()) {
            // SEP device - use Newland NFC
            newlandNFC = new RunPaxAndNewlandNFC(false, this, EditUserCourseNfcActivity.this.getClass().getName(), msg -> {
                // Whatever the reader puts in msg.obj is written into the input as text.
                binding.nfcIdInput.setText(msg.obj.toString());
            });
        } else if (posDeviceHelper.isMellat()) {
            // Mellat device - POI Mifare reader unless the device is AMP
            if (!Build.MANUFACTURER.equals("AMP")) {
                mifareCardReader_Mellat = POICardManager.getDefault(this).getMifareCardReader();
            }
            // Called on AMP Mellat devices too; there it only creates the executor, and card ids
            // arrive through AmpNfcService's broadcast instead.
            startMellatReader();
        }
    }

    private void startMellatReader() {
        executor = Executors.newSingleThreadExecutor();
        if (!Build.MANUFACTURER.equals("AMP")) {
            // The blocking detect loop runs on the single executor thread so it does not block the
            // UI.
            executor.execute(() -> {
                try {
                    mifareCardReader_Mellat.open();

                    // Polling continues until the thread is interrupted, either seen at this check
                    // or raised out of Thread.sleep; either way the finally block closes the
                    // reader.
                    while (!Thread.currentThread().isInterrupted()) {
                        int ret = mifareCardReader_Mellat.detect();
                        // A return value of 0 is handled as a card being present.
                        if (ret == 0) {
                            PosCardReaderInfo cardInfo = mifareCardReader_Mellat.getCardReaderInfo();
                            if (cardInfo != null) {
                                // The serial is taken from the reader info's toString: for text
                                // containing "mSerialNum= 04A1B2C3", group 1 is "04A1B2C3".
                                Pattern pattern = Pattern.compile("mSerialNum=\\s*([a-fA-F0-9]+)");
                                Matcher matcher = pattern.matcher(cardInfo.toString());
                                if (matcher.find()) {
                                    String serialNum = matcher.group(1);
                                    // View updates from the poller thread must be posted to the
                                    // main thread.
                                    runOnUiThread(() -> {
                                        binding.nfcIdInput.setText(serialNum);
                                    });
                                }
                            }
                            // The card is released after every successful detect, whether or not a
                            // serial was parsed, before the next poll.
                            mifareCardReader_Mellat.removeCard();
                        }

                        // Wait before polling again
                        Thread.sleep(200);
                    }
                } catch (Exception e) {
                    // Any exception from the reader ends polling; the toast is posted to the UI
                    // thread and the error is logged.
                    runOnUiThread(() -> toastManager.showToast("خطا در خواندن کارت", ToastType.Error));
                    MyCrashHandler.Log(this, e, false);
                } finally {
                    try {
                        // Exceptions from close are swallowed so that cleanup cannot raise a
                        // second error on the poller thread.
                        mifareCardReader_Mellat.close();
                    } catch (Exception ignored) {
                    }
                }
            });
        }
    }

    private void submitNfc() {
        String nfcID = binding.nfcIdInput.getText().toString();
        // Only an empty field is rejected; whitespace or any other text is sent as it is.
        if (TextUtils.isEmpty(nfcID)) {
            toastManager.showToast("شناسه NFC خالی است", ToastType.Error);
            return;
        }

        // The dialog is local to this submission and is closed on every path: success, HTTP error,
        // network failure and synchronous exception.
        AlertDialog dialog = LoadingDialogHelper.showLoading(this);

        try {
            // Sends the course id, the user id and the entered text together with the access
            // token.
            secretaryRoute.EditUserCourseRfid(new EditUserCourseRequest(
                            customerCourse.getId(),
                            userId,
                            nfcID
                    ), tokenManagerHelper.getAccessToken())
                    .enqueue(new Callback<EditUserCourseRfidResponse>() {
                        @Override
                        public void onResponse(Call<EditUserCourseRfidResponse> call, Response<EditUserCourseRfidResponse> response) {
                            LoadingDialogHelper.closeLoading(dialog);

                            // On a 2xx response a sound plays and a success toast is shown; the
                            // input keeps its value and the screen stays open.
                            if (response.isSuccessful()) {
                                SoundEffectHelper.PlaySuccess(EditUserCourseNfcActivity.this);
                                toastManager.showToast("شناسه دوره ویرایش شد", ToastType.Success);
                            } else {
                                // The error body is parsed, and its first message is shown, or the
                                // fixed fallback text if none is found.
                                ApiError error = ResponseErrorHelper.GetErrorResponse(response);
                                toastManager.showToast(
                                        ResponseErrorHelper.getFirstErrorMessage(error, "خطا در ویرایش NFC"),
                                        ToastType.Error
                                );
                            }
                        }

                        @Override
                        public void onFailure(Call<EditUserCourseRfidResponse> call, Throwable t) {
                            LoadingDialogHelper.closeLoading(dialog);
                            toastManager.showToast(getString(R.string.networkError), ToastType.Error);
                        }
                    });

        } catch (Exception ex) {
            // Handles exceptions thrown while building or enqueuing the call, before any callback
            // could close the dialog.
            LoadingDialogHelper.closeLoading(dialog);
            MyCrashHandler.Log(this, ex, true);
            toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
        }
    }

    /**
     * Fills the input from the "cardId" extra of SET_RFID_EVENT broadcasts; a broadcast without
     * that extra is ignored.
     */
    private BroadcastReceiver setNfc = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String temp = intent.getStringExtra("cardId");
            if (temp == null)
                return;

            binding.nfcIdInput.setText(temp);

        }
    };

    @Override
    protected void onStop() {
        super.onStop();

        if (isNfcReceiverRegistered) {
            try {
                // An IllegalArgumentException means the receiver is already unregistered, so it is
                // ignored.
                unregisterReceiver(setNfc);
            } catch (IllegalArgumentException ignored) {
            }
            isNfcReceiverRegistered = false;
        }

        // Release AMP service
        if (isBound) {
            // Roll-call is restored before unbinding, so the service resumes it once this screen
            // no longer uses it.
            AmpNfcService.setHandleRollCall(true);
            unbindService(connection);
            isBound = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the camera request is handled; a cancelled scan, missing data or an empty value
        // leaves the input unchanged.
        if (requestCode == CAMERA_SCAN) {
            if (resultCode == RESULT_OK && data != null) {
                String temp = data.getStringExtra("BARCODE_VALUE");
                if (!TextUtils.isEmpty(temp))
                    binding.nfcIdInput.setText(temp);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Interrupting the poller makes it close the reader in its own finally; the close here
        // runs only when no poller was started.
        if (executor != null && !executor.isShutdown()) {
            executor.shutdownNow();
        }
        if (mifareCardReader_Mellat != null && executor == null) {
            mifareCardReader_Mellat.close();
            mifareCardReader_Mellat = null;
        }
    }
}
