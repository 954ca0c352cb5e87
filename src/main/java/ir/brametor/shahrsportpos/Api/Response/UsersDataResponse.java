/*
 * Holds a multi-user lookup reply: the users list from "data" and a users_found flag. The flag is
 * a primitive, so it reads false when absent, while the list stays null.
 */
package ir.brametor.shahrsportpos.Api.Response;

import com.google.gson.annotations.SerializedName;

import ir.brametor.shahrsportpos.Models.User;

import java.io.Serializable;
import java.util.ArrayList;

public class UsersDataResponse implements Serializable {

    @SerializedName("data") private ArrayList<User> Users;
    @SerializedName("users_found") private boolean UsersFound;

    public ArrayList<User> getUsers() {
        return Users;
    }

    public boolean isUsersFound() {
        return UsersFound;
    }
}
