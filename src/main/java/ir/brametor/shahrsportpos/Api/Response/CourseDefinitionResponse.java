/*
 * Reads a success flag and a list of messages. The success flag is a boxed Boolean that isSuccess
 * unboxes on every call.
 */
package ir.brametor.shahrsportpos.Api.Response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CourseDefinitionResponse implements Serializable {
    @SerializedName("messages")
    private ArrayList<String> messages;

    @SerializedName("success")
    private Boolean success;

    public boolean isSuccess() {
        return success;
    }

    public ArrayList<String> getMessages() {
        return messages;
    }
}
