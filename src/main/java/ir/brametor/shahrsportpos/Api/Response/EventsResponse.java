/*
 * Holds the "events" array of a JSON reply, which Gson fills into a list of Event objects that one
 * getter reads back as parsed.
 */
package ir.brametor.shahrsportpos.Api.Response;

import com.google.gson.annotations.SerializedName;

import ir.brametor.shahrsportpos.Models.Event;

import java.io.Serializable;
import java.util.ArrayList;

public class EventsResponse implements Serializable {
    @SerializedName("events")
    private ArrayList<Event> Events;

    public ArrayList<Event> getEvents() {
        return Events;
    }
}
