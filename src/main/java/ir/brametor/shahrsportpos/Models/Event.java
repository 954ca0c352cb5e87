/*
 * An event with an id, a name and a numeric ticket_type code, read from JSON keys of the same
 * names.
 */
package ir.brametor.shahrsportpos.Models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Event implements Serializable {

    @SerializedName("id")
    private int Id;

    @SerializedName("name")
    private String Name;

    @SerializedName("ticket_type")
    private int ticket_type;

    public int getId() {
        return Id;
    }

    public int getTicket_type() {
        return ticket_type;
    }

    public String getName() {
        return Name;
    }
}
