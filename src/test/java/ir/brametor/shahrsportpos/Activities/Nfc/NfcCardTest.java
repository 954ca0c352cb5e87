/*
 * Drives card assignment end to end under Robolectric against the stub backend: a search screen
 * opened from the drawer leads to a member's course list, then to a course screen where a card is
 * read from the simulated reader or typed in, and then saved. Several tests then open the
 * roll-call screen on the same reader to check what the server stored, so any screen still polling
 * the reader is destroyed first. Each test starts logged in to the store's second complex. Each
 * test ends with its screens destroyed, the card lifted and the simulated terminals unplugged,
 * because the reader and the terminals are shared between tests.
 */
package ir.brametor.shahrsportpos.Activities.Nfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.pos.sdk.cardreader.POICardManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ir.brametor.shahrsportpos.Activities.CameraActivity;
import ir.brametor.shahrsportpos.Activities.MainActivity;
import ir.brametor.shahrsportpos.Activities.RollCall.ManualRollCall;
import ir.brametor.shahrsportpos.Activities.RollCall.RollCallPopupActivity;
import ir.brametor.shahrsportpos.BackendTestSupport;
import ir.brametor.shahrsportpos.Helpers.AppUserDataHelper;
import ir.brametor.shahrsportpos.R;
import stubbackend.Store;
import zkteco.terminal.ZKTerminal;

/** Members' NFC cards from MainActivity's drawer item, with the default reader (Mellat, not AMP). */
@RunWith(RobolectricTestRunner.class)
public class NfcCardTest extends BackendTestSupport {

    /**
     * Gives the complex's third terminal a port that nothing listens on, logs in, and saves the
     * logged-in complex as the only complex data.
     */
    @Before
    public void loggedIn() throws Exception {
        JsonObject json = backend.store().complexes.get(1);
        // Binding port 0 lets the system pick a free port, and try-with-resources closes the
        // socket again, so the port stored was free a moment before.
        try (ServerSocket free = new ServerSocket(0)) { // the Timmy server of a started attendance service
            json.getAsJsonArray("terminals").get(2).getAsJsonObject().addProperty("port", free.getLocalPort());
        }
        AppUserDataHelper.getInstance(app).saveComplexesData(new ArrayList<>(List.of(logInTo(json))));
    }

    @After
    public void closeScreens() {
        destroyScreens();
        // Lifting the card leaves the shared reader empty for the next test.
        POICardManager.getDefault(app).getMifareCardReader().removeCard();
        // Unplugs the simulated terminals so that devices registered by one test are not seen by
        // the next.
        ZKTerminal.unplugAll();
    }

    private void close(Activity screen) {
        // Runs pause, stop and destroy on the tracked controller whose activity is this screen;
        // get() throws if no tracked controller holds it.
        screens.stream().filter(s -> s.get() == screen).findFirst().get().pause().stop().destroy();
    }

    private GetUsersForEditNfcActivity nfcScreen() {
        // Opens the main screen, taps the drawer item and returns the search screen that the tap
        // started.
        MainActivity main = start(MainActivity.class, null);
        tapDrawerItem(main, R.id.nfcAddToUser);
        return next(main, GetUsersForEditNfcActivity.class);
    }

