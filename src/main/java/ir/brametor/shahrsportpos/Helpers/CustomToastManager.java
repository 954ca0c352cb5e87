/*
 * Shows stacked, fading banner messages at the top of an activity as views inside a FrameLayout
 * added over the activity's decor view. The constructor builds that container on the UI thread.
 * Every showToast overload turns a ToastType into a "#RRGGBB" string, supplies 5000 ms when no
 * duration is given, and forwards to the four-argument form. That form posts the banner's
 * creation, fade-in and delayed fade-out to the main looper, so the container is built and changed
 * on the main thread.
 */
package ir.brametor.shahrsportpos.Helpers;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import ir.brametor.shahrsportpos.Enums.ToastType;
import ir.brametor.shahrsportpos.R;

public class CustomToastManager {
    private final Activity activity;
    private final Handler mainHandler;
    /**
     * Null until the constructor's UI task runs; showToast reads it in a task posted to the main
     * looper afterwards, which runs later in queue order.
     */
    private FrameLayout toastContainer;

    public CustomToastManager(Activity activity) {
        this.activity = activity;
        this.mainHandler = new Handler(Looper.getMainLooper());

        // Create the container programmatically on the main thread.
        activity.runOnUiThread(() -> {
            toastContainer = new FrameLayout(activity);
            FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
            );
            containerParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            containerParams.topMargin = dpToPx(30);
            toastContainer.setLayoutParams(containerParams);
            // These paddings are raw pixels, not dp, unlike the top margin above.
            toastContainer.setPadding(16, 50, 16, 0);
            // Lets a banner draw outside the container's bounds while it slides in from 50 pixels
            // above.
            toastContainer.setClipChildren(false);

            // Add to activity's decor view
            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            decorView.addView(toastContainer);
            toastContainer.bringToFront();
        });
    }

    public void showToast(String message, ToastType toastType) {
        int toastDuration = 5000; // Default duration
        showToast(message, getColor(toastType), toastDuration, null);
    }

    public void showToast(String message, ToastType toastType, int toastDuration) {
        showToast(message, getColor(toastType), toastDuration, null);
    }

    public void showToast(String message, String backgroundColor) {
        int toastDuration = 5000; // Default duration
        showToast(message, backgroundColor, toastDuration, null);
    }

    public void showToast(String message, ToastType toastType, View.OnClickListener onClickListener) {
        int toastDuration = 5000; // Default duration
        showToast(message, getColor(toastType), toastDuration, onClickListener);
    }

    public void showToast(String message, String backgroundColor, int toastDuration,View.OnClickListener onClickListener) {
        mainHandler.post(() -> {
            // Create TextView programmatically
            TextView toastText = new TextView(activity);

            // Set default properties (you can modify these as needed)
            toastText.setTypeface(ResourcesCompat.getFont(activity, R.font.iran_sans_x_fa_num_regular), Typeface.BOLD);
            toastText.setText(message);
            toastText.setLineSpacing(0, 1.2f);
            toastText.setTextColor(Color.WHITE);
            toastText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            toastText.setPadding(dpToPx(24), dpToPx(14), dpToPx(24), dpToPx(14));
            toastText.setAlpha(0f);
            toastText.setTranslationY(-50f);

            // Set background
            GradientDrawable shape = new GradientDrawable();
            // Color.parseColor throws IllegalArgumentException for a string it cannot read.
            shape.setColor(Color.parseColor(backgroundColor));
            shape.setCornerRadius(dpToPx(16));
            toastText.setBackground(shape);

            // Create layout parameters
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
            );
            params.gravity = Gravity.CENTER_HORIZONTAL; // Optional: center horizontally
            // Each banner is offset 70 dp per banner already in the container: with two showing at
            // density 2.0, the third sits 280 pixels down. The offset is set once, when the banner
            // is added.
            params.topMargin = toastContainer.getChildCount() * dpToPx(70); // Stack toasts
            params.leftMargin = dpToPx(16);
            params.rightMargin = dpToPx(16);

            toastText.setLayoutParams(params);

            if (onClickListener != null)
                toastText.setOnClickListener(onClickListener);

            toastContainer.addView(toastText);

            // Animate in
            toastText.animate().alpha(1f).translationY(0f).setDuration(300).start();

            // The fade-out starts toastDuration milliseconds after the banner is added and lasts
            // 300 ms, and the banner is removed from the container only when that animation ends.
            mainHandler.postDelayed(() -> {
                toastText.animate()
                        .alpha(0f)
                        .translationY(-50f)
                        .setDuration(300)
                        .withEndAction(() -> toastContainer.removeView(toastText))
                        .start();
            }, toastDuration);
        });
    }

    private int dpToPx(int dp) {
        // Scales by the screen density and rounds: at density 2.625, 16 dp becomes 42 pixels.
        return Math.round(dp * activity.getResources().getDisplayMetrics().density);
    }

    private String getColor(ToastType toastType) {
        int color = switch (toastType) {
            case Success -> ContextCompat.getColor(activity, R.color.success);
            case Error -> ContextCompat.getColor(activity, R.color.error);
            case Info -> Color.parseColor("#007BFF");
        };
        // Keeps the low 24 bits, dropping alpha, and prints them as six upper-case hex digits, so
        // 0xFF007BFF becomes "#007BFF" for parseColor to read back.
        return String.format("#%06X", (0xFFFFFF & color));
    }
}
