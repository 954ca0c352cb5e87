/*
 * Holds one ticket as parsed from JSON through @SerializedName keys, read back through getters,
 * with its time slots as a list of TicketTime objects.
 */
package ir.brametor.shahrsportpos.Models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Ticket implements Serializable {
    @SerializedName("id")
    private int Id;

    public int getId() {
        return Id;
    }

    @SerializedName("event_id")
    private int EventId;

    public int getEventId() {
        return EventId;
    }

    @SerializedName("mellat_account_id")
    private String MellatAccountId;

    public String getMellatAccountId() {
        return MellatAccountId;
    }

    @SerializedName("title")
    private String Title;

    public String getTitle() {
        return Title;
    }

    @SerializedName("type")
    private int Type;

    public int getType() {
        return Type;
    }

    @SerializedName("age_range")
    private int AgeRange;

    public int getAgeRange() {
        return AgeRange;
    }

    /**
     * Null rather than an empty list when the times key is missing, so callers that iterate it
     * need a null check first.
     */
    @SerializedName("times")
    private ArrayList<TicketTime> Times;

    public ArrayList<TicketTime> getTimes() {
        return Times;
    }

    @SerializedName("sheba")
    private String Sheba;

    public String getSheba() {
        return Sheba;
    }
}
