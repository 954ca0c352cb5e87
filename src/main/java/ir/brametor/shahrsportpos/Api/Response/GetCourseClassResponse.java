/*
 * Holds a single Course taken from the reply's "data" key, together with a separate "coaches" list
 * sent in the same reply; either is null when its key is missing.
 */
package ir.brametor.shahrsportpos.Api.Response;

import com.google.gson.annotations.SerializedName;

import ir.brametor.shahrsportpos.Models.Coach;
import ir.brametor.shahrsportpos.Models.Course;

import java.util.ArrayList;

public class GetCourseClassResponse {

    @SerializedName("data")
    private Course Course;

    @SerializedName("coaches")
    private ArrayList<Coach> Coaches;

    public Course getCourse() {
        return Course;
    }

    public ArrayList<Coach> getCoaches() {
        return Coaches;
    }
}
