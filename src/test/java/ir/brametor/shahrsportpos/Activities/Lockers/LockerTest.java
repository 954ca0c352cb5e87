/*
 * Drives the locker screens end to end under Robolectric against the backend store and local
 * socket devices. Each test starts from MainActivity and goes through LockerActivity, its dialogs
 * or LockerAllocationActivity, then checks the grid's icons and the locker records the backend now
 * holds. Setup edits complex 1's JSON so its locker boards, gate terminal and an added locker
 * terminal point at ports opened for this test, then logs in with it, so every test works against
 * that rewired complex. Teardown closes the screens before it unplugs the terminals and closes the
 * board and gate sockets.
 */
package ir.brametor.shahrsportpos.Activities.Lockers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hoho.android.usbserial.driver.UsbSerialPort;
import com.hoho.android.usbserial.driver.UsbSerialProber;
import com.pos.sdk.cardreader.POICardManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import ir.brametor.shahrsportpos.Activities.MainActivity;
import ir.brametor.shahrsportpos.Activities.SettingActivity;
import ir.brametor.shahrsportpos.BackendTestSupport;
import ir.brametor.shahrsportpos.Helpers.AppUserDataHelper;
import ir.brametor.shahrsportpos.Helpers.LockerBoardPacket;
import ir.brametor.shahrsportpos.Helpers.LockerHelper;
import ir.brametor.shahrsportpos.Helpers.PosDeviceHelper;
import ir.brametor.shahrsportpos.Models.Complex;
import ir.brametor.shahrsportpos.R;
import stubbackend.Store;
import stubdevices.GateDevice;
import stubdevices.LockerBoardDevice;
import zkteco.Enum.UserRoleEnum;
import zkteco.commands.UserInfo;
import zkteco.terminal.ZKTerminal;

/**
 * The complex's lockers (seed: board 1 holds lockers 1-3 of the men's group, board 2 lockers 4-7
 * of the women's; 3 in use by member 202, 4 reserved, 5 broken, 6 in repair) from MainActivity's
 * button, the boards and the gate at 127.0.0.1 on the device stand-ins' ports.
 */
@RunWith(RobolectricTestRunner.class)
public class LockerTest extends BackendTestSupport {
    /**
     * Address of the extra terminal added in setup. The fingerprint test plugs a terminal in here,
     * so a finger placed on it goes down the locker path instead of entry or exit.
     */
    private static final String LOCKER_TERMINAL = "127.0.0.4";
    /**
     * Made fresh in setup for each test and closed in teardown. All locker boards share its one
     * port, so board ids in the packets are what tell the boards apart.
     */
    private LockerBoardDevice board;
    private GateDevice gate;

    @Before
    public void loggedIn() throws Exception {
        // Cleared so these helpers are built again for this test's rewired complex instead of
        // carrying over state from an earlier test.
        resetSingleton(PosDeviceHelper.class);
        resetSingleton(LockerHelper.class);
        POICardManager.getDefault(app).getMifareCardReader().removeCard(); // a card an earlier test left on the reader
        board = new LockerBoardDevice();
        gate = new GateDevice();
        // The store's own object for the complex, so the edits below change what the backend
        // serves.
        JsonObject json = backend.store().complexes.get(1);
        // Every board gets the same port; wasOpened(1, 2) and similar checks then tell boards
        // apart by id.
        for (JsonElement b : json.getAsJsonArray("lockerBoards")) b.getAsJsonObject().addProperty("identification_board_port", board.port());
        // Terminal index 0 is the gate that the gate-button test expects to open.
        json.getAsJsonArray("terminals").get(0).getAsJsonObject().addProperty("port", gate.port());
        // The socket only finds a port that is free right now. It closes at the end of the try, so
        // nothing in the test is bound to terminal 2's port.
        try (ServerSocket free = new ServerSocket(0)) {
            json.getAsJsonArray("terminals").get(2).getAsJsonObject().addProperty("port", free.getLocalPort());
        }
        // A terminal that is not an entry/exit one: a finger there asks for the member's locker.
        json.getAsJsonArray("terminals").add(JsonParser.parseString("{\"id\": 4, \"complex_id\": 1, \"gate_id\": 0, \"device_id\": 4,"
                + " \"ip\": \"" + LOCKER_TERMINAL + "\", \"port\": 4370, \"type\": 2, \"model\": \"ZK\", \"name\": \"کمد\"}"));
        // The ports are set before logInTo so the complex saved for the app already carries them.
        AppUserDataHelper.getInstance(app).saveComplexesData(new ArrayList<>(List.of(logInTo(json))));
    }

