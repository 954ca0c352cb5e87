package ir.brametor.shahrsportpos.Helpers.MultiZK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.lifecycle.LiveData;

import com.google.gson.JsonObject;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.ServerSocket;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import ir.brametor.shahrsportpos.Activities.MainActivity;
import ir.brametor.shahrsportpos.Activities.RollCall.RollCallPopupActivity;
import ir.brametor.shahrsportpos.Activities.SettingActivity;
import ir.brametor.shahrsportpos.BackendTestSupport;
import ir.brametor.shahrsportpos.Enums.ToastType;
import ir.brametor.shahrsportpos.Helpers.AppUserDataHelper;
import ir.brametor.shahrsportpos.R;
import zkteco.Enum.UserRoleEnum;
import zkteco.commands.UserInfo;
import stubbackend.Store;
import zkteco.terminal.ZKTerminal;

/**
 * The complex's attendance terminals (seed: ZK entry terminals at 127.0.0.1 and 127.0.0.2, a Timmy
 * terminal), with attendance turned on in SettingActivity from MainActivity's drawer.
 */
@RunWith(RobolectricTestRunner.class)
public class AttendanceTest extends BackendTestSupport {
    /**
     * The ZK terminal every finger and enrolment here goes to.
     */
    private static final String ENTRY = "127.0.0.1";
    /**
     * Set in loggedIn; both the seed terminal entry and the websocket URI use it, so they always
     * match.
     */
    private int timmyPort;

    @Before
    public void loggedIn() throws Exception {
        // Port 0 lets the OS pick a free port; the socket is closed at once so the attendance
        // service can listen on that port later.
        try (ServerSocket free = new ServerSocket(0)) {
            timmyPort = free.getLocalPort();
        }
        JsonObject json = backend.store().complexes.get(1);
        // The third seed terminal gets the free port before logInTo, so the terminals saved with
        // the user data carry it.
        json.getAsJsonArray("terminals").get(2).getAsJsonObject().addProperty("port", timmyPort);
        AppUserDataHelper.getInstance(app).saveComplexesData(new ArrayList<>(List.of(logInTo(json))));
        // The enrolment test expects the next user id, 71002, so adding another user here would
        // change what that test sees.
        ZKTerminal.device(ENTRY).addUser(new UserInfo(71000, "71000", "رضا کریمی", "", UserRoleEnum.USER_DEFAULT, 0));
        ZKTerminal.device(ENTRY).addUser(new UserInfo(71001, "71001", "سارا محمدی", "", UserRoleEnum.USER_DEFAULT, 0));
        // Asking for the second seed address with no users makes that terminal exist too.
        ZKTerminal.device("127.0.0.2");
    }

    @After
    public void closeScreensAndUnplugTerminals() {
        // Runs before the base class's @After, which calls destroyScreens again; its isDestroyed
        // check makes that second call skip these screens.
        destroyScreens();
        // Clears the static terminals so the next test starts with none.
        ZKTerminal.unplugAll();
    }

    /** Runs the main looper, its clock included (the app posts delayed work), until the condition holds. */
    private static void await(String what, BooleanSupplier condition) {
        waitFor(what, () -> {
            // Unlike waitFor's idle(), which runs only tasks already due, this moves the paused
            // clock 50 ms per round so delayed posts also run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    private SettingActivity openSettings(MainActivity main) {
        tapDrawerItem(main, R.id.setting);
        // The drawer tap starts the settings screen at once, so the intent is read without
        // waiting.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
        return start(SettingActivity.class, next);
    }

    /**
     * Attendance switched on in the settings from MainActivity's drawer, the app launched again,
     * and the service start they ask for run; returns once the terminals are connected.
     */
    private MainActivity attendanceOn() {
        // One click flips the attendance setting; the settings test below shows it lands in the
        // SETTING_KEY preferences.
        openSettings(start(MainActivity.class, null)).findViewById(R.id.enableAttendance).performClick();
        // MainActivity reads the setting when it starts, so the old screens are closed and a new
        // one is started.
        destroyScreens();
        MainActivity main = start(MainActivity.class, null);
        // Robolectric only records the start request; startCommand then runs it on the service the
        // base class created.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(AttendanceAndroidService.class.getName(), start.getComponent().getClassName());
        attendance.startCommand(0, 1);
        ImageView icon = main.findViewById(R.id.attendanceIcon);
        // A green tint on the visible icon is what the app shows once the terminals are connected.
        await("the terminals connected", () -> icon.getVisibility() == View.VISIBLE
                && icon.getImageTintList().getDefaultColor() == main.getColor(R.color.green_success));
        return main;
    }

    /** The roll-call popup the app opens (from a service context, so with the application's started activities). */
    private Intent popup() {
        // A one-slot array lets the lambda hand back the intent; other activities started
        // meanwhile are taken off the queue and dropped.
        Intent[] found = new Intent[1];
        await("the roll-call popup", () -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(RollCallPopupActivity.class.getName())) found[0] = next;
            return found[0] != null;
        });
        return found[0];
    }

