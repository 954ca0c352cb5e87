/*
 * Reports a sport field load either as a list of SportField objects or as an error message.
 */
package ir.brametor.shahrsportpos.Models.CourseDefinition;

import ir.brametor.shahrsportpos.Models.SportField;

import java.util.ArrayList;

public interface OnSportFieldsLoadedCallback {
    void onSuccess(ArrayList<SportField> sportFields);
    void onError(String message);
}
