/*
 * Reads only the messages list. The getter returns the deserialized list itself, or null if the
 * key was absent.
 */
package ir.brametor.shahrsportpos.Api.Response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CancelMembershipResponse implements Serializable {
    @SerializedName("messages")
    private ArrayList<String> Messages;

    public ArrayList<String> getMessages() {
        return Messages;
    }
}
