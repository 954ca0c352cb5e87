/*
 * Converts attendance events from a ZK attendance device into roll-call requests to the server,
 * and keeps the highest processed attendance sequence persisted across restarts. Realtime events
 * must first clear a startup ignore window. Their user id is then cleaned and normalized, and they
 * are debounced per user before processDeviceReadAndRollCall sends an asynchronous
 * ReadDeviceClasses request. Response handling runs on the main looper and passes accepted results
 * to RollCallResponseHelper, whose callbacks may advance the sequence, post a roll call or hand a
 * course list to MainActivity. Recoverable failures are retried with a growing delay, and an
 * optional ProgressDialogUpdater is updated and closed along the way.
 */
package ir.brametor.shahrsportpos.Helpers.Zk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;

import ir.brametor.shahrsportpos.Activities.MainActivity;
import ir.brametor.shahrsportpos.Api.ApiHelper;
import ir.brametor.shahrsportpos.Api.Request.ReadDeviceClassesRequest;
import ir.brametor.shahrsportpos.Api.Response.RollCallRfidResponse;
import ir.brametor.shahrsportpos.Api.RouteHandler.CoachRoute;
import ir.brametor.shahrsportpos.Api.RouteHandler.DeviceRoute;
import ir.brametor.shahrsportpos.Enums.ToastType;
import ir.brametor.shahrsportpos.Helpers.ActivityHelper;
import ir.brametor.shahrsportpos.Helpers.AppUserDataHelper;
import ir.brametor.shahrsportpos.Helpers.CustomToastManager;
import ir.brametor.shahrsportpos.Helpers.GateHelper;
import ir.brametor.shahrsportpos.Helpers.ResponseErrorHelper;
import ir.brametor.shahrsportpos.Helpers.RollCallResponseHelper;
import ir.brametor.shahrsportpos.Helpers.SoundEffectHelper;
import ir.brametor.shahrsportpos.Helpers.TokenManagerHelper;
import ir.brametor.shahrsportpos.Models.Course;
import ir.brametor.shahrsportpos.Models.Terminal;
import ir.brametor.shahrsportpos.R;
import ir.brametor.shahrsportpos.Service.RollCallService;

import java.util.concurrent.ConcurrentHashMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import zkteco.commands.AttendanceRecord;

public class ZkAttendanceProcessor {
    /**
     * Minimum gap between two accepted realtime events for the same normalized user id, measured
     * on the timestamps passed to processRealtimeEvent.
     */
    private static final long REALTIME_DEBOUNCE_MS = 2000;
    /**
     * Retries allowed after the first attempt: retryCount 0 and 1 schedule a retry and 2 stops, so
     * one event causes at most three requests.
     */
    private static final int MAX_RETRY_ATTEMPTS = 2;
    // Realtime events arriving this soon after the server start are ignored
    private static final long REALTIME_IGNORE_DURATION_MS = 3000;
    private final Context context;
    /**
     * Highest user serial number handled so far. It is loaded from ZkSequencePersistence in the
     * constructor and saved each time it rises, and nothing in this class ever lowers it.
     */
    private int lastProcessedSequence = 0;
    /**
     * Start of the realtime ignore window. A value of 0 means no window is active, and the first
     * event accepted after the window resets it to 0, so later events skip the clock check.
     */
    private long realtimeServerStartTime = 0L;
    /**
     * Optional UI hook; null is allowed and each direct call on it checks for null first.
     */
    private ProgressDialogUpdater progressDialogUpdater = null;
    // Last realtime event timestamp per normalized user device id

    private final Map<String, Long> realtimeEventTimestamps = new ConcurrentHashMap<>();
    /**
     * Per user device id bookkeeping for polled sequences; an entry is removed once a polled
     * request completes or gives up for good.
     */
    private final Map<String, Integer> pendingSequences = new ConcurrentHashMap<>();
    /**
     * Restores the persisted sequence, so the max-tracking methods continue from the saved value
     * rather than from 0.
     */
    public ZkAttendanceProcessor(Context context) {
        this.context = context;
        this.lastProcessedSequence = ZkSequencePersistence.load(context);
    }

