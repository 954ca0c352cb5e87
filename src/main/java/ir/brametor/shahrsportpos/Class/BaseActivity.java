/*
 * Sets up each screen that extends it so that content draws edge to edge but is padded back by the
 * system bar insets whenever a content view is set. It registers the screen with
 * GlobalToastManager and GlobalDialogManager on create and resume, and clears it on pause. It
 * forces the English locale each time the screen starts. Pressing volume up then volume down, or
 * the reverse, within 500 ms opens a password-gated debug settings sheet. Opening and finishing
 * screens use slide animations.
 */
package ir.brametor.shahrsportpos.Class;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputLayout;

import ir.brametor.shahrsportpos.Helpers.CustomToastManager;
import ir.brametor.shahrsportpos.R;
import ir.brametor.shahrsportpos.databinding.DebugLayoutBinding;

import java.util.Locale;

/**
 * Base Activity برای تنظیم WindowInsetsListener روی root view جهت بهبود تجربه edge-to-edge.
 * امکان اعمال تاگل زبان به صورت یکجا.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Volume key from the last unmatched press (1 up, 2 down); -1 means no press is waiting for
     * its partner.
     */
    private int lastKey = -1;
    /**
     * Time in milliseconds of the press recorded in lastKey.
     */
    private long lastTime = 0;
    /**
     * Created once in onCreate and handed to GlobalToastManager again on every onResume.
     */
    private CustomToastManager toastManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 30+ the decor stops fitting system windows, and on older versions the legacy
        // layout flags do the same, so content goes under the bars until applyWindowInsets pads
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) { // Android 11+ (API 30+)
            getWindow().setDecorFitsSystemWindows(false);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        
        // Initialize toast manager for this activity
        toastManager = new CustomToastManager(this);
        
        // Set current activity for global toast manager
        GlobalToastManager.setCurrentActivity(this, toastManager);
        
        // Set current activity for global dialog manager
        GlobalDialogManager.setCurrentActivity(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the device language is overridden each time the screen becomes
        // visible again.
        setAppLocale("en");
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload calls this, so the root gets the inset listener whichever
        // overload a subclass uses.
        applyWindowInsets();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        applyWindowInsets();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        applyWindowInsets();
    }

    /**
     * Pads the content root by the system bar insets and returns them unconsumed, so child views
     * still receive them; for example, a 24 px status bar and a 48 px navigation bar give padding
     * (0, 24, 0, 48).
     */
    private void applyWindowInsets() {
        View root = findViewById(android.R.id.content);
        if (root != null && root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            ViewCompat.setOnApplyWindowInsetsListener(group, (v, insets) -> {
                Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                group.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
                return insets;
            });
        }
    }

    /**
     * padding نمای داده‌شده را بر اساس ارتفاع کیبورد (یا نوارهای سیستم در صورت بسته بودن کیبورد) تنظیم می‌کند
     * تا محتوای پایین صفحه هنگام باز شدن کیبورد دیده شود.
     */
    protected void setupKeyboardAboveButton(View addFocusButton) {
        // Registers a new listener on the same root, replacing the one from applyWindowInsets, so
        // the insets are now applied to the given view instead of the root.
        View root = findViewById(android.R.id.content);
        if (root == null || addFocusButton == null) return;

        // Clears the root padding set earlier so the bar insets are not counted twice, once on the
        // root and once on the view.
        if (root instanceof ViewGroup) {
            ((ViewGroup) root).setPadding(0, 0, 0, 0);
        }

        ViewCompat.setOnApplyWindowInsetsListener(root, (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            Insets imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime());

            // While the keyboard is open its height is used, otherwise the navigation bar's: a 300
            // px keyboard gives 300, and with the keyboard closed a 48 px bar gives 48.
            int bottomPadding = imeInsets.bottom > 0 ? imeInsets.bottom : systemBars.bottom;
            addFocusButton.setPadding(
                    systemBars.left,
                    systemBars.top,
                    systemBars.right,
                    bottomPadding
            );
            return insets;
        });

        // Posted so that insets are dispatched once to the new listener after layout, instead of
        // waiting for the next inset change.
        root.post(() -> {
            ViewCompat.requestApplyInsets(root);
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both volume keys return true and skip super, so the activity treats them as handled
        // while they feed the debug gesture.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            checkKey(1);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            checkKey(2);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Opens the sheet only when this key differs from the waiting one and came within 500 ms.
     * Example: up at 1000 ms, then down at 1300 ms gives 300 < 500, so the sheet opens. Up at 1000
     * ms, then down at 1600 ms gives 600, so down is recorded as a new first press. Pressing the
     * same key twice only refreshes the time.
     */
    private void checkKey(int keyType) {
        long now = System.currentTimeMillis();
        if (lastKey != -1 && lastKey != keyType && now - lastTime < 500) {
            // دکمه‌های مختلف فشار داده شدن و کمتر از 500ms گذشته
            showSettingsBottomDialog();
            // Resetting means a third press starts a new pair instead of reopening the sheet.
            lastKey = -1; // ریست کردن
        } else {
            // ثبت کلید
            lastKey = keyType;
            lastTime = now;
        }
    }

    private void showSettingsBottomDialog() {
        // Check if activity is still valid
        if (isFinishing() || isDestroyed()) {
            return;
        }

        BottomSheetDialog dialog = new BottomSheetDialog(this);
        View view = getLayoutInflater().inflate(R.layout.debug_layout, null);

        DebugLayoutBinding binding = DebugLayoutBinding.bind(view);

        CheckBox enableDebug = binding.enableDebug;
        TextInputLayout BaseUrl = binding.BaseUrl;
        TextInputLayout Password = binding.Password;
        Button save = binding.save;

        // Both fields are prefilled from the "DEBUG" preferences that the save button writes.
        SharedPreferences prefs = getSharedPreferences("DEBUG", MODE_PRIVATE);

        BaseUrl.getEditText().setText(prefs.getString("debugUrl", "http://127.0.0.1:8000"));
        enableDebug.setChecked(prefs.getBoolean("enableDebug", false));

        save.setOnClickListener(v -> {
            boolean isEnabled = enableDebug.isChecked();
            String debugUrl = BaseUrl.getEditText().getText().toString();
            String pass = Password.getEditText().getText().toString();

            // Settings are written only when the entered password equals one of two fixed strings;
            // otherwise nothing is stored and the sheet stays open.
            if (pass.equals("DEBUG_PASSWORD_PLACEHOLDER_1") || pass.equals("DEBUG_PASSWORD_PLACEHOLDER_2")) {

                SharedPreferences.Editor editor = getSharedPreferences("DEBUG", MODE_PRIVATE).edit();
                editor.putBoolean("enableDebug", isEnabled);
                editor.putString("debugUrl", debugUrl);
                editor.apply();

                dialog.dismiss();
                Toast.makeText(this, "تنظیمات ذخیره شد", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "رمز اشتباه است", Toast.LENGTH_SHORT).show();
            }
        });

        dialog.setContentView(view);
        dialog.show();

        // cancel bottomSheet on destroy activity
        getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }


    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Applies to calls that go through this single-argument overload.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Sets both the JVM default locale and the resource configuration, so formatting and resource
     * lookup both use the given language.
     */
    public void setAppLocale(String localeCode){
        Locale locale = new Locale(localeCode);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.setLocale(locale);

        getResources().updateConfiguration(config,getResources().getDisplayMetrics());
    }

    /**
     * رفع باگ سازگاری دکمه‌های دایالوگ در اندروید 5.1 و کمتر
     * این متود دکمه‌های AlertDialog را RTL می‌کند (فقط در اندروید 5.1 و کمتر)
     */
    protected void fixAlertDialogButtons(AlertDialog dialog) {
        fixAlertDialogButtonsStatic(dialog);
    }

    /**
     * نسخه استاتیک برای استفاده در سایر کلاس‌ها
     */
    public static void fixAlertDialogButtonsStatic(AlertDialog dialog) {
        // Does nothing unless the dialog is already showing, so it must be called after show(), as
        // PasswordAlertDialog does; it only acts on API 22 and below.
        if (dialog != null && dialog.isShowing() && android.os.Build.VERSION.SDK_INT <= 22) {
            Button positiveBtn = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            if (positiveBtn != null) {
                positiveBtn.setTextDirection(View.TEXT_DIRECTION_RTL);
            }
            Button negativeBtn = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            if (negativeBtn != null) {
                negativeBtn.setTextDirection(View.TEXT_DIRECTION_RTL);
            }
            Button neutralBtn = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
            if (neutralBtn != null) {
                neutralBtn.setTextDirection(View.TEXT_DIRECTION_RTL);
            }
        }
    }

    @Override
    protected void onResume() {
        // Registers again on resume because another activity may have replaced the global
        // reference while this one was in the background.
        super.onResume();
        // Set this activity as current for global toast manager
        GlobalToastManager.setCurrentActivity(this, toastManager);
        // Set this activity as current for global dialog manager
        GlobalDialogManager.setCurrentActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clear current activity when paused
        GlobalToastManager.clearCurrentActivity(this);
        // Each manager clears the reference only if it still points to this activity, so a newer
        // screen's registration is not lost.
        GlobalDialogManager.clearCurrentActivity(this);
    }

    protected CustomToastManager getToastManager() {
        return toastManager;
    }
}
