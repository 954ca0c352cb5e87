/*
 * Maps a reply that lists coaches under "coaches" and server text under "messages"; each getter
 * returns its list as parsed, or null if absent.
 */
package ir.brametor.shahrsportpos.Api.Response;

import com.google.gson.annotations.SerializedName;

import ir.brametor.shahrsportpos.Models.Coach;

import java.util.ArrayList;

public class GetCoachesResponse {
    @SerializedName("coaches")
    private ArrayList<Coach> Coaches;

    @SerializedName("messages")
    private ArrayList<String> messages;

    public ArrayList<Coach> getCoaches() {
        return Coaches;
    }

    public ArrayList<String> getMessages() {
        return messages;
    }
}
