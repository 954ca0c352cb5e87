/*
 * Sends a locker id and a new integer status; the meaning of each status number is not defined
 * here.
 */
package ir.brametor.shahrsportpos.Api.Request;

import com.google.gson.annotations.SerializedName;

public class LockerStatusRequest {

    @SerializedName("locker_id")
    private Integer LockerID;
    @SerializedName("status")
    private Integer NewStatus;

    public LockerStatusRequest(Integer lockerId, Integer newStatus) {
        LockerID = lockerId;
        NewStatus = newStatus;
    }
}
