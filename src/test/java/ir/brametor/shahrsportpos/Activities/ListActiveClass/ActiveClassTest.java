/*
 * Tests the active-class screen and the tools on each class's row against the stub backend. Each
 * test logs into complex 1 and seeds member 201's membership of course 12, with one paid payment
 * and one unpaid installment. It then reaches the class's row through MainActivity's drawer, opens
 * one tool and checks both the screen and the backend store. The list activity is started once per
 * test and cached in `classes`. classRow and openFromRow share it, so each click's started intent
 * must be read from that same activity before the next click.
 */
package ir.brametor.shahrsportpos.Activities.ListActiveClass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import ir.brametor.shahrsportpos.Activities.EditCoursesActivity;
import ir.brametor.shahrsportpos.Activities.MainActivity;
import ir.brametor.shahrsportpos.Api.ApiHelper;
import ir.brametor.shahrsportpos.Api.Request.RollCallUserRequest;
import ir.brametor.shahrsportpos.Api.RouteHandler.CoachRoute;
import ir.brametor.shahrsportpos.BackendTestSupport;
import ir.brametor.shahrsportpos.Helpers.TokenManagerHelper;
import ir.brametor.shahrsportpos.R;

/** The active classes of the complex, from MainActivity's drawer item, and each class's tools. */
@RunWith(RobolectricTestRunner.class)
public class ActiveClassTest extends BackendTestSupport {
    /**
     * Rows are found by this title rather than by position, so the test does not depend on the
     * order of the list.
     */
    private static final String CLASS = "بدنسازی عصر";   // course 12
    /**
     * The same object is added to the store, so fields the backend changes in place, such as the
     * session counts after an extension, can be read from it directly.
     */
    private JsonObject membership;
    /**
     * Null until the first classRow call, which creates it.
     */
    private ListActiveClassActivity classes;

    @Before
    public void loggedInWithAMemberRegisteredEarlier() {
        logInTo(backend.store().complexes.get(1));
        // Member 201 registered in course 12 today and paid 1,500,000 of it.
        String today = LocalDate.now().toString();
        // The total is 1,500,000 paid plus one unpaid 500,000 installment. That installment is the
        // debt the payments screen must show.
        membership = JsonParser.parseString("{\"id\": 305, \"member_id\": 201, \"course_id\": 12, \"rfid\": \"04A1B2C3\","
                + "\"total_session\": 10, \"passed_session\": 0, \"remaining_session\": 10, \"end_date\": \"2099-12-29\","
                + "\"insurance_expiration_date\": \"2099-06-01\", \"register_date\": \"" + today + "\","
                + "\"installments\": [{\"id\": 2, \"amount\": 500000, \"due_date\": \"2099-01-01\", \"paid\": false}]}").getAsJsonObject();
        // The store keeps this object itself, so `membership` sees later backend edits.
        backend.store().customerCourses.add(membership);
        // This is the only payment of membership 305, so its 1,500,000 is the class total that the
        // members screen receives.
        backend.store().payments.add(JsonParser.parseString("{\"id\": 1, \"customer_course_id\": 305, \"amount\": 1500000,"
                + "\"date\": \"" + today + "\", \"type\": 5, \"status\": 1}").getAsJsonObject());
    }

    /** The class's row in the active-class list, opened from the drawer the first time. */
    private View classRow() {
        // The first call starts MainActivity, taps the drawer item and starts the list from the
        // intent that tap fired. Later calls reuse the list, so a click's next intent is read from
        // the same activity.
        if (classes == null) {
            MainActivity main = start(MainActivity.class, null);
            tapDrawerItem(main, R.id.activeClass);
            classes = start(ListActiveClassActivity.class, shadowOf(main).getNextStartedActivity());
        }
        RecyclerView rows = classes.findViewById(R.id.classListRecycler);
        // Complex 1's store holds exactly two active classes. The wait fails if more or fewer are
        // listed.
        waitFor("the classes", () -> rows.getAdapter().getItemCount() == 2);
        for (int i = 0; i < 2; i++) {
            // Scrolling and then idling the main looper binds the holder for position i; without
            // this an offscreen row has no holder to read.
            rows.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            View row = rows.findViewHolderForAdapterPosition(i).itemView;
            if (((TextView) row.findViewById(R.id.course_title)).getText().toString().equals(CLASS)) return row;
        }
        // Reached when neither of the two rows has the expected title.
        throw new AssertionError("class not listed");
    }

