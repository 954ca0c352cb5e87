/*
 * Drives member registration through the app from MainActivity's register and single-session
 * buttons: member search, category, field and course pickers, the new-member form, then the
 * payment and receipt screens. Each test then checks what the backend store recorded. Cash is paid
 * by long-pressing pay and confirming the dialog. A card is paid through the mellat object, which
 * approves or declines and answers the payment screen, and receipts are counted by the bitmaps it
 * prints. next is overridden to skip started intents meant for other screens, such as a payment
 * app's, so the flow can go from one screen to the next. Setup resets the POS and pending-payment
 * singletons and logs into complex 1 with terminal 2 on a free port.
 */
package ir.brametor.shahrsportpos.Activities.Register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.LiveData;

import com.github.mfathi91.time.PersianDate;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import ir.brametor.shahrsportpos.Activities.MainActivity;
import ir.brametor.shahrsportpos.Activities.Register.Football.SelectCourseActivity;
import ir.brametor.shahrsportpos.Activities.Register.Other.SelectCategoryActivity;
import ir.brametor.shahrsportpos.Activities.Register.Other.SelectFieldActivity;
import ir.brametor.shahrsportpos.Activities.Register.Other.SelectNonFootballCourseActivity;
import ir.brametor.shahrsportpos.Activities.SettingActivity;
import ir.brametor.shahrsportpos.BackendTestSupport;
import ir.brametor.shahrsportpos.Enums.ToastType;
import ir.brametor.shahrsportpos.Helpers.AppUserDataHelper;
import ir.brametor.shahrsportpos.Helpers.MultiZK.AttendanceEventRepository;
import ir.brametor.shahrsportpos.Helpers.PosDeviceHelper;
import ir.brametor.shahrsportpos.Pos.PendingPaymentManager;
import ir.brametor.shahrsportpos.R;
import stubbackend.Store;
import stubbankapps.MellatApp;
import zkteco.terminal.ZKTerminal;

