package ir.brametor.shahrsportpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ir.brametor.shahrsportpos.Helpers.AppUserDataHelper;
import ir.brametor.shahrsportpos.Helpers.MultiZK.AttendanceAndroidService;
import ir.brametor.shahrsportpos.Helpers.TokenManagerHelper;
import ir.brametor.shahrsportpos.Models.Complex;
import stubbackend.BackendServer;

/**
 * Starts the backend stand-in on a free localhost port for each test and points the app's DEBUG
 * setting (the one BaseActivity's debug dialog writes) at it.
 */
public abstract class BackendTestSupport {
    protected BackendServer backend;
    /** The screens a test started; destroyed after it. */
    protected final List<ActivityController<?>> screens = new ArrayList<>();
    protected Context app;
    /** The attendance service as the system runs it: screens bind it; startCommand runs a start. */
    protected ServiceController<AttendanceAndroidService> attendance;

    @Before
    public void startBackend() throws Exception {
        // The helpers are process-wide singletons; each test has a new Application.
        resetSingleton(TokenManagerHelper.class);
        resetSingleton(AppUserDataHelper.class);
        // Port 0 lets the server take any free port, so tests never depend on a fixed one.
        backend = BackendServer.start(0);
        app = RuntimeEnvironment.getApplication();
        // Granted as on a set-up device, so screens do not stop at the permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Written before any screen starts, so the app's very first request already uses this
        // backend.
        pointAppAt(app, backend.baseUrl());
        // Screens bind the card-reader service; it answers with its binder as on a device.
        Intent bind = new Intent(app, AmpNfcService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                bind.getComponent(), Robolectric.setupService(AmpNfcService.class).onBind(bind));
        // Robolectric does not create the manifest's providers; Picasso's hands Picasso.get() the context.
        Robolectric.setupContentProvider(PicassoProvider.class, "ir.brametor.shahrsportpos.com.squareup.picasso");
        Intent attendanceIntent = new Intent(app, AttendanceAndroidService.class);
        // Only created here. A test runs a start with attendance.startCommand once the app has
        // asked for one.
        attendance = Robolectric.buildService(AttendanceAndroidService.class, attendanceIntent).create();
        // Binding hands out this same controller's service, so the screens and the test act on one
        // instance.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(attendanceIntent,
                attendanceIntent.getComponent(), attendance.get().onBind(attendanceIntent));
    }

    @After
    public void stopBackend() throws Exception {
        // Screens go first, while the service they bind still exists. Destroyed screens are
        // skipped, so a subclass that already called this does no harm.
        destroyScreens();
        // Stops the terminals' sessions and the Timmy server a started service runs.
        attendance.destroy();
        backend.stop();
        // Picasso.get() keeps its instance (and this test's context) in a static field.
        Field picasso = Picasso.class.getDeclaredField("singleton");
        picasso.setAccessible(true);
        // The field is cleared, so the next test's Picasso.get() builds a new instance from its
        // own context.
        picasso.set(null, null);
    }

    /** Starts the screen (created, started, resumed) and keeps it to destroy after the test. */
    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() creates, starts and resumes the screen and makes it visible.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /** The screen that `from` opened next, checked to be of this type, started. */
    protected <T extends Activity> T next(Activity from, Class<T> type) {
        waitFor(type.getSimpleName(), () -> {
            // Intents without a component are dropped until an app screen, or nothing, is next.
            // peek only looks and does not remove.
            while (shadowOf(from).peekNextStartedActivity() != null && shadowOf(from).peekNextStartedActivity().getComponent() == null)
                shadowOf(from).getNextStartedActivity(); // a bank app's request, such as a late print
            return shadowOf(from).peekNextStartedActivity() != null;
        });
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The intent has already been taken, so on failure it is not left for a later call.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    /** Staff user 101 logged in and working in this complex (seed JSON), as the login saves them. */
    protected Complex logInTo(JsonObject complex) {
        // The token is stored with the "Bearer " prefix, in the same form the login saves it.
        TokenManagerHelper.getInstance(app).saveAccessToken("Bearer " + backend.store().issueAccessToken(101));
        Complex c = new Gson().fromJson(complex, Complex.class);
        AppUserDataHelper.getInstance(app).saveUserData(c.isHave_football(), c.isHave_ticket(), c.isHave_product(),
                c.isHave_single_course(), 100, c.getName(), c.getPassword(), c.getId(), c.isHave_locker(), c.getTerminals());
        return c;
    }

    /** Taps the item of the screen's drawer menu. */
    protected static void tapDrawerItem(Activity screen, int item) {
        ((NavigationView) screen.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(item, 0);
    }

    /** The list once it shows this many rows. */
    protected static RecyclerView rows(Activity screen, int id, int count) {
        return rows(screen.getWindow().getDecorView(), id, count);
    }

    protected static RecyclerView rows(View parent, int id, int count) {
        RecyclerView list = parent.findViewById(id);
        waitFor(count + " rows", () -> {
            // Each try moves the looper clock 20 ms, so delayed posts run. Matching child counts
            // means the rows are laid out, not just loaded.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return list.getAdapter() != null && list.getAdapter().getItemCount() == count && list.getChildCount() == count;
        });
        return list;
    }

    protected void destroyScreens() {
        // Screens that are already destroyed are skipped. The list is never cleared, so a second
        // call changes nothing.
        for (ActivityController<?> s : screens) if (!s.get().isDestroyed()) s.pause().stop().destroy();
    }

    public static void pointAppAt(Context context, String baseUrl) {
        // commit() rather than apply(), so the write has finished when this returns.
        context.getSharedPreferences("DEBUG", Context.MODE_PRIVATE).edit()
                .putBoolean("enableDebug", true).putString("debugUrl", baseUrl).commit();
    }

    protected static void resetSingleton(Class<?> type) throws Exception {
        // The class needs a static field named exactly "instance", or this throws
        // NoSuchFieldException.
        Field field = type.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Runs the main looper until the condition holds (HTTP answers arrive on OkHttp's threads). */
    public static void waitFor(String what, BooleanSupplier condition) {
        // This is a wall-clock limit of 10 s. The sleep gives OkHttp's threads time to post their
        // answers to the looper.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // With the flag restored, later sleeps throw at once, so the loop keeps polling
                // without pausing until the deadline.
                Thread.currentThread().interrupt();
            }
        }
        // fail() throws an AssertionError, which ends the test.
        fail("timed out waiting for " + what);
    }

    /** A finger held on the view past the long-press time and then lifted, as a user does it. */
    public static void longPress(View view) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // The wait is the tap timeout, plus the long-press timeout, plus a 100 ms margin. For
        // example, 100 + 400 + 100 = 600 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100));
        // The up event keeps the down event's time as its down time, so the view treats the two as
        // one gesture.
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The one-time code the stand-in printed for this mobile (its stand-in for the SMS). */
    protected String otpFor(String mobile) {
        Pattern p = Pattern.compile("OTP for " + mobile + ": (\\d+)");
        String code = null;
        // The last matching line wins, so a code sent again replaces the earlier one. The result
        // is null when none was printed.
        for (String line : backend.log()) {
            Matcher m = p.matcher(line);
            if (m.find()) code = m.group(1);
        }
        return code;
    }

    /** Every text and hint shown in the activity's window, toasts included. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    public static boolean shows(Activity activity, String text) {
        // This is a substring match, so "12" also matches a text showing "120".
        for (String t : texts(activity)) if (t.contains(text)) return true;
        return false;
    }

    private static void collect(View view, List<String> out) {
        // Invisible and gone views are skipped, together with everything inside them.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // A view's hint is used only when its text is empty, so a filled field gives just its
            // text.
            if (tv.getText() != null && tv.getText().length() > 0) out.add(tv.getText().toString());
            else if (tv.getHint() != null) out.add(tv.getHint().toString());
        }
        if (view instanceof com.google.android.material.textfield.TextInputLayout) {
            CharSequence hint = ((com.google.android.material.textfield.TextInputLayout) view).getHint();
            if (hint != null) out.add(hint.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }
}
