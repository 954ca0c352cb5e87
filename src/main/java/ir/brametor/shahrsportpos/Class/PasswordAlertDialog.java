/*
 * Builds and shows a non-cancelable AlertDialog with one centred numeric password field. On
 * confirm it reports to the callback whether the entry equals the expected password. The close
 * button reports false only when the context is EditFanaticalActivity, and for any other context
 * it just dismisses. After showing, the buttons go through BaseActivity's static fix for older
 * Android versions.
 */
package ir.brametor.shahrsportpos.Class;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ir.brametor.shahrsportpos.Activities.ListActiveClass.EditFanaticalActivity;
import ir.brametor.shahrsportpos.Interfaces.PasswordCheckCallback;

public class PasswordAlertDialog {
    public static void checkPassword(Context context,String password,PasswordCheckCallback passwordCheckCallback){
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        TextInputLayout layout = new TextInputLayout(context);
        layout.setBoxBackgroundMode(TextInputLayout.BOX_BACKGROUND_NONE);
        // Padding values are raw pixels and are not scaled for screen density.
        layout.setPadding(50,40,50,10);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.setGravity(Gravity.CENTER);
        final TextInputEditText input = new TextInputEditText(context);
        input.setHint("رمز عبور را وارد کنید");
        // Combining the number class with the password variation gives a digit keypad and masked
        // characters.
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        input.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        input.setGravity(Gravity.CENTER);
        input.setBackground(null);
        layout.addView(input);

        LinearLayout layoutContainer = new LinearLayout(context);
        layoutContainer.setOrientation(LinearLayout.VERTICAL);
        layoutContainer.setGravity(Gravity.CENTER);
        layoutContainer.addView(layout);
        builder.setView(layoutContainer);

        builder.setPositiveButton("تأیید", (dialogInterface, which) -> {
            String inputText = input.getText().toString();
            if (passwordCheckCallback!=null){
                // The comparison is an exact string match; the dialog closes after confirm whether
                // or not the match succeeds.
                passwordCheckCallback.onPasswordChecked(inputText.equals(password));
            }
        });
        builder.setNeutralButton("بستن", (dialogInterface, which) -> {
            // Only this activity receives a false result on close; other callers get no callback.
            // The callback is not null-checked on this path.
            if (context instanceof EditFanaticalActivity){
                passwordCheckCallback.onPasswordChecked(false);
            }
            dialogInterface.dismiss();
        });
        // Back and outside taps cannot close the dialog, so one of the two buttons is the only way
        // out.
        builder.setCancelable(false);
        android.app.AlertDialog dialog = builder.create();
        dialog.show();
        // Called after show() because the fix does nothing unless the dialog is showing.
        BaseActivity.fixAlertDialogButtonsStatic(dialog);
    }
}
