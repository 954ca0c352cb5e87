/*
 * Reads a success flag and a list of message strings.
 */
package ir.brametor.shahrsportpos.Api.Response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AssignLockerByPINResponse {
    @SerializedName("messages")
    private ArrayList<String> messages;

    @SerializedName("success")
    private boolean success;

    /**
     * Returns an empty string when the list is null or empty, so callers can show the result
     * without checks.
     */
    public String getFirstMessage() {
        return messages == null || messages.isEmpty() ? "" : messages.get(0);
    }

    public boolean isSuccess() {
        return success;
    }
}
