/*
 * Checks roll call from the main screen's two buttons against the stub backend. A card on the
 * simulated reader, a mobile-number search or a QR code given to the camera identifies a member,
 * and the popup started afterwards carries the result. Recording is checked through each
 * membership's remaining session count in the store, which drops by one for each roll call
 * recorded, and through the store's roll-call list. Other tests cover the popup itself: its
 * closing time taken from settings, locker assignment, and the action that records an ended
 * membership anyway. Every test logs in first and afterwards destroys its screens and lifts the
 * card.
 */
package ir.brametor.shahrsportpos.Activities.RollCall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.pos.sdk.cardreader.POICardManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;

import ir.brametor.shahrsportpos.Activities.CameraActivity;
import ir.brametor.shahrsportpos.Activities.MainActivity;
import ir.brametor.shahrsportpos.Api.ApiHelper;
import ir.brametor.shahrsportpos.Api.RouteHandler.CoachRoute;
import ir.brametor.shahrsportpos.BackendTestSupport;
import ir.brametor.shahrsportpos.Helpers.TokenManagerHelper;
import ir.brametor.shahrsportpos.R;
import ir.brametor.shahrsportpos.Service.RollCallService;

/** Roll call from MainActivity's buttons, with the default device path (Mellat, not AMP). */
@RunWith(RobolectricTestRunner.class)
public class RollCallTest extends BackendTestSupport {
    private static final String CARD = "04A1B2C3";          // member 201, one course (customer course 301)
    private static final String TWO_COURSE_CARD = "04D5E6F7"; // member 202, courses 11 (302) and 12 (303)
    private static final String ENDED_CARD = "04AABBCC";    // member 203, membership 304 ended

    @Before
    public void loggedIn() {
        logInTo(backend.store().complexes.get(1));
    }

    @After
    public void closeScreens() {
        // Destroying the screens closes the reader their polling threads use.
        destroyScreens();
        // Lifting the card leaves the shared reader empty for the next test.
        POICardManager.getDefault(app).getMifareCardReader().removeCard();
    }

    private ManualRollCall rollCallScreen(int button) {
        // Clicks the given main-screen button, then starts ManualRollCall from the intent that the
        // click produced, so the screen receives whatever extras that button set.
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(button).performClick();
        return start(ManualRollCall.class, shadowOf(main).getNextStartedActivity());
    }

