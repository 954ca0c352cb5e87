/*
 * Serializes to a one-key body such as {"locker_id":12}; a null id sends {}.
 */
package ir.brametor.shahrsportpos.Api.Request;

import com.google.gson.annotations.SerializedName;

/**
 * Asks who currently holds a locker.
 */
public class GetLockerAssignmentRequest {

    @SerializedName("locker_id")
    private Integer LockerId;

    public GetLockerAssignmentRequest(Integer lockerId) {
        LockerId = lockerId;
    }
}