    private int remaining(int membershipId) {
        // The store's remaining_session count for that customer course.
        return Store.byId(backend.store().customerCourses, membershipId).get("remaining_session").getAsInt();
    }

    @Test
    public void fingerOnEntryTerminalRecordsTheMembersRollCallAndShowsThePopup() {
        attendanceOn();
        assertTrue(ZKTerminal.device(ENTRY).placeFinger("71000"));
        Intent popup = popup();
        assertEquals("success", popup.getStringExtra("type"));
        assertEquals("رضا کریمی", popup.getStringExtra("fullname"));
        assertEquals(9, remaining(301));
        assertEquals(1, backend.store().rollCalls.size());
    }

    @Test
    public void memberWithSeveralCoursesChoosesOnMainActivity() {
        attendanceOn();
        assertTrue(ZKTerminal.device(ENTRY).placeFinger("71001"));
        // A member with several courses gets a list dialog instead of a popup.
        await("the course choice on the main screen", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Item 1 is the second course listed; the checks below expect membership 303 charged and
        // 302 left at 12.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        popup();
        assertEquals(4, remaining(303));
        assertEquals(12, remaining(302));
    }

    @Test
    public void timmyTerminalSendlogGetsItsReplyAndTheRollCallIsRecorded() throws Exception {
        attendanceOn();
        // onMessage runs on the client's own thread, so replies are handed over through a blocking
        // queue.
        BlockingQueue<String> replies = new ArrayBlockingQueue<>(4);
        WebSocketClient[] terminal = new WebSocketClient[1];
        // The service may not be listening yet, so each round builds a new client and tries a
        // 1-second connect; any exception counts as not yet.
        await("the Timmy server", () -> {
            try {
                terminal[0] = new WebSocketClient(new URI("ws://127.0.0.1:" + timmyPort)) {
                    @Override public void onOpen(ServerHandshake handshake) { }
                    @Override public void onMessage(String message) { replies.add(message); }
                    @Override public void onClose(int code, String reason, boolean remote) { }
                    @Override public void onError(Exception ex) { }
                };
                return terminal[0].connectBlocking(1, TimeUnit.SECONDS);
            } catch (Exception e) {
                return false;
            }
        });
        // One log record for user 71000, the member whose course 301 is charged by a finger in the
        // first test.
        terminal[0].send("{\"cmd\":\"sendlog\",\"sn\":\"T3\",\"count\":1,\"logindex\":1,"
                + "\"record\":[{\"enrollid\":71000,\"time\":\"2024-05-01 08:00:00\",\"mode\":1,\"inout\":0,\"event\":0}]}");
        // Waits up to 5 seconds for the service's answer.
        JSONObject reply = new JSONObject(replies.poll(5, TimeUnit.SECONDS));
        assertEquals("sendlog", reply.getString("ret"));
        assertTrue(reply.getBoolean("result"));
        assertEquals(1, reply.getInt("count"));
        // The roll call is sent to the backend after the reply, so it is awaited separately.
        await("the roll call", () -> remaining(301) == 9);
        terminal[0].closeBlocking();
    }

    @Test
    public void enrollingAMemberPutsThemOnTheTerminalAndInTheBackend() {
        attendanceOn();
        // The repository's LiveData is read directly through getValue, with no observer.
        LiveData<AttendanceEventRepository.AlertEvent> events = AttendanceEventRepository.getAlertEvent();
        attendance.get().enrollUserOnDevice("حمید نوری", "203");
        // Both must hold: the alert event ended and the backend has a device row for user 203.
        await("the enrolment", () -> events.getValue() != null && events.getValue().isEnded
                && backend.store().devices.stream().anyMatch(d -> d.get("user_id").getAsInt() == 203));
        assertEquals(ToastType.Success, events.getValue().type);
        assertEquals("حمید نوری", ZKTerminal.device(ENTRY).user("71002").getName());
        assertTrue(backend.store().devices.stream().anyMatch(d -> d.get("user_id").getAsInt() == 203
                && d.get("user_device_id").getAsString().equals("71002")));
        // A finger on the new id is accepted only if the terminal now has that user.
        assertTrue(ZKTerminal.device(ENTRY).placeFinger("71002"));
    }

    @Test
    public void fingerOfSomeoneTheBackendDoesNotKnowShowsItsMessage() {
        // Added before attendance starts, so the terminal already has this user when the service
        // connects; the backend has no member for it.
        ZKTerminal.device(ENTRY).addUser(new UserInfo(71999, "71999", "مهمان", "", UserRoleEnum.USER_DEFAULT, 0));
        attendanceOn();
        assertTrue(ZKTerminal.device(ENTRY).placeFinger("71999"));
        Intent popup = popup();
        assertEquals("error", popup.getStringExtra("type"));
        assertEquals("کاربری با این شناسه در دستگاه تعریف نشده است", popup.getStringExtra("title"));
        assertTrue(backend.store().rollCalls.isEmpty());
    }

    @Test
    public void enrollingWhileAttendanceIsOffEndsWithAnError() {
        // The service is only created here, never started, so it has no terminal connections.
        LiveData<AttendanceEventRepository.AlertEvent> events = AttendanceEventRepository.getAlertEvent();
        attendance.get().enrollUserOnDevice("حمید نوری", "203");
        await("the answer", () -> events.getValue() != null && events.getValue().isEnded);
        assertEquals(ToastType.Error, events.getValue().type);
        assertTrue(backend.store().devices.stream().noneMatch(d -> d.get("user_id").getAsInt() == 203));
    }

    @Test
    public void settingsScreenSavesEachSettingItShowsAndMainActivityReadsAttendance() {
        MainActivity main = start(MainActivity.class, null);
        assertEquals(View.GONE, main.findViewById(R.id.attendanceIconContainer).getVisibility());
        SettingActivity settings = openSettings(main);
        // Pairs of checkbox id name and the SETTING_KEY preference it should write.
        String[][] boxes = {
                {"enableAttendance", "ENABLE_ATTENDANCE_KEY"}, {"enableAttendanceDeviceRoll", "ATTENDANCE_DEVICE_TYPE_KEY"},
                {"enableCardRoll", "ATTENDANCE_CARD_TYPE_KEY"}, {"showInstallment", "SHOW_INSTALLMENT_KEY"},
                {"showPhone", "SHOW_PHONE_KEY"}, {"showRegisterDiscount", "SHOW_REGISTER_DISCOUNT_KEY"},
                {"showInjuries", "SHOW_INJURES_KEY"}, {"NFClockerAssignment", "NFClockerAssignment_KEY"},
                {"SmartLockers", "SMART_LOCKERS_KEY"}, {"assignRandomLockers", "SMART_LOCKER_RANDOM_ASSIGN_KEY"},
                {"smartGate", "SMART_GATE_KEY"}, {"dontOpenGate", "DEBT_DONT_OPEN_GATE"}, {"exitGate", "EXIT_GATE_EANBLED"},
                {"showGateButon", "SHOW_GATE_BUTTON"}, {"showRollCallInf", "SHOW_ROLLCALL_INFO_KEY"}};
        for (String[] box : boxes) {
            CheckBox view = settings.findViewById(settings.getResources().getIdentifier(box[0], "id", settings.getPackageName()));
            boolean was = view.isChecked();
            view.performClick();
            // The default is the old state, so a key that was never written makes this fail;
            // box[1] names the failing key.
            assertEquals(box[1], !was, app.getSharedPreferences("SETTING_KEY", 0).getBoolean(box[1], was));
        }
        shadowOf(Looper.getMainLooper()).idle();
        // After the clicks, the saved default complex id is still 1.
        assertEquals(1, AppUserDataHelper.getInstance(app).getDefaultComplexId());

        MainActivity again = start(MainActivity.class, null);
        // Attendance started off and was flipped once, so a new MainActivity shows the icon and
        // requests the service.
        assertEquals(View.VISIBLE, again.findViewById(R.id.attendanceIconContainer).getVisibility());
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(AttendanceAndroidService.class.getName(), start.getComponent().getClassName());
    }
}
