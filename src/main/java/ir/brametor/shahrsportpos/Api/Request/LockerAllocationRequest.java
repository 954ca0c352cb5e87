/*
 * Asks for a locker to be allocated to a user, optionally with a reservation end date and time.
 */
package ir.brametor.shahrsportpos.Api.Request;

import com.google.gson.annotations.SerializedName;

public class LockerAllocationRequest {

    @SerializedName("user_id")
    private Integer UserID;
    /**
     * Declared as Object, though both constructors assign an Integer.
     */
    @SerializedName("locker_id")
    private Object LockerID;

    @SerializedName("end_date_time")
    private String reservationEndDate;

    /**
     * Leaves reservationEndDate null, so end_date_time is omitted under Gson's default settings.
     */
    public LockerAllocationRequest(Integer userId, Integer lockerId) {
        UserID = userId;
        LockerID = lockerId;
    }


    public LockerAllocationRequest(Integer userId, Integer lockerId, String reservationEndDate) {
        UserID = userId;
        LockerID = lockerId;
        this.reservationEndDate = reservationEndDate;
    }
}