    private static View firstRow(Activity screen, int list, String what) {
        RecyclerView recycler = screen.findViewById(list);
        // Polls until the list has at least one row, idling the main looper 20 ms each round so
        // that posted replies and adapter updates can run.
        waitFor(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return recycler.getChildCount() > 0;
        });
        // Child 0 is the top row that is laid out.
        return recycler.getChildAt(0);
    }

    /** Searches, picks the first member found, then their course at the position given. */
    private EditUserCourseNfcActivity courseScreen(String search, int course) {
        // The course argument is a child index of the RecyclerView, so it only reaches rows that
        // are already laid out.
        GetUsersForEditNfcActivity users = nfcScreen();
        ((EditText) users.findViewById(R.id.nfcPhoneInput)).setText(search);
        users.findViewById(R.id.getCourse).performClick();
        firstRow(users, R.id.users_recycler, "the members found").performClick();
        EditNfcUserCourseActivity courses = next(users, EditNfcUserCourseActivity.class);
        // The row returned here only signals that the course list has filled; the row clicked is
        // chosen on the next line.
        firstRow(courses, R.id.course_recycler, "the member's courses");
        ((RecyclerView) courses.findViewById(R.id.course_recycler)).getChildAt(course).performClick();
        return next(courses, EditUserCourseNfcActivity.class);
    }

    private String rfid(int membership) {
        JsonObject m = Store.byId(backend.store().customerCourses, membership);
        // A field that is absent and a JSON null both give null, so a wiped card and a card never
        // set read the same.
        return m.has("rfid") && !m.get("rfid").isJsonNull() ? m.get("rfid").getAsString() : null;
    }

    /** The roll-call screen from MainActivity's button, with the card on the reader; returns the popup asked for. */
    private Intent rollCallWith(String card) {
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.rollCallBtn).performClick();
        ManualRollCall screen = next(main, ManualRollCall.class);
        POICardManager.getDefault(app).getMifareCardReader().placeCard(card);
        // peekNextStartedActivity leaves the intent queued, and getNextStartedActivity then takes
        // it, so a later wait sees only newer starts.
        waitFor("the roll-call popup", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent popup = shadowOf(screen).getNextStartedActivity();
        assertEquals(RollCallPopupActivity.class.getName(), popup.getComponent().getClassName());
        return popup;
    }

    @Test
    public void cardOnTheReaderIsSavedOnTheCourseAndRollCallFindsTheMember() {
        // Member found by phone, first course row: the placed card should fill the input, and
        // submitting should store it on membership 301.
        EditUserCourseNfcActivity screen = courseScreen("09121110001", 0);
        assertEquals("شنا صبح", ((TextView) screen.findViewById(R.id.course_title)).getText().toString());
        POICardManager.getDefault(app).getMifareCardReader().placeCard("04C0FFEE");
        EditText input = screen.findViewById(R.id.nfcIdInput);
        waitFor("the card read", () -> input.getText().toString().equals("04C0FFEE"));
        screen.findViewById(R.id.submitRfid).performClick();
        waitFor("the card saved", () -> shows(screen, "شناسه دوره ویرایش شد"));
        assertEquals("04C0FFEE", rfid(301));
        close(screen); // its reader loop ends
        // The roll-call screen polls the same reader, and with the edit screen closed the card
        // goes to the roll call, which should succeed for that member.
        Intent popup = rollCallWith("04C0FFEE");
        assertEquals("success", popup.getStringExtra("type"));
        assertEquals("رضا کریمی", popup.getStringExtra("fullname"));
    }

    @Test
    public void typedCardOfAMemberFoundByNameIsSavedOnTheChosenCourse() {
        // Searching by name and choosing the second course row stores the typed card on membership
        // 303, while 302 keeps the card it already had.
        EditUserCourseNfcActivity screen = courseScreen("سارا", 1);
        assertEquals("بدنسازی عصر", ((TextView) screen.findViewById(R.id.course_title)).getText().toString());
        ((EditText) screen.findViewById(R.id.nfcIdInput)).setText("04123456");
        screen.findViewById(R.id.submitRfid).performClick();
        waitFor("the card saved", () -> "04123456".equals(rfid(303)));
        assertEquals("04D5E6F7", rfid(302));
    }

    @Test
    public void cardOfAnotherMemberIsRefusedWithTheServersMessage() {
        EditUserCourseNfcActivity screen = courseScreen("09121110001", 0);
        ((EditText) screen.findViewById(R.id.nfcIdInput)).setText("04D5E6F7");
        screen.findViewById(R.id.submitRfid).performClick();
        waitFor("the refusal", () -> shows(screen, "این کارت به ورزشکار دیگری داده شده است"));
        assertEquals("04A1B2C3", rfid(301));
    }

    @Test
    public void ampReaderCardStillReachesTheScreenAfterTheCamera() {
        // With the manufacturer set to this value, the test delivers the card by broadcast rather
        // than through the polling reader.
        ShadowBuild.setManufacturer("AMP");
        EditUserCourseNfcActivity screen = courseScreen("09121110001", 0);
        screen.findViewById(R.id.camera).performClick();
        assertEquals(CameraActivity.class.getName(), shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // Pauses, stops, restarts and resumes the screen as it would be on returning from the
        // camera, so the check below shows that cards still reach it afterwards.
        screens.stream().filter(s -> s.get() == screen).findFirst().get().pause().stop().restart().resume();
        // What AmpNfcService sends for a card on the AMP terminal's reader.
        app.sendBroadcast(new Intent("SET_RFID_EVENT").setPackage(app.getPackageName()).putExtra("cardId", "04C0FFEE"));
        // Idling delivers the broadcast to the registered receivers before the input is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("04C0FFEE", ((EditText) screen.findViewById(R.id.nfcIdInput)).getText().toString());
    }

    @Test
    public void wipedCardNoLongerFindsAnyone() {
        // A card placed on the reset screen is cleared from every membership that held it, here
        // both 302 and 303.
        GetUsersForEditNfcActivity users = nfcScreen();
        users.findViewById(R.id.clearCard).performClick();
        ResetRfidActivity reset = next(users, ResetRfidActivity.class);
        POICardManager.getDefault(app).getMifareCardReader().placeCard("04D5E6F7");
        waitFor("the card wiped", () -> shows(reset, "کارت با موفقیت خام شد"));
        assertNull(rfid(302));
        assertNull(rfid(303));
        // The reset screen is closed so that it no longer reads the card meant for the roll call,
        // which should then return an error and store nothing.
        close(reset);
        Intent popup = rollCallWith("04D5E6F7");
        assertEquals("error", popup.getStringExtra("type"));
        assertTrue(backend.store().rollCalls.isEmpty());
    }

    @Test
    public void rowActionEnrolsTheMemberOnTheTerminalsAndShowsTheProgress() {
        // Two simulated terminals at loopback addresses; the enrolment result is checked on the
        // first one.
        ZKTerminal.device("127.0.0.1");
        ZKTerminal.device("127.0.0.2");
        // Enables attendance and starts the service so that the row offers its enrol action, which
        // the visibility check confirms.
        app.getSharedPreferences("SETTING_KEY", 0).edit().putBoolean("ENABLE_ATTENDANCE_KEY", true).commit();
        attendance.startCommand(0, 1);
        GetUsersForEditNfcActivity users = nfcScreen();
        ((EditText) users.findViewById(R.id.nfcPhoneInput)).setText("09121110003");
        users.findViewById(R.id.getCourse).performClick();
        View enrol = firstRow(users, R.id.users_recycler, "the members found").findViewById(R.id.nfc);
        assertEquals(View.VISIBLE, enrol.getVisibility());
        enrol.performClick();
        // Taken straight after the click, so the assertions below inspect the progress dialog that
        // this enrolment opened.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        waitFor("the enrolment", () -> shows(users, "کاربر روی دستگاه ثبت شد"));
        // Once the success message shows, the dialog is dismissed, but its text still holds the
        // last prompt shown during enrolment.
        assertFalse(dialog.isShowing());
        assertEquals("انگشت را روی دستگاه قرار دهید", ((TextView) dialog.findViewById(R.id.loadingText)).getText().toString());
        // The member's record on the first terminal is keyed by id 71002 and carries the member's
        // full name.
        assertEquals("حمید نوری", ZKTerminal.device("127.0.0.1").user("71002").getName());
    }

    @Test
    public void searchThatFindsNoOneShowsItsMessage() {
        // A search that matches no member shows a message instead of rows.
        GetUsersForEditNfcActivity users = nfcScreen();
        ((EditText) users.findViewById(R.id.nfcPhoneInput)).setText("ناشناس");
        users.findViewById(R.id.getCourse).performClick();
        waitFor("the message", () -> shows(users, "کاربری یافت نشد"));
    }
}
