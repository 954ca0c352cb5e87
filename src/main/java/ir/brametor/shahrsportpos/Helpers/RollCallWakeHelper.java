package ir.brametor.shahrsportpos.Helpers;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

/**
 * Lets a roll-call result show over the lock screen and wake the display, since it may arrive
 * from an attendance terminal while nobody is using the device.
 */
public class RollCallWakeHelper {

    public static void applyShowWhenLockedAndTurnScreenOn(Activity activity) {
        // From API 27 these Activity methods take over from the window flags used in the else
        // branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            activity.setShowWhenLocked(true);
            activity.setTurnScreenOn(true);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }
    }
}
