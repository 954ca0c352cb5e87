/*
 * Asks for the member list of one course by its id alone, with no date range.
 */
package ir.brametor.shahrsportpos.Api.Request;

import com.google.gson.annotations.SerializedName;

public class MemberCourseListRequest {

    @SerializedName("course_id")
    private int CourseId;

    public MemberCourseListRequest(int courseId) {
        CourseId = courseId;
    }
}
