/*
 * Holds a ticket reservation reply: one message string, not an array, and the list of issued
 * barcode strings.
 */
package ir.brametor.shahrsportpos.Api.Response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ReserveTicketResponse implements Serializable {

    @SerializedName("messages") String messages;
    @SerializedName("barcodes") ArrayList<String> Barcodes;

    public ArrayList<String> getBarcodes() {
        return Barcodes;
    }

    public String getMessages() {
        return messages;
    }
}
