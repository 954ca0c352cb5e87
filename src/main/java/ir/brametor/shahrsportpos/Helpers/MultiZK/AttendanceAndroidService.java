package ir.brametor.shahrsportpos.Helpers.MultiZK;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import ir.brametor.shahrsportpos.Enums.ConnectionState;
import ir.brametor.shahrsportpos.Enums.TerminalType;
import ir.brametor.shahrsportpos.Enums.ToastType;
import ir.brametor.shahrsportpos.Helpers.AppUserDataHelper;
import ir.brametor.shahrsportpos.Helpers.Timmy.TimmyWebSocketServer;
import ir.brametor.shahrsportpos.Helpers.Zk.ZkAttendanceProcessor;
import ir.brametor.shahrsportpos.Models.Terminal;
import ir.brametor.shahrsportpos.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the attendance terminals of the default complex while attendance is on (started by
 * SettingActivity, and by MainActivity at launch): a ZK session for each ZK terminal, and, when
 * the complex has a Timmy terminal (model "Timmy"), the WebSocket server those terminals connect
 * to, on that terminal's port. Screens bind it to enrol a member on the first entry/exit ZK
 * terminal; the progress goes to AttendanceEventRepository.
 */
public class AttendanceAndroidService extends Service {
    private static final String TAG = "AttendanceService";
    private static final String TIMMY_MODEL = "Timmy";
    private static final String CHANNEL_ID = "attendance";
    private static final int NOTIFICATION_ID = 1;
    /** Each state the sessions post reaches the icon, in order (postValue would keep only the last one pending). */
    private static final MutableLiveData<ConnectionState> connectionState = new MutableLiveData<ConnectionState>(ConnectionState.DISCONNECTED) {
        @Override
        public void postValue(ConnectionState value) {
            new Handler(Looper.getMainLooper()).post(() -> setValue(value));
        }
    };

    private final IBinder binder = new LocalBinder();
    private ZKAttendance zkAttendance;
    private TimmyWebSocketServer timmyServer;

    public class LocalBinder extends Binder {
        public AttendanceAndroidService getService() {
            return AttendanceAndroidService.this;
        }
    }

    /** The state of the ZK terminals taken together, for the attendance icon. */
    public static LiveData<ConnectionState> getConnectionState() {
        return connectionState;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // This runs first on every start command, so the service is in the foreground before any
        // terminal work begins.
        startForeground(NOTIFICATION_ID, notification());
        // A repeated start command reuses the running sessions rather than opening a second set
        // for the same terminals.
        if (zkAttendance == null) startTerminals();
        // If the process is killed, the system recreates the service and calls this again,
        // possibly with a null intent. The intent is not read, and the sessions are rebuilt from
        // the stored terminals.
        return START_STICKY;
    }

    private void startTerminals() {
        ZkAttendanceProcessor processor = new ZkAttendanceProcessor(getApplicationContext());
        List<String> zkIps = new ArrayList<>();
        // This stays empty when no ZK terminal has type ENTRY_EXIT.
        String enrollmentIp = "";
        Integer timmyPort = null;
        for (Terminal terminal : AppUserDataHelper.getInstance(this).getDefaultComplexTerminals()) {
            // Timmy terminals get no ZK session. Only the first one's port is used, so several
            // Timmy terminals share one server.
            if (TIMMY_MODEL.equalsIgnoreCase(terminal.getModel())) {
                if (timmyPort == null) timmyPort = terminal.getPort();
                continue;
            }
            zkIps.add(terminal.getIp());
            // The first ENTRY_EXIT terminal in list order becomes the enrolment terminal.
            if (enrollmentIp.isEmpty() && terminal.getType() == TerminalType.ENTRY_EXIT.getValue()) enrollmentIp = terminal.getIp();
        }
        // The ZK sessions and the Timmy server share this one processor.
        zkAttendance = new ZKAttendance(processor, connectionState);
        zkAttendance.startMultiDeviceListening(zkIps, enrollmentIp);
        if (timmyPort != null) {
            timmyServer = new TimmyWebSocketServer(timmyPort, processor);
            // This lets the port be bound again right after a previous server on it was stopped.
            timmyServer.setReuseAddr(true);
            timmyServer.start();
        }
    }

    /** Queued on the enrolment terminal's session; it runs once that terminal is connected. */
    public void enrollUserOnDevice(String fullName, String userId) {
        try {
            // Thrown so the catch below reports it with the same error event as a failed queueing.
            if (zkAttendance == null) throw new IllegalStateException("attendance is not running");
            // Posted before queueing, because the command may wait a while for the terminal to
            // connect.
            AttendanceEventRepository.post(false, "در انتظار دستگاه حضور و غیاب...", ToastType.Info);
            zkAttendance.enrollUserOnDevice(zkAttendance.enrollmentTerminalIP, fullName, userId);
        } catch (RuntimeException e) {
            Log.w(TAG, "enrol: " + e.getMessage());
            AttendanceEventRepository.post(true, "دستگاه حضور و غیاب در دسترس نیست", ToastType.Error);
        }
    }

    @Override
    public void onDestroy() {
        // The sessions stop first. Then the server gets up to 1000 ms to close its connections.
        if (zkAttendance != null) zkAttendance.stopAll();
        if (timmyServer != null) {
            try {
                timmyServer.stop(1000);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set rather than swallowing it.
                Thread.currentThread().interrupt();
            }
        }
        super.onDestroy();
    }

    private Notification notification() {
        NotificationManager manager = getSystemService(NotificationManager.class);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "حضور و غیاب", NotificationManager.IMPORTANCE_LOW));
        return new Notification.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.fingerprint)
                .setContentTitle("حضور و غیاب")
                .setContentText("دستگاه‌های حضور و غیاب فعال هستند")
                .build();
    }
}