    public void setProgressDialogUpdater(ProgressDialogUpdater updater) {
        this.progressDialogUpdater = updater;
    }

    public int getLastProcessedSequence() {
        return lastProcessedSequence;
    }


    /**
     * Raises lastProcessedSequence to the largest user serial number in records without sending
     * anything to the server. Because the search starts from the current value, a batch with only
     * lower numbers changes nothing: with a current value of 40, records 12 and 35 save nothing,
     * while 12 and 55 save 55. Null entries are skipped, and null or empty lists return at once.
     */
    public void updateSequenceOnly(List<AttendanceRecord> records) {
        if (records == null || records.isEmpty()) {
            return;
        }

        int maxSequence = lastProcessedSequence;
        for (AttendanceRecord record : records) {
            if (record != null && record.getUserSN() > maxSequence) {
                maxSequence = record.getUserSN();
            }
        }

        if (maxSequence > lastProcessedSequence) {
            this.lastProcessedSequence = maxSequence;
            ZkSequencePersistence.save(context, lastProcessedSequence);
        }
    }

    /**
     * Gives the same result as updateSequenceOnly. The maximum is searched from 0 but is applied
     * and saved only when it exceeds the current value, so the stored sequence can only grow.
     */
    public void syncLastProcessedSequenceToMax(List<AttendanceRecord> records) {
        if (records == null || records.isEmpty()) {
            return;
        }
        int maxSn = 0;
        for (AttendanceRecord r : records) {
            if (r != null && r.getUserSN() > maxSn) {
                maxSn = r.getUserSN();
            }
        }
        if (maxSn > lastProcessedSequence) {
            lastProcessedSequence = maxSn;
            ZkSequencePersistence.save(context, lastProcessedSequence);
        }
    }

    /**
     * A positive time opens a window of REALTIME_IGNORE_DURATION_MS during which
     * processRealtimeEvent drops events; 0 disables the window.
     */
    public void setRealtimeServerStartTime(long serverStartTime) {
        this.realtimeServerStartTime = serverStartTime;
    }

    public boolean processRealtimeEvent(String deviceId) {
        return processRealtimeEvent("", deviceId, 0L);
    }

    /**
     * Returns true only when a request was enqueued, not when attendance succeeded. False means
     * validation, the startup window or the debounce rejected the event, or request setup failed.
     * Both deviceIP and deviceId must be non-blank.
     */
    public boolean processRealtimeEvent(String deviceIP, String deviceId, long timestamp) {
        if (deviceIP == null || deviceIP.trim().isEmpty() || deviceId == null || deviceId.trim().isEmpty()) {
            return false;
        }

        // Window example: with a start at 10000 ms, an event at 12500 gives 2500 < 3000 and is
        // dropped, while an event at 13200 passes and clears the start time.
        if (realtimeServerStartTime > 0L) {
            long currentTime = System.currentTimeMillis();
            long timeSinceServerStart = currentTime - realtimeServerStartTime;
            if (timeSinceServerStart < REALTIME_IGNORE_DURATION_MS) {
                return false;
            } else {
                realtimeServerStartTime = 0L;
            }
        }

        // Trims, strips ASCII control characters 0x00 to 0x1F anywhere in the string, then trims
        // again so whitespace exposed by the removal also goes.
        String cleanDeviceId = deviceId.trim().replaceAll("[\\x00-\\x1F]", "").trim();
        String normalizedDeviceId;
        // Numeric ids are reparsed so leading zeros vanish, which lets "007" and "7" share one
        // debounce entry. Non-numeric ids, and numbers outside the int range, throw
        // NumberFormatException and are kept as cleaned text.
        try {
            int numericValue = Integer.parseInt(cleanDeviceId);
            normalizedDeviceId = String.valueOf(numericValue);
        } catch (NumberFormatException e) {
            normalizedDeviceId = cleanDeviceId;
        }

        // Debounce example: if the last accepted event was at 10000 and a new one arrives at
        // 11500, the gap of 1500 < 2000 drops it without updating the map. The window is therefore
        // measured from the last accepted event, and an event at 12100 is accepted.
        Long lastTimestamp = realtimeEventTimestamps.get(normalizedDeviceId);
        if (lastTimestamp != null) {
            long timeDiff = timestamp - lastTimestamp;
            if (timeDiff < REALTIME_DEBOUNCE_MS) {
                return false;
            }
        }
        // Recorded before the request is sent, so a repeated read inside the debounce gap is
        // dropped even if this request later fails.
        realtimeEventTimestamps.put(normalizedDeviceId, timestamp);
        // Realtime events carry sequence 0 and isPolling false, so markSequenceAsProcessed and the
        // pendingSequences cleanup do nothing for them.
        return processDeviceReadAndRollCall(normalizedDeviceId, deviceIP, 0, false, 0);
    }