    @After
    public void closeScreensAndDevices() throws Exception {
        // Screens go first, so no activity is still working with a device when its socket closes.
        destroyScreens();
        ZKTerminal.unplugAll();
        board.close();
        gate.close();
    }

    /**
     * Opens the locker screen from MainActivity's button and waits for all seven seeded lockers of
     * both groups before any test indexes a cell.
     */
    private LockerActivity lockers() {
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.lockers).performClick();
        LockerActivity screen = next(main, LockerActivity.class);
        rows(screen.getWindow().getDecorView(), R.id.lockerRecycler, 7);
        return screen;
    }

    private static View cell(LockerActivity screen, int position) {
        RecyclerView grid = screen.findViewById(R.id.lockerRecycler);
        // Positions are 0-based, so locker n is at position n-1 in the unfiltered grid. The call
        // returns null for a position that is not laid out, so callers touch only rows already
        // waited for.
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int icon(LockerActivity screen, int position) {
        ImageView icon = cell(screen, position).findViewById(R.id.icon);
        // The shadow records the drawable resource the image was inflated from, so icons can be
        // compared directly with R.drawable constants.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    private JsonObject locker(int id) {
        // Looks the locker up in the backend store, the server's copy, so the result reflects what
        // the app actually sent.
        return Store.byId(backend.store().lockers, id);
    }

    /** The status dialog a long tap on the cell opens. */
    private static Dialog statusDialog(LockerActivity screen, int position) {
        cell(screen, position).performLongClick();
        // Idling the main looper lets the long click's posted work show the dialog before
        // getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /** A tap on the empty cell, then the member found by mobile picked on the allocation screen. */
    private LockerAllocationActivity allocate(LockerActivity screen, int position, String mobile) {
        cell(screen, position).performClick();
        LockerAllocationActivity allocation = next(screen, LockerAllocationActivity.class);
        ((EditText) allocation.findViewById(R.id.PhoneInput)).setText(mobile);
        allocation.findViewById(R.id.checkUserRfid).performClick();
        // Waits for exactly one matching member row, then taps it to start the allocation.
        rows(allocation.getWindow().getDecorView(), R.id.users_recycler, 1).getChildAt(0).performClick();
        return allocation;
    }

    @Test
    public void lockersOfTheSeededGroupsShowWithTheirStatesAndFilterByGroup() {
        LockerActivity screen = lockers();
        // Index i is locker i+1: locker 3 is in use, 4 reserved, 5 broken and 6 in repair, as
        // seeded.
        int[] expected = {R.drawable.locker_empty, R.drawable.locker_empty, R.drawable.locker_inuse, R.drawable.locker_reserved,
                R.drawable.locker_broken, R.drawable.locker_repair, R.drawable.locker_empty};
        for (int i = 0; i < expected.length; i++) assertEquals("locker " + (i + 1), expected[i], icon(screen, i));
        screen.findViewById(R.id.groupSelectedName).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog groups = ShadowDialog.getLatestDialog();
        // The group dialog lists three rows. The third picks the women's group, after which the
        // grid shrinks to its four lockers, 4 to 7.
        rows(groups.getWindow().getDecorView(), R.id.recyclerView, 3).getChildAt(2).performClick();
        rows(screen.getWindow().getDecorView(), R.id.lockerRecycler, 4);
        assertTrue(shows(screen, "کمدهای بانوان"));
        // Locker 4, the reserved one, now sits at position 0.
        assertEquals(R.drawable.locker_reserved, icon(screen, 0));
    }

    @Test
    public void memberFoundByMobileIsGivenAFreeLockerThatShowsInUseAndOpensOnItsBoard() {
        // Smart lockers are turned on, so tapping an in-use cell below sends an open packet to its
        // board.
        app.getSharedPreferences("SETTING_KEY", 0).edit().putBoolean("SMART_LOCKERS_KEY", true).commit();
        LockerActivity screen = lockers();
        // Position 1 is locker 2. The mobile belongs to member 201, whose id the store then holds,
        // with status 1 meaning in use.
        LockerAllocationActivity allocation = allocate(screen, 1, "09121110001");
        waitFor("the allocation", allocation::isFinishing);
        assertEquals(201, locker(2).get("user_id").getAsInt());
        assertEquals(1, locker(2).get("status").getAsInt());
        // Robolectric does not deliver an activity result on its own, so the allocation's code and
        // intent are handed back to the locker screen by hand.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent,
                shadowOf(allocation).getResultCode(), shadowOf(allocation).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.locker_inuse, icon(screen, 1));
        assertTrue(shows(screen, "با موفقیت اختصاص داده شد"));
        // The cell is in use by now, so this tap opens the locker instead of allocating it. Locker
        // 2 on board 1 is output 2.
        cell(screen, 1).performClick();
        waitFor("board 1 output 2 opened", () -> board.wasOpened(1, 2));
        // The board received no packet it refused.
        assertTrue(board.rejected.isEmpty());
    }

    @Test
    public void lockerOfABoardWithoutAnIpOpensOverUsb() throws Exception {
        app.getSharedPreferences("SETTING_KEY", 0).edit().putBoolean("SMART_LOCKERS_KEY", true).commit();
        JsonObject json = backend.store().complexes.get(1);
        // With an empty IP for board 1, its lockers have to be reached over USB instead of the
        // socket board.
        json.getAsJsonArray("lockerBoards").get(0).getAsJsonObject().addProperty("identification_board_ip", "");
        // Gson is used directly here, not logInTo, and the result is saved as the only complex.
        Complex c = new Gson().fromJson(json, Complex.class);
        AppUserDataHelper.getInstance(app).saveComplexesData(new ArrayList<>(List.of(c)));
        // Registering the device with permission granted lets the serial prober find a driver and
        // port for it.
        UsbDevice device = Shadow.newInstanceOf(UsbDevice.class);
        ReflectionHelpers.setField(device, "mName", "/dev/bus/usb/001/002");
        UsbManager usb = (UsbManager) app.getSystemService(Context.USB_SERVICE);
        shadowOf(usb).addOrUpdateUsbDevice(device, true);
        UsbSerialPort port = UsbSerialProber.getDefaultProber().findAllDrivers(usb).get(0).getPorts().get(0);
        // Bytes queued for the app to read back after it writes the open packet.
        port.replies.add(new byte[]{'W', 'K', 'L', 'Y', 0x06, 0x01});

        LockerActivity screen = lockers();
        // Position 2 is locker 3 on board 1, whose open packet must go out through the USB port.
        cell(screen, 2).performClick();
        waitFor("the answer", () -> shows(screen, "کمد شماره 3 باز شد"));
        assertEquals(1, port.written.size());
        // Exactly one write goes out, equal to the open packet for board 1, locker 3, and the
        // socket board gets nothing.
        assertArrayEquals(LockerBoardPacket.buildOpenPacket(1, 3), port.written.get(0));
        assertTrue(board.opened.isEmpty());
    }

    @Test
    public void memberFoundByTheCardTheReaderServiceSendsAfterACameraTripIsGivenTheLocker() {
        LockerActivity screen = lockers();
        cell(screen, 0).performClick();
        LockerAllocationActivity allocation = next(screen, LockerAllocationActivity.class);
        // The allocation screen was the last one started, so its controller is the last in the
        // list.
        ActivityController<?> controller = screens.get(screens.size() - 1);
        allocation.findViewById(R.id.camera).performClick();
        Intent camera = shadowOf(allocation).getNextStartedActivityForResult().intent;
        // The activity is paused and stopped, given a cancelled camera result, then restarted.
        // This mimics leaving for the camera app and coming back with nothing.
        controller.pause().stop();
        shadowOf(allocation).receiveResult(camera, Activity.RESULT_CANCELED, null);
        controller.restart().start().resume();
        // The AMP terminal's reader service hands the app each card it reads.
        app.sendBroadcast(new Intent("SET_RFID_EVENT").setPackage(app.getPackageName()).putExtra("cardId", "04A1B2C3"));
        shadowOf(Looper.getMainLooper()).idle();
        // The broadcast card id lands in the card field unchanged, and the search then finds
        // member 201, who gets locker 1 at position 0.
        assertEquals("04A1B2C3", ((EditText) allocation.findViewById(R.id.nfcCardInput)).getText().toString());
        allocation.findViewById(R.id.checkUserRfid).performClick();
        rows(allocation.getWindow().getDecorView(), R.id.users_recycler, 1).getChildAt(0).performClick();
        waitFor("the allocation", allocation::isFinishing);
        assertEquals(201, locker(1).get("user_id").getAsInt());
    }

    @Test
    public void assigningALockerTakenMeanwhileShowsTheCodesMessage() {
        LockerActivity screen = lockers();
        // Locker 7 is taken in the store after the grid has loaded, so the screen still shows it
        // as free when it is chosen at position 6.
        JsonObject taken = locker(7);
        taken.addProperty("status", 1);
        taken.addProperty("user_id", 203);
        LockerAllocationActivity allocation = allocate(screen, 6, "09121110001");
        waitFor("the error", () -> shows(allocation, "خطایی رخ داد"));
        // After the error the allocation screen stays open and the store keeps member 203 on the
        // locker.
        assertFalse(allocation.isFinishing());
        assertEquals(203, locker(7).get("user_id").getAsInt());
    }

    @Test
    public void cardTagReadOnTheStatusDialogIsAssignedToTheLocker() {
        // This setting makes the status dialog offer the set-tag action.
        app.getSharedPreferences("SETTING_KEY", 0).edit().putBoolean("NFClockerAssignment_KEY", true).commit();
        LockerActivity screen = lockers();
        statusDialog(screen, 0).findViewById(R.id.iconSetTag).performClick();
        POICardManager.getDefault(app).getMifareCardReader().placeCard("0a0b0cff");
        waitFor("the tag", () -> shows(screen, "تگ به کمد اختصاص داده شد"));
        // The tag is read in lower case but stored in upper case.
        assertEquals("0A0B0CFF", locker(1).get("pin").getAsString());
    }

    @Test
    public void cardTagOfAnotherLockerShowsTheServersMessage() {
        app.getSharedPreferences("SETTING_KEY", 0).edit().putBoolean("NFClockerAssignment_KEY", true).commit();
        LockerActivity screen = lockers();
        statusDialog(screen, 0).findViewById(R.id.iconSetTag).performClick();
        // This tag already belongs to locker 2, so the server refuses it.
        POICardManager.getDefault(app).getMifareCardReader().placeCard("0A0B0C02");
        waitFor("the message", () -> shows(screen, "این تگ به کمد شماره 2 اختصاص داده شده است"));
        // Locker 1 keeps its seeded pin.
        assertEquals("0A0B0C01", locker(1).get("pin").getAsString());
    }

    @Test
    public void lockerMarkedBrokenShowsSo() {
        LockerActivity screen = lockers();
        // Position 6 is locker 7. After the change the store holds status 3, the value drawn with
        // the broken icon.
        statusDialog(screen, 6).findViewById(R.id.iconBroken).performClick();
        waitFor("the new status", () -> shows(screen, "وضعیت تغییر یافت"));
        assertEquals(R.drawable.locker_broken, icon(screen, 6));
        assertEquals(3, locker(7).get("status").getAsInt());
    }

    @Test
    public void fingerOnALockerTerminalOpensThatMembersLocker() {
        // The entry and exit terminals are plugged in too. Only the locker terminal knows user
        // 71001.
        ZKTerminal.device("127.0.0.1");
        ZKTerminal.device("127.0.0.2");
        ZKTerminal.device(LOCKER_TERMINAL).addUser(new UserInfo(71001, "71001", "سارا محمدی", "", UserRoleEnum.USER_DEFAULT, 0));
        MainActivity main = start(MainActivity.class, null);
        tapDrawerItem(main, R.id.setting);
        // Attendance is switched on through the settings screen's own control before the terminals
        // are started.
        next(main, SettingActivity.class).findViewById(R.id.enableAttendance).performClick();
        attendance.startCommand(0, 1);
        // placeFinger is retried inside waitFor until the app has connected to the terminal.
        waitFor("the locker terminal", () -> ZKTerminal.device(LOCKER_TERMINAL).placeFinger("71001"));
        // Output 3 on board 1 is locker 3, the one seeded as in use.
        waitFor("board 1 output 3 opened", () -> board.wasOpened(1, 3));
    }

    @Test
    public void gateButtonSendsTheGateItsOpenPacket() {
        // Without this setting the gate button card is not expected to be visible.
        app.getSharedPreferences("SETTING_KEY", 0).edit().putBoolean("SHOW_GATE_BUTTON", true).commit();
        MainActivity main = start(MainActivity.class, null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.openGateBtnCard).getVisibility());
        main.findViewById(R.id.openGateBtn).performClick();
        waitFor("the gate's relay 1", () -> !gate.relaysOpened.isEmpty());
        // Only relay 1 is opened, no packet is refused, and the app closes its connection
        // afterwards.
        assertEquals(List.of(1), gate.relaysOpened);
        assertTrue(gate.rejected.isEmpty());
        waitFor("the gate's connection closed", () -> gate.openConnections() == 0);
    }
}
