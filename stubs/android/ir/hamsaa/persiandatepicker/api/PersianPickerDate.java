// Stand-in for the Persian date picker library (ir.hamsaa.persiandatepicker), which no registry here serves.
package ir.hamsaa.persiandatepicker.api;

import java.util.Date;

/** A date picked in the dialog: its Persian parts and the same day as a java.util.Date. */
public interface PersianPickerDate {
    int getPersianYear();

    int getPersianMonth();

    int getPersianDay();

    Date getGregorianDate();
}
