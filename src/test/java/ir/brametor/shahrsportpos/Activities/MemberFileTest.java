/*
 * Drives member-file workflows end to end: viewing a member's courses, roll calls and payments,
 * renewing, editing a member or payment, cancelling and moving a membership. Tests run with native
 * graphics on a tall 480x1600 dp screen, so the lists lay out all their rows as children. setUp
 * resets the shared singletons and the emulated card reader, logs into complex 1 and waits for its
 * settings. Tests seed a membership with registeredEarlier and move between screens with next().
 * They check both the screen text and the backend store, whose JSON objects the backend changes in
 * place.
 */
package ir.brametor.shahrsportpos.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mfathi91.time.PersianDate;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pos.sdk.cardreader.POICardManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import ir.brametor.shahrsportpos.Activities.CancelMembership.CancelMembershipActivity;
import ir.brametor.shahrsportpos.Activities.Refresh.RefreshSelectCourseActivity;
import ir.brametor.shahrsportpos.Activities.Refresh.RegsiterRefreshActivity;
import ir.brametor.shahrsportpos.Activities.Register.FinalPrintRegisterActivity;
import ir.brametor.shahrsportpos.Activities.Register.FinalRegistrationActivity;
import ir.brametor.shahrsportpos.Activities.Register.Other.SelectCategoryActivity;
import ir.brametor.shahrsportpos.Activities.Register.Other.SelectFieldActivity;
import ir.brametor.shahrsportpos.Activities.Register.Other.SelectNonFootballCourseActivity;
import ir.brametor.shahrsportpos.Activities.RelocatingCourse.RelocationCourseActivity;
import ir.brametor.shahrsportpos.Activities.SportDocument.EditMembershipActivity;
import ir.brametor.shahrsportpos.Activities.SportDocument.EditUserActivity;
import ir.brametor.shahrsportpos.Activities.SportDocument.GetSpotDocumentUsers;
import ir.brametor.shahrsportpos.Activities.SportDocument.GetUserRegisteredCourse;
import ir.brametor.shahrsportpos.BackendTestSupport;
import ir.brametor.shahrsportpos.Helpers.AppUserDataHelper;
import ir.brametor.shahrsportpos.Helpers.PosDeviceHelper;
import ir.brametor.shahrsportpos.Pos.PendingPaymentManager;
import ir.brametor.shahrsportpos.R;
import stubbackend.Store;

