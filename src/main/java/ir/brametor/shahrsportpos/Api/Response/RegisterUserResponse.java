/*
 * Reads the newly registered user from the JSON key "data" into a User; getUser returns null when
 * the key is absent.
 */
package ir.brametor.shahrsportpos.Api.Response;

import com.google.gson.annotations.SerializedName;

import ir.brametor.shahrsportpos.Models.User;

import java.io.Serializable;

public class RegisterUserResponse implements Serializable {

    @SerializedName("data") private User user;


    public User getUser() {
        return user;
    }
}
