package ir.brametor.shahrsportpos.Api.Request;

import com.google.gson.annotations.SerializedName;

/**
 * Extends the memberships of a course by a number of sessions from a holiday date.
 */
public class ExtendMembershipRequest {

    @SerializedName("course_id")
    private Integer CourseId;

    /**
     * The course is named by both id and guid; either may be null, which omits that key.
     */
    @SerializedName("course_guid")
    private String CourseGuid;

    @SerializedName("holiday_date")
    private String HolidayDate;

    @SerializedName("session_count")
    private Integer SessionCount;

    public ExtendMembershipRequest(Integer courseId, String courseGuid, String holidayDate, Integer sessionCount) {
        CourseId = courseId;
        CourseGuid = courseGuid;
        HolidayDate = holidayDate;
        SessionCount = sessionCount;
    }
}
