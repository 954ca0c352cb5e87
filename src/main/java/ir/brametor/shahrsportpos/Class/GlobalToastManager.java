package ir.brametor.shahrsportpos.Class;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import ir.brametor.shahrsportpos.Enums.ToastType;
import ir.brametor.shahrsportpos.Helpers.CustomToastManager;
import ir.brametor.shahrsportpos.MyApp;

/**
 * Global Toast Manager - Can show toasts from anywhere without needing Context
 */
public class GlobalToastManager {
    /**
     * Always set and cleared together with currentActivity.
     */
    private static CustomToastManager currentToastManager;
    private static Activity currentActivity;

    /**
     * Set the current active activity for showing toasts
     */
    public static void setCurrentActivity(Activity activity, CustomToastManager toastManager) {
        currentActivity = activity;
        currentToastManager = toastManager;
    }

    /**
     * Clear the current activity reference
     */
    public static void clearCurrentActivity(Activity activity) {
        if (currentActivity == activity) {
            currentActivity = null;
            currentToastManager = null;
        }
    }

    /**
     * Show a toast from anywhere with default duration (5 seconds)
     */
    public static void showToast(String message, ToastType toastType) {
        // Default duration is 5000 ms.
        showToast(message, toastType, 5000);
    }

    /**
     * Show a toast from anywhere with custom duration
     */
    public static void showToast(String message, ToastType toastType, int durationMs) {
        // Copied into a local so the posted lambda keeps the manager even if it is cleared before
        // running.
        CustomToastManager toastManager = currentToastManager;
        if (toastManager != null && currentActivity != null) {
            // Ensure we're on the main thread
            new Handler(Looper.getMainLooper()).post(() -> {
                toastManager.showToast(message, toastType, durationMs);
            });
        } else {
            // Fallback to standard Toast if no activity is available
            new Handler(Looper.getMainLooper()).post(() -> {
                // The fallback ignores toastType and durationMs and always shows a short plain
                // Toast with the application context.
                Toast.makeText(MyApp.getAppContext(), message, Toast.LENGTH_SHORT).show();
            });
        }
    }

    /**
     * Show a toast with string type mapping
     */
    public static void show(String message, String toastTypeString) {
        CustomToastManager toastManager = currentToastManager;
        if (toastManager != null && currentActivity != null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                // The string-to-type mapping is done inside CustomToastManager.
                toastManager.showToast(message, toastTypeString);
            });
        } else {
            // Fallback to standard Toast if no activity is available
            new Handler(Looper.getMainLooper()).post(() -> {
                Toast.makeText(MyApp.getAppContext(), message, Toast.LENGTH_SHORT).show();
            });
        }
    }
}
