package ir.brametor.shahrsportpos.Class;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

/**
 * Global Dialog Manager - Can show AlertDialogs without needing Context/Activity
 * Similar to GlobalToastManager but for dialogs
 */
public class GlobalDialogManager {
    /**
     * Set by BaseActivity on create and resume, and null between a pause and the next resume.
     * Dialogs are dropped while it is null.
     */
    private static Activity currentActivity;

    /**
     * Set the current active activity for showing dialogs
     */
    public static void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    /**
     * Clear the current activity reference
     */
    public static void clearCurrentActivity(Activity activity) {
        // Clears only the same instance, so an activity pausing late cannot clear a newer one.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    /**
     * Show a simple alert dialog with title, message, and OK button
     */
    public static void showDialog(String title, String message) {
        showDialog(title, message, null, null, null, null);
    }

    /**
     * Show a simple alert dialog with title, message, and custom button
     */
    public static void showDialog(String title, String message, String buttonText, Runnable onButtonClick) {
        showDialog(title, message, buttonText, onButtonClick, null, null);
    }

    /**
     * Show a full alert dialog with customizable buttons
     * Automatically shows over the lock screen, turns the screen on and keeps it on
     */
    public static void showDialog(String title, String message, String positiveButtonText, Runnable positiveClick,
                                  String negativeButtonText, Runnable negativeClick) {
        // Checked before posting so no work is queued for a dead activity. It is checked again on
        // the main thread because the activity can pause or finish in between.
        if (currentActivity == null || currentActivity.isFinishing()) {
            return;
        }

        new Handler(Looper.getMainLooper()).post(() -> {
            if (currentActivity == null || currentActivity.isFinishing()) {
                return;
            }

            // The activity is read when the post runs, so the dialog goes to whichever activity is
            // current then.
            AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity);
            builder.setTitle(title)
                    .setMessage(message)
                    .setCancelable(false);

            // Add positive button (default to "تایید" if null)
            if (positiveButtonText != null) {
                builder.setPositiveButton(positiveButtonText, (dialog, which) -> {
                    if (positiveClick != null) {
                        positiveClick.run();
                    }
                });
            } else {
                // A null listener still dismisses the dialog on tap.
                builder.setPositiveButton("تایید", null);
            }

            // Add negative button if provided
            if (negativeButtonText != null) {
                builder.setNegativeButton(negativeButtonText, (dialog, which) -> {
                    if (negativeClick != null) {
                        negativeClick.run();
                    }
                });
            }

            AlertDialog dialog = builder.create();

            // Show over the lock screen, turn the screen on and keep it on
            if (dialog.getWindow() != null) {
                // Lets the dialog wake the device and appear over the lock screen.
                dialog.getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                );
            }

            dialog.show();
        });
    }
}
