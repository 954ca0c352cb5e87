/*
 * Holds a user lookup reply: the user object from "data" and a user_exist flag that reads false
 * when the key is absent.
 */
package ir.brametor.shahrsportpos.Api.Response;

import com.google.gson.annotations.SerializedName;

import ir.brametor.shahrsportpos.Models.User;

import java.io.Serializable;

public class UserDataResponse implements Serializable {

    @SerializedName("data") private User UserData;
    @SerializedName("user_exist") private boolean UserExist;

    public User getUser() {
        return UserData;
    }

    public boolean getUserExist() {
        return UserExist;
    }
}
