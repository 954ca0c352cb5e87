/*
 * Reads the data object into a single User and returns it. It is null when data is missing.
 */
package ir.brametor.shahrsportpos.Api.Response;

import com.google.gson.annotations.SerializedName;

import ir.brametor.shahrsportpos.Models.User;

import java.io.Serializable;

public class EditUserResponse implements Serializable {
    @SerializedName("data")
    private User user;

    public User getUser() {
        return user;
    }
}
