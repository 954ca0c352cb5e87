/*
 * Static UI and input helpers with no shared state: soft-keyboard control, folding Persian and
 * Arabic-Indic digits to ASCII, mobile and national-code checks, a Saturday-first weekday index,
 * the current time as text, and short scale animations on views. CheckMobileNumber passes its
 * input through toEnglishNumbers before matching.
 */
package ir.brametor.shahrsportpos.Helpers;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import java.time.DayOfWeek;

import java.util.Calendar;

public final class Helper {

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static String toEnglishNumbers(String input) {
        if (input == null) return null;
        StringBuilder out = new StringBuilder();

        for (char c : input.toCharArray()) {
            // Both digit ranges are contiguous, so subtracting the offset of the range's zero from
            // ASCII '0' maps each digit onto its ASCII digit, e.g. '۵' becomes '5'; every other
            // char is copied unchanged.
            if (c >= '۰' && c <= '۹') { // Persian Digits
                c = (char)(c - ('۰' - '0'));
            } else if (c >= '٠' && c <= '٩') { // Arabic-Indic Digits
                c = (char)(c - ('٠' - '0'));
            }
            out.append(c);
        }
        return out.toString();
    }

    public static boolean CheckMobileNumber(String mobile) {
        String normalized = toEnglishNumbers(mobile);
        // After normalization the value must be exactly 11 ASCII digits starting with 09, so
        // '۰۹۱۲۳۴۵۶۷۸۹' passes but a number with a +98 prefix does not.
        return normalized != null && normalized.matches("^09\\d{9}$");
    }
    public static boolean CheckNationalCodeValid(String nationalCode) {
        // Input is not normalized here, and Java's \d matches only ASCII digits, so a code written
        // in Persian digits is rejected.
        if (nationalCode == null || !nationalCode.matches("\\d{10}")) {
            return false;
        }

        int sum = 0;
        // Weights run from 10 down to 2 over the first nine digits; for 123456789 the sum is 210
        // and 210 % 11 = 1, so the check digit must be 1 and 1234567891 is valid.
        for (int i = 0; i < 9; i++) {
            int digit = Character.getNumericValue(nationalCode.charAt(i));
            sum += digit * (10 - i);
        }

        int remainder = sum % 11;
        int lastDigit = Character.getNumericValue(nationalCode.charAt(9));

        if (remainder < 2) {
            return lastDigit == remainder;
        } else {
            return lastDigit == (11 - remainder);
        }
    }


    public static int GetDayValue(DayOfWeek weekVal){
        int dayVal = -1;
        // Saturday maps to 0 and Friday to 6; all seven DayOfWeek values are listed, so -1 is
        // never returned for a non-null day.
        switch (weekVal) {
            case SATURDAY -> dayVal = 0;
            case SUNDAY -> dayVal = 1;
            case MONDAY -> dayVal = 2;
            case TUESDAY -> dayVal = 3;
            case WEDNESDAY -> dayVal = 4;
            case THURSDAY -> dayVal = 5;
            case FRIDAY -> dayVal = 6;
        }
        return dayVal;
    }

    public static String getTime(){
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        // Each field is zero-padded to two digits in 24-hour form, e.g. 9:05:03 becomes 09:05:03.
        String hourStr = hour < 10 ? "0" + hour : String.valueOf(hour);
        String minuteStr = minute < 10 ? "0" + minute : String.valueOf(minute);
        String secondStr = second < 10 ? "0" + second : String.valueOf(second);
        String timeStr = hourStr + ":" + minuteStr + ":" + secondStr;
        return timeStr;
    }

    public static void ChangeScaleToSec(LinearLayout layout, int animationDurationMs) {


        layout.animate()
                .scaleX(1.1f)
                .scaleY(1.1f)
                .setDuration(animationDurationMs)
                .withEndAction(() -> {
                    layout.animate()
                            .scaleX(1f)
                            .scaleY(1f)
                            .setDuration(animationDurationMs);
                });
    }

    public static void ChangeScaleShadow(View view, int animationDurationMs) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            view.setOutlineAmbientShadowColor(Color.RED);
            view.setOutlineSpotShadowColor(Color.RED);
        }

        // Each leg uses half the duration by integer division, so 301 ms gives 150 ms per leg;
        // elevation is raised to 18 at the start and reset to 0 only after the shrink ends.
        view.animate()
                .scaleX(1.1f)
                .scaleY(1.1f)
                .setDuration(animationDurationMs / 2)
                .withStartAction(() -> view.setElevation(18))
                .withEndAction(() ->
                        view.animate()
                                .scaleX(1f)
                                .scaleY(1f)
                                .setDuration(animationDurationMs / 2)
                                .withEndAction(() -> view.setElevation(0))
                                .start()
                )
                .start();
    }

    public static void showKeyboard(Context context) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }
}
