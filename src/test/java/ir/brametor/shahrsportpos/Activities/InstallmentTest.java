/*
 * Robolectric tests of installment payment. Setup seeds membership 305 of member 203 on course 11,
 * with four unpaid installments of 200,000 and one payment of 200,000, then opens MainActivity.
 * debtsOf and installments walk from the settlement button through the debt search to the
 * installment list, and payFirstUnpaid and otherWays open the amount dialog and the other-ways
 * dialog. A MellatApp object answers the payment and print requests that the app sends to the bank
 * app. membership is the same object the store holds, so debt reads the backend's changes
 * directly, and lastPayment reads the store's newest payment.
 */
package ir.brametor.shahrsportpos.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import ir.brametor.shahrsportpos.Activities.Installment.GetInstallmentUsersActivity;
import ir.brametor.shahrsportpos.Activities.Installment.InstallmentActivity;
import ir.brametor.shahrsportpos.Activities.Installment.InstallmentListActivity;
import ir.brametor.shahrsportpos.Activities.Report.ReportActivity;
import ir.brametor.shahrsportpos.Activities.Report.ShowReportActivity;
import ir.brametor.shahrsportpos.BackendTestSupport;
import ir.brametor.shahrsportpos.Helpers.AppUserDataHelper;
import ir.brametor.shahrsportpos.Helpers.PosDeviceHelper;
import ir.brametor.shahrsportpos.Pos.PendingPaymentManager;
import ir.brametor.shahrsportpos.R;
import stubbackend.Store;
import stubbankapps.MellatApp;

