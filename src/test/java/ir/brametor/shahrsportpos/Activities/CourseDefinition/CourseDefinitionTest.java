/*
 * Robolectric tests of the course-definition wizard. Setup logs into the store's complex 1, opens
 * the wizard through MainActivity's drawer and keeps it in wizard. step returns the fragment
 * currently in fragment_container, and view, choose, type and pickToday act on that fragment's
 * views, so they always reach the step on screen. general fills step one, each test sets up its
 * own step two, and moreDataAndSubmit finishes step three and the final step.
 * assertSavedAndListedForRegistration checks the success text, the wizard closing and the course
 * appearing in the registration list fetched from the API.
 */
package ir.brametor.shahrsportpos.Activities.CourseDefinition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.github.mfathi91.time.PersianDate;
import com.google.gson.Gson;
import com.google.gson.JsonArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ir.brametor.shahrsportpos.Activities.MainActivity;
import ir.brametor.shahrsportpos.Api.ApiHelper;
import ir.brametor.shahrsportpos.Api.Request.GetCourseListRequest;
import ir.brametor.shahrsportpos.Api.RouteHandler.SecretaryRoute;
import ir.brametor.shahrsportpos.BackendTestSupport;
import ir.brametor.shahrsportpos.Helpers.AppUserDataHelper;
import ir.brametor.shahrsportpos.Helpers.CacheHelper;
import ir.brametor.shahrsportpos.Helpers.TokenManagerHelper;
import ir.brametor.shahrsportpos.Models.Category;
import ir.brametor.shahrsportpos.Models.Course;
import ir.brametor.shahrsportpos.R;

/** The course-definition wizard, from MainActivity's drawer item courseDefinition. */
@RunWith(RobolectricTestRunner.class)
public class CourseDefinitionTest extends BackendTestSupport {
    private CourseDefinitionActivity wizard;

