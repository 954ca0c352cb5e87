/*
 * Holds the reply to an OTP request: messages, whether a user already exists, and the list of
 * matching users. UserExist is a primitive, so it reads false when its key is absent, while Users
 * stays null.
 */
package ir.brametor.shahrsportpos.Api.Response;

import com.google.gson.annotations.SerializedName;

import ir.brametor.shahrsportpos.Models.User;

import java.io.Serializable;
import java.util.ArrayList;

public class SendOtpResponse implements Serializable {

    @SerializedName("messages") private ArrayList<String> Messages;
    @SerializedName("user_exist") private boolean UserExist;
    @SerializedName("users") private ArrayList<User> Users;

    public ArrayList<String> getMessages() {
        return Messages;
    }

    public ArrayList<User> getUsers() {
        return Users;
    }

    public boolean isUserExist() {
        return UserExist;
    }
}
