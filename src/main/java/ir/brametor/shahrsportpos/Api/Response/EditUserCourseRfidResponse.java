/*
 * Reads only the messages array. The getter returns the array itself, not a copy.
 */
package ir.brametor.shahrsportpos.Api.Response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EditUserCourseRfidResponse implements Serializable {
    @SerializedName("messages")
    private String[] messages;

    public String[] getMessages() {
        return messages;
    }
}
