/*
 * Wraps a reply carrying a "maxDeviceId" number and a "messages" list, with setters for both
 * fields and two helpers that read the messages.
 */
package ir.brametor.shahrsportpos.Api.Response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GetMaxDeviceIdResponse implements Serializable {
    @SerializedName("messages")
    private List<String> messages;

    @SerializedName("maxDeviceId")
    private Integer maxDeviceId;

    // Getters and setters
    public Integer getMaxDeviceId() {
        return maxDeviceId;
    }

    public void setMaxDeviceId(Integer maxDeviceId) {
        this.maxDeviceId = maxDeviceId;
    }

    public List<String> getMessages() {
        return messages;
    }

    public void setMessages(List<String> messages) {
        this.messages = messages;
    }

    // Helper method to get first success/error message
    public String getFirstMessage() {
        // Returns null both for a missing list and for an empty one; for example [] gives null
        // rather than throwing.
        return messages != null && !messages.isEmpty() ? messages.get(0) : null;
    }

    // Helper method to check if successful
    public boolean isSuccessful() {
        // Counts as successful when any message contains either the escaped non-Latin phrase or
        // lowercase "success"; a null list yields false.
        return messages != null && messages.stream().anyMatch(m -> m.contains("\u0645\u0648\u0641\u0642\u06cc\u062a") || m.contains("success"));
    }
}
