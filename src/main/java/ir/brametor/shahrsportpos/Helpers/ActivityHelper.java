package ir.brametor.shahrsportpos.Helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import ir.brametor.shahrsportpos.Activities.MainActivity;

/**
 * Navigation helpers shared by the screens: the top header buttons, going back to an activity
 * already on the stack, the roll-call popup and posting to the main thread.
 */
public class ActivityHelper {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The back button closes the screen; the logo goes home to MainActivity, closing every
     * screen above it. Either view may be null.
     */
    public static void HandelTopHeaderButton(Activity activity, ImageView ivLogo, ImageView backBtn) {
        if (backBtn != null) backBtn.setOnClickListener(v -> activity.finish());
        if (ivLogo != null) ivLogo.setOnClickListener(v -> CloseAllActivity(activity, MainActivity.class));
    }

    public static void CloseAllActivity(Activity activity, Class<?> target) {
        CloseAllActivity(activity, target, null);
    }

    /**
     * Clears every activity above target and re-creates target (CLEAR_TOP without SINGLE_TOP),
     * so it reads the bundle's extras in onCreate; then the caller finishes.
     */
    public static void CloseAllActivity(Activity activity, Class<?> target, Bundle extras) {
        Intent intent = new Intent(activity, target);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (extras != null) intent.putExtras(extras);
        activity.startActivity(intent);
        activity.finish();
    }

    public static void runOnMain(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
