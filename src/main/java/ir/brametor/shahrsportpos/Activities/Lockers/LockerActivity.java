/*
 * Shows the current complex's lockers in a seven-column grid loaded from the server, lets staff
 * filter them by locker group, and routes each tap by the locker's status to an allocation screen,
 * a status-picker dialog, an assignment-info dialog or a call that opens the locker. The status
 * dialog can also bind a tag to a locker. The tag comes either from barcode-scanner key events or
 * from a card reader picked by device type. startRFIDReading stores a one-shot callback and starts
 * the device-specific reader, and every reader path funnels into handleCardRead, which normalises
 * the tag and hands it to that callback. stopRFIDReading drops the callback and releases the
 * reader, and it runs on dialog dismissal, onPause and onDestroy.
 */
package ir.brametor.shahrsportpos.Activities.Lockers;

import Utils.RunPaxAndNewlandNFC;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.util.Consumer;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.pos.sdk.cardreader.POICardManager;
import com.pos.sdk.cardreader.PosCardReaderInfo;
import com.pos.sdk.cardreader.PosMifareCardReader;

import ir.brametor.shahrsportpos.Adapters.LockerAdapter;
import ir.brametor.shahrsportpos.Adapters.LockerGroupAdapter;
import ir.brametor.shahrsportpos.AmpNfcService;
import ir.brametor.shahrsportpos.R;
import ir.brametor.shahrsportpos.Api.ApiHelper;
import ir.brametor.shahrsportpos.Api.Request.AssignPINToLockerRequest;
import ir.brametor.shahrsportpos.Api.Request.GetLockerAssignmentRequest;
import ir.brametor.shahrsportpos.Api.Request.GetLockersRequest;
import ir.brametor.shahrsportpos.Api.Request.LockerStatusRequest;
import ir.brametor.shahrsportpos.Api.Response.AssignPINToLockerResponse;
import ir.brametor.shahrsportpos.Api.Response.LockerAllocationInfoResponse;
import ir.brametor.shahrsportpos.Api.Response.LockerStatusResponse;
import ir.brametor.shahrsportpos.Api.Response.LockersResponse;
import ir.brametor.shahrsportpos.Api.RouteHandler.SecretaryRoute;
import ir.brametor.shahrsportpos.Class.BaseActivity;
import ir.brametor.shahrsportpos.Enums.LockerStatus;
import ir.brametor.shahrsportpos.Enums.ToastType;
import ir.brametor.shahrsportpos.Helpers.ActivityHelper;
import ir.brametor.shahrsportpos.Helpers.AppUserDataHelper;
import ir.brametor.shahrsportpos.Helpers.CustomToastManager;
import ir.brametor.shahrsportpos.Helpers.LoadingDialogHelper;
import ir.brametor.shahrsportpos.Helpers.LockerHelper;
import ir.brametor.shahrsportpos.Helpers.MyCrashHandler;
import ir.brametor.shahrsportpos.Helpers.NFCHelper;
import ir.brametor.shahrsportpos.Helpers.PosDeviceHelper;
import ir.brametor.shahrsportpos.Helpers.TokenManagerHelper;
import ir.brametor.shahrsportpos.Interfaces.ILockerItemClick;
import ir.brametor.shahrsportpos.Interfaces.INfcNewland;
import ir.brametor.shahrsportpos.Models.Complex;
import ir.brametor.shahrsportpos.Models.Locker;
import ir.brametor.shahrsportpos.Models.LockerBoard;
import ir.brametor.shahrsportpos.Models.LockerGroup;
import ir.brametor.shahrsportpos.databinding.ActivityLockerBinding;
import ir.brametor.shahrsportpos.databinding.BottomSheetLockerBoardSelectBinding;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LockerActivity extends BaseActivity implements INfcNewland {

    private ActivityLockerBinding binding;
    CustomToastManager toastManager;
    TokenManagerHelper tokenManagerHelper;
    SecretaryRoute secretaryRoute;
    PosMifareCardReader posMifareCardReader;
    PosDeviceHelper posDeviceHelper;
    private NFCHelper nfcHelper;
    private RunPaxAndNewlandNFC nfcReader;
    private AmpNfcService AmpNfcService;
    /**
     * Keeps setNfc from being registered twice, and from being unregistered when it was never
     * registered.
     */
    private boolean isNfcReceiverRegistered = false;
    /**
     * TagDetected forwards tags only while this is true. startRFIDReading sets it and
     * stopRFIDReading clears it.
     */
    private boolean isScanning = false;
    /**
     * One-shot target for a read tag. handleCardRead invokes it, and stopRFIDReading sets it to
     * null so that later reads are dropped.
     */
    private Consumer<String> onCardReadCallback;
    /**
     * Volatile because start/stopRFIDReading write it on the UI thread while MellatReader polls it
     * on the executor thread. Clearing it ends the polling loop.
     */
    private volatile boolean isMellatReaderRunning = false;
    /**
     * Single background thread that runs MellatReader. startRFIDReading recreates it when it is
     * null or already shut down.
     */
    private ExecutorService mellatReaderExecutor;
    private ArrayList<LockerBoard> lockerBoards;
    private ArrayList<LockerGroup> lockerGroups;
    LockerAdapter lockerAdapter;
    ArrayList<Locker> lockers;
    LockerGroupAdapter lockerGroupAdapter;
    int selectedLockerId = -1;
    int selectedLockerGroupId = -1;
    int currentComplexId;

    /**
     * Set when the set-tag icon is tapped. The dialog's Enter key submits a scanned barcode only
     * while this is true, and assignTagToLocker resets it after any response or failure.
     */
    private boolean readingBarcode = false;
    /**
     * Collects characters from key events until Enter arrives. It is emptied on every Enter,
     * whether or not a tag is submitted.
     */
    private StringBuilder barcodeBuffer = new StringBuilder();

    // نتیجه صفحهٔ تخصیص کمد
    ActivityResultLauncher<Intent> allocationLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                // Only RESULT_OK with data updates the grid. The position is the adapter index
                // that the short click or the reserve icon put into the intent, and isReserve
                // chooses RESERVED over INUSE. For example, isReserve=false with position=3 marks
                // item 3 as INUSE.
                if (result.getResultCode() == RESULT_OK) {
                    Intent data = result.getData();
                    if (data != null) {
                        String message = data.getStringExtra("message");
                        if (message != null) toastManager.showToast(message, ToastType.Success);

                        boolean isReserve = data.getBooleanExtra("isReserve", false);
                        int position = data.getIntExtra("position", -1);

                        if (isReserve) lockerAdapter.setStatus(position, LockerStatus.RESERVED.getValue());
                        else lockerAdapter.setStatus(position, LockerStatus.INUSE.getValue());
                    }
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityLockerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        try
        {
            ActivityHelper.HandelTopHeaderButton(this, binding.ivLogo, binding.backBtn);
            toastManager = new CustomToastManager(this);
            tokenManagerHelper=TokenManagerHelper.getInstance(this);
            secretaryRoute = ApiHelper.GetApi(this).create(SecretaryRoute.class);
            posDeviceHelper=PosDeviceHelper.getInstance(this);
            // The NFC reader is created at start-up only when isSep() is true. pauseNFC keeps it
            // idle until startRFIDReading resumes it.
            if (posDeviceHelper.isSep()) {
                nfcHelper=NFCHelper.getInstance(this);
                nfcReader =nfcHelper.getOrCreateNFC(this,this,false);
                nfcHelper.pauseNFC(this);
            }

            binding.lockerRecycler.setHasFixedSize(true);
            binding.lockerRecycler.setLayoutManager(new GridLayoutManager(this, 7));
            binding.lockerRecycler.setItemAnimator(new DefaultItemAnimator());

            // The help dialog reuses the status-selection layout with a different title. Only its
            // close button is wired, so tapping the status icons in it does nothing.
            findViewById(R.id.ic_help).setOnClickListener(v -> {
                Dialog dialogInfo = new Dialog(v.getContext());
                dialogInfo.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogInfo.setContentView(R.layout.dialog_select_locker_status);
                dialogInfo.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                ((TextView) dialogInfo.findViewById(R.id.txtDialogTitle)).setText("راهنما");
                dialogInfo.findViewById(R.id.btnClose).setOnClickListener(btn -> dialogInfo.dismiss());
                dialogInfo.show();
            });

            // This request is asynchronous. lockers and lockerAdapter stay null until it succeeds,
            // and filterLockers does nothing until then.
            currentComplexId = AppUserDataHelper.getInstance(this).getUserData().getComplexId();
            loadLockers(currentComplexId);

            BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
            BottomSheetLockerBoardSelectBinding bottomSheetLockerBoardSelectBinding = BottomSheetLockerBoardSelectBinding.inflate(LayoutInflater.from(this));
            bottomSheetDialog.setContentView(bottomSheetLockerBoardSelectBinding.getRoot());
            RecyclerView recyclerView = bottomSheetLockerBoardSelectBinding.recyclerView;
            recyclerView.setLayoutManager(new LinearLayoutManager(this));

            // Groups come from the cached current complex rather than from the locker request, so
            // the picker is built before loadLockers returns.
            Complex complex = AppUserDataHelper.getInstance(this).getCurrentComplex();
            lockerBoards = complex.getLockerBoards();
            lockerGroups = complex.getLockerGroups();

            // With zero or one group, the picker label is hidden and gets no click listener, so
            // filterLockers is never reached. With groups [A, B], the list becomes [All, A, B].
            if (lockerGroups.size() < 2) {
                binding.groupSelectedName.setVisibility(View.INVISIBLE);
            } else {
                // اضافه کردن گزینه "همه دسته بندی ها"
                try {
                    // Synthetic entry with id -1, which filterLockers treats as showing every
                    // locker.
                    LockerGroup allItem = new LockerGroup(-1, getString(R.string.all_Locker_groups), currentComplexId);
                    lockerGroups.add(0, allItem);
                    // تنظیم adapter در recyclerView
                    lockerGroupAdapter = new LockerGroupAdapter(lockerGroups, lockerGroup -> {
                        bottomSheetDialog.dismiss(); // بستن BottomSheet
                        binding.groupSelectedName.setText(lockerGroup.getName());
                        filterLockers(lockerGroup.getId()); // فیلتر کردن کمدها بر اساس گروه انتخاب شده
                    });
                    recyclerView.setAdapter(lockerGroupAdapter);
                    // نمایش BottomSheet هنگام کلیک روی نام انتخاب شده
                    binding.groupSelectedName.setOnClickListener(v -> bottomSheetDialog.show());
                } catch (Exception e) {
                    toastManager.showToast(e.getMessage(), ToastType.Error);
                }
            }

        }
        catch (Exception ex)
        {
            // Any exception during setup ends in a generic crash toast and is logged through
            // MyCrashHandler. Whatever was set up before the throw stays in place.
            toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
            MyCrashHandler.Log(this,ex,true);
        }
    }

    // متد فیلترینگ داده‌ها بر اساس LockerGroup ID
    private void filterLockers(int lockerGroupId) {
        // For id -1, the whole lockers list goes back to the adapter. Otherwise a new list keeps
        // lockers whose group memberships include the id, and a locker with null groups never
        // matches. Example: L1 in [2], L2 in [2, 5], L3 with null groups; filtering by 5 gives
        // [L2].
        if (lockers == null || lockerAdapter == null) return;
        List<Locker> filteredLockers;
        if (lockerGroupId == -1) {
            // نمایش همه کمدها
            filteredLockers = lockers;
        } else {
            // فیلتر کردن کمدها بر اساس گروه
            filteredLockers = lockers.stream()
                    .filter(locker -> locker.getLockerGroups() != null &&
                            locker.getLockerGroups().stream()
                                    .anyMatch(group -> group.getLockerGroupId() == lockerGroupId))
                    .collect(Collectors.toList());
        }
        // A full notifyDataSetChanged is used because the item list may have been replaced
        // entirely.
        lockerAdapter.setItems(filteredLockers);
        lockerAdapter.notifyDataSetChanged();
    }

    /**
     * Stores the callback and enables scanning, then starts the reader for this device. If isSep()
     * is true, the NFC helper is resumed and delivers through TagDetected. On Mellat devices whose
     * manufacturer is "AMP", setNfc is registered for broadcasts. Other Mellat devices run
     * MellatReader on the executor. On a device that is neither, only the toast appears.
     */
    private void startRFIDReading(@NonNull Consumer<String> callback) {
        onCardReadCallback = callback;
        isScanning = true;
        toastManager.showToast("کارت را نزدیک کنید...", ToastType.Info);

        if (posDeviceHelper.isSep()) {
            if (nfcHelper != null) {
                nfcReader = nfcHelper.resumeNFC(this, this);
                if (nfcReader == null) {
                    toastManager.showToast("خطا در راه‌اندازی NFC", ToastType.Error);
                }
            }
        } else if (posDeviceHelper.isMellat()) {
            // Roll-call handling in AmpNfcService is turned off while this screen listens for card
            // broadcasts; stopRFIDReading turns it back on.
            if (Build.MANUFACTURER.equals("AMP")) {
                if (AmpNfcService != null) {
                    AmpNfcService.setHandleRollCall(false);
                }
                if (!isNfcReceiverRegistered) {
                    // The registerReceiver overload that takes a flags argument is only used from
                    // API 26 upward.
                    if (Build.VERSION.SDK_INT >= 26) {
                        this.registerReceiver(setNfc, new IntentFilter("SET_RFID_EVENT"), 4);
                    } else {
                        this.registerReceiver(setNfc, new IntentFilter("SET_RFID_EVENT"));
                    }
                    isNfcReceiverRegistered = true;
                }
            } else {
                // An executor that has been shut down rejects new tasks, so a fresh one is made
                // after stopRFIDReading's shutdownNow.
                if (mellatReaderExecutor == null || mellatReaderExecutor.isShutdown()) {
                    mellatReaderExecutor = Executors.newSingleThreadExecutor();
                }
                // The flag is set before the task is submitted so that the loop sees it true on
                // its first check.
                isMellatReaderRunning = true;
                mellatReaderExecutor.execute(this::MellatReader);
            }
        }
    }

    /**
     * This often runs twice in a row (from the tag callback, then from the dismiss listener, and
     * again in onPause/onDestroy). Each step is guarded by a null or registration check so a
     * repeat call only re-applies the same state. The callback is cleared first, so a tag arriving
     * during teardown is ignored.
     */
    private void stopRFIDReading() {
        isScanning = false;
        onCardReadCallback = null;

        if (posDeviceHelper.isSep()) {
            if (nfcHelper != null) {
                nfcHelper.pauseNFC(this);
            }
        } else if (posDeviceHelper.isMellat()) {
            if (Build.MANUFACTURER.equals("AMP")) {
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered. The flag is reset either way.
                if (isNfcReceiverRegistered) {
                    try {
                        this.unregisterReceiver(setNfc);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    isNfcReceiverRegistered = false;
                }
                if (AmpNfcService != null) {
                    AmpNfcService.setHandleRollCall(true);
                }
            } else {
                // Clearing the flag stops MellatReader's loop. shutdownNow also interrupts its
                // Thread.sleep, which ends the loop through its outer catch and runs its finally,
                // which closes the reader.
                isMellatReaderRunning = false;
                if (mellatReaderExecutor != null) {
                    mellatReaderExecutor.shutdownNow();
                    mellatReaderExecutor = null;
                }
                // The reader may also be closed by MellatReader's finally, so closing it here can
                // happen twice. Exceptions from close are only printed.
                if (posMifareCardReader != null) {
                    try {
                        posMifareCardReader.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void TagDetected(Message message) {
        // Tags that arrive while not scanning, or messages without an object, are dropped.
        // Otherwise the object's toString is taken as the raw tag.
        if (!isScanning || message == null || message.obj == null) return;
        String rawTag = message.obj.toString();
        handleCardRead(rawTag);
    }

    /**
     * Strips a leading 0x or 0X and upper-cases the rest, so "0x04a1b2" becomes "04A1B2". A null
     * tag, such as a broadcast without a cardId extra, stops here.
     */
    private void handleCardRead(String rawTag) {
        if (rawTag == null) return;
        if (rawTag.startsWith("0x") || rawTag.startsWith("0X")) {
            rawTag = rawTag.substring(2);
        }
        rawTag=rawTag.toUpperCase();

        // The callback is null once stopRFIDReading has run, so a read that arrives late changes
        // nothing.
        if (onCardReadCallback != null) {
            onCardReadCallback.accept(rawTag);
        }
    }

    /**
     * Handles a short tap. An EMPTY locker opens LockerAllocationActivity as a normal allocation,
     * passing the adapter position so the result can update that cell. An INUSE locker is either
     * opened directly (smart-lockers setting) or gets a dialog offering only the Empty option. Any
     * other status shows a hint to long-press.
     */
    private void LockerItemClicked(Locker locker, int position, boolean isReservationChange) {
        int currentStatus = locker.getStatus();
        if (currentStatus == LockerStatus.EMPTY.getValue()) {
            Intent intent = new Intent(this, LockerAllocationActivity.class);
            intent.putExtra("lockerId", locker.getId());
            intent.putExtra("lockerNumber", locker.getNumber());
            intent.putExtra("position", position);
            intent.putExtra("reservation", false);

            allocationLauncher.launch(intent);
        }
        else if (currentStatus == LockerStatus.INUSE.getValue()) {
            // The setting is read on each tap, so a change takes effect without reopening the
            // screen.
            SharedPreferences prefs = getSharedPreferences("SETTING_KEY", Context.MODE_PRIVATE);
            boolean isSmart = prefs.getBoolean("SMART_LOCKERS_KEY", false);
            if (isSmart) {
                LockerHelper.getInstance(this).openLocker(locker);
            } else {
                showDialogSelectStatus(true, false, false, false, false, locker, position);
            }
        } else {
            toastManager.showToast("برای دیدن منو طولانی کلیک کنید", ToastType.Info);
        }
    }

    /**
     * Handles a long press by choosing which status options the dialog shows. EMPTY offers
     * reserved, broken and repair. RESERVED offers empty, broken and repair. BROKEN offers empty
     * and repair. REPAIR offers empty and broken. INUSE shows the assignment info instead. Every
     * call here passes false for the in-use option.
     */
    private void LockerItemLongClicked(Locker locker, int position, boolean isReservationChange) {
        int currentStatus = locker.getStatus();
        if (currentStatus == LockerStatus.EMPTY.getValue()) {
            showDialogSelectStatus(false, true, true, true, false, locker, position);

        } else if (currentStatus == LockerStatus.RESERVED.getValue()) {
            showDialogSelectStatus(true, false, true, true, false, locker, position);

        } else if (currentStatus == LockerStatus.BROKEN.getValue()) {
            showDialogSelectStatus(true, false, false, true, false, locker, position);

        } else if (currentStatus == LockerStatus.REPAIR.getValue()) {
            showDialogSelectStatus(true, false, true, false, false, locker, position);

        } else if (currentStatus == LockerStatus.INUSE.getValue()) {
            showDialogInfo(locker);
        }
    }

    /**
     * The dialog is shown at once with the layout's default texts. The request then fills in the
     * user and date-time when it returns. On an error response or a network failure, only a toast
     * appears and the dialog stays open.
     */
    public void showDialogInfo(Locker locker) {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_show_locker_assignment_info);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        secretaryRoute.GetLockerAssignmentInfo(new GetLockerAssignmentRequest(locker.getId()), tokenManagerHelper.getAccessToken()).enqueue(new Callback<LockerAllocationInfoResponse>() {
            @Override
            public void onResponse(@NonNull Call<LockerAllocationInfoResponse> call, @NonNull Response<LockerAllocationInfoResponse> response) {
                try {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            ((TextView) dialog.findViewById(R.id.txtUser_Name)).setText(response.body().getUser());
                            ((TextView) dialog.findViewById(R.id.txt_assignment_datatime)).setText(response.body().getDatetime());
                        }
                    } else {
                        toastManager.showToast("خطایی رخ داد", ToastType.Error);
                    }
                } catch (Exception ex) {
                    toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
                }
            }
            @Override
            public void onFailure(@NonNull Call<LockerAllocationInfoResponse> call, @NonNull Throwable t) {
                toastManager.showToast(getString(R.string.networkError), ToastType.Error);
            }
        });

        dialog.findViewById(R.id.btnClose).setOnClickListener(btn -> dialog.dismiss());
        dialog.show();
    }

    private void loadLockers(int complexId) {
        // The loading dialog is closed on every path: success, error response, exception and
        // network failure.
        AlertDialog progressDialog = LoadingDialogHelper.showLoading(this);
        secretaryRoute.GetLockersList(new GetLockersRequest(complexId, null, null), tokenManagerHelper.getAccessToken()).enqueue(new Callback<LockersResponse>() {
            @Override
            public void onResponse(@NonNull Call<LockersResponse> call, @NonNull Response<LockersResponse> response) {
                try {
                    if (response.isSuccessful()) {
                        // A null body yields an empty list, so the grid shows nothing rather than
                        // failing. A new adapter is built on each successful load.
                        lockers = (response.body() != null) ? response.body().getLockers() : new ArrayList<>();
                        lockerAdapter = new LockerAdapter(lockers, getApplicationContext(), new ILockerItemClick() {
                            @Override
                            public void onFieldClicked(Locker item, int position, boolean isReservationChange) {
                                LockerActivity.this.LockerItemClicked(item, position, isReservationChange);
                            }
                            @Override
                            public void onFieldLongClicked(Locker item, int position, boolean isReservationChange) {
                                LockerActivity.this.LockerItemLongClicked(item, position, isReservationChange);
                            }
                        });
                        binding.lockerRecycler.setAdapter(lockerAdapter);
                    } else {
                        toastManager.showToast("خطایی رخ داد", ToastType.Error);
                    }
                    LoadingDialogHelper.closeLoading(progressDialog);
                } catch (Exception ex) {
                    LoadingDialogHelper.closeLoading(progressDialog);
                    toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
                }
            }
            @Override
            public void onFailure(@NonNull Call<LockersResponse> call, @NonNull Throwable t) {
                LoadingDialogHelper.closeLoading(progressDialog);
                toastManager.showToast(getString(R.string.networkError), ToastType.Error);
            }
        });
    }

    /**
     * The server is updated first, and the adapter cell at the captured position changes only on a
     * successful response. Callers dismiss their dialog before this response arrives, so errors
     * surface only as toasts.
     */
    public void changeStatus(Locker locker, int position, int newStatus) {
        secretaryRoute.ChangeLockerStatus(new LockerStatusRequest(locker.getId(), newStatus), tokenManagerHelper.getAccessToken())
                .enqueue(new Callback<LockerStatusResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<LockerStatusResponse> call, @NonNull Response<LockerStatusResponse> response) {
                        if (response.isSuccessful()) {
                            toastManager.showToast("وضعیت تغییر یافت", ToastType.Success);
                            lockerAdapter.setStatus(position, newStatus);
                        } else {
                            toastManager.showToast("خطایی رخ داد", ToastType.Error);
                        }
                    }
                    @Override
                    public void onFailure(@NonNull Call<LockerStatusResponse> call, @NonNull Throwable t) {
                        toastManager.showToast(getString(R.string.networkError), ToastType.Error);
                    }
                });
    }

    /**
     * Each false flag hides the matching icon-and-label pair. Two settings hide more: the open row
     * when smart lockers are off, and row2 with its separator when NFC locker assignment is off.
     * Dismissing the dialog always clears barcode mode and stops the card reader, so closing it
     * cancels a pending tag read.
     */
    private void showDialogSelectStatus(boolean emptyVisible, boolean reservedVisible, boolean brokenVisible, boolean repairVisible, boolean inuseVisible, Locker locker, int position) {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_select_locker_status);
        if (dialog.getWindow() != null) dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ((TextView) dialog.findViewById(R.id.txtDialogTitle)).setText("انتخاب وضعیت کمد " + locker.getNumber());

        ImageView iconEmpty = dialog.findViewById(R.id.iconEmpty);
        ImageView iconReserved = dialog.findViewById(R.id.iconReserved);
        ImageView iconBroken = dialog.findViewById(R.id.iconBroken);
        ImageView iconRepair = dialog.findViewById(R.id.iconRepair);
        ImageView iconInuse = dialog.findViewById(R.id.iconInuse);


        ImageView iconSetTag = dialog.findViewById(R.id.iconSetTag);
        TextView textSetTag = dialog.findViewById(R.id.textSetTag);
        if (!emptyVisible) {
            iconEmpty.setVisibility(View.GONE);
            dialog.findViewById(R.id.textEmpty).setVisibility(View.GONE);
        }
        if (!reservedVisible) {
            iconReserved.setVisibility(View.GONE);
            dialog.findViewById(R.id.textReserved).setVisibility(View.GONE);
        }
        if (!brokenVisible) {
            iconBroken.setVisibility(View.GONE);
            dialog.findViewById(R.id.textBroken).setVisibility(View.GONE);
        }
        if (!repairVisible) {
            iconRepair.setVisibility(View.GONE);
            dialog.findViewById(R.id.textRepair).setVisibility(View.GONE);
        }
        if (!inuseVisible) {
            iconInuse.setVisibility(View.GONE);
            dialog.findViewById(R.id.textInuse).setVisibility(View.GONE);
        }

        SharedPreferences prefs = getSharedPreferences("SETTING_KEY", Context.MODE_PRIVATE);
        boolean isSmart = prefs.getBoolean("SMART_LOCKERS_KEY", false);
        if (!isSmart) {
            dialog.findViewById(R.id.iconOpen).setVisibility(View.GONE);
            dialog.findViewById(R.id.txtOpen).setVisibility(View.GONE);
        }

        SharedPreferences prefsNfcAssign = getSharedPreferences("SETTING_KEY", Context.MODE_PRIVATE);
        boolean NFC_Assign = prefsNfcAssign.getBoolean("NFClockerAssignment_KEY", false);
        if (!NFC_Assign) {
            dialog.findViewById(R.id.row2).setVisibility(View.GONE);
            dialog.findViewById(R.id.separator).setVisibility(View.GONE);
        }

        dialog.setOnDismissListener(dialogInterface -> {
            readingBarcode = false;
            stopRFIDReading();
        });
        dialog.findViewById(R.id.btnClose).setOnClickListener(btn -> dialog.dismiss());

        dialog.findViewById(R.id.iconOpen).setOnClickListener(v -> {
            dialog.dismiss();
            LockerHelper.getInstance(this).openLocker(locker);
        });

        // The icon is disabled so a second read cannot be started while one is pending. Barcode
        // mode and the card reader are both armed, so whichever source delivers first triggers
        // assignTagToLocker.
        iconSetTag.setOnClickListener(v -> {
            readingBarcode = true;
            textSetTag.setText("در حال خواندن تگ...");
            textSetTag.setTextColor(Color.BLUE);
            iconSetTag.setEnabled(false);

            // The callback can be invoked from the broadcast receiver, from MellatReader's
            // main-looper post or from TagDetected, so it moves to the UI thread before touching
            // views. dismiss then fires the dismiss listener, which calls stopRFIDReading a second
            // time.
            startRFIDReading(rawTag -> runOnUiThread(() -> {
                textSetTag.setText("تگ خوانده شد");
                textSetTag.setTextColor(Color.GREEN);
                iconSetTag.setEnabled(true);

                assignTagToLocker(rawTag, locker.getId());

                stopRFIDReading();
                dialog.dismiss();
            }));
        });

        iconEmpty.setOnClickListener(v -> {
            changeStatus(locker, position, LockerStatus.EMPTY.getValue());
            dialog.dismiss();
        });

        iconReserved.setOnClickListener(v -> {
            // A reservation can start only from EMPTY. It opens the allocation screen with
            // reservation=true, and allocationLauncher later marks the cell RESERVED if isReserve
            // comes back true. The dialog closes either way.
            if (locker.getStatus() == LockerStatus.EMPTY.getValue()) {
                Intent intent = new Intent(this, LockerAllocationActivity.class);
                intent.putExtra("lockerId", locker.getId());
                intent.putExtra("lockerNumber", locker.getNumber());
                intent.putExtra("position", position);
                intent.putExtra("reservation", true);

                allocationLauncher.launch(intent);
            } else {
                toastManager.showToast("کمد خالی نیست", ToastType.Error);
            }
            dialog.dismiss();
        });

        iconBroken.setOnClickListener(v -> {
            changeStatus(locker, position, LockerStatus.BROKEN.getValue());
            dialog.dismiss();
        });

        iconRepair.setOnClickListener(v -> {
            changeStatus(locker, position, LockerStatus.REPAIR.getValue());
            dialog.dismiss();
        });

        iconInuse.setOnClickListener(v -> {
            changeStatus(locker, position, LockerStatus.INUSE.getValue());
            dialog.dismiss();
        });

        // ورودی بارکدخوان: نویسه‌ها جمع می‌شوند و با Enter تگ ثبت می‌شود
        dialog.setOnKeyListener((dialogInterface, keyCode, event) -> {
            // Only key-down events count. Enter takes and empties the buffer, then submits it only
            // when it is non-empty and barcode mode is on. Example: a scanner sending '1', '2',
            // 'A' and Enter submits "12A". Characters typed while barcode mode is off still build
            // up but are thrown away at the next Enter.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                char pressedKey = (char) event.getUnicodeChar();
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    String cardIdBarcode = barcodeBuffer.toString();
                    barcodeBuffer.setLength(0);
                    Log.d("Barcode", cardIdBarcode);
                    if (!cardIdBarcode.isEmpty()) {
                        if (readingBarcode) {
                            assignTagToLocker(cardIdBarcode, locker.getId());
                        }
                    }
                    return true;
                }
                // getUnicodeChar returns 0 for keys without a character, such as Shift. Those keys
                // are not consumed, so the dialog's default handling still sees them.
                if (pressedKey != 0) {
                    barcodeBuffer.append(pressedKey);
                    return true;
                }
            }
            return false;
        });
        dialog.show();
    }

    private void assignTagToLocker(String cardNumber, Integer lockerId) {
        // Success requires an HTTP success, a body, and the body's isSuccess flag. A 200 whose
        // isSuccess is false therefore falls through to the generic error, because its code is not
        // 400. The current complex id is sent along with the tag and the locker.
        secretaryRoute.AssignPINToLocker(new AssignPINToLockerRequest(cardNumber, lockerId, currentComplexId), tokenManagerHelper.getAccessToken())
                .enqueue(new Callback<AssignPINToLockerResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<AssignPINToLockerResponse> call, @NonNull retrofit2.Response<AssignPINToLockerResponse> response) {
                        try {
                            if (response.isSuccessful() && response.body() != null && response.body().isSuccess()) {
                                toastManager.showToast("تگ به کمد اختصاص داده شد", ToastType.Success);
                                return;
                            }
                            if (response.code() == 400) {
                                Gson gson = new Gson();
                                // A 400 error body is parsed into the same response type, and its
                                // first message is shown. Gson returns null for an empty body,
                                // which leads to the fixed "already assigned to another locker"
                                // message.
                                AssignPINToLockerResponse errorResponse = gson.fromJson(response.errorBody().charStream(), AssignPINToLockerResponse.class);
                                if (errorResponse != null) {
                                    toastManager.showToast(errorResponse.getFirstMessage(), ToastType.Error);
                                } else {
                                    toastManager.showToast("تگ قبلا به کمد دیگری اختصاص داده شده است", ToastType.Error);
                                }
                            } else {
                                toastManager.showToast("خطایی رخ داد", ToastType.Error);
                            }
                        } catch (Exception ex) {
                            toastManager.showToast(getString(R.string.appCrash) + ex.getMessage(), ToastType.Error);
                        } finally {
                            // Barcode mode ends after every response and every failure, so
                            // scanning another tag needs a new tap on the set-tag icon.
                            readingBarcode = false;
                        }
                    }
                    @Override
                    public void onFailure(@NonNull Call<AssignPINToLockerResponse> call, @NonNull Throwable t) {
                        toastManager.showToast(getString(R.string.networkError), ToastType.Error);
                        readingBarcode = false;
                    }
                });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // On Mellat devices made by "AMP", a new AmpNfcService is created on every start.
        // start/stopRFIDReading only switch its roll-call handling.
        if (posDeviceHelper.isMellat() && Build.MANUFACTURER.equals("AMP")) {
            AmpNfcService=new AmpNfcService();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen releases the reader and, on AMP devices, returns roll-call handling
        // to AmpNfcService.
        stopRFIDReading();
    }

    @Override
    protected void onDestroy() {
        stopRFIDReading();
        super.onDestroy();
    }

    /**
     * Runs on the executor thread. It opens the Mifare reader, and an open failure is only
     * printed. While the flag stays set, it polls for a card every 100 ms. When a card is
     * detected, it pulls the hex serial out of the reader info's text, posts it to handleCardRead
     * and stops, so each start yields at most one tag. The finally block always closes the reader.
     */
    private void MellatReader() {
        try {
            if (posMifareCardReader == null) {
                posMifareCardReader = POICardManager.getDefault(this).getMifareCardReader();
            }
            try {
                posMifareCardReader.open();
            } catch (Exception e) {
                e.printStackTrace();
            }

            while (isMellatReaderRunning) {
                // A detect result of 0 is treated as a card being present. Any other value just
                // waits for the next poll.
                if (posMifareCardReader.detect() == 0) {
                    PosCardReaderInfo info = posMifareCardReader.getCardReaderInfo();
                    if (info != null) {
                        // The serial is taken from the info object's toString. For example, text
                        // containing "mSerialNum= 04a1b2c3" gives "04a1b2c3", which handleCardRead
                        // then upper-cases.
                        Pattern pattern = Pattern.compile("mSerialNum=\\s*([a-fA-F0-9]+)");
                        Matcher matcher = pattern.matcher(info.toString());
                        if (matcher.find()) {
                            String serialNum = matcher.group(1);
                            // Posting to the main looper keeps the callback and the views it
                            // touches on the UI thread.
                            new Handler(Looper.getMainLooper()).post(() -> handleCardRead(serialNum));
                            break;
                        }
                    }
                    try {
                        // When no serial is found, removeCard is attempted and polling continues.
                        // Its exceptions are ignored so the loop keeps running.
                        posMifareCardReader.removeCard();
                    } catch (Exception ignored) {}
                }
                // When shutdownNow interrupts this sleep, the InterruptedException goes to the
                // outer catch, which ends the loop.
                Thread.sleep(100);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (posMifareCardReader != null) {
                try {
                    posMifareCardReader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Receives "SET_RFID_EVENT" broadcasts carrying the tag in the "cardId" extra. It is
     * registered only between startRFIDReading and stopRFIDReading on AMP-made Mellat devices.
     */
    private final BroadcastReceiver setNfc = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("SET_RFID_EVENT".equals(intent.getAction())) {
                String barCode = intent.getStringExtra("cardId");
                handleCardRead(barCode);
            }
        }
    };
}
