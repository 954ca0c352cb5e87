/*
 * Holds the reply to a membership update and exposes only its messages list, which is null when
 * the key is absent.
 */
package ir.brametor.shahrsportpos.Api.Response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class UpdateMembershipResponse implements Serializable {

    @SerializedName("messages") private ArrayList<String> messages;

    public ArrayList<String> getMessages() {
        return messages;
    }
}
