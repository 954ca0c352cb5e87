/*
 * Receives attendance events and connection-state callbacks from several attendance terminals, and
 * merges the per-device states into one global state. startMultiDeviceListening stores the IP list
 * and hands it to ZKMultiDeviceManager, which keeps one session per IP, and every session calls
 * back onDeviceStateChanged, onDeviceError and onAttendanceEvent on this object. Each state change
 * recomputes the global state, posts it to the LiveData and notifies the optional listener. Each
 * attendance event goes either to the processor or to locker assignment, depending on the terminal
 * type stored for the sending IP.
 */
package ir.brametor.shahrsportpos.Helpers.MultiZK;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import ir.brametor.shahrsportpos.Class.GlobalDialogManager;
import ir.brametor.shahrsportpos.Enums.ConnectionState;
import ir.brametor.shahrsportpos.Enums.TerminalType;
import ir.brametor.shahrsportpos.Helpers.AppUserDataHelper;
import ir.brametor.shahrsportpos.Helpers.LockerHelper;
import ir.brametor.shahrsportpos.Helpers.Zk.ZkAttendanceProcessor;
import ir.brametor.shahrsportpos.MyApp;

import java.util.concurrent.ConcurrentHashMap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZKAttendance implements AttendanceEventListener {

    private ZKMultiDeviceManager manager;
    /**
     * Concurrent map because every session reports its state from its own listener thread.
     */
    private final Map<String, ConnectionState> deviceStates = new ConcurrentHashMap<>();
    private OnConnectionStateChangeListener stateChangeListener;
    ZkAttendanceProcessor processor;
    List<String> ZKTerminalsIps;
    /**
     * Kept together with ZKTerminalsIps so that retryConnection can pass both again.
     */
    String enrollmentTerminalIP="";

    private final MutableLiveData<ConnectionState> iconStateLiveData;

    public ZKAttendance(ZkAttendanceProcessor processor, MutableLiveData<ConnectionState> iconStateLiveData) {
        this.iconStateLiveData = iconStateLiveData;
        // Every device added through this manager uses port 4370.
        this.manager = new ZKMultiDeviceManager(4370, this); // پورت پیش‌فرض
        this.processor = processor;
    }

    public void startMultiDeviceListening(List<String>DeviceIpsFromServer,String enrollmentTerminalIP) {
        this.enrollmentTerminalIP=enrollmentTerminalIP;
        this.ZKTerminalsIps=DeviceIpsFromServer;
        List<String> deviceIpsFromServer=DeviceIpsFromServer;

try {
    // The manager is null after retryConnection, so a new one is built here.
    if (manager == null) {
        manager = new ZKMultiDeviceManager(4370, this);
    }
manager.syncDevices(deviceIpsFromServer);

}catch (Exception e){
    // A failure in syncDevices shows a dialog, and its retry button calls retryConnection, which
    // runs this method again with the stored lists.
    Log.e("ZKAttendance", "Critical error starting multi-device listening", e);
    // اطلاع به کاربر
    GlobalDialogManager.showDialog(
        "خطای اتصال",
        "امکان اتصال به دستگاه‌های حضور و غیاب وجود ندارد" +e.getMessage(),
        "تلاش مجدد",
        () -> retryConnection(),  // دکمه Retry
        "نادیده بگیر",
        null
    );
}


    }
    private void retryConnection() {
// پاک کردن و پاکسازی
        if (manager != null) {
           // Dropping the reference makes startMultiDeviceListening create a new manager instead
           // of reusing this one.
           manager=null;
        }
        
         startMultiDeviceListening(ZKTerminalsIps,enrollmentTerminalIP);
        // اتصال مجدد با دکمه Retry
    }
    /**
     * Stops every session and empties the manager's map; the manager object itself is kept.
     */
    public void stopAll() {

        if (manager != null) manager.stopAll();
    }

    @Override
    public void onAttendanceEvent(String deviceIp, String userId, long timestampMs) {
        android.util.Log.i("ZKAttendance", "Attendance from " + deviceIp + " user " + userId);
        // The terminal type is looked up per IP, so ENTRY_EXIT terminals feed the processor and
        // every other type goes to locker assignment; timestampMs is the receive time set by the
        // session.
        if (AppUserDataHelper.getInstance(MyApp.getAppContext()).getTerminalType(deviceIp) == TerminalType.ENTRY_EXIT.getValue())
            processor.processRealtimeEvent(deviceIp, userId, timestampMs);
           else LockerHelper.getInstance(MyApp.getAppContext()).findOrAssignLocker(deviceIp, userId, timestampMs);
    }

    /**
     * Precedence: any CONNECTING gives CONNECTING, otherwise any CONNECTED gives CONNECTED,
     * otherwise DISCONNECTED. ERROR counts as neither, so {A: CONNECTED, B: ERROR} gives
     * CONNECTED, {A: ERROR} gives DISCONNECTED, and an empty map gives DISCONNECTED.
     */
    public ConnectionState getCurrentGlobalState() {
        boolean hasError = false;
        boolean hasConnected = false;
        for (var state : deviceStates.values()) {
            if (state == ConnectionState.CONNECTED) hasConnected = true;
            if (state == ConnectionState.CONNECTING) hasError = true;
        }
        if (hasError) return ConnectionState.CONNECTING;
        if (!hasConnected) return ConnectionState.DISCONNECTED;
        return ConnectionState.CONNECTED;
    }

    @Override
    public void onDeviceError(String deviceIp, Exception ex) {
        android.util.Log.e("ZK", "Error on device " + deviceIp + ": " + ex.getMessage(), ex);
        // Errors from failed queued commands also arrive here, so a device reads as ERROR until
        // its session reports its next state.
        onDeviceStateChanged(deviceIp, ConnectionState.ERROR);
    }

    @Override
    public void onDeviceStateChanged(String deviceIp, ConnectionState state) {
        // Entries are only overwritten, never removed; a removed device stays in the map as
        // DISCONNECTED because its session reports that state on stop.
        deviceStates.put(deviceIp, state);
        updateGlobalIcon();
    }

    /**
     * Uses the same precedence as getCurrentGlobalState; postValue is used because callers run on
     * session threads rather than the main thread.
     */
    private void updateGlobalIcon() {
        boolean hasError = false;
        boolean hasConnected = false;
        for (var state : deviceStates.values()) {
            if (state == ConnectionState.CONNECTED) hasConnected = true;
            if (state == ConnectionState.CONNECTING) hasError = true;
        }
        ConnectionState globalState;
        if (hasError) globalState = ConnectionState.CONNECTING;
        else if (!hasConnected) globalState = ConnectionState.DISCONNECTED;
        else globalState = ConnectionState.CONNECTED;

        // به‌روزرسانی LiveData
        iconStateLiveData.postValue(globalState);

        // اطلاع‌رسانی به لیسنر (در صورت نیاز)
        if (stateChangeListener != null) {
            stateChangeListener.onConnectionStateChanged(globalState);
        }
    }

    public Map<String, ConnectionState> getDeviceStates() {
        // Returns a snapshot copy, so callers can neither change the live map nor see later
        // updates.
        return new HashMap<>(deviceStates);
    }



    public void setStateChangeListener(OnConnectionStateChangeListener listener) {
        this.stateChangeListener = listener;
    }

    public interface OnConnectionStateChangeListener {
        void onConnectionStateChanged(ConnectionState state);
    }

    public void enrollUserOnDevice(String deviceIp, String userName, String userId) {

        // The manager throws IllegalArgumentException when no session exists for deviceIp;
        // otherwise the enrollment is only queued and runs later on that device's listener thread.
        manager.enrollUserOnDevice(deviceIp, userName, userId);
    }
}
