/*
 * Drives the report screens end to end against the in-process backend: each test seeds or reuses
 * the data from the @Before method, opens ReportActivity through MainActivity's drawer, optionally
 * picks a start date in the Persian date dialog, then starts the ShowReportActivity that
 * ReportActivity asks for and reads its totals and rows. The activity launched by each click is
 * taken from the shadow and started by hand, and waitFor polls while the backend answers and the
 * main looper runs. The tests check count and sum labels, row text, the filter sheet, reprint
 * extras and printing.
 */
package ir.brametor.shahrsportpos.Activities.Report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mfathi91.time.PersianDate;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import ir.brametor.shahrsportpos.Activities.MainActivity;
import ir.brametor.shahrsportpos.Api.ApiHelper;
import ir.brametor.shahrsportpos.Api.Request.ReserveTicketRequest;
import ir.brametor.shahrsportpos.Api.RouteHandler.TicketRoute;
import ir.brametor.shahrsportpos.BackendTestSupport;
import ir.brametor.shahrsportpos.Helpers.TokenManagerHelper;
import ir.brametor.shahrsportpos.R;
import stubbankapps.MellatApp;

/**
 * Reports from MainActivity's drawer item, over registrations and an order made two days ago (the
 * ticket report's test makes its own sale): registration 401 (member 201, swimming course 11, male:
 * 3,000,000 with 1,000,000 paid by card and 2,000,000 overdue) and 402 (member 202, course 12,
 * female: 2,000,000 in cash).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp") // tall enough to lay out every row
public class ReportTest extends BackendTestSupport {
    /**
     * Two days back so that the default range, which starts today, excludes all seeded rows, and
     * so that installment 7, due DAY plus one (yesterday), is already overdue for the debtors
     * report.
     */
    private static final LocalDate DAY = LocalDate.now().minusDays(2);

    @Before
    public void loggedInWithSales() {
        logInTo(backend.store().complexes.get(1));
        var st = backend.store();
        // Course index 0 gets field 1 and gender 0, course index 1 gets field 2 and gender 1; the
        // filter tests pick spinner index 1 with a gender and expect only a registration whose
        // course matches both to remain.
        st.courses.get(0).add("field_ids", json("[1]"));
        st.courses.get(0).addProperty("gender", 0);
        st.courses.get(1).add("field_ids", json("[2]"));
        st.courses.get(1).addProperty("gender", 1);
        st.customerCourses.add(json("{id:401, member_id:201, course_id:11, total_session:12, passed_session:0,"
                + " remaining_session:12, end_date:'2099-12-29', register_date:'%s', price:3000000,"
                + " installments:[{id:7, amount:2000000, due_date:'%s', paid:false}]}", DAY, DAY.plusDays(1)));
        st.customerCourses.add(json("{id:402, member_id:202, course_id:12, total_session:8, passed_session:0,"
                + " remaining_session:8, end_date:'2099-12-29', register_date:'%s', price:2000000}", DAY));
        // Payment 1 covers the 1,000,000 of registration 401's 3,000,000 price that is not in the
        // installment, and payment 2 the whole of 402, so the payment report totals 3,000,000.
        st.payments.add(json("{id:1, customer_course_id:401, amount:1000000, type:5, status:1, date:'%s'}", DAY));
        st.payments.add(json("{id:2, customer_course_id:402, amount:2000000, type:3, status:1, date:'%s'}", DAY));
        // The report's own data in place of the seeded shop.
        st.products.clear();
        st.events.clear();
        st.tickets.clear();
        // Unit price 20,000 less a 5,000 discount gives the 15,000 per water used by the order
        // below.
        st.products.add(json("{id:1, complex_id:1, title:'آب معدنی', price:20000, discount:5000, image:null, active:1, master:false}"));
        st.products.add(json("{id:2, complex_id:1, title:'حوله', price:200000, discount:0, image:null, active:1, master:false}"));
        // An order as finalizeOrder records it: two waters (15,000 after discount) and a towel.
        st.orders.add(json("{id:1, complex_id:1, status:'paid', total_price:240000, total_discount:10000, paid_amount:230000,"
                + " payment_gateway:'POS', payment_reference:'123456789012', created_at:'%s 10:00:00', payer_number:'09121110001',"
                + " user:%s, items:[{product:%s, quantity:2, unit_price:20000, total_price:30000, total_discount:10000},"
                + " {product:%s, quantity:1, unit_price:200000, total_price:200000, total_discount:0}]}",
                DAY, st.members.get(0), st.products.get(0), st.products.get(1)));
        st.events.add(json("{id:1, complex_id:1, name:'تابستان', ticket_type:1}"));
        // One time slot at 90,000 per ticket, so the two-ticket sale in the ticket test comes to
        // 180,000.
        st.tickets.add(json("{id:1, event_id:1, title:'بلیت استخر', times:[{id:1, ticket_id:1, price:90000,"
                + " persian_date:'1403/05/01', start_time:'10:00', remaining_capacity:10, min_buy_count:1}]}"));
    }

    /**
     * Formats the arguments into the text before parsing, so a literal percent sign would need
     * doubling. LocalDate arguments print as yyyy-MM-dd. Unquoted keys and single quotes parse
     * because JsonParser reads leniently. The unchecked cast lets callers take a JsonObject or
     * JsonArray directly; a mismatch only fails at the call site.
     */
    private static <T extends JsonElement> T json(String text, Object... args) {
        @SuppressWarnings("unchecked") T e = (T) JsonParser.parseString(String.format(text, args));
        return e;
    }

    /** ReportActivity from the drawer; its range starts on the day given (picked), else today. */
    private ReportActivity reportScreen(LocalDate from) {
        // A null intent starts the main screen plainly; the drawer click only records the
        // ReportActivity intent, which is then started explicitly.
        MainActivity main = start(MainActivity.class, null);
        tapDrawerItem(main, R.id.getReport);
        ReportActivity report = start(ReportActivity.class, shadowOf(main).getNextStartedActivity());
        if (from != null) {
            // Opens the start date dialog, whose three NumberPickers are read here as year, month
            // and day in that order.
            report.findViewById(R.id.startDateInput).performClick();
            // The pickers hold Persian calendar values, so the Gregorian day is converted before
            // setting them.
            PersianDate day = PersianDate.fromGregorian(from);
            List<NumberPicker> pickers = new ArrayList<>();
            collectPickers(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), pickers);
            pickers.get(0).setValue(day.getYear());
            pickers.get(1).setValue(day.getMonthValue());
            pickers.get(2).setValue(day.getDayOfMonth());
            ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Lets the confirmed date reach ReportActivity before any report button is clicked.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return report;
    }

    /**
     * Depth-first over the dialog's views, so pickers come out in layout order.
     */
    private static void collectPickers(View view, List<NumberPicker> out) {
        if (view instanceof NumberPicker) out.add((NumberPicker) view);
        else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectPickers(((ViewGroup) view).getChildAt(i), out);
    }

    /** Clicks a report button (and the first choice of its type picker) and opens the report shown. */
    private ShowReportActivity open(ReportActivity report, int button) {
        report.findViewById(button).performClick();
        // These two buttons first show a type list; item 0 is chosen, while the other buttons go
        // straight to the report.
        if (button == R.id.paymentsReportBtn || button == R.id.btn_ticketReport)
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The report is fetched from the backend off the main thread, so the next activity only
        // appears once the data has arrived; peek leaves it in place for the get below.
        waitFor("the report", () -> shadowOf(report).peekNextStartedActivity() != null);
        ShowReportActivity shown = start(ShowReportActivity.class, shadowOf(report).getNextStartedActivity());
        // Rows only exist after the list has been laid out, which rows() advances on each poll.
        waitFor("its rows", () -> rows(shown).getChildCount() > 0);
        return shown;
    }

    private static RecyclerView rows(ShowReportActivity shown) {
        RecyclerView list = shown.findViewById(R.id.recycler);
        // Runs 20 ms of queued main-looper work, such as adapter updates and layout, so each call
        // inside waitFor makes progress.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return list;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void rangeWithoutThemListsNone() {
        ReportActivity report = reportScreen(null);
        report.findViewById(R.id.registerReportBtn).performClick();
        // With no date picked, the range starts today and holds none of the two-day-old data, so
        // each report shows its not-found message instead of opening a report.
        waitFor("no registrations", () -> shows(report, "ثبت نامی یافت نشد"));
        report.findViewById(R.id.paymentsReportBtn).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitFor("no payments", () -> shows(report, "پرداختی یافت نشد"));
        report.findViewById(R.id.ordeerReportBtn).performClick();
        // The order report first shows a product picker; cancelling it with the negative button
        // leaves no product to report on.
        waitFor("the product picker", () -> ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor("no orders", () -> shows(report, "محصولی برای گزارش یافت نشد"));
        report.findViewById(R.id.btn_ticketReport).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitFor("no tickets", () -> shows(report, "بلیتی یافت نشد"));
        // None of the four buttons started a report screen.
        assertNull(shadowOf(report).peekNextStartedActivity());
    }

    @Test
    public void registrationReportListsTheRegistrations() {
        ShowReportActivity shown = open(reportScreen(DAY), R.id.registerReportBtn);
        assertEquals("تعداد: 2", text(shown, R.id.totalCount));
        assertTrue(shows(shown, "رضا کریمی"));
        assertTrue(shows(shown, "سارا محمدی"));
        // The registration date is shown in the Persian calendar with slashes, while PersianDate
        // prints dashes.
        assertTrue(shows(shown, PersianDate.fromGregorian(DAY).toString().replace('-', '/')));
    }

    @Test
    public void registrationRowOpensItsReceiptForReprint() {
        ShowReportActivity shown = open(reportScreen(DAY), R.id.registerReportBtn);
        // The row at index 1 is expected to be registration 401, paid 1,000,000 by card with
        // 2,000,000 of its 3,000,000 still owed.
        rows(shown).getChildAt(1).performClick();
        Intent reprint = shadowOf(shown).getNextStartedActivity();
        assertEquals("ir.brametor.shahrsportpos.Activities.Register.FinalPrintRegisterActivity", reprint.getComponent().getClassName());
        assertTrue(reprint.getBooleanExtra("rePrint", false));
        assertEquals(401, reprint.getIntExtra("contractId", 0));
        // finalPayAmount must be stored as a long and remainAmount as an int, because a Bundle
        // getter of the other type returns the default 0.
        assertEquals(1000000L, reprint.getLongExtra("finalPayAmount", 0));
        assertEquals(2000000, reprint.getIntExtra("remainAmount", 0));
    }

    @Test
    public void paymentReportListsPaymentsWithTheirTotalAndTheFilterNarrowsIt() {
        ShowReportActivity shown = open(reportScreen(DAY), R.id.paymentsReportBtn);
        assertEquals("تعداد: 2", text(shown, R.id.totalCount));
        // 1,000,000 plus 2,000,000; the trailing space is part of the label text.
        assertEquals("جمع کل: 3,000,000 تومان ", text(shown, R.id.totalSum));
        // Field index 1 with male keeps only course 11 (field 1, gender 0), so just payment 1 of
        // 1,000,000 is left.
        filter(shown, 1, R.id.radioMale);
        waitFor("the filtered report", () -> text(shown, R.id.totalCount).equals("تعداد: 1"));
        assertEquals("جمع کل: 1,000,000 تومان ", text(shown, R.id.totalSum));
        assertTrue(shows(shown, "رضا کریمی"));
        assertFalse(shows(shown, "سارا محمدی"));
    }

    @Test
    public void filterWithNoPaymentsEmptiesTheReport() {
        ShowReportActivity shown = open(reportScreen(DAY), R.id.paymentsReportBtn);
        // Course 12 is female but lies in field 2, so field 1 with female matches no payment.
        filter(shown, 1, R.id.radioFemale);
        waitFor("the empty report", () -> shows(shown, "گزارشی یافت نشد"));
        assertEquals("تعداد: 0", text(shown, R.id.totalCount));
        assertEquals("جمع کل: 0 تومان ", text(shown, R.id.totalSum));
        // The not-found text is not an adapter row; the list is truly empty.
        assertEquals(0, rows(shown).getAdapter().getItemCount());
    }

    /** The filter sheet behind the search field's end icon: sport field (spinner index) and gender. */
    private static void filter(ShowReportActivity shown, int field, int gender) {
        // The end icon is clicked again on every poll until the sheet is showing, since the first
        // click may land before the icon is ready.
        waitFor("the filter sheet", () -> {
            shown.findViewById(com.google.android.material.R.id.text_input_end_icon).performClick();
            return ShadowDialog.getLatestDialog() instanceof BottomSheetDialog && ShadowDialog.getLatestDialog().isShowing();
        });
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((Spinner) sheet.findViewById(R.id.spinner_category)).setSelection(field);
        sheet.findViewById(gender).performClick();
        sheet.findViewById(R.id.btnApplyFilter).performClick();
    }

    /** The order report over DAY for the towel, the product picker's second item. */
    private ShowReportActivity orderReport() {
        ReportActivity report = reportScreen(DAY);
        report.findViewById(R.id.ordeerReportBtn).performClick();
        waitFor("the product picker", () -> ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
        // Item 1 is the towel; it shares the single order with the waters, so that order is listed
        // and the water title still appears.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        waitFor("the report", () -> shadowOf(report).peekNextStartedActivity() != null);
        ShowReportActivity shown = start(ShowReportActivity.class, shadowOf(report).getNextStartedActivity());
        waitFor("its rows", () -> rows(shown).getChildCount() > 0);
        return shown;
    }

    @Test
    public void orderReportListsTheOrderWithItsTotal() {
        ShowReportActivity shown = orderReport();
        assertEquals("تعداد: 1", text(shown, R.id.totalCount));
        assertEquals("جمع کل: 230,000 تومان ", text(shown, R.id.totalSum));
        assertTrue(shows(shown, "آب معدنی"));
        assertTrue(shows(shown, "رضا کریمی"));
    }

    @Test
    public void orderReportTotalBeyondTheIntRangeIsShown() {
        var st = backend.store();
        // 1,500,000,000 fits in an int, but two such orders total 3,000,000,000, above
        // Integer.MAX_VALUE (2,147,483,647), so the sum must be kept in a long to print correctly.
        st.orders.get(0).addProperty("paid_amount", 1500000000);
        // deepCopy keeps the id change below from also altering the first order.
        var second = st.orders.get(0).deepCopy();
        second.addProperty("id", 2);
        st.orders.add(second);
        ShowReportActivity shown = orderReport();
        assertEquals("جمع کل: 3,000,000,000 تومان ", text(shown, R.id.totalSum));
    }

    @Test
    public void ticketReportListsTheTicketsSold() throws Exception {
        // Two tickets sold by card to member 203, as FinalPayActivity reserves them.
        ReserveTicketRequest sale = new ReserveTicketRequest("09121110003", 5, List.of(1), List.of(2), "0", 203, null, null);
        // The sale goes through the app's own API client and stored token and is dated now, which
        // is why the report below keeps the default range starting today.
        assertTrue(ApiHelper.GetApi(app).create(TicketRoute.class)
                .ReserveTicket(sale, TokenManagerHelper.getInstance(app).getAccessToken()).execute().isSuccessful());
        ShowReportActivity shown = open(reportScreen(null), R.id.btn_ticketReport);
        assertEquals("تعداد: 1", text(shown, R.id.totalCount));
        assertTrue(shows(shown, "حمید نوری"));
        assertTrue(shows(shown, "بلیت استخر"));
        // Two tickets at 90,000 each.
        assertTrue(shows(shown, "180,000 تومان"));
    }

    @Test
    public void debtorsReportListsOverdueInstallments() {
        // Today's range still lists the debt: installment 7 of registration 401 is unpaid and past
        // due, and registration 402 has no installments.
        ShowReportActivity shown = open(reportScreen(null), R.id.debtorsReportBtn);
        assertEquals("تعداد: 1", text(shown, R.id.totalCount));
        assertTrue(shows(shown, "مجموع بدهی: 2,000,000 تومان"));
        assertTrue(shows(shown, "رضا کریمی"));
    }

    /**
     * Native graphics mode makes the printed report render as a real bitmap whose width can be
     * checked.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void printSendsTheReportToTheBankAppsPrinter() throws Exception {
        ShowReportActivity shown = open(reportScreen(DAY), R.id.paymentsReportBtn);
        // The bank app stub answers the print request that the click starts and records each
        // bitmap sent to its printer.
        MellatApp mellat = new MellatApp();
        shown.findViewById(R.id.printData).performClick();
        mellat.answer(shown);
        assertEquals(1, mellat.printedBitmaps.size());
        assertEquals(700, mellat.printedBitmaps.get(0).getWidth());
    }
}
