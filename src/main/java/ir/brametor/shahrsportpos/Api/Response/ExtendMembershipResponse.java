/*
 * Keeps only the "messages" string array of a JSON reply; the getter returns null when that key is
 * absent.
 */
package ir.brametor.shahrsportpos.Api.Response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ExtendMembershipResponse implements Serializable {

    @SerializedName("messages")
    private ArrayList<String> messages;

    public ArrayList<String> getMessages() {
        return messages;
    }
}
