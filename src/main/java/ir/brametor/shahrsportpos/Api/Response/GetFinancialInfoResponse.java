/*
 * Reuses MemberCourseListResponse.MemberData for one "data" object, so this reply shares that
 * membership record's shape.
 */
package ir.brametor.shahrsportpos.Api.Response;

import com.google.gson.annotations.SerializedName;

public class GetFinancialInfoResponse {
    @SerializedName("data")
    private MemberCourseListResponse.MemberData membershipData;

    public MemberCourseListResponse.MemberData getMembershipData() {
        return membershipData;
    }
}
