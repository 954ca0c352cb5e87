/*
 * Checks MainActivity after logging into complex 1: the roll-call info tile that a setting turns
 * on, and the drawer's advertising SMS screen. Each test starts a fresh MainActivity in setUp. The
 * first test starts a second one to observe the changed setting.
 */
package ir.brametor.shahrsportpos.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ir.brametor.shahrsportpos.BackendTestSupport;
import ir.brametor.shahrsportpos.R;

/** The main screen's tiles and drawer as a logged-in staff user of complex 1 finds them. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends BackendTestSupport {
    private MainActivity main;

    @Before
    public void loggedIn() {
        logInTo(backend.store().complexes.get(1));
        main = start(MainActivity.class, null);
    }

    @Test
    public void rollCallInfoTileShowsOnlyWhenSettingsTurnItOn() {
        // The tile is hidden before the setting is touched.
        assertEquals(View.GONE, main.findViewById(R.id.rollCallInfBtnCard).getVisibility());
        tapDrawerItem(main, R.id.setting);
        next(main, SettingActivity.class).findViewById(R.id.showRollCallInf).performClick();
        // A new MainActivity is started to read the setting after the change; the first instance
        // is not checked again.
        MainActivity again = start(MainActivity.class, null);
        assertEquals(View.VISIBLE, again.findViewById(R.id.rollCallInfBtnCard).getVisibility());
    }

    @Test
    public void drawerSendsTheComplexAdvertisingSmsToAValidMobileOnly() {
        tapDrawerItem(main, R.id.sendSms);
        ComplexSmsActivity sms = next(main, ComplexSmsActivity.class);
        EditText mobile = sms.findViewById(R.id.nfcPhoneInput);
        // A four-digit number is refused on screen, and no SMS reaches the store.
        mobile.setText("0912");
        sms.findViewById(R.id.sendSmsBtn).performClick();
        waitFor("the refusal", () -> shows(sms, "شماره موبایل اشتباه می باشد"));
        assertTrue(backend.store().sentSms.isEmpty());

        // The number is typed with Persian digits. The success message and the stored mobile show
        // it converted to ASCII digits.
        mobile.setText("۰۹۱۲۱۱۱۰۰۰۱");
        sms.findViewById(R.id.sendSmsBtn).performClick();
        waitFor("the server's message", () -> shows(sms, "پیامک تبلیغاتی به شماره 09121110001 ارسال شد"));
        JsonObject sent = backend.store().sentSms.get(0);
        assertEquals("09121110001", sent.get("mobile").getAsString());
        // The message body is complex 1's advertiseText setting, not text typed on the screen.
        assertEquals(backend.store().settings.get(1).get("advertiseText").getAsString(), sent.get("message").getAsString());
    }
}
