/*
 * Holds the reply to sending an SMS to course members, and exposes only its messages list.
 */
package ir.brametor.shahrsportpos.Api.Response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SendSmsToCourseMembersResponse {

    @SerializedName("messages") private ArrayList<String> Messages;

    public ArrayList<String> getMessages() {
        return Messages;
    }
}
