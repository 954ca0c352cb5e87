/*
 * Clears an RFID card on the server by sending its serial to resetRfid. The serial comes from
 * manual entry plus the reset button, from a barcode returned by CameraActivity, or from the
 * device's card reader. SEP devices get serials through a RunPaxAndNewlandNFC callback. Mellat
 * devices poll a Mifare reader on a single background thread that is started in onResume and
 * interrupted in onPause. Every source ends in handleReset. The isActive flag keeps the Mellat
 * loop from sending new resets while one is pending.
 */
package ir.brametor.shahrsportpos.Activities.Nfc;

import Utils.RunPaxAndNewlandNFC;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.pos.sdk.cardreader.POICardManager;
import com.pos.sdk.cardreader.PosCardReaderInfo;
import com.pos.sdk.cardreader.PosMifareCardReader;

import ir.brametor.shahrsportpos.Activities.CameraActivity;
import ir.brametor.shahrsportpos.Api.ApiHelper;
import ir.brametor.shahrsportpos.Api.RouteHandler.SecretaryRoute;
import ir.brametor.shahrsportpos.Class.BaseActivity;
import ir.brametor.shahrsportpos.Enums.ToastType;
import ir.brametor.shahrsportpos.Helpers.ActivityHelper;
import ir.brametor.shahrsportpos.Helpers.CustomToastManager;
import ir.brametor.shahrsportpos.Helpers.LoadingDialogHelper;
import ir.brametor.shahrsportpos.Helpers.MyCrashHandler;
import ir.brametor.shahrsportpos.Helpers.PosDeviceHelper;
import ir.brametor.shahrsportpos.Helpers.SoundEffectHelper;
import ir.brametor.shahrsportpos.Helpers.TokenManagerHelper;
import ir.brametor.shahrsportpos.R;
import ir.brametor.shahrsportpos.databinding.ActivityResetRfidBinding;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResetRfidActivity extends BaseActivity {

    private ActivityResetRfidBinding binding;
    private SecretaryRoute secretaryRoute;
    CustomToastManager toastManager;
    TokenManagerHelper tokenManagerHelper;
    private PosDeviceHelper posDeviceHelper;
    private RunPaxAndNewlandNFC newlandNFC;
    private PosMifareCardReader mifareCardReader_Mellat;
    private ExecutorService executor;
    /**
     * Set by the Mellat polling path when it starts a reset, and cleared by both handleReset
     * callbacks. It is read and written on the UI thread only.
     */
    boolean isActive = false;
    /**
     * Request code used to recognise the camera result in onActivityResult.
     */
    private static final int CAMERA_SCAN = 299;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Build.VERSION.SDK_INT < 35) {
            getWindow().setDecorFitsSystemWindows(true);
        }

        binding = ActivityResetRfidBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupKeyboardAboveButton(binding.getRoot());

        secretaryRoute = ApiHelper.GetApi(this).create(SecretaryRoute.class);
        tokenManagerHelper = TokenManagerHelper.getInstance(this);
        ActivityHelper.HandelTopHeaderButton(this, binding.ivLogo, binding.backBtn);

        toastManager = new CustomToastManager(this);

        posDeviceHelper = PosDeviceHelper.getInstance(this);

        binding.nfcIdInputLayout.setEndIconOnClickListener(v -> {
            Intent intent = new Intent(ResetRfidActivity.this, CameraActivity.class);
            startActivityForResult(intent, CAMERA_SCAN);
        });

        binding.resetCard.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(binding.nfcIdInput.getText().toString()))
                handleReset(binding.nfcIdInput.getText().toString());
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The reader is rebuilt on every resume because onPause shuts down the Mellat executor.
        setupNfcReader();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // shutdownNow interrupts the polling thread. That ends its loop and reaches the finally
        // block that closes the reader.
        if (executor != null) executor.shutdownNow();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A non-empty scanned value is shown in the field and reset at once, with no button press
        // needed.
        if (requestCode == CAMERA_SCAN && resultCode == RESULT_OK && data != null) {
            String code = data.getStringExtra("BARCODE_VALUE");
            if (!TextUtils.isEmpty(code)) {
                binding.nfcIdInput.setText(code);
                handleReset(code);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (executor != null)
                executor.shutdown();
            if (mifareCardReader_Mellat != null) {
                mifareCardReader_Mellat.close();
                mifareCardReader_Mellat = null;
            }
            if (newlandNFC != null)
                newlandNFC.StopPaxAndNewlandNFC();
        } catch (Exception ex) {
            MyCrashHandler.Log(ResetRfidActivity.this, ex, false);
        }
    }

    private void setupNfcReader() {
        if (posDeviceHelper.isSep()) {
            // onResume can run many times, so any earlier SEP reader is stopped before a new one
            // is created.
            if (newlandNFC != null)
                newlandNFC.StopPaxAndNewlandNFC();
            // The callback receives the card id as msg.obj, then fills the field and resets it
            // directly.
            newlandNFC = new RunPaxAndNewlandNFC(false, this, getClass().getName(), msg -> {
                binding.nfcIdInput.setText(msg.obj.toString());
                handleReset(msg.obj.toString());
            });
        } else if (posDeviceHelper.isMellat()) {
            mifareCardReader_Mellat = POICardManager.getDefault(this).getMifareCardReader();
            startMellatReader();
        }
    }

    private void startMellatReader() {
        // A new executor is created on each start because the previous one was shut down in
        // onPause.
        executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            try {
                Thread.sleep(1000);
                mifareCardReader_Mellat.open();

                while (!Thread.currentThread().isInterrupted()) {
                    // A detect() result of 0 is treated as a card being present. Any other value
                    // just waits for the next poll.
                    if (mifareCardReader_Mellat.detect() == 0) {
                        PosCardReaderInfo info = mifareCardReader_Mellat.getCardReaderInfo();
                        if (info != null) {
                            // The card serial is only exposed through the reader info's text form
                            Pattern p = Pattern.compile("mSerialNum=\\s*([a-fA-F0-9]+)");
                            Matcher m = p.matcher(info.toString());
                            if (m.find()) {
                                String id = m.group(1);
                                runOnUiThread(() -> {
                                    // The first detection fills the field and clicks reset.
                                    // isActive then stays true until the request finishes, so a
                                    // card left on the reader, polled every 200 ms, does not send
                                    // repeated requests.
                                    if (!isActive) {
                                        binding.nfcIdInput.setText(id);
                                        binding.resetCard.performClick();
                                    }
                                    isActive = true;
                                });
                            }
                        }
                        mifareCardReader_Mellat.removeCard();
                    }
                    // The loop polls every 200 ms until the thread is interrupted.
                    Thread.sleep(200);
                }
            } catch (Exception ex) {
                runOnUiThread(() -> toastManager.showToast("خطا در خواندن کارت", ToastType.Error));
                MyCrashHandler.Log(ResetRfidActivity.this, ex, false);
            } finally {
                try {
                    // The finally block closes the reader on every exit from the loop, whether
                    // through interruption or an error.
                    mifareCardReader_Mellat.close();
                } catch (Exception ignored) {
                }
            }
        });
    }

    /**
     * Shows a loading dialog and posts the code with the access token. A successful response also
     * plays the success sound. Both callbacks close the dialog and clear isActive, so the Mellat
     * loop can trigger the next card.
     */
    private void handleReset(String code) {
        AlertDialog dialog = LoadingDialogHelper.showLoading(this);
        secretaryRoute.resetRfid(code, tokenManagerHelper.getAccessToken()).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(@NonNull Call<Object> call, @NonNull Response<Object> response) {
                if (response.isSuccessful()) {
                    toastManager.showToast("کارت با موفقیت خام شد", ToastType.Success);
                    SoundEffectHelper.PlaySuccess(ResetRfidActivity.this);
                } else {
                    toastManager.showToast("خطا در خام کردن کارت", ToastType.Error);
                }
                LoadingDialogHelper.closeLoading(dialog);
                isActive = false;
            }

            @Override
            public void onFailure(@NonNull Call<Object> call, @NonNull Throwable t) {
                toastManager.showToast(getString(R.string.networkError), ToastType.Error);
                LoadingDialogHelper.closeLoading(dialog);
                isActive = false;
            }
        });
    }

}