/** A member's file, renewal, editing, cancelling and moving a membership, from MainActivity's buttons. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h1600dp")
public class MemberFileTest extends BackendTestSupport {
    private static final String HAMID = "09121110003";   // member 203, registered earlier in swimming below
    private static final String SWIMMING = "شنا صبح";    // course 11, 3,000,000 a month
    private MainActivity main;

    @Before
    public void loggedIn() throws Exception {
        // These singletons outlive a single test in the same JVM, so they are reset first.
        resetSingleton(PosDeviceHelper.class);
        resetSingleton(PendingPaymentManager.class);
        // Clears any card left on the emulated reader by an earlier test, so a card only appears
        // where a test places one.
        POICardManager.getDefault(app).getMifareCardReader().removeCard();
        // The complex returned by logInTo is saved as the app's complex list, inside a mutable
        // list.
        AppUserDataHelper.getInstance(app).saveComplexesData(new ArrayList<>(List.of(logInTo(backend.store().complexes.get(1)))));
        // The national code is set on member 203 before MainActivity starts, so every later screen
        // that loads this member sees it.
        Store.byId(backend.store().members, 203).addProperty("national_code", "0023456787");
        main = start(MainActivity.class, null);
        // MainActivity loads the complex settings asynchronously. Waiting for the owner share of
        // 70 makes sure they have arrived before any test taps a button.
        waitFor("the complex's settings", () -> AppUserDataHelper.getInstance(app).getUserData().getCourseOwnerShare() == 70);
    }

    /**
     * Hamid's swimming membership from three days ago: 30 sessions, 3 of them passed (one roll call
     * yesterday), 3,000,000 less what is still owed paid by card.
     */
    private JsonObject registeredEarlier(long owed) {
        // Ids come from Store.nextId, so they do not clash with seeded rows. The dates are
        // relative to today: the membership started 3 days ago and ends in 26 days, so it is still
        // running.
        Store st = backend.store();
        LocalDate today = LocalDate.now();
        JsonObject m = JsonParser.parseString("{\"member_id\":203,\"course_id\":11,\"rfid\":\"04EE0203\",\"total_session\":30,"
                + "\"passed_session\":3,\"remaining_session\":27,\"price\":3000000,\"discount_price\":0,\"installments\":[]}").getAsJsonObject();
        m.addProperty("id", Store.nextId(st.customerCourses));
        m.addProperty("start_date", today.minusDays(3).toString());
        m.addProperty("register_date", today.minusDays(3).toString());
        m.addProperty("end_date", today.plusDays(26).toString());
        // With owed 1,000,000 there is one 1,000,000 installment due in 20 days, and the card
        // payment is 2,000,000. With owed 0 there is no installment and the payment is 3,000,000.
        if (owed > 0) m.getAsJsonArray("installments").add(JsonParser.parseString(
                "{\"id\":90,\"amount\":" + owed + ",\"due_date\":\"" + today.plusDays(20) + "\",\"paid\":false}"));
        st.customerCourses.add(m);
        JsonObject p = new JsonObject();
        p.addProperty("id", Store.nextId(st.payments));
        p.add("customer_course_id", m.get("id"));
        p.addProperty("amount", 3000000 - owed);
        p.addProperty("type", 5);
        p.addProperty("status", 1);
        p.addProperty("date", today.minusDays(3) + " 10:30:00");
        st.payments.add(p);
        JsonObject call = new JsonObject();
        call.addProperty("id", Store.nextId(st.rollCalls));
        call.add("customer_course_id", m.get("id"));
        call.addProperty("member_id", 203);
        call.addProperty("course_id", 11);
        // The roll-call date uses slashes, yesterday at 17:00:00, which is the format the file's
        // roll-call sheet shows.
        call.addProperty("date", today.minusDays(1).toString().replace('-', '/') + " 17:00:00");
        st.rollCalls.add(call);
        return m;
    }

    /** The row of the list that shows this text. */
    private static View row(RecyclerView list, String text) {
        // Only laid-out children are scanned, not adapter items, which is why the tall screen is
        // needed. Matching is by substring of the joined text.
        for (int i = 0; i < list.getChildCount(); i++) if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        throw new AssertionError("no row shows " + text);
    }

    /**
     * A TextView returns just its text. A ViewGroup joins its children's texts with a newline
     * after each, so `contains` can match any one label.
     */
    private static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder out = new StringBuilder();
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++)
                out.append(texts(((android.view.ViewGroup) view).getChildAt(i))).append('\n');
        return out.toString();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The bottom sheet shown once its list has so many rows. */
    private static Dialog sheet(int list, int count) {
        // Each poll advances the main looper by 20 ms. It stops once the latest dialog is a
        // showing bottom sheet whose list has exactly `count` items, both in the adapter and as
        // laid-out children. A reloaded sheet that still shows the old count keeps the wait going.
        waitFor("the sheet", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Dialog d = ShadowDialog.getLatestDialog();
            RecyclerView rows = d instanceof BottomSheetDialog && d.isShowing() ? d.findViewById(list) : null;
            return rows != null && rows.getAdapter().getItemCount() == count && rows.getChildCount() == count;
        });
        return ShadowDialog.getLatestDialog();
    }

    private static void answer(int button) {
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** From MainActivity's button, the file of the one member with this mobile. */
    private GetUserRegisteredCourse file(String mobile) {
        // Searches by mobile on the document screen. next() returns the file that the search
        // opened, so the mobile must match exactly one member.
        main.findViewById(R.id.sportDocumentBtn).performClick();
        GetSpotDocumentUsers search = next(main, GetSpotDocumentUsers.class);
        ((EditText) search.findViewById(R.id.PhoneInput)).setText(mobile);
        search.findViewById(R.id.getCourse).performClick();
        return next(search, GetUserRegisteredCourse.class);
    }

    /** On from the renewal's course list to the receipt, paid in cash. */
    private void renew(RefreshSelectCourseActivity courses, int rows) {
        // `rows` is how many courses the renewal list must show before the swimming row is picked:
        // 1 for member 201 and 2 for member 202.
        row(rows(courses.getWindow().getDecorView(), R.id.course_recycler, rows), SWIMMING).performClick();
        FinalRegistrationActivity pay = next(courses, FinalRegistrationActivity.class);
        // The wait covers both the price and the pay button becoming enabled; tapping before that
        // would not start a payment.
        waitFor("the price", () -> text(pay, R.id.payAmount).equals("3,000,000") && pay.findViewById(R.id.payBtn).isEnabled());
        // A long click on pay, confirmed in the androidx dialog that follows, takes the cash path
        // described above, and then the receipt screen must open.
        pay.findViewById(R.id.payBtn).performLongClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        next(pay, FinalPrintRegisterActivity.class);
    }

    /** The newest membership of the member: a month of swimming from the first of this Persian month. */
    private void renewedThisMonth(int memberId) {
        // The newest membership is the last one in the store's list for the member.
        List<JsonObject> memberships = backend.store().membershipsOf(memberId);
        JsonObject renewed = memberships.get(memberships.size() - 1);
        // The expected start is the first day of the current Persian month. The end is one Persian
        // month later less one day. Both are compared as Gregorian ISO dates, as the store keeps
        // them.
        PersianDate first = PersianDate.of(PersianDate.now().getYear(), PersianDate.now().getMonthValue(), 1);
        assertEquals(11, renewed.get("course_id").getAsInt());
        assertEquals(first.toGregorian().toString(), renewed.get("start_date").getAsString());
        assertEquals(first.plusMonths(1).plusDays(-1).toGregorian().toString(), renewed.get("end_date").getAsString());
        // The renewal's first payment must be the full monthly price.
        assertEquals(3000000, backend.store().paymentsOf(renewed.get("id").getAsInt()).get(0).get("amount").getAsInt());
    }

    @Test
    public void fileListsTheCourseWithItsAttendanceAndPayments() {
        JsonObject m = registeredEarlier(0);
        GetUserRegisteredCourse file = file(HAMID);
        assertEquals("حمید نوری", text(file, R.id.user_name));
        // The file lists two courses for member 203, and swimming is one of them.
        View swimming = row(rows(file.getWindow().getDecorView(), R.id.classListRecycler, 2), SWIMMING);
        assertTrue(texts(swimming).contains("پرداخت شده : 3,000,000"));
        swimming.findViewById(R.id.rollCallBtn).performClick();
        Dialog rollCalls = sheet(R.id.recycler_rollcall, 1);
        // One present and none absent come from the single roll call seeded yesterday.
        assertEquals("حضوری : 1  غیبت : 0", ((TextView) rollCalls.findViewById(R.id.info)).getText().toString());
        assertTrue(texts(rollCalls.findViewById(R.id.recycler_rollcall))
                .contains(PersianDate.now().plusDays(-1).toString().replace('-', '/') + " 17:00:00"));
        rollCalls.findViewById(R.id.rollCallNowBtn).performClick();
        answer(DialogInterface.BUTTON_NEUTRAL); // today
        // Taking a roll call today reloads the sheet with a second row. passed_session goes from 3
        // to 4 in the stored object.
        assertEquals("حضوری : 2  غیبت : 0", ((TextView) sheet(R.id.recycler_rollcall, 2).findViewById(R.id.info)).getText().toString());
        assertEquals(4, m.get("passed_session").getAsInt());
        swimming.findViewById(R.id.paymentBtn).performClick();
        String payments = texts(sheet(R.id.recycler_payments, 1).findViewById(R.id.recycler_payments));
        // The payment sheet shows the seeded card payment's amount and its payment-type label.
        assertTrue(payments.contains("3,000,000") && payments.contains("دستگاه پوز"));
    }

    @Test
    public void renewalByCardEndsOnTheReceipt() {
        main.findViewById(R.id.refreshRegister).performClick();
        RegsiterRefreshActivity refresh = next(main, RegsiterRefreshActivity.class);
        // The emulated reader reports this UID. The input is compared ignoring case, so the shown
        // letter case does not matter.
        POICardManager.getDefault(app).getMifareCardReader().placeCard("04A1B2C3");
        waitFor("the card", () -> text(refresh, R.id.nfcCardInput).equalsIgnoreCase("04A1B2C3"));
        refresh.findViewById(R.id.checkUserRfid).performClick();
        // One member matches the card, so the single row is clicked.
        rows(refresh.getWindow().getDecorView(), R.id.users_recycler, 1).getChildAt(0).performClick();
        renew(next(refresh, RefreshSelectCourseActivity.class), 1);
        renewedThisMonth(201);
    }

    @Test
    public void renewalByMobileSearchEndsOnTheReceipt() {
        main.findViewById(R.id.refreshRegister).performClick();
        RegsiterRefreshActivity refresh = next(main, RegsiterRefreshActivity.class);
        ((EditText) refresh.findViewById(R.id.PhoneInput)).setText("09121110002");
        refresh.findViewById(R.id.checkUserRfid).performClick();
        rows(refresh.getWindow().getDecorView(), R.id.users_recycler, 1).getChildAt(0).performClick();
        renew(next(refresh, RefreshSelectCourseActivity.class), 2);
        renewedThisMonth(202);
    }

    @Test
    public void membersNameIsEdited() {
        GetUserRegisteredCourse file = file(HAMID);
        // Tapping the member's name opens the editor.
        file.findViewById(R.id.user_name).performClick();
        EditUserActivity edit = next(file, EditUserActivity.class);
        ((EditText) edit.findViewById(R.id.firstnameInput)).setText("حمیدرضا");
        edit.findViewById(R.id.submitBtn).performClick();
        // After the save, the app goes back to the search screen. Opening the file from it shows
        // the new first name, and the store holds it too.
        GetSpotDocumentUsers found = next(edit, GetSpotDocumentUsers.class);
        assertEquals("حمیدرضا", Store.byId(backend.store().members, 203).get("first_name").getAsString());
        assertEquals("حمیدرضا نوری", text(next(found, GetUserRegisteredCourse.class), R.id.user_name));
    }

    /** The membership's editor, past the complex's password, with its payment list open. */
    private EditMembershipActivity paymentsOfSwimming(RecyclerView[] list, int payments) {
        GetUserRegisteredCourse file = file(HAMID);
        row(rows(file.getWindow().getDecorView(), R.id.classListRecycler, 2), SWIMMING).findViewById(R.id.pen_edit).performClick();
        Dialog password = ShadowDialog.getLatestDialog();
        // The password dialog's input is found as the first EditText in its view tree. The dialog
        // is then confirmed with the positive button.
        EditText input = findEditText(password.getWindow().getDecorView());
        input.setText("1111");
        answer(DialogInterface.BUTTON_POSITIVE);
        EditMembershipActivity edit = next(file, EditMembershipActivity.class);
        // Opening the paid list shows the bottom sheet that the payments are read from and added
        // through.
        edit.findViewById(R.id.paidList).performClick();
        list[0] = sheet(R.id.recycler_payment_list, payments).findViewById(R.id.recycler_payment_list);
        return edit;
    }

    private static EditText findEditText(View view) {
        // Depth-first search for the first EditText; returns null when there is none.
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }

    /** Types the amount into the payment dialog now shown and submits it. */
    private static void submitPayment(String amount) {
        // The payment dialog opened last is the one filled in.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.payAmountEdit)).setText(amount);
        dialog.findViewById(R.id.submitButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void saved(EditMembershipActivity edit) {
        // The save must show its success message before the store is checked.
        edit.findViewById(R.id.saveBtn).performClick();
        waitFor("the save", () -> shows(edit, "اطلاعات بروزرسانی شد"));
    }

    @Test
    public void paymentOfTheMembershipIsEditedAndSaved() {
        JsonObject m = registeredEarlier(0);
        RecyclerView[] list = new RecyclerView[1];
        EditMembershipActivity edit = paymentsOfSwimming(list, 1);
        // The only payment is edited from 3,000,000 to 2,500,000. The 500,000 difference shows at
        // once as the installment and is stored as one after the save.
        list[0].getChildAt(0).findViewById(R.id.pen_edit).performClick();
        submitPayment("2500000");
        assertEquals("500,000", text(edit, R.id.installmentAmount));
        saved(edit);
        JsonObject payment = backend.store().paymentsOf(m.get("id").getAsInt()).get(0);
        assertEquals(2500000, payment.get("amount").getAsInt());
        assertEquals(500000, m.getAsJsonArray("installments").get(0).getAsJsonObject().get("amount").getAsInt());
    }

    @Test
    public void debtIsPaidByAPaymentAddedInTheEditor() {
        // This starts with 2,000,000 paid and a 1,000,000 installment.
        JsonObject m = registeredEarlier(1000000);
        RecyclerView[] list = new RecyclerView[1];
        EditMembershipActivity edit = paymentsOfSwimming(list, 1);
        // The add button is inside the payments sheet, which is the latest dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.addPaymentBtn).performClick();
        submitPayment("1000000");
        // The added payment must appear as a second row in the sheet's list.
        rows(list[0], R.id.recycler_payment_list, 2);
        // The new 1,000,000 covers the 1,000,000 owed, so the installment left is 0.
        assertEquals("0", text(edit, R.id.installmentAmount));
        saved(edit);
        // After the save there are two payments and no installments.
        assertEquals(2, backend.store().paymentsOf(m.get("id").getAsInt()).size());
        assertEquals(0, m.getAsJsonArray("installments").size());
    }

    @Test
    public void membershipIsCancelledWithTheRefundTheBackendComputed() {
        JsonObject m = registeredEarlier(0);
        GetUserRegisteredCourse file = file(HAMID);
        row(rows(file.getWindow().getDecorView(), R.id.classListRecycler, 2), SWIMMING).findViewById(R.id.cancleMemberShip).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        CancelMembershipActivity cancel = next(file, CancelMembershipActivity.class);
        // 3 of its 30 sessions are used: 300,000 of the 3,000,000 paid is kept.
        waitFor("the refund", () -> text(cancel, R.id.refundAmountInput).equals("2,700,000"));
        cancel.findViewById(R.id.submitRefund).performClick();
        waitFor("the cancellation", () -> shows(cancel, "عضویت با موفقیت لغو شد"));
        // Index 1 is the refund recorded after the seeded payment. It is stored as a negative
        // amount with type 7.
        JsonObject refund = backend.store().paymentsOf(m.get("id").getAsInt()).get(1);
        assertEquals(-2700000, refund.get("amount").getAsInt());
        assertEquals(7, refund.get("type").getAsInt());
        // Pausing and resuming the file makes it load its course list again.
        controllerOf(file).pause().resume(); // back on the file, which loads the list again
        waitFor("the file again", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            RecyclerView list = file.findViewById(R.id.classListRecycler);
            // Polls until both rows are laid out again and the swimming row shows yesterday's date
            // in the Persian calendar.
            return list.getChildCount() == 2 && texts(row(list, SWIMMING)).contains(PersianDate.now().plusDays(-1).toString().replace('-', '/'));
        });
        View swimming = row(file.findViewById(R.id.classListRecycler), SWIMMING);
        // The cancel button is no longer visible on the cancelled membership's row.
        assertNotEquals(View.VISIBLE, swimming.findViewById(R.id.cancleMemberShip).getVisibility());
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> ActivityController<T> controllerOf(T screen) {
        // Finds the ActivityController in `screens` that created this activity, so the test can
        // drive its lifecycle. It fails if the activity was not started through it.
        for (ActivityController<?> s : screens) if (s.get() == screen) return (ActivityController<T>) s;
        throw new AssertionError();
    }

    @Test
    public void memberIsMovedToAnotherCourseWithThePriceDifference() {
        JsonObject bodybuilding = Store.byId(backend.store().courses, 12); // a month for 2,000,000, in karate's field
        // Course 12 is placed in field 2 with time_type 2. It is then the single course listed
        // under the second category.
        bodybuilding.add("field_ids", JsonParser.parseString("[2]"));
        bodybuilding.addProperty("time_type", 2);
        JsonObject m = registeredEarlier(0);
        GetUserRegisteredCourse file = file(HAMID);
        row(rows(file.getWindow().getDecorView(), R.id.classListRecycler, 2), SWIMMING).findViewById(R.id.relocate).performClick();
        // The first answer confirms the move. The second declines a new registration date, as
        // noted.
        answer(DialogInterface.BUTTON_POSITIVE);
        answer(DialogInterface.BUTTON_NEUTRAL); // no new registration date
        SelectCategoryActivity categories = next(file, SelectCategoryActivity.class);
        // The second category is picked; its id 2 is then checked on the course screen's intent.
        rows(categories.getWindow().getDecorView(), R.id.sportRecycler, 2).getChildAt(1).findViewById(R.id.field_item).performClick();
        // The field screen leads straight on to the course list, so next() is applied twice.
        SelectNonFootballCourseActivity courses = next(next(categories, SelectFieldActivity.class), SelectNonFootballCourseActivity.class);
        assertEquals(2, courses.getIntent().getIntExtra("categoryId", -1));
        rows(courses.getWindow().getDecorView(), R.id.course_recycler, 1).getChildAt(0).performClick();
        RelocationCourseActivity move = next(courses, RelocationCourseActivity.class);
        // All 3,000,000 paid moves over; the new course costs 2,000,000, so 1,000,000 goes back.
        waitFor("the difference", () -> text(move, R.id.DifferenceAmountInput).equals("1,000,000"));
        assertEquals("مبلغ فوق را به حمید نوری پرداخت کنید", text(move, R.id.returnText));
        move.findViewById(R.id.submitRelocate).performClick();
        GetSpotDocumentUsers search = next(move, GetSpotDocumentUsers.class);
        assertTrue(shows(search, "مشتری با موفقیت به دوره دیگر انتقال پیدا کرد"));
        List<JsonObject> memberships = backend.store().membershipsOf(203);
        JsonObject moved = memberships.get(memberships.size() - 1);
        assertEquals(12, moved.get("course_id").getAsInt());
        // The new membership starts today, and the old one now ends yesterday.
        assertEquals(LocalDate.now().toString(), moved.get("start_date").getAsString());
        assertEquals(LocalDate.now().minusDays(1).toString(), m.get("end_date").getAsString());
        List<JsonObject> payments = backend.store().paymentsOf(moved.get("id").getAsInt());
        // The first payment of the new membership carries over all 3,000,000. The second,
        // -1,000,000, is the difference returned.
        assertEquals(3000000, payments.get(0).get("amount").getAsInt());
        assertEquals(-1000000, payments.get(1).get("amount").getAsInt());
    }
}
