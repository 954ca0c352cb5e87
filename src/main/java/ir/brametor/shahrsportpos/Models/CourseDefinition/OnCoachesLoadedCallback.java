/*
 * Reports a coach load either as a list of Coach objects or as an error message.
 */
package ir.brametor.shahrsportpos.Models.CourseDefinition;

import ir.brametor.shahrsportpos.Models.Coach;

import java.util.ArrayList;

public interface OnCoachesLoadedCallback {
    void onSuccess(ArrayList<Coach> coaches);
    void onError(String message);
}
