/*
 * Reads only the messages list. The getter returns null if the key is absent.
 */
package ir.brametor.shahrsportpos.Api.Response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ComplexSmsResponse implements Serializable {
    @SerializedName("messages")
    private ArrayList<String> Messages;

    public ArrayList<String> getMessages() {
        return Messages;
    }
}
