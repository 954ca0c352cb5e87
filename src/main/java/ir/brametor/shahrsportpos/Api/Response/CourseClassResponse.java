/*
 * Maps the data array onto a list of Course objects and returns that list as is. It is null when
 * data is missing.
 */
package ir.brametor.shahrsportpos.Api.Response;

import com.google.gson.annotations.SerializedName;

import ir.brametor.shahrsportpos.Models.Course;

import java.io.Serializable;
import java.util.ArrayList;

public class CourseClassResponse implements Serializable {
    @SerializedName("data")
    private ArrayList<Course> Data;

    public ArrayList<Course> getData() {
        return Data;
    }
}