    /**
     * Maps the device IP to the terminal's configured device id through AppUserDataHelper. A null
     * or blank result, or any exception, falls back to the IP itself.
     */
    private String getPhysicalDeviceId(String fallbackIp) {
        try {
            AppUserDataHelper appUserDataHelper = AppUserDataHelper.getInstance(context);
            String terminalDeviceId = appUserDataHelper.getTerminalDeviceId(fallbackIp);
            if (terminalDeviceId != null && !terminalDeviceId.trim().isEmpty()) {
                return terminalDeviceId.trim();
            }
        } catch (Exception e) {
        }
        return fallbackIp;
    }

    /**
     * Sends one ReadDeviceClasses request and returns true once it is enqueued; the outcome
     * arrives later in the Retrofit callback. deviceId is the user's id on the device, while the
     * physical id identifies the terminal. Each retry calls this method again with retryCount + 1
     * and the same other arguments, so everything captured here is rebuilt per attempt.
     */
    private boolean processDeviceReadAndRollCall(String deviceId, String deviceIP, int sequence, boolean isPolling, int retryCount) {
        try {
            TokenManagerHelper tokenManagerHelper = TokenManagerHelper.getInstance(context);
            String token = tokenManagerHelper.getAccessToken();
            AppUserDataHelper appUserDataHelper = AppUserDataHelper.getInstance(context);
            Integer complexId = appUserDataHelper.getUserData().getComplexId();
            final String phisycalDeviceId = getPhysicalDeviceId(deviceIP);
            // A missing token returns false before any request or dialog update. Exceptions while
            // reading user data or building the request are caught below and also give false.
            if (token == null) {
                return false;
            }
            final String finalToken = token;
            Log.d("ZKAttendance", "Send data to ReadDevice: userDevId=" + deviceId + " deviceId=" + phisycalDeviceId);
            DeviceRoute route = ApiHelper.GetApi(context).create(DeviceRoute.class);
            SharedPreferences settingsPrefs = context.getSharedPreferences("SETTING_KEY", Context.MODE_PRIVATE);
            // When smart lockers are enabled, the five-argument request also carries true and the
            // random-assign setting; otherwise the three-argument form is used.
            Boolean isSmartLockerEnabled = settingsPrefs.getBoolean("SMART_LOCKERS_KEY", false);
            Boolean hasIsSmartLockers = Boolean.valueOf(isSmartLockerEnabled != null ? isSmartLockerEnabled.booleanValue() : false);
            Boolean hasIsRandomLocker = Boolean.valueOf(settingsPrefs.getBoolean("SMART_LOCKER_RANDOM_ASSIGN_KEY", false));
            ReadDeviceClassesRequest request;
            if (hasIsSmartLockers.booleanValue()) {
                request = new ReadDeviceClassesRequest(deviceId, phisycalDeviceId, complexId, Boolean.valueOf(true), hasIsRandomLocker);
            } else {
                request = new ReadDeviceClassesRequest(deviceId, phisycalDeviceId, complexId);
            }

            // Dialog calls are posted to the main looper because this method can run on the
            // caller's thread.
            if (progressDialogUpdater != null) {
                android.os.Handler mainHandler = new android.os.Handler(android.os.Looper.getMainLooper());
                mainHandler.post(() -> progressDialogUpdater.updateMessage("در حال ثبت حضور..."));
            } else {
                Log.d("ZKAttendance", "progressDialog is null");
            }

            Call<RollCallRfidResponse> call = route.ReadDeviceClasses(request, finalToken);
            call.enqueue(new Callback<RollCallRfidResponse>() {
                @Override
                public void onResponse(Call<RollCallRfidResponse> call, Response<RollCallRfidResponse> response) {
                    try {
                        Log.d("ZKAttendance", "Response of ReadDevice code:" + response.code());
                        // Update progress dialog: processing response
                        if (progressDialogUpdater != null) {
                            android.os.Handler mainHandler = new android.os.Handler(android.os.Looper.getMainLooper());
                            mainHandler.post(() -> progressDialogUpdater.updateMessage("در حال پردازش پاسخ..."));
                        }
                        if (response.isSuccessful() && response.body() != null) {
                            RollCallRfidResponse responseBody = response.body();
                            Integer userId = responseBody.getUserId();
                            // A successful reply without a user id is final: the dialog is closed
                            // and no retry happens.
                            if (userId == null) {
                                if (progressDialogUpdater != null) {
                                    android.os.Handler mainHandler = new android.os.Handler(android.os.Looper.getMainLooper());
                                    mainHandler.post(() -> progressDialogUpdater.closeDialog());
                                }
                                handleFailure(false);
                                return;
                            }

                            // The HTTP status code doubles as the roll-call mode. A 200 listing
                            // more than one course becomes 202, so a 200 with two courses is
                            // handled as 202, while a 200 with one course stays 200.
                            int effectiveRollCallMode = response.code();
                            ArrayList<Course> coursesList = responseBody.getCourses();
                            if (effectiveRollCallMode == 200 && coursesList != null && coursesList.size() > 1) {
                                effectiveRollCallMode = 202;
                            }

                            final int finalEffectiveRollCallMode = effectiveRollCallMode;
                            final String finalToken2 = finalToken;

                            // All work touching RollCallResponseHelper and the dialog runs in one
                            // task on the main looper.
                            android.os.Handler mainHandler = new android.os.Handler(android.os.Looper.getMainLooper());
                            mainHandler.post(() -> {
                                try {
                                    // Only modes 200, 202, 203 and 220 go to the helper; any other
                                    // successful code closes the dialog and ends without retry.
                                    if (finalEffectiveRollCallMode ==202||finalEffectiveRollCallMode == 220||finalEffectiveRollCallMode==200||finalEffectiveRollCallMode==203) {
                                        // All three callbacks mark the sequence processed. The
                                        // first also closes the dialog and, when courses are
                                        // given, opens course selection. The third also posts the
                                        // roll call for the chosen course through RollCallService,
                                        // using the token captured for this request and "save".
                                        RollCallResponseHelper.handleRollCallResponse(null, context, finalEffectiveRollCallMode, responseBody, progressDialogUpdater, 
                                                courses -> {
                                                    if (progressDialogUpdater != null) {
                                                        progressDialogUpdater.closeDialog();
                                                    }
                                                    markSequenceAsProcessed();
                                                    if (courses != null && !courses.isEmpty()) {
                                                        showCourseSelectionDialog(courses, userId, finalToken2);
                                                    }
                                                },
                                                () -> markSequenceAsProcessed(),
                                                (courseId, uId, fToken, ctx, dialog) -> {
                                                    markSequenceAsProcessed();
                                                    CoachRoute courseRoute = ApiHelper.GetApi(ctx).create(CoachRoute.class);
                                                    RollCallService.RollCallUser(null, ctx.getApplicationContext(), courseId, uId, finalToken2, courseRoute, true, "save", (ProgressDialogUpdater) dialog);
                                                },
                                                "save"
                                        );
                                    } else {
                                        if (progressDialogUpdater != null) {
                                            progressDialogUpdater.closeDialog();
                                        }
                                        handleFailure(false);
                                    }
                                } catch (Exception e) {
                                    // An exception here only closes the dialog, with no retry and
                                    // no sequence change.
                                    if (progressDialogUpdater != null) {
                                        progressDialogUpdater.closeDialog();
                                    }
                                }
                            });
                        } else {
                            // Server errors (5xx) and code 0 are retried. Any other error status
                            // plays the error sound, shows a red popup with the first server error
                            // message or the default text, and is not retried.
                            if (response.code() >= 500 || response.code() == 0) {
                                handleFailure(true);
                            } else {
                                if (progressDialogUpdater != null) {
                                    android.os.Handler mainHandler = new android.os.Handler(android.os.Looper.getMainLooper());
                                    mainHandler.post(() -> progressDialogUpdater.closeDialog());
                                }
                                Log.d("ZKAttendance", "POPUP RED");
                                SoundEffectHelper.RollCallError(context);
                                String errorMessage = ResponseErrorHelper.getFirstErrorMessage(ResponseErrorHelper.GetErrorResponse(response), "خطا در ثبت حضور");
                                Bundle popupBundle = new Bundle();
                                popupBundle.putString("type", "error");
                                popupBundle.putString("title", errorMessage);
                                popupBundle.putInt("close_time", 7);
                                ActivityHelper.ShowPopup(context, popupBundle);
                                handleFailure(false);
                            }
                        }
                    } catch (Exception e) {
                        // Any exception while reading the response counts as recoverable and goes
                        // through the retry path.
                        handleFailure(true);
                    }
                }

                @Override
                public void onFailure(Call<RollCallRfidResponse> call, Throwable t) {
                    // Runs only after the last allowed retry also fails at the network level. It
                    // closes the dialog, shows a network-error toast when context is an Activity,
                    // and, if the smart gate setting is on, opens the gate of the first terminal
                    // with a non-zero gate id.
                    if (retryCount >= MAX_RETRY_ATTEMPTS) {
                        if (progressDialogUpdater != null) {
                            android.os.Handler mainHandler = new android.os.Handler(android.os.Looper.getMainLooper());
                            mainHandler.post(() -> progressDialogUpdater.closeDialog());
                        }
                        CustomToastManager customToastManager = null;
                        if (context instanceof android.app.Activity) {
                            android.app.Activity activity = (android.app.Activity) context;
                            customToastManager = new CustomToastManager(activity);
                        }
                        if (customToastManager != null) {
                            customToastManager.showToast(context.getString(R.string.networkError), ToastType.Error);
                        }
                        SharedPreferences settingPrefs = context.getSharedPreferences("SETTING_KEY", Context.MODE_PRIVATE);
                        if (settingPrefs.getBoolean("SMART_GATE_KEY", false)) {
                            AppUserDataHelper localAppUserDataHelper = AppUserDataHelper.getInstance(context);
                            ArrayList<Terminal> terminals = localAppUserDataHelper.getDefaultComplexTerminals();
                            Integer gateID = 0;
                            Terminal gateTerminal = null;
                            // Stops at the first terminal with a non-zero gate id. gateTerminal is
                            // read only when gateID is positive, which means the loop has set it.
                            for (Terminal terminal : terminals) {
                                if (terminal.getGate_id() != 0) {
                                    gateID = terminal.getGate_id();
                                    gateTerminal = terminal;
                                    break;
                                }
                            }
                            if (gateID > 0) {
                                String ipTarget = gateTerminal.getIp();
                                String portTarget = String.valueOf(gateTerminal.getPort());
                                GateHelper.openGate(ipTarget, portTarget);
                            }
                        }
                    }
                    // Runs on every network failure: below the limit it schedules the retry, and
                    // at the limit it only clears pending state.
                    handleFailure(true);
                }

                // Applies only to polled reads with a positive sequence. The stored value moves
                // forward only, so a late completion for an older sequence still clears its
                // pending entry but leaves lastProcessedSequence unchanged.
                private void markSequenceAsProcessed() {
                    if (isPolling && sequence > 0) {
                        if (sequence > lastProcessedSequence) {
                            lastProcessedSequence = sequence;
                            ZkSequencePersistence.save(context, lastProcessedSequence);
                        }
                        pendingSequences.remove(deviceId);
                    }
                }

                // Closes the dialog, then either schedules another attempt or gives up. The delay
                // is 1000 ms times (retryCount + 1), so the first retry waits 1 s and the second 2
                // s. Giving up clears the pending entry but does not advance
                // lastProcessedSequence.
                private void handleFailure(boolean isRecoverable) {
                    if (progressDialogUpdater != null) {
                        android.os.Handler mainHandler = new android.os.Handler(android.os.Looper.getMainLooper());
                        mainHandler.post(() -> progressDialogUpdater.closeDialog());
                    }
                    if (isRecoverable && retryCount < MAX_RETRY_ATTEMPTS) {
                        Log.d("ZKAttendance","Failure ---- retry");
                        android.os.Handler retryHandler = new android.os.Handler(android.os.Looper.getMainLooper());
                        retryHandler.postDelayed(() -> {
                            processDeviceReadAndRollCall(deviceId, deviceIP, sequence, isPolling, retryCount + 1);
                        }, 1000L * (retryCount + 1));
                    } else {
                        Log.d("ZKAttendance","Failure ---- dont retry");
                        if (isPolling && sequence > 0) {
                            pendingSequences.remove(deviceId);
                        }
                    }
                }
            });
            // True here only means the request was queued; the outcome is handled in the callbacks
            // above.
            return true;
        } catch (Exception e) {
            // Setup failures close the dialog directly on the current thread and return false
            // without retry.
            if (progressDialogUpdater != null) {
                progressDialogUpdater.closeDialog();
            }
            return false;
        }
    }

