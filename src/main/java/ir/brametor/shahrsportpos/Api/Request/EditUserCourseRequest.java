package ir.brametor.shahrsportpos.Api.Request;

import com.google.gson.annotations.SerializedName;

/**
 * Sets the RFID (NFC id) of one of a user's memberships.
 */
public class EditUserCourseRequest {

    @SerializedName("membership_id")
    private Integer MembershipId;

    @SerializedName("user_id")
    private Integer UserId;

    @SerializedName("rfid")
    private String Rfid;

    public EditUserCourseRequest(Integer membershipId, Integer userId, String rfid) {
        MembershipId = membershipId;
        UserId = userId;
        Rfid = rfid;
    }
}
