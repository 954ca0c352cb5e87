/*
 * Static helpers that empty a text field, plus a focus listener that clears a field each time it
 * gains focus.
 */
package ir.brametor.shahrsportpos.Class;

import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputEditText;

public class TextInputClear implements View.OnFocusChangeListener{
    public static void ClearTextInput(TextInputEditText editText) {
        editText.setText("");
    }

    public static void ClearTextInput(EditText editText) {
        editText.setText("");
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        if (b) {
            // The listener must be attached only to a TextInputEditText; any other view makes this
            // cast throw.
            TextInputEditText editText = (TextInputEditText) view;
            editText.setText("");
        }
    }
}
