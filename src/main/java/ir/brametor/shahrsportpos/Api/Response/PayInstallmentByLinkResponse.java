/*
 * Keeps only the "messages" list of a pay-by-link installment reply; Gson ignores every other key
 * in the JSON.
 */
package ir.brametor.shahrsportpos.Api.Response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class PayInstallmentByLinkResponse implements Serializable {
    @SerializedName("messages")
    private ArrayList<String> Messages;

    public ArrayList<String> getMessages() {
        return Messages;
    }
}