    private Intent waitForPopup(Activity from) {
        // peekNextStartedActivity leaves the intent queued, and getNextStartedActivity then takes
        // it, so a later wait sees only newer starts.
        waitFor("the roll-call popup", () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent popup = shadowOf(from).getNextStartedActivity();
        assertEquals(RollCallPopupActivity.class.getName(), popup.getComponent().getClassName());
        return popup;
    }

    private void placeCard(String card) {
        POICardManager.getDefault(app).getMifareCardReader().placeCard(card);
    }

    private JsonObject membership(int id) {
        // Finds a membership in the store by id; get() throws when no membership has that id.
        return backend.store().customerCourses.stream().filter(c -> c.get("id").getAsInt() == id).findFirst().get();
    }

    private static int remaining(JsonObject membership) {
        return membership.get("remaining_session").getAsInt();
    }

    @Test
    public void cardOnReaderRecordsRollCallAndPopupShowsMember() {
        // Membership 301 goes from 10 sessions to 9 (info mode leaves it at 10), one roll call is
        // stored, and the popup shows the member and the new count.
        ManualRollCall screen = rollCallScreen(R.id.rollCallBtn);
        placeCard(CARD);
        RollCallPopupActivity popup = start(RollCallPopupActivity.class, waitForPopup(screen));
        assertEquals(9, remaining(membership(301)));
        assertEquals(1, backend.store().rollCalls.size());
        assertTrue(shows(popup, "رضا کریمی"));
        assertEquals("9", ((TextView) popup.findViewById(R.id.remainSession)).getText().toString());
    }

    @Test
    public void memberWithTwoCoursesChoosesAndTheChosenOneIsRecorded() {
        ManualRollCall screen = rollCallScreen(R.id.rollCallBtn);
        placeCard(TWO_COURSE_CARD);
        // The member's two courses are offered in a list dialog.
        waitFor("the course choice", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Item 1 is course 12, so membership 303 drops from 5 to 4 while 302 stays at 12.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        waitForPopup(screen);
        assertEquals(4, remaining(membership(303)));
        assertEquals(12, remaining(membership(302)));
    }

    @Test
    public void unknownCardShowsErrorPopup() {
        ManualRollCall screen = rollCallScreen(R.id.rollCallBtn);
        // No membership holds this card, so the result is an error popup and no roll call is
        // stored.
        placeCard("0BADCAFE");
        Intent intent = waitForPopup(screen);
        assertEquals("error", intent.getStringExtra("type"));
        RollCallPopupActivity popup = start(RollCallPopupActivity.class, intent);
        assertTrue(shows(popup, "کارتی با این شناسه یافت نشد"));
        assertTrue(backend.store().rollCalls.isEmpty());
    }

    @Test
    public void infoModeShowsWithoutRecording() {
        // The info button's screen shows the member but leaves 301 at 10 sessions and stores no
        // roll call.
        ManualRollCall screen = rollCallScreen(R.id.rollCallInfBtn);
        placeCard(CARD);
        RollCallPopupActivity popup = start(RollCallPopupActivity.class, waitForPopup(screen));
        assertTrue(shows(popup, "رضا کریمی"));
        assertEquals(10, remaining(membership(301)));
        assertTrue(backend.store().rollCalls.isEmpty());
    }

    @Test
    public void searchByMobileRecordsForPickedMember() {
        ManualRollCall screen = rollCallScreen(R.id.rollCallBtn);
        ((EditText) screen.findViewById(R.id.PhoneInput)).setText("09121110001");
        screen.findViewById(R.id.submitCardRoll).performClick();
        RecyclerView list = screen.findViewById(R.id.users_recycler);
        waitFor("the members found", () -> {
            // Idling 20 ms per poll lets the search reply and the adapter update run on the main
            // looper.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return list.getChildCount() > 0;
        });
        // Clicking the first match opens a confirm dialog, and its positive button records the
        // roll call for 301.
        list.getChildAt(0).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForPopup(screen);
        assertEquals(9, remaining(membership(301)));
    }

    @Test
    public void barcodeScannedByCameraIsUsedLikeACard() throws Exception {
        // The camera permission is granted first so that the scanner can open its camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ManualRollCall screen = rollCallScreen(R.id.rollCallBtn);
        screen.findViewById(R.id.camera).performClick();
        Intent toCamera = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).getNextStartedActivity(); // the same start, so only the popup is left to wait for
        CameraActivity scanner = start(CameraActivity.class, toCamera);
        // The scanner's camera is a private field; reflection reaches it so that a preview frame
        // can be pushed into its shadow's callback.
        Field field = CameraActivity.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(scanner);
        // The frame is built at the preview size the camera reports, since the scanner reads the
        // buffer at that size.
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(nv21Frame(CARD, size.width, size.height));
        waitFor("the scan", scanner::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        // Hands the scanner's result back to the roll-call screen, as the system would when the
        // scanner finishes; 301 then drops from 10 to 9.
        shadowOf(screen).receiveResult(toCamera, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        waitForPopup(screen);
        assertEquals(9, remaining(membership(301)));
    }

    /** A preview frame (NV21: luminance, then chroma) showing a QR code of the text on white. */
    private static byte[] nv21Frame(String text, int width, int height) throws Exception {
        // The QR matrix is 200×200 modules-as-pixels, placed in the top-left corner of the frame.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        // NV21 holds width×height luminance bytes followed by half as many interleaved chroma
        // bytes; for example, 640×480 needs 307,200 + 153,600 = 460,800 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        // 0x80 is neutral chroma, so the picture has no colour; the luminance part, also filled
        // here, is fully overwritten by the loop.
        java.util.Arrays.fill(frame, (byte) 0x80);
        for (int y = 0; y < height; y++)
            for (int x = 0; x < width; x++)
                frame[y * width + x] = x < 200 && y < 200 && code.get(x, y) ? 0 : (byte) 0xFF;
        return frame;
    }

    @Test
    public void endedMembershipIsRecordedAnywayFromThePopup() {
        ManualRollCall screen = rollCallScreen(R.id.rollCallBtn);
        // The ended membership 304 is not charged by the card itself and stays at 4.
        placeCard(ENDED_CARD);
        Intent intent = waitForPopup(screen);
        assertEquals(4, remaining(membership(304)));
        RollCallPopupActivity popup = start(RollCallPopupActivity.class, intent);
        View anyway = popup.findViewById(R.id.txt_Anyway);
        waitFor("the anyway button", () -> anyway.getVisibility() == View.VISIBLE);
        // The record-anyway action appears on the popup; clicking it brings 304 from 4 down to 3.
        anyway.performClick();
        waitFor("the roll call anyway", () -> remaining(membership(304)) == 3);
    }

    @Test
    public void courseChoiceHandedToMainActivityRecordsTheChosenCourse() {
        // The main screen is started because it is where the course choice for this screenless
        // roll call is expected to appear.
        MainActivity main = start(MainActivity.class, null);
        // An attendance terminal's roll call runs without a screen, with the application context.
        RollCallService.RollCallUser(null, app, 202, null, TokenManagerHelper.getInstance(app).getAccessToken(),
                ApiHelper.GetApi(app).create(CoachRoute.class), true, "save", null);
        waitFor("the course choice on the main screen", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Item 0 is course 11, so 302 drops from 12 to 11 and 303 stays at 5.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitForPopup(main);
        assertEquals(11, remaining(membership(302)));
        assertEquals(5, remaining(membership(303)));
    }

    @Test
    public void errorPopupClosesAfterTheSavedSeconds() {
        // The saved two seconds win over the intent's close_time of 7: at 1.5 s the popup is still
        // open, and by 2.1 s it is finishing.
        app.getSharedPreferences("SETTING_KEY", 0).edit().putInt("POPUP_FINISH_SECONDS", 2).commit();
        Intent intent = new Intent(app, RollCallPopupActivity.class).putExtra("type", "error")
                .putExtra("title", "خطا").putExtra("close_time", 7).putExtra("syncType", "save");
        RollCallPopupActivity popup = start(RollCallPopupActivity.class, intent);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertFalse(popup.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(popup.isFinishing());
    }

    @Test
    public void smartLockerAssignedOnRollCallShowsItsName() {
        // With smart lockers and random assignment both on, the roll call assigns a locker and the
        // popup shows its name.
        app.getSharedPreferences("SETTING_KEY", 0).edit().putBoolean("SMART_LOCKERS_KEY", true)
                .putBoolean("SMART_LOCKER_RANDOM_ASSIGN_KEY", true).commit();
        ManualRollCall screen = rollCallScreen(R.id.rollCallBtn);
        placeCard(CARD);
        RollCallPopupActivity popup = start(RollCallPopupActivity.class, waitForPopup(screen));
        assertTrue(shows(popup, "کمد شماره 1"));
    }

    @Test
    public void lockerCardOnThePopupAssignsTheMembersLocker() {
        // With NFC locker assignment on, a locker card placed while the popup is up assigns that
        // locker to the member.
        app.getSharedPreferences("SETTING_KEY", 0).edit().putBoolean("NFClockerAssignment_KEY", true).commit();
        ManualRollCall screen = rollCallScreen(R.id.rollCallBtn);
        placeCard(CARD);
        Intent intent = waitForPopup(screen);
        screens.stream().filter(c -> c.get() == screen).findFirst().get().pause().stop().destroy(); // its reader loop ends
        RollCallPopupActivity popup = start(RollCallPopupActivity.class, intent);
        // Placed after the roll-call screen is gone, so only the popup reads it; the store's
        // second locker should become status 1 for member 201.
        placeCard("0A0B0C02");
        waitFor("the locker", () -> backend.store().lockers.get(1).get("status").getAsInt() == 1);
        assertEquals(201, backend.store().lockers.get(1).get("user_id").getAsInt());
        // Two more seconds of looper time let the popup close on its own after the assignment.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(popup.isFinishing());
    }
}
