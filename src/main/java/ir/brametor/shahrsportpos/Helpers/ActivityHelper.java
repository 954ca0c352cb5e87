package ir.brametor.shahrsportpos.Helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import ir.brametor.shahrsportpos.Activities.MainActivity;
import ir.brametor.shahrsportpos.Activities.RollCall.RollCallPopupActivity;

/**
 * Navigation helpers shared by the screens: the top header buttons, going back to an activity
 * already on the stack, the roll-call popup and posting to the main thread.
 */
public class ActivityHelper {

    /**
     * Bound to the main looper, so runOnMain can be called from any thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The back button closes the screen; the logo goes home to MainActivity, closing every
     * screen above it. Either view may be null.
     */
    public static void HandelTopHeaderButton(Activity activity, ImageView ivLogo, ImageView backBtn) {
        // Null views are skipped so screens without a back button or logo can still call this.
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

    /**
     * Opens the roll-call popup with the bundle's extras (type, title, close_time, syncType). NEW_TASK
     * because the context may be a service or the application.
     */
    public static void ShowPopup(Context context, Bundle extras) {
        Intent intent = new Intent(context, RollCallPopupActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (extras != null) intent.putExtras(extras);
        context.startActivity(intent);
    }

    public static void runOnMain(Runnable runnable) {
        // Always queues, even on the main thread, so the runnable runs after the current message
        // finishes.
        mainHandler.post(runnable);
    }
}
