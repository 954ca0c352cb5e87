/*
 * Drives the login path end to end under Robolectric against the backend that BackendTestSupport
 * provides. requestOtp types a mobile into LoginActivity and returns the activity it started,
 * startOtp opens OtpActivity with that intent, and enterCode types a code and returns the next
 * started activity. Each of requestOtp and enterCode returns null when the screen only shows an
 * error, which the failure tests assert. The tests then check the TokenManagerHelper and
 * AppUserDataHelper singletons of app, the backend's store and its request log for what the flow
 * left behind.
 */
package ir.brametor.shahrsportpos.Activities.Auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import ir.brametor.shahrsportpos.Activities.MainActivity;
import ir.brametor.shahrsportpos.BackendTestSupport;
import ir.brametor.shahrsportpos.Helpers.AppUserDataHelper;
import ir.brametor.shahrsportpos.Helpers.TokenManagerHelper;
import ir.brametor.shahrsportpos.Models.AppUserData;

@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest extends BackendTestSupport {
    /**
     * A mobile the backend accepts; otpFor gives the code that goes with it.
     */
    private static final String STAFF_MOBILE = "09120000001";

    private LoginActivity startLogin() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private Intent requestOtp(LoginActivity login, String mobile) {
        ((android.widget.EditText) login.findViewById(ir.brametor.shahrsportpos.R.id.Login_PhoneNumber)).setText(mobile);
        login.findViewById(ir.brametor.shahrsportpos.R.id.Login_Button).performClick();
        // Waits for either outcome, a started activity or one of the error texts, so a refused
        // mobile does not hang the test. peek leaves the intent queued for the next line.
        waitFor("the OTP answer", () -> shadowOf(login).peekNextStartedActivity() != null
                || shows(login, "یافت نشد") || shows(login, "اشتباه"));
        // getNextStartedActivity removes the queued intent and returns null when nothing was
        // started, as in the error tests.
        return shadowOf(login).getNextStartedActivity();
    }

    private OtpActivity startOtp(Intent toOtp) {
        return Robolectric.buildActivity(OtpActivity.class, toOtp).setup().get();
    }

    private Intent enterCode(OtpActivity otp, String code) {
        ((android.widget.EditText) otp.findViewById(ir.brametor.shahrsportpos.R.id.otpCodeInput)).setText(code);
        otp.findViewById(ir.brametor.shahrsportpos.R.id.checkOtpBtn).performClick();
        waitFor("the login answer", () -> shadowOf(otp).peekNextStartedActivity() != null
                || shows(otp, "اشتباه"));
        return shadowOf(otp).getNextStartedActivity();
    }

    @Test
    public void knownMobileAndItsCodeReachMainScreenWithTheComplex() {
        Intent toOtp = requestOtp(startLogin(), STAFF_MOBILE);
        assertNotNull(toOtp);
        assertEquals(OtpActivity.class.getName(), toOtp.getComponent().getClassName());
        assertEquals(STAFF_MOBILE, toOtp.getStringExtra("mobile"));

        OtpActivity otp = startOtp(toOtp);
        Intent toMain = enterCode(otp, otpFor(STAFF_MOBILE));
        assertNotNull(toMain);
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        // The saved token must already carry the Bearer prefix.
        assertTrue(TokenManagerHelper.getInstance(app).getAccessToken().startsWith("Bearer "));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        // The main screen must show the name of the store's complex 1 once the settings have
        // arrived, which is checked through the footer being set.
        String complexName = backend.store().complexes.get(1).get("name").getAsString();
        waitFor("the complex's settings", () -> AppUserDataHelper.getInstance(app).getUserData().getFooter() != null);
        assertTrue(shows(main, complexName));
    }

    @Test
    public void unknownMobileShowsItsErrorAndStays() {
        LoginActivity login = startLogin();
        assertNull(requestOtp(login, "09129999999"));
        assertTrue(shows(login, "کاربری یافت نشد"));
        assertFalse(login.isFinishing());
    }

    @Test
    public void invalidMobileIsRefusedWithoutARequest() {
        LoginActivity login = startLogin();
        assertNull(requestOtp(login, "12345"));
        assertTrue(shows(login, "شماره موبایل اشتباه می باشد"));
        // The refusal happens on the device: the backend's log holds no send_otp_code request.
        assertTrue(backend.log().stream().noneMatch(l -> l.contains("send_otp_code")));
    }

    @Test
    public void wrongCodeShowsItsErrorAndStays() {
        Intent toOtp = requestOtp(startLogin(), STAFF_MOBILE);
        OtpActivity otp = startOtp(toOtp);
        String right = otpFor(STAFF_MOBILE);
        // Takes 11111 unless that is the right code, in which case 22222, so the code entered
        // always differs from the real one.
        String wrong = right.equals("11111") ? "22222" : "11111";
        assertNull(enterCode(otp, wrong));
        assertFalse(otp.isFinishing());
        assertFalse(TokenManagerHelper.getInstance(app).hasAccessToken());
    }

    @Test
    public void savedTokenSkipsLogin() {
        // The token is saved before the activity is created, so LoginActivity already finds it
        // during setup.
        TokenManagerHelper.getInstance(app).saveAccessToken("Bearer saved");
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        // setup has already run the activity's creation, so the jump to MainActivity is queued by
        // now and LoginActivity is finishing.
        Intent next = shadowOf(login.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.get().isFinishing());
    }

    @Test
    public void complexSettingsReachAppUserData() {
        OtpActivity otp = startOtp(requestOtp(startLogin(), STAFF_MOBILE));
        Intent toMain = enterCode(otp, otpFor(STAFF_MOBILE));
        Robolectric.buildActivity(MainActivity.class, toMain).setup();
        AppUserDataHelper data = AppUserDataHelper.getInstance(app);
        // The settings are read only after the logo has been stored.
        waitFor("the logo", () -> data.getUserData().getComplexLogo() != null);
        AppUserData user = data.getUserData();
        com.google.gson.JsonObject setting = backend.store().settings.get(1);
        // Setting keys map to differently named AppUserData fields: advertiseText fills the
        // footer, and the store's mellatAccoutId fills getShahrSportMellat.
        assertEquals(setting.get("advertiseText").getAsString(), user.getFooter());
        assertEquals(setting.get("insurancePrice").getAsInt(), user.getInsurancePrice());
        assertEquals(setting.get("shahrSportSheba").getAsString(), user.getShahrSportSheba());
        assertEquals(setting.get("mellatAccoutId").getAsString(), user.getShahrSportMellat());
        assertEquals(setting.get("courseOwnerSharePercent").getAsInt(), user.getCourseOwnerShare());
    }
}
