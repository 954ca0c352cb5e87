package ir.brametor.shahrsportpos.Api.Request;

import com.google.gson.annotations.SerializedName;

/**
 * Locker list filter; a null board or status leaves that key out of the JSON.
 */
public class GetLockersRequest {

    /**
     * A null complex id is omitted too, leaving the filter without a complex key.
     */
    @SerializedName("complex_id")
    private Integer ComplexId;

    @SerializedName("locker_board_id")
    private Integer LockerBoardId;

    /**
     * An int code, as LockerStatus.getValue() gives.
     */
    @SerializedName("status")
    private Integer Status;

    public GetLockersRequest(Integer complexId, Integer lockerBoardId, Integer status) {
        ComplexId = complexId;
        LockerBoardId = lockerBoardId;
        Status = status;
    }
}
