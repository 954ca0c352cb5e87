/*
 * Holds a registration entry parsed from JSON: a user, a customer, an id and two date strings, all
 * read-only through getters.
 */
package ir.brametor.shahrsportpos.Models;

import com.google.gson.annotations.SerializedName;

public class UniqueUser {
    private User user;
    private User customer;
    private int id;
    /**
     * The field name ends in _persian but it is read from the register_date key;
     * start_course_date_persian is likewise read from start_course_date.
     */
    @SerializedName("register_date")
    private String register_date_persian;
    @SerializedName("start_course_date")
    private String start_course_date_persian;

    public UniqueUser() {
    }

    public int getId() {
        return id;
    }

    public User getUser() {
        return user;
    }

    public User getCustomer() {
        return customer;
    }

    public String getRegister_date_persian() {
        return register_date_persian;
    }

    public String getStart_course_date_persian() {
        return start_course_date_persian;
    }
}