/** Registering members in a course from MainActivity's buttons, on the default Mellat POS. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h1600dp")
public class RegisterTest extends BackendTestSupport {
    private static final String HAMID = "09121110003";   // member 203, no course running
    /**
     * Tests compare course_id with this constant and the shown prices with the figures here,
     * formatted with commas.
     */
    private static final int SWIMMING = 11;              // 3,000,000 a month, a single session 250,000
    /**
     * One object per test. Its printed bitmaps and last payment build up over the test, so the
     * helpers read counts before they act.
     */
    private final MellatApp mellat = new MellatApp();
    /**
     * Set by openMain. searched and toCourse read it, so every test calls openMain first.
     */
    private MainActivity main;

    @Before
    public void loggedIn() throws Exception {
        resetSingleton(PosDeviceHelper.class);
        resetSingleton(PendingPaymentManager.class);
        JsonObject json = backend.store().complexes.get(1);
        try (ServerSocket free = new ServerSocket(0)) { // the Timmy terminal's server, when attendance is on
            json.getAsJsonArray("terminals").get(2).getAsJsonObject().addProperty("port", free.getLocalPort());
        }
        AppUserDataHelper.getInstance(app).saveComplexesData(new ArrayList<>(List.of(logInTo(json))));
    }

    @After
    public void closeScreens() {
        destroyScreens();
        ZKTerminal.unplugAll();
    }

    private void openMain() {
        main = start(MainActivity.class, null);
        // A course owner share of 70 is taken as the sign that the complex's settings have loaded.
        // Navigating sooner could use the defaults.
        waitFor("the complex's settings", () -> AppUserDataHelper.getInstance(app).getUserData().getCourseOwnerShare() == 70);
    }

    /** The screen the activity opened next, started. */
    @Override
    protected <T extends Activity> T next(Activity from, Class<T> type) {
        // Inside waitFor the loop throws away any started intent whose component is not the wanted
        // class, including implicit ones with no component, and retries until the wanted one is at
        // the head. Thrown-away intents are gone for good.
        waitFor(type.getSimpleName(), () -> {
            Intent peek;
            while ((peek = shadowOf(from).peekNextStartedActivity()) != null
                    && !type.getName().equals(peek.getComponent() == null ? null : peek.getComponent().getClassName()))
                shadowOf(from).getNextStartedActivity(); // a bank-app screen
            return peek != null;
        });
        // Takes the matching intent off the queue and starts that screen with it.
        return start(type, shadowOf(from).getNextStartedActivity());
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void shown(Activity screen, String text) {
        // Waits until the text appears anywhere on the screen rather than checking only once.
        waitFor("\"" + text + "\" on screen", () -> shows(screen, text));
    }

    /** From MainActivity's button, the search for this mobile, its first of so many rows tapped. */
    private CheckUserForRegisterActivity searched(int button, String mobile, int users) {
        // The users argument is the number of result rows to wait for. For HAMID the search lists
        // two, and the first is tapped.
        main.findViewById(button).performClick();
        CheckUserForRegisterActivity search = next(main, CheckUserForRegisterActivity.class);
        type(search, R.id.phoneInput, mobile);
        search.findViewById(R.id.check).performClick();
        rows(search, R.id.usersRecycler, users).getChildAt(0).performClick();
        return search;
    }

    /**
     * On from the search through the water-sports category and its only field to the swimming
     * course; returns the screen it opens.
     */
    private <T extends Activity> T toCourse(int button, String mobile, int users, Class<T> opened) {
        // The category list has two rows, and the first is tapped.
        SelectCategoryActivity categories = next(searched(button, mobile, users), SelectCategoryActivity.class);
        rows(categories, R.id.sportRecycler, 2).getChildAt(0).findViewById(R.id.field_item).performClick();
        SelectFieldActivity fields = next(categories, SelectFieldActivity.class);
        // The field screen is never tapped. With a single field it moves on to the course list by
        // itself.
        SelectNonFootballCourseActivity courses = next(fields, SelectNonFootballCourseActivity.class);
        rows(courses, R.id.course_recycler, 1).getChildAt(0).performClick();
        return next(courses, opened);
    }

    /** The payment screen of an existing member once the course's price for the dates is in. */
    private FinalRegistrationActivity payScreen(String mobile) {
        // Waits for the monthly price, 3,000,000, and for pay to be enabled, because the price
        // arrives after the screen opens.
        FinalRegistrationActivity pay = toCourse(R.id.registerBtn, mobile, 2, FinalRegistrationActivity.class);
        waitFor("the price", () -> price(pay).equals("3,000,000") && pay.findViewById(R.id.payBtn).isEnabled());
        return pay;
    }

    /**
     * Returns the price as shown, with thousands commas, such as "3,000,000".
     */
    private static String price(Activity pay) {
        return ((TextView) pay.findViewById(R.id.payAmount)).getText().toString();
    }

    private static void payInCash(Activity pay) {
        // A long press on pay opens the cash confirmation, and its positive button confirms it.
        pay.findViewById(R.id.payBtn).performLongClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The receipt screen, its receipt printed on the Mellat printer. */
    private FinalPrintRegisterActivity printedReceipt(Activity pay) throws Exception {
        // The bitmap count is read before printing, so the wait below is for exactly one new
        // print.
        FinalPrintRegisterActivity receipt = next(pay, FinalPrintRegisterActivity.class);
        int before = mellat.printedBitmaps.size();
        receipt.findViewById(R.id.printAgain).performClick();
        waitFor("the print", () -> {
            try {
                // answer is called on each pass until the print request reaches it. A checked
                // exception cannot leave the lambda, so it is rethrown as an AssertionError.
                mellat.answer(receipt);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return mellat.printedBitmaps.size() == before + 1;
        });
        return receipt;
    }

    /**
     * Index 0 is the member's seeded membership, so a new registration shows up at index 1.
     */
    private List<JsonObject> membershipsOf(int memberId) {
        return backend.store().membershipsOf(memberId);
    }

    private JsonObject paymentOf(JsonObject membership) {
        // Assumes the membership has at least one payment and returns the first.
        return backend.store().paymentsOf(membership.get("id").getAsInt()).get(0);
    }

    @Test
    public void existingMemberIsRegisteredInCashAndAgainByCard() throws Exception {
        openMain();
        FinalRegistrationActivity inCash = payScreen(HAMID);
        payInCash(inCash);
        FinalPrintRegisterActivity receipt = printedReceipt(inCash);
        assertEquals("3,000,000", ((TextView) receipt.findViewById(R.id.payAmountValue)).getText().toString());
        // Cash registration records payment type 3 and the full 3,000,000.
        JsonObject cash = membershipsOf(203).get(1);
        assertEquals(SWIMMING, cash.get("course_id").getAsInt());
        assertEquals(3, paymentOf(cash).get("type").getAsInt());
        assertEquals(3000000, paymentOf(cash).get("amount").getAsInt());

        FinalRegistrationActivity pay = payScreen(HAMID);
        // Without approveNext the card payment is declined, as the declined-card test relies on.
        mellat.approveNext();
        pay.findViewById(R.id.payBtn).performClick();
        mellat.answer(pay);
        printedReceipt(pay);
        // The card is charged 30,000,000, ten times the shown 3,000,000. The card payment is saved
        // as type 5, with the card's reference as its tracking code.
        assertEquals(30000000, mellat.lastPayment().amount);
        JsonObject card = membershipsOf(203).get(2);
        assertEquals(5, paymentOf(card).get("type").getAsInt());
        assertEquals(mellat.lastPayment().reference, paymentOf(card).get("tracking_code").getAsString());
    }

    @Test
    public void holdingPayOffersCashAndStartsNoCardPayment() throws Exception {
        openMain();
        FinalRegistrationActivity pay = payScreen(HAMID);
        // A long press only opens the cash dialog, so the card side has nothing to answer and
        // returns null.
        longPress(pay.findViewById(R.id.payBtn));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(mellat.answer(pay));
    }

    @Test
    public void newMemberIsAddedWithTheirInsuranceAndRegistered() throws Exception {
        openMain();
        // An unknown mobile gives one search row and leads to the new-member form with that mobile
        // filled in.
        InfoRegisterActivity info = toCourse(R.id.registerBtn, "09121110009", 1, InfoRegisterActivity.class);
        assertEquals("09121110009", ((TextView) info.findViewById(R.id.phoneInput)).getText().toString());
        type(info, R.id.national_codeInput, "0023456795");
        // Entering the national code starts the insurance lookup, which fills in the first name.
        waitFor("the insured's name", () -> ((TextView) info.findViewById(R.id.firstnameInput)).getText().toString().equals("نیما"));
        type(info, R.id.birthDateInput, "1380/01/01");
        info.findViewById(R.id.submitBtn).performClick();
        FinalRegistrationActivity pay = next(info, FinalRegistrationActivity.class);
        waitFor("the price", () -> price(pay).equals("3,000,000"));
        assertTrue(shows(pay, "بیمه ورزشی دارد"));
        payInCash(pay);
        printedReceipt(pay);
        // The new member is found by national code. Their name and insurance expiry came from the
        // lookup, and their first membership, at index 0, is for swimming.
        JsonObject member = backend.store().members.stream()
                .filter(m -> "0023456795".equals(m.get("national_code").getAsString())).findFirst().get();
        assertEquals("حسینی", member.get("last_name").getAsString());
        assertEquals("2099-01-01", member.get("insurance_expiration_date").getAsString());
        assertEquals(SWIMMING, membershipsOf(member.get("id").getAsInt()).get(0).get("course_id").getAsInt());
    }

    @Test
    public void foreignNationalIsAddedWithTheirCode() {
        openMain();
        InfoRegisterActivity info = toCourse(R.id.registerBtn, "09121110009", 1, InfoRegisterActivity.class);
        // With the foreign-national box checked, the name fields are typed by hand.
        info.findViewById(R.id.notIranianCheck).performClick();
        type(info, R.id.national_codeInput, "1234567890");
        type(info, R.id.firstnameInput, "احمد");
        type(info, R.id.lastnameInput, "رحیمی");
        type(info, R.id.birthDateInput, "1380/01/01");
        info.findViewById(R.id.submitBtn).performClick();
        // The first submit only shows the no-insurance notice. The second goes on to payment.
        shown(info, "شخص مورد نظر بیمه ورزشی ندارد");
        info.findViewById(R.id.submitBtn).performClick();
        next(info, FinalRegistrationActivity.class);
        assertTrue(backend.store().members.stream().anyMatch(m -> "1234567890".equals(m.get("national_code").getAsString())));
    }

    @Test
    public void singleSessionIsRegisteredAtTheSingleSessionPrice() throws Exception {
        openMain();
        // The single-session button gives the single-session price, 250,000, with no wait for a
        // later price.
        FinalRegistrationActivity pay = toCourse(R.id.singleCourse, HAMID, 2, FinalRegistrationActivity.class);
        assertEquals("250,000", price(pay));
        payInCash(pay);
        printedReceipt(pay);
        JsonObject single = membershipsOf(203).get(1);
        assertEquals(1, single.get("total_session").getAsInt());
        assertEquals(250000, paymentOf(single).get("amount").getAsInt());
        // One session, so the start and end dates are the same.
        assertEquals(single.get("start_date"), single.get("end_date"));
    }

    @Test
    public void declinedCardRegistersNothing() throws Exception {
        openMain();
        FinalRegistrationActivity pay = payScreen(HAMID);
        int memberships = backend.store().customerCourses.size();
        // With no approveNext, the card payment is declined.
        pay.findViewById(R.id.payBtn).performClick();
        mellat.answer(pay);
        shown(pay, "پرداخت ناموفق بود");
        // A second of main-looper time lets delayed work run before checking that nothing was
        // recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(memberships, backend.store().customerCourses.size());
        // Drains every started intent and fails if any of them would open the receipt screen.
        for (Intent started = shadowOf(pay).getNextStartedActivity(); started != null; started = shadowOf(pay).getNextStartedActivity())
            assertFalse(started.getComponent() != null && started.getComponent().getClassName().endsWith("FinalPrintRegisterActivity"));
    }

    @Test
    public void longPressEnrolsTheMemberOnTheTerminals() {
        // Attendance is enabled with the type at index 1 of the attendance type keys.
        app.getSharedPreferences(SettingActivity.SETTING_KEY, 0).edit().putBoolean(SettingActivity.ENABLE_ATTENDANCE_KEY, true)
                .putBoolean(SettingActivity.ATTENDANCE_TYPE_KEYS[1], true).commit();
        ZKTerminal.device("127.0.0.1");
        ZKTerminal.device("127.0.0.2");
        openMain();
        attendance.startCommand(0, 1);
        FinalRegistrationActivity pay = payScreen(HAMID);
        LiveData<AttendanceEventRepository.AlertEvent> events = AttendanceEventRepository.getAlertEvent();
        // A long press on the attendance control enrols the member on the terminals.
        pay.findViewById(R.id.setAttendanceIds).performLongClick();
        waitFor("the enrolment", () -> {
            // Each pass runs 50 ms of the main looper so the posted LiveData events arrive. The
            // wait ends once the last event is marked ended and the backend holds a device record
            // for member 203.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return events.getValue().isEnded && backend.store().devices.stream().anyMatch(d -> d.get("user_id").getAsInt() == 203);
        });
        assertEquals(ToastType.Success, events.getValue().type);
        String onTerminal = backend.store().devices.stream().filter(d -> d.get("user_id").getAsInt() == 203)
                .findFirst().get().get("user_device_id").getAsString();
        assertEquals("حمید نوری", ZKTerminal.device("127.0.0.1").user(onTerminal).getName());
    }

    @Test
    public void missingFirstNameIsAskedFor() {
        openMain();
        InfoRegisterActivity info = toCourse(R.id.registerBtn, "09121110009", 1, InfoRegisterActivity.class);
        // This code gets the no-insurance notice, so the first name stays empty unless typed.
        type(info, R.id.national_codeInput, "0023456817");
        shown(info, "شخص مورد نظر بیمه ورزشی ندارد");
        type(info, R.id.lastnameInput, "صالحی");
        type(info, R.id.birthDateInput, "1380/01/01");
        info.findViewById(R.id.submitBtn).performClick();
        shown(info, "فیلد نام ورزشکار اجباری می باشد");
        assertNull(shadowOf(info).getNextStartedActivity());
        // The required-name message blocks the submit. No screen starts and the store still has
        // its three seeded members.
        assertEquals(3, backend.store().members.size());
    }

    @Test
    public void duplicateNationalCodeLeadsBackToTheSameKindOfSearch() {
        openMain();
        InfoRegisterActivity info = toCourse(R.id.singleCourse, "09121110009", 1, InfoRegisterActivity.class);
        // The code is given to member 201 only after the form has opened, so the clash first shows
        // up when the form is submitted.
        backend.store().members.get(0).addProperty("national_code", "0023456817"); // member 201 holds the code
        type(info, R.id.national_codeInput, "0023456817");
        shown(info, "شخص مورد نظر بیمه ورزشی ندارد");
        type(info, R.id.firstnameInput, "رضا");
        type(info, R.id.lastnameInput, "کریمی");
        type(info, R.id.birthDateInput, "1374/01/21");
        info.findViewById(R.id.submitBtn).performClick();
        // The duplicate message is tapped. It leads back to the search filled with member 201's
        // mobile and flagged as single-session, the same kind of search this test started from.
        waitFor("the duplicate's message", () -> toast(info, "این کد ملی قبلا در سامانه ثبت نام شده") != null);
        toast(info, "این کد ملی قبلا در سامانه ثبت نام شده").performClick();
        Intent search = shadowOf(info).getNextStartedActivity();
        assertEquals(CheckUserForRegisterActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("09121110001", search.getStringExtra("phoneExtra"));
        assertTrue(search.getBooleanExtra("singleCourse", false));
    }

    @Test
    public void footballComplexOffersTheCoursesOfTheMembersAgeGroup() {
        // Category 1 starts at 1380/01/01 and category 2 spans 1300/01/01 to 1379/12/29. Course 12
        // is tied to category 2, so it is the one course offered to HAMID.
        backend.store().categories.get(0).addProperty("min_birth_date", "1380/01/01");
        backend.store().categories.get(1).addProperty("min_birth_date", "1300/01/01");
        backend.store().categories.get(1).addProperty("max_birth_date", "1379/12/29");
        Store.byId(backend.store().courses, 12).add("category_ids", JsonParser.parseString("[2]"));
        // With this user data the search leads to SelectCourseActivity instead of the category
        // picker.
        AppUserDataHelper.getInstance(app).saveUserData(true, true, true, true, 100, "مجموعه ورزشی نمونه", "1111", 1, true, new ArrayList<>());
        openMain();
        SelectCourseActivity courses = next(searched(R.id.registerBtn, HAMID, 2), SelectCourseActivity.class);
        rows(courses, R.id.course_recycler, 1).getChildAt(0).performClick();
        FinalRegistrationActivity pay = next(courses, FinalRegistrationActivity.class);
        // Two buttons are expected in the course screen's button wrapper.
        assertEquals(2, ((ViewGroup) courses.findViewById(R.id.buttonsWrapper)).getChildCount());
        assertEquals("بدنسازی عصر", ((TextView) pay.findViewById(R.id.class_name)).getText().toString());
    }

    @Test
    public void footballPathRegistersForTheRestOfTheCoursesTerm() {
        Store.byId(backend.store().courses, 12).add("category_ids", JsonParser.parseString("[2]"));
        AppUserDataHelper.getInstance(app).saveUserData(true, true, true, true, 100, "مجموعه ورزشی نمونه", "1111", 1, true, new ArrayList<>());
        openMain();
        SelectCourseActivity courses = next(searched(R.id.registerBtn, HAMID, 2), SelectCourseActivity.class);
        rows(courses, R.id.course_recycler, 1).getChildAt(0).performClick();
        FinalRegistrationActivity pay = next(courses, FinalRegistrationActivity.class);
        TextView end = pay.findViewById(R.id.endCourseDate);
        String termEnd = Store.byId(backend.store().courses, 12).get("end_date").getAsString();
        // The course's Gregorian end date is turned into the Persian form the screen shows, with
        // '-' changed to '/'.
        String shownEnd = PersianDate.fromGregorian(LocalDate.parse(termEnd)).toString().replace('-', '/');
        // Waits for three things together: the end date, a non-zero price and an enabled pay
        // button.
        waitFor("the term's end and price", () -> end.getText().toString().equals(shownEnd) && !price(pay).equals("0")
                && pay.findViewById(R.id.payBtn).isEnabled());
        assertEquals(PersianDate.now().toString().replace('-', '/'), ((TextView) pay.findViewById(R.id.startCourseDate)).getText().toString());
        // The shown price without commas must equal the price string stored on the membership.
        String amount = price(pay).replace(",", "");
        payInCash(pay);
        next(pay, FinalPrintRegisterActivity.class);
        JsonObject membership = membershipsOf(203).get(1);
        assertEquals(12, membership.get("course_id").getAsInt());
        assertEquals(termEnd, membership.get("end_date").getAsString());
        assertEquals(amount, membership.get("price").getAsString());
    }

    @Test
    public void cardPaymentUnderWayHoldsNoInjuryAsItsTrackingCode() throws Exception {
        openMain();
        FinalRegistrationActivity pay = payScreen(HAMID);
        // The injury sheet's text is stored on the membership. Right after pay is tapped, the
        // pending card payment has no tracking code, so the injury text is not being carried as
        // one.
        pay.findViewById(R.id.reportDamageBtn).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.editDamageDesc)).setText("کشیدگی زانو");
        sheet.findViewById(R.id.btnSubmitDamage).performClick();
        mellat.approveNext();
        pay.findViewById(R.id.payBtn).performClick();
        assertNull(PendingPaymentManager.getInstance().getPendingPayment().tracking);
        mellat.answer(pay);
        next(pay, FinalPrintRegisterActivity.class);
        assertEquals("کشیدگی زانو", membershipsOf(203).get(1).get("injuries").getAsString());
    }

    /** The toast showing this text. */
    private static TextView toast(Activity screen, String text) {
        // Looks through the whole window, so a message drawn anywhere in it counts.
        return find(screen.getWindow().getDecorView(), text);
    }

    /**
     * Depth-first search in child order. It returns the first TextView whose text contains the
     * given text, even as part of a longer text, or null if there is none.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return (TextView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }
}
