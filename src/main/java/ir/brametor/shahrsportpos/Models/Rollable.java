/*
 * Holds the object that a roll call points to, as parsed from JSON: a boxed id that is null when
 * absent, a nested Course and a customer stored as a User.
 */
package ir.brametor.shahrsportpos.Models;

import com.google.gson.annotations.SerializedName;

public class Rollable {
    @SerializedName("id")
    private Integer id;

    public Integer getId() {
        return id;
    }

    @SerializedName("course")
    private Course course;

    public Course getCourse() {
        return course;
    }

    @SerializedName("customer")
    private User Customer;

    public User getCustomer() {
        return Customer;
    }
}