    @Before
    public void loggedIn() {
        logInTo(backend.store().complexes.get(1));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tapDrawerItem(main, R.id.courseDefinition);
        // Starts the wizard from the intent that MainActivity queued when its drawer item was
        // tapped.
        wizard = Robolectric.buildActivity(CourseDefinitionActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private Fragment step() {
        // Idles the main looper first so fragment transactions from the last click are committed;
        // otherwise the previous step could still be found.
        shadowOf(Looper.getMainLooper()).idle();
        return wizard.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private <T extends View> T view(int id) {
        return step().requireView().findViewById(id);
    }

    /**
     * Picks a row of a drop-down as a tap on it does (AutoCompleteTextView.performCompletion): the
     * row's text goes into the box and the box's listener gets the drop-down list and position.
     */
    private void choose(int id, int position) {
        AutoCompleteTextView box = view(id);
        // Choices may arrive after a request, so this waits until the adapter has a row at
        // position; for example, row 16 needs at least 17 rows.
        waitFor("the choices of " + box, () -> box.getAdapter() != null && box.getAdapter().getCount() > position);
        ListAdapter rows = box.getAdapter();
        // Passing false keeps setText from filtering the list and opening the drop-down.
        box.setText(rows.getItem(position).toString(), false);
        // A throwaway ListView carries the adapter because the listener receives the AdapterView
        // as its parent and may read rows from it.
        ListView dropDown = new ListView(wizard);
        dropDown.setAdapter(rows);
        // Boxes with no listener only keep the text.
        if (box.getOnItemClickListener() != null)
            box.getOnItemClickListener().onItemClick(dropDown, null, position, rows.getItemId(position));
    }

    private void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    /** Opens a date field's picker and accepts today's date. */
    private void pickToday(int id) {
        // The click opens the picker, and the latest AlertDialog is taken to be that picker.
        view(id).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private void next() {
        view(R.id.bottomActionButton).performClick();
        // Idles again so the switch to the next step, or the result of submitting, is processed
        // before the caller looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Step one: swimming, the titles, the tuition, the registration type (0 term, 1 monthly, 2 periodic), men, one session a week. */
    private void general(String title, int type) {
        choose(R.id.sportFieldSpinner, 0);
        type(R.id.siteTitle, title);
        // This device title, the title plus دستگاه, is the one the registration list is later
        // searched for.
        type(R.id.devTitle, title + " دستگاه");
        type(R.id.tuition, "3000000");
        choose(R.id.spinnerRegistrationType, type);
        choose(R.id.spinnerGender, 0);
        choose(R.id.dayAutoComplete, 0);
        choose(R.id.starthourAutoComplete, 16);
        choose(R.id.startminuteAutoComplete, 0);
        choose(R.id.endhourAutoComplete, 17);
        choose(R.id.endminuteAutoComplete, 2);
        // Adds the chosen day and times as a session; without it, step one refuses, as
        // stepWithoutASessionShowsItsMessageAndStays shows.
        view(R.id.btnAddSession).performClick();
        next();
    }

    /** Step three (category, a coach, capacity), then the summary's submit; waits for the saved message. */
    private void moreDataAndSubmit() {
        assertTrue(step() instanceof Step3MoreDataFragment);
        // Takes category row 1, then adds coach row 0 to the course with btnAddCoach.
        choose(R.id.sportCategorySpinner, 1);
        choose(R.id.coachAutoComplete, 0);
        view(R.id.btnAddCoach).performClick();
        type(R.id.capacity, "20");
        next();
        assertTrue(step() instanceof StepFinalFragment);
        // The second next, pressed on the final step, submits the course.
        next();
    }

    private void assertSavedAndListedForRegistration(String title) throws Exception {
        waitFor("the saved course", () -> shows(wizard, "با موفقیت تعریف شد"));
        // Advances the looper clock 3 seconds so a delayed finish after the success message has
        // run before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(wizard.isFinishing());
        // The registration list (SelectNonFootballCourseActivity's request) for the swimming field.
        List<Course> listed = ApiHelper.GetApi(app).create(SecretaryRoute.class).GetCourseList(new GetCourseListRequest(
                PersianDate.now().toString().replace('-', '/'), "1357/01/01", List.of(1), null, true, null, 1, null),
                TokenManagerHelper.getInstance(app).getAccessToken()).execute().body().getData();
        // The list is fetched synchronously with execute for today's Persian date, with its dashes
        // turned into slashes, and it must hold the device title that general typed.
        assertTrue(listed.stream().anyMatch(c -> c.getTitle().equals(title + " دستگاه")));
    }

    @Test
    public void termCourseIsDefinedAndListedForRegistration() throws Exception {
        general("شنا ترم بهار", 0);
        assertTrue(step() instanceof Step2TermicFragment);
        pickToday(R.id.tvStartDate);
        pickToday(R.id.tvEndDate);
        pickToday(R.id.registrationDeadline);
        ((android.widget.RadioButton) view(R.id.completeTuition)).setChecked(true);
        next();
        moreDataAndSubmit();
        assertSavedAndListedForRegistration("شنا ترم بهار");
        // Registration reads the same category cache, kept per complex: it holds the complex's categories only.
        List<Category> cached = new Gson().fromJson(new CacheHelper(app).getString("CATEGORY_CACHE" + AppUserDataHelper.getInstance(app).getUserData().getComplexId(), null),
                new com.google.gson.reflect.TypeToken<ArrayList<Category>>() { }.getType());
        // The cache under this complex's key must hold exactly two categories and none with id 0.
        assertEquals(2, cached.size());
        assertFalse(cached.stream().anyMatch(c -> c.getId() == 0));
    }

    @Test
    public void monthlyCourseIsDefinedAndListedForRegistration() throws Exception {
        general("شنا ماهانه", 1);
        assertTrue(step() instanceof Step2MonthlyFragment);
        ((android.widget.RadioButton) view(R.id.endThisMonth)).setChecked(true);
        // Ends the course this month with a session tuition of 250000.
        type(R.id.sessionTuition, "250000");
        next();
        moreDataAndSubmit();
        assertSavedAndListedForRegistration("شنا ماهانه");
    }

    @Test
    public void periodicCourseIsDefinedAndListedForRegistration() throws Exception {
        general("شنا دوره‌ای", 2);
        assertTrue(step() instanceof Step2PeriodicFragment);
        view(R.id.addTimes).performClick();
        type(R.id.periodLength, "30");
        type(R.id.periodSession, "12");
        next();
        moreDataAndSubmit();
        assertSavedAndListedForRegistration("شنا دوره‌ای");
    }

    @Test
    public void stepWithoutASessionShowsItsMessageAndStays() {
        // The same first step as general, but with no day, no time and no btnAddSession tap, so no
        // session exists.
        choose(R.id.sportFieldSpinner, 0);
        type(R.id.siteTitle, "شنا");
        type(R.id.devTitle, "شنا");
        type(R.id.tuition, "3000000");
        choose(R.id.spinnerRegistrationType, 0);
        choose(R.id.spinnerGender, 0);
        next();
        assertTrue(shows(wizard, "لطفاً حداقل یک زمان‌بندی برای جلسه اضافه کنید"));
        assertTrue(step() instanceof Step1GeneralFragment);
    }

    @Test
    public void refusedCourseShowsTheServerErrorAndKeepsTheWizardOpen() {
        general("شنا ماهانه", 1);
        // Leaves the monthly step with its fields untouched and goes on to step three.
        next();
        choose(R.id.sportCategorySpinner, 1);
        choose(R.id.coachAutoComplete, 0);
        view(R.id.btnAddCoach).performClick();
        type(R.id.capacity, "20");
        next();
        // The staff member loses access to the complex before saving.
        backend.store().user(101).add("complex_ids", new JsonArray());
        // The course count is taken before submitting, to prove the refusal stores nothing.
        int courses = backend.store().courses.size();
        next();
        waitFor("the refusal", () -> shows(wizard, "شما به این مجموعه دسترسی ندارید"));
        // This is the same 3 seconds after which a saved course has closed the wizard; here the
        // wizard must stay open on the final step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(wizard.isFinishing());
        assertTrue(step() instanceof StepFinalFragment);
        assertEquals(courses, backend.store().courses.size());
    }
}