/** Paying a member's installments from MainActivity's settlement button, on the default Mellat POS. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h1600dp")
public class InstallmentTest extends BackendTestSupport {
    /**
     * The account id set on course 11; the card payment's split must include a row starting with
     * it.
     */
    private static final String COURSE_MELLAT = "3300000033";
    /**
     * Answers the bank app's requests; printedBitmaps counts every print answered so far in the
     * test.
     */
    private final MellatApp mellat = new MellatApp();
    private MainActivity main;
    /**
     * The same JsonObject the store holds, so its paid flags and discount fields show what the
     * backend did.
     */
    private JsonObject membership;

    @Before
    public void loggedIn() throws Exception {
        // Clears these singletons so POS and pending-payment state from an earlier test does not
        // carry over.
        resetSingleton(PosDeviceHelper.class);
        resetSingleton(PendingPaymentManager.class);
        Store st = backend.store();
        logInTo(st.complexes.get(1));
        // Member 203 registered in course 11 for 1,000,000, paid 200,000 and owes four installments.
        Store.byId(st.courses, 11).addProperty("mellat_account_id", COURSE_MELLAT);
        membership = JsonParser.parseString("{\"id\": 305, \"member_id\": 203, \"course_id\": 11, \"rfid\": null,"
                + " \"total_session\": 12, \"passed_session\": 0, \"remaining_session\": 12, \"price\": 1000000,"
                + " \"register_date\": \"2024-04-01\", \"end_date\": \"2099-12-29\", \"insurance_expiration_date\": \"2099-06-01\","
                + " \"installments\": [{\"id\": 21, \"amount\": 200000, \"due_date\": \"2099-01-01\", \"paid\": false},"
                + " {\"id\": 22, \"amount\": 200000, \"due_date\": \"2099-02-01\", \"paid\": false},"
                + " {\"id\": 23, \"amount\": 200000, \"due_date\": \"2099-03-01\", \"paid\": false},"
                + " {\"id\": 24, \"amount\": 200000, \"due_date\": \"2099-04-01\", \"paid\": false}]}").getAsJsonObject();
        st.customerCourses.add(membership);
        st.payments.add(JsonParser.parseString("{\"id\": 1, \"customer_course_id\": 305, \"amount\": 200000,"
                + " \"type\": 5, \"status\": 1, \"date\": \"2024-04-01\"}").getAsJsonObject());
        main = start(MainActivity.class, null);
        // Waits until the complex settings have been applied, checked through a course owner share
        // of 70.
        waitFor("the complex's settings", () -> AppUserDataHelper.getInstance(app).getUserData().getCourseOwnerShare() == 70);
    }

    private static void shown(Activity screen, String text) {
        waitFor("\"" + text + "\" on screen", () -> shows(screen, text));
    }

    /** The member's debts, found by mobile from the settlement button. */
    private InstallmentActivity debtsOf(String mobile) {
        main.findViewById(R.id.settlementBtn).performClick();
        GetInstallmentUsersActivity search = next(main, GetInstallmentUsersActivity.class);
        ((EditText) search.findViewById(R.id.phoneInput)).setText(mobile);
        search.findViewById(R.id.check).performClick();
        return next(search, InstallmentActivity.class); // the only match opens by itself
    }

    /** The installments of member 203's course, opened from its debt row. */
    private InstallmentListActivity installments() {
        InstallmentActivity debts = debtsOf("09121110003");
        // One debt row is expected, and its button shows the unpaid total: 4 × 200,000 = 800,000.
        TextView course = rows(debts, R.id.installmentRecycler, 1).getChildAt(0).findViewById(R.id.payBtn);
        assertTrue(course.getText().toString(), course.getText().toString().startsWith("800,000 تومان"));
        course.performClick();
        InstallmentListActivity list = next(debts, InstallmentListActivity.class);
        // Waits for all four installment rows, which the tall screen set in @Config keeps laid out
        // at once.
        rows(list, R.id.installmentListRecycler, 4);
        return list;
    }

    /** Taps the first unpaid installment's pay button: the amount dialog opens. */
    private static Dialog payFirstUnpaid(InstallmentListActivity list) {
        RecyclerView rows = list.findViewById(R.id.installmentListRecycler);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Only rows with payCustomAmount are taken, so rows without it, such as a row already
            // marked paid, are skipped.
            if (rows.getChildAt(i).findViewById(R.id.payCustomAmount) != null) {
                rows.getChildAt(i).findViewById(R.id.payCustomAmount).performClick();
                return ShadowDialog.getLatestDialog();
            }
        }
        throw new AssertionError("no unpaid installment");
    }

    /** The other ways to pay (long press on the amount dialog's button). */
    private static Dialog otherWays(Dialog amount) {
        // The long click opens the dialog holding payAsCash, payAsDiscount, payAsTransfer and
        // sendSmsLink.
        amount.findViewById(R.id.submitButton).performLongClick();
        return ShadowDialog.getLatestDialog();
    }

    private long debt() {
        long sum = 0;
        // Sums the unpaid amounts; after one installment is paid, this gives 3 × 200,000 =
        // 600,000.
        for (JsonElement e : membership.getAsJsonArray("installments"))
            if (!e.getAsJsonObject().get("paid").getAsBoolean()) sum += e.getAsJsonObject().get("amount").getAsLong();
        return sum;
    }

    private JsonObject lastPayment() {
        return backend.store().payments.get(backend.store().payments.size() - 1);
    }

    /** Answers the bank app's print request and returns how many prints it has. */
    private int printed(Activity screen) {
        waitFor("the print", () -> {
            try {
                // Polls until the bank app has a request to answer; the checked exceptions of
                // answer are wrapped because the lambda cannot throw them.
                return mellat.answer(screen) != null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // The count is cumulative, so a second print in the same test returns 2.
        return mellat.printedBitmaps.size();
    }

    @Test
    public void oneInstallmentIsPaidInCashAndOneByCardEachPrintingAReceipt() throws Exception {
        InstallmentListActivity list = installments();

        otherWays(payFirstUnpaid(list)).findViewById(R.id.payAsCash).performClick();
        assertEquals(1, printed(list));
        assertEquals(600000, debt());
        // Cash is recorded as payment type 3 for the full 200,000 installment.
        assertEquals(3, lastPayment().get("type").getAsInt());
        assertEquals(200000, lastPayment().get("amount").getAsLong());

        RecyclerView rows = rows(list, R.id.installmentListRecycler, 4);
        // Waits for the list to mark row 0 paid, so the next search skips it and takes the
        // following installment.
        waitFor("the paid row", () -> rows.getChildAt(0).findViewById(R.id.paidBtn) != null);
        // Makes the bank app approve the coming card payment; without this, the card is declined,
        // as in the last test.
        mellat.approveNext();
        payFirstUnpaid(list).findViewById(R.id.submitButton).performClick();
        // This answer handles the payment request; printed then answers the receipt print.
        mellat.answer(list);
        assertEquals(2, printed(list));
        assertEquals(400000, debt());
        // The card payment is type 5, the same type as the seeded payment.
        assertEquals(5, lastPayment().get("type").getAsInt());
        // The bank app receives ten times the 200,000 installment.
        assertEquals(2000000, mellat.lastPayment().amount);
        // The course's own account takes its share of the split.
        assertTrue(mellat.lastPayment().rows.toString(), mellat.lastPayment().rows.stream().anyMatch(r -> r.startsWith(COURSE_MELLAT + ",")));
        // Today's payment report finds each by its kind: cash (the picker's row 1), then POS (row 2).
        assertEquals(List.of("پرداخت نقدی"), reportedKinds(1));
        assertEquals(List.of("دستگاه پوز"), reportedKinds(2));
    }

    /** The kinds of the payments today's payment report lists for the type picked (its picker's row). */
    private List<String> reportedKinds(int option) {
        tapDrawerItem(main, R.id.getReport);
        Intent toReport;
        // Each call taps the drawer again, and getNextStartedActivity takes intents off main's
        // queue in order.
        do toReport = shadowOf(main).getNextStartedActivity(); while (toReport.getComponent() == null); // past the bank app's prints
        ReportActivity report = start(ReportActivity.class, toReport);
        report.findViewById(R.id.paymentsReportBtn).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(option);
        ShowReportActivity shown = next(report, ShowReportActivity.class);
        ListView lines = rows(shown, R.id.recycler, 1).getChildAt(0).findViewById(R.id.payments);
        List<String> kinds = new ArrayList<>();
        // Each payment line is split on " - " and its second part is kept as the kind.
        for (int i = 0; i < lines.getAdapter().getCount(); i++) kinds.add(lines.getAdapter().getItem(i).toString().split(" - ")[1]);
        return kinds;
    }

    @Test
    public void aDiscountAndAnSmsPaymentLinkAreRecorded() {
        InstallmentListActivity list = installments();

        otherWays(payFirstUnpaid(list)).findViewById(R.id.payAsDiscount).performClick();
        Dialog comment = ShadowDialog.getLatestDialog();
        ((EditText) comment.findViewById(R.id.discountReason)).setText("تخفیف مدیر");
        comment.findViewById(R.id.submitButton).performClick();
        shown(list, "پرداخت به صورت تخفیف ثبت شد");
        // The discount and its reason are written on the membership; the installment no longer
        // counts as debt, and its row leaves the list, 4 rows down to 3.
        assertEquals(200000, membership.get("discount_price").getAsLong());
        assertEquals("تخفیف مدیر", membership.get("contract_comment").getAsString());
        assertEquals(600000, debt());
        rows(list, R.id.installmentListRecycler, 3);

        otherWays(payFirstUnpaid(list)).findViewById(R.id.sendSmsLink).performClick();
        shown(list, "لینک به شماره همراه ارسال شد");
        JsonObject sms = backend.store().sentSms.get(0);
        assertEquals("09121110003", sms.get("mobile").getAsString());
        // The link is for installment 22, the first one still unpaid after 21 was discounted.
        assertEquals(22, sms.get("installment_id").getAsInt());
        assertEquals(200000, sms.get("amount").getAsLong());
        // Sending a link pays nothing, so the debt stays at 600,000.
        assertEquals(600000, debt());
    }

    @Test
    public void aMemberWithoutDebtIsToldSo() {
        // The mobile of a member for whom the debt search finds nothing.
        InstallmentActivity debts = debtsOf("09121110002");
        shown(debts, "بدهی یافت نشد");
        assertEquals(0, ((RecyclerView) debts.findViewById(R.id.installmentRecycler)).getAdapter().getItemCount());
    }

    @Test
    public void anAmountAboveTheInstallmentIsRefused() throws Exception {
        InstallmentListActivity list = installments();
        Dialog amount = payFirstUnpaid(list);
        ((EditText) amount.findViewById(R.id.customAmount)).setText("300000");
        amount.findViewById(R.id.submitButton).performClick();
        // 300,000 is above the 200,000 installment, so the payment is refused before the bank app
        // is asked.
        shown(list, "مبلغ پرداختی بیشتر از مبلغ قسط می باشد");
        // null means no request reached the bank app.
        assertNull(mellat.answer(list));
        assertEquals(800000, debt());
    }

    @Test
    public void aDeclinedCardRecordsNothingAndPrintsAnErrorSlip() throws Exception {
        InstallmentListActivity list = installments();
        // approveNext is not called, so the bank app declines this card payment.
        payFirstUnpaid(list).findViewById(R.id.submitButton).performClick();
        mellat.answer(list);
        shown(list, "پرداخت ناموفق بود");
        // The single print is the error slip.
        assertEquals(1, printed(list));
        assertEquals(800000, debt());
        // Only the payment seeded in setup remains.
        assertEquals(1, backend.store().payments.size());
        assertFalse(membership.getAsJsonArray("installments").get(0).getAsJsonObject().get("paid").getAsBoolean());
    }
}
