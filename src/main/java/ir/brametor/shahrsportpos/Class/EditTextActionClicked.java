package ir.brametor.shahrsportpos.Class;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * کلاس کمکی برای مدیریت رویداد کلیک روی دکمه عمل "انجام" در صفحه کلید
 * این کلاس زمانی استفاده می‌شود که کاربر روی دکمه عمل "انجام" در صفحه کلید کلیک می‌کند تا فوکوس از EditText برداشته و کیبورد مخفی شود.
 */
public class EditTextActionClicked implements TextView.OnEditorActionListener {
    /**
     * Only Done is consumed (returns true). Other actions return false and keep their default
     * handling.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // وقتی actionId = IME_ACTION_DONE یعنی کاربر روی دکمه عمل "انجام" صفحه‌کلید کلیک کرده
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // برداشتن فوکوس از EditText
            v.clearFocus();

            // مخفی کردن کیبورد
            InputMethodManager imm = (InputMethodManager) v.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // Guards against a missing input method service.
            if (imm != null) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
            return true;
        }
        return false;
    }
}
