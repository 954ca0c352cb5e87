/*
 * Holds a membership, the course it would move to, a date to check and a refund setting, sent as
 * JSON to ask for a relocation's difference amount.
 */
package ir.brametor.shahrsportpos.Api.Request;

import com.google.gson.annotations.SerializedName;

public class GetRelocationDifferenceAmountRequest {

    @SerializedName("membership_id")
    private Integer MembershipId;
    /**
     * The refund setting is a String, not a boolean, sent exactly as passed.
     */
    @SerializedName("refund_all_first_course_payments")
    private String refund;
    @SerializedName("new_course_id")
    private Integer NewCourseId;

    @SerializedName("date_to_check")
    private String DateToCheck;

    /**
     * Parameter order differs from field order: the date comes before refund.
     */
    public GetRelocationDifferenceAmountRequest(Integer membershipId, Integer newCourseId, String Date, String refund) {
        MembershipId = membershipId;
        this.refund = refund;
        NewCourseId = newCourseId;

        DateToCheck = Date;
    }

}
