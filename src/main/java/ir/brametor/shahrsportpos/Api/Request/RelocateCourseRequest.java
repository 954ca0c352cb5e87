/*
 * Moves a membership to a new course, sending the difference amount, its type code and a date to
 * check.
 */
package ir.brametor.shahrsportpos.Api.Request;

import com.google.gson.annotations.SerializedName;

public class RelocateCourseRequest {

    @SerializedName("membership_id")
    private Integer MembershipId;
    @SerializedName("new_course_id")
    private Integer NewCourseId;
    /**
     * The keys diffrence_amount and diffrence_type are the exact strings put in the JSON, so
     * changing their spelling changes what is sent.
     */
    @SerializedName("diffrence_amount")
    private Long DifferenceAmount;
    @SerializedName("diffrence_type")
    private Integer DifferenceType;

    @SerializedName("date_to_check")
    private String DateToCheck;

    public RelocateCourseRequest(Integer membershipId, Integer newCourseId, Long differenceAmount, Integer differenceType, String Date) {
        MembershipId = membershipId;
        NewCourseId = newCourseId;
        DifferenceAmount = differenceAmount;
        DifferenceType = differenceType;
        DateToCheck= Date;
    }
}
