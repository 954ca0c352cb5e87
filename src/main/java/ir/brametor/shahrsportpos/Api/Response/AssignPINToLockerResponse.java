/*
 * Reads a success flag and a list of message strings.
 */
package ir.brametor.shahrsportpos.Api.Response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AssignPINToLockerResponse {
    @SerializedName("success")
    private boolean success;

    /**
     * Starts as an empty list when the key is absent. An explicit JSON null still replaces it, and
     * getFirstMessage covers that case by returning "".
     */
    @SerializedName("messages")
    private ArrayList<String> messages = new ArrayList<>();

    public String getFirstMessage() {
        return messages == null || messages.isEmpty() ? "" : messages.get(0);
    }

    public boolean isSuccess() {
        return success;
    }
}
