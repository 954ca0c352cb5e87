/*
 * Maps the reply's "lockers" array to Locker objects, returned through a single getter, or null if
 * the key is missing.
 */
package ir.brametor.shahrsportpos.Api.Response;

import com.google.gson.annotations.SerializedName;

import ir.brametor.shahrsportpos.Models.Locker;

import java.io.Serializable;
import java.util.ArrayList;

public class LockersResponse implements Serializable {
    @SerializedName("lockers")
    private ArrayList<Locker> lockers;

    public ArrayList<Locker> getLockers() {
        return lockers;
    }
}
