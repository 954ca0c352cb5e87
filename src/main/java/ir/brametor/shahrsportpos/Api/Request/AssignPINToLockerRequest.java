package ir.brametor.shahrsportpos.Api.Request;

import com.google.gson.annotations.SerializedName;

/**
 * Binds a scanned PIN (card tag) to a locker of the complex.
 */
public class AssignPINToLockerRequest {

    @SerializedName("pin")
    private String Pin;

    @SerializedName("locker_id")
    private Integer LockerId;

    @SerializedName("complex_id")
    private Integer ComplexId;

    /**
     * With Gson's default settings, a null argument drops that key from the body instead of
     * sending null.
     */
    public AssignPINToLockerRequest(String pin, Integer lockerId, Integer complexId) {
        Pin = pin;
        LockerId = lockerId;
        ComplexId = complexId;
    }
}
