/*
 * A TextWatcher that, after each edit, puts the amount formatted by FixFormatHelper on the pay
 * button, or the default "پرداخت" label when the field is empty, and then runs an optional
 * callback. Each constructor sets only one of the two field references and leaves the other null;
 * the TextInputEditText one is used first. A flag stops afterTextChanged from running again while
 * it is already running.
 */
package ir.brametor.shahrsportpos.Class;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputEditText;

import ir.brametor.shahrsportpos.Helpers.FixFormatHelper;

/**
 * کلاس کمکی برای مدیریت تغییرات متن در EditText و نمایش قیمت فرمت شده روی دکمه پرداخت
 * مشاهده متد
 * {@link FixFormatHelper#FixFormatToString(EditText)}
 * */
public class TextChangeFixFormat implements TextWatcher {
    private final EditText editText;
    private final Button pay;
    private Runnable callback;
    /**
     * If anything inside afterTextChanged edits the same field, the nested call returns at once
     * instead of recursing.
     */
    private boolean isEditing = false;
    private final TextInputEditText editTextInput;

    public TextChangeFixFormat(EditText editText, Button pay, Runnable callback) {
        this.editText = editText;
        this.editTextInput = null;
        this.pay = pay;
        this.callback = callback;
    }

    public TextChangeFixFormat(TextInputEditText editText, Button pay, Runnable callback) {
        this.editTextInput = editText;
        this.editText = null;
        this.pay = pay;
        this.callback = callback;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (editTextInput != null) {
            editTextInput.setShowSoftInputOnFocus(true);
        } else if (editText != null) {
            editText.setShowSoftInputOnFocus(true);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (isEditing) return;

        isEditing = true;

        // An empty field shows the default pay label instead of a formatted amount.
        if (s.length() == 0) {
            if (pay != null) {
                pay.setText("پرداخت");
            }
        } else {
            // Use the appropriate edit text (prioritize TextInputEditText)
            String formattedText = editTextInput != null ?
                    FixFormatHelper.FixFormatToString(editTextInput) :
                    FixFormatHelper.FixFormatToString(editText);

            if (pay != null) {
                pay.setText(formattedText);
            }
        }
        // The callback runs in both branches and while the flag is still set, so edits it makes to
        // the field are not formatted again.
        if (callback!= null)
            callback.run();

        isEditing = false;
    }
}
