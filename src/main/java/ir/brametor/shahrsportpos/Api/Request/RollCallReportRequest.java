/*
 * Asks for the roll-call report of one membership in one course; both fields are package-private
 * and have no getters.
 */
package ir.brametor.shahrsportpos.Api.Request;

import com.google.gson.annotations.SerializedName;

public class RollCallReportRequest {
    @SerializedName("membership_id")
    Integer Membership_id;
    @SerializedName("course_id")
    Integer courseId;

    public RollCallReportRequest(Integer membership_id, Integer courseId) {
        Membership_id = membership_id;
        this.courseId = courseId;
    }
}
