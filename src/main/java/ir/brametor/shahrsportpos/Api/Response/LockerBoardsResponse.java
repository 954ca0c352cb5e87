/*
 * Gson fills the reply's "lockerBoards" array into LockerBoard objects, which the getter hands
 * back as that same list, or null when absent.
 */
package ir.brametor.shahrsportpos.Api.Response;

import com.google.gson.annotations.SerializedName;

import ir.brametor.shahrsportpos.Models.LockerBoard;

import java.io.Serializable;
import java.util.ArrayList;

public class LockerBoardsResponse implements Serializable {
    @SerializedName("lockerBoards")
    private ArrayList<LockerBoard> lockerBoards;

    public ArrayList<LockerBoard> getLockerBoards() {
        return lockerBoards;
    }
}
