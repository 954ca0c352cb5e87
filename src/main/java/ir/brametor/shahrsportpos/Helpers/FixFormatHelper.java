/*
 * Static helpers for display text: a date with slashes, numbers with comma thousands separators, a
 * payment label built from an amount field, an int array copied to a list, and Persian or
 * Arabic-Indic digits mapped to ASCII. The two FixFormatToString overloads do the same work: read
 * the field, rewrite it with separators, and return the label.
 */
package ir.brametor.shahrsportpos.Helpers;

import android.widget.EditText;

import com.google.android.material.textfield.TextInputEditText;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public final class FixFormatHelper {

    public static String FixDateFormat(Date date) {
        // Locale.ENGLISH keeps the digits ASCII whatever the device locale; the dashes are then
        // swapped for slashes.
        String gregorianDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(date);
        return gregorianDate.replace("-", "/");
    }

    public static String FixFormatToString(TextInputEditText txtAmount) {
        // Removing earlier separators lets a field already showing "1,234" be parsed again; an
        // empty field or any other non-digit character makes Long.parseLong throw
        // NumberFormatException.
        String s = txtAmount.getText().toString().replace(",","");
        Long l = Long.parseLong(s);
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
        otherSymbols.setGroupingSeparator(',');
        DecimalFormat formatter = new DecimalFormat("#,###", otherSymbols);
        String formattedNumber = formatter.format(l);
        // For "1234567" the field becomes "1,234,567", and the label places that number between a
        // payment word and the toman currency word, with an extra space when the amount is 1000 or
        // more.
        String Price = "پرداخت " + formattedNumber + (l >= 1000 ? " " : "") + " تومان";
        txtAmount.setText(formattedNumber);
        // Moves the cursor after the last character of the rewritten text.
        txtAmount.setSelection(formattedNumber.length());
        return Price;
    }

    public static String FixFormatToString(EditText txtAmount) {
        String s = txtAmount.getText().toString().replace(",","");
        Long l = Long.parseLong(s);
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
        otherSymbols.setGroupingSeparator(',');
        DecimalFormat formatter = new DecimalFormat("#,###", otherSymbols);
        String formattedNumber = formatter.format(l);
        String Price = "پرداخت " + formattedNumber + (l >= 1000 ? " " : "") + " تومان";
        txtAmount.setText(formattedNumber);
        txtAmount.setSelection(formattedNumber.length());
        return Price;
    }

    /**
     * The "#,###" pattern groups digits in threes, so 1234567 is printed as "1,234,567".
     */
    public static String NumberFormated(Integer number) {
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
        otherSymbols.setGroupingSeparator(',');
        DecimalFormat formatter = new DecimalFormat("#,###", otherSymbols);
        return formatter.format(number);
    }

    public static String NumberFormated(long number) {
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
        otherSymbols.setGroupingSeparator(',');
        DecimalFormat formatter = new DecimalFormat("#,###", otherSymbols);
        return formatter.format(number);
    }

    public static ArrayList<Integer> ArrayToList(int[] arr)
    {
        ArrayList<Integer> numbersList = new ArrayList<Integer>();
        for(int number : arr)
            numbersList.add(number);
        return numbersList;
    }

    public static String convertPersianDigitsToEnglish(String input) {
        if (input == null) return null;

        StringBuilder result = new StringBuilder();
        for (char ch : input.toCharArray()) {
            // Persian digits range: '\u06F0' to '\u06F9' (۰-۹)
            if (ch >= '\u06F0' && ch <= '\u06F9') {
                result.append((char) ('0' + (ch - '\u06F0')));
            }
            // Arabic digits range: '\u0660' to '\u0669' (٠-٩)
            else if (ch >= '\u0660' && ch <= '\u0669') {
                result.append((char) ('0' + (ch - '\u0660')));
            } else {
                result.append(ch);
            }
        }
        return result.toString();
    }

    public static String normalizePersianDigits(CharSequence s) {
        return s == null ? null : convertPersianDigitsToEnglish(s.toString());
    }

}
