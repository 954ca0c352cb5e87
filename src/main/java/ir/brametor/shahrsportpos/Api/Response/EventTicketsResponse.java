/*
 * Gson maps the "tickets" array of a JSON reply into a list of Ticket objects, which the single
 * getter returns as parsed, or null when the key is absent.
 */
package ir.brametor.shahrsportpos.Api.Response;

import com.google.gson.annotations.SerializedName;

import ir.brametor.shahrsportpos.Models.Ticket;

import java.io.Serializable;
import java.util.ArrayList;

public class EventTicketsResponse implements Serializable {

    @SerializedName("tickets")
    private ArrayList<Ticket> Tickets;

    public ArrayList<Ticket> getTickets() {
        return Tickets;
    }
}
