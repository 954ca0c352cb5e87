package ir.brametor.shahrsportpos.Api.Request;

import com.google.gson.annotations.SerializedName;

/**
 * Asks for the refund amount of a membership cancellation; a null date leaves "date_to_check" out.
 */
public class GetCancellationAmountRequest {

    /**
     * Boxed: a null membership id is left out of the JSON, not sent as 0.
     */
    @SerializedName("membership_id")
    private Integer MembershipId;

    @SerializedName("date_to_check")
    private String DateToCheck;

    public GetCancellationAmountRequest(Integer membershipId, String dateToCheck) {
        MembershipId = membershipId;
        DateToCheck = dateToCheck;
    }
}