    /**
     * Hands a multi-course choice to MainActivity in three independent steps, each swallowing its
     * own exception. It saves the choice to ROLLCALL_PENDING preferences, starts or brings forward
     * MainActivity, and 300 ms later broadcasts ROLLCALL_COURSE_SELECTION with the same user id,
     * courses, token and check flag.
     */
    private void showCourseSelectionDialog(ArrayList<Course> courses, Integer userId, String token) {
        try {
            // Both pending flags are set to true and the courses are stored as Gson JSON; apply()
            // writes asynchronously.
            android.content.SharedPreferences pendingPrefs = context.getSharedPreferences("ROLLCALL_PENDING", android.content.Context.MODE_PRIVATE);
            android.content.SharedPreferences.Editor pendingEditor = pendingPrefs.edit();
            pendingEditor.putInt("pending_userId", userId);
            pendingEditor.putString("pending_token", token);
            pendingEditor.putBoolean("pending_check", true);
            pendingEditor.putString("pending_courses", new Gson().toJson(courses));
            pendingEditor.putBoolean("pending_dialog_exists", true);
            pendingEditor.apply();
        } catch (Exception e) {
        }
        // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a non-activity context.
        // CLEAR_TOP with SINGLE_TOP clears activities above an existing MainActivity and delivers
        // the intent to it instead of creating another.
        Intent launchIntent = new Intent(context, MainActivity.class);
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        try {
            context.startActivity(launchIntent);
        } catch (Exception e) {
        }
        // The broadcast is sent 300 ms after the launch request, from the main looper, through the
        // application context.
        android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());
        handler.postDelayed(() -> {
            Intent broadcastIntent = new Intent("ROLLCALL_COURSE_SELECTION");
            broadcastIntent.putExtra("userId", userId);
            broadcastIntent.putExtra("courses", courses);
            broadcastIntent.putExtra("token", token);
            broadcastIntent.putExtra("check", true);
            broadcastIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.getApplicationContext().sendBroadcast(broadcastIntent);
            } catch (Exception e) {
            }
        }, 300);
    }

    /**
     * Implemented by the caller's progress UI. updateMessage receives the status texts shown while
     * the request and response are processed, and closeDialog is called on completion, on
     * rejection and before each retry.
     */
    public interface ProgressDialogUpdater {
        void updateMessage(String message);

        void closeDialog();
    }
}