    /** Whether a row of the list shows the text, scrolling each row into view. */
    private static boolean listed(RecyclerView rows, String text) {
        // Checks every adapter position and returns false when the adapter is empty. It matches
        // with contains, so part of a row's text, such as a formatted amount, is enough.
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            rows.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(i);
            // A position whose holder is still unbound after idling is skipped rather than
            // failing.
            if (row != null && textsOf(row.itemView).stream().anyMatch(t -> t.contains(text))) return true;
        }
        return false;
    }

    /**
     * Collects the text of every TextView under the view, depth first, so a match can be on any
     * label of a row.
     */
    private static List<String> textsOf(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(textsOf(((ViewGroup) view).getChildAt(i)));
        return out;
    }

    /**
     * Clicks the tool button on the class row and asserts that the next started intent targets the
     * expected activity before starting it. A different screen fails here instead of later.
     */
    private <T extends Activity> T openFromRow(int button, Class<T> type) {
        classRow().findViewById(button).performClick();
        Intent next = shadowOf(classes).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return start(type, next);
    }

    @Test
    public void classListsTheMemberAndTheirPayment() {
        classRow().findViewById(R.id.activeUserListButton).performClick();
        Intent toMembers = shadowOf(classes).getNextStartedActivity();
        // The printout's total is what the class has been paid.
        assertEquals(1500000, toMembers.getIntExtra("totalSum", 0));
        ListMemberOfCourseActivity members = start(ListMemberOfCourseActivity.class, toMembers);
        RecyclerView memberRows = members.findViewById(R.id.memberOfCourseRecycler);
        // Members load asynchronously, so the test waits for the name first; the mobile check then
        // runs on rows that are already loaded.
        waitFor("the members", () -> listed(memberRows, "رضا کریمی"));
        assertTrue(listed(memberRows, "09121110001"));

        // This is a second tool from the same row. classRow reuses the cached list, so the intent
        // is read from it.
        ListMemberPaymentOfCourseActivity payments = openFromRow(R.id.paymentClassButton, ListMemberPaymentOfCourseActivity.class);
        RecyclerView paymentRows = payments.findViewById(R.id.paymentsMemberOfCourseRecycler);
        waitFor("the payments", () -> listed(paymentRows, "رضا کریمی"));
        assertTrue(listed(paymentRows, "1,500,000"));
        // The 500,000 debt is the seeded unpaid installment.
        assertTrue(shows(payments, "بدهی : 500,000"));
    }

    @Test
    public void coursePriceIsEditedAndSaved() {
        EditCoursesActivity edit = openFromRow(R.id.pen_edit, EditCoursesActivity.class);
        EditText price = ((TextInputLayout) edit.findViewById(R.id.coursePrice)).getEditText();
        // The loaded price shows grouping separators. The new value is typed without them.
        waitFor("the course", () -> price.getText().toString().equals("2,000,000"));
        price.setText("2500000");
        edit.findViewById(R.id.saveCourseEdit).performClick();
        waitFor("the saved price", () -> shows(edit, "ویرایش دوره با موفقیت انجام شد"));
        // The price is read back from the store to prove the save reached the backend and was not
        // only shown on screen.
        JsonObject course = backend.store().courses.stream().filter(c -> c.get("id").getAsInt() == 12).findFirst().get();
        assertEquals(2500000, course.get("price").getAsInt());
    }

    @Test
    public void smsToTheClassIsRecordedForEachMember() {
        SendSmsToMembersActivity sms = openFromRow(R.id.sendSmsToMembers, SendSmsToMembersActivity.class);
        RecyclerView memberRows = sms.findViewById(R.id.memberOfCourseRecycler);
        // The adapter is checked for null first, because listed calls getAdapter() and would throw
        // before it is set.
        waitFor("the members", () -> memberRows.getAdapter() != null && listed(memberRows, "رضا کریمی"));
        ((EditText) sms.findViewById(R.id.message)).setText("جلسه فردا تعطیل است");
        sms.findViewById(R.id.send).performClick();
        waitFor("the sent SMS", () -> shows(sms, "پیام برای اعضا کلاس ارسال شد"));
        // Members 201 and 202 are in the class; 203's membership has ended.
        assertEquals(2, backend.store().sentSms.size());
        assertTrue(backend.store().sentSms.stream().allMatch(m -> m.get("message").getAsString().equals("جلسه فردا تعطیل است")));
    }

    @Test
    public void rollCallReportShowsTheRollCallTaken() throws Exception {
        // The roll call is posted straight through the API with the logged-in token, so the report
        // has one entry. The date uses slashes, then the fixed time 10:30:00 that the report must
        // show.
        String now = LocalDate.now().toString().replace('-', '/') + " 10:30:00";
        assertTrue(ApiHelper.GetApi(app).create(CoachRoute.class).RollCallUser(new RollCallUserRequest(201, now, "save", 12,
                null, false, false, false, false), TokenManagerHelper.getInstance(app).getAccessToken()).execute().isSuccessful());
        RollCallReportActivity report = openFromRow(R.id.rollCallReport, RollCallReportActivity.class);
        WebView page = report.findViewById(R.id.webView);
        // The report is HTML loaded into the WebView with loadDataWithBaseURL; the wait ends at
        // the first such load.
        waitFor("the report", () -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("رضا کریمی"));
        assertTrue(html.contains("10:30:00"));
    }

    @Test
    public void classIsExtendedBySessions() {
        ExtendRegistrationActivity extend = openFromRow(R.id.ExtendRegistrations, ExtendRegistrationActivity.class);
        ((EditText) extend.findViewById(R.id.sessionCountInput)).setText("2");
        extend.findViewById(R.id.submitBtn).performClick();
        waitFor("the extension", () -> shows(extend, "طول دوره با موفقیت افزایش یافت"));
        // The seeded 10 sessions plus the 2 typed in give 12 for both the total and the remaining
        // count. They are read from the seeded object that the backend updated in place.
        assertEquals(12, membership.get("total_session").getAsInt());
        assertEquals(12, membership.get("remaining_session").getAsInt());
    }
}
