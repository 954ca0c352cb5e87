package ir.brametor.shahrsportpos.Api.Request;

import com.google.gson.annotations.SerializedName;

/**
 * Asks for a course's prices, session count and dates for a user and date range. The renewal and
 * single-session flags are Strings ("1" and "true"); null leaves them out of the JSON.
 */
public class GetCourseRegisterDataRequest {

    @SerializedName("course_slug")
    private String CourseSlug;

    @SerializedName("user_id")
    private Integer UserId;

    @SerializedName("start_date")
    private String StartDate;

    @SerializedName("end_date")
    private String EndDate;

    /**
     * Text, not Boolean: Gson sends the caller's string in quotes, so "1" and 1 differ on the
     * wire.
     */
    @SerializedName("is_renewal")
    private String IsRenewal;

    @SerializedName("single_session")
    private String SingleSession;

    /**
     * Leaves singleSession null, so "single_session" is not sent.
     */
    public GetCourseRegisterDataRequest(String courseSlug, Integer userId, String startDate, String endDate, String isRenewal) {
        CourseSlug = courseSlug;
        UserId = userId;
        StartDate = startDate;
        EndDate = endDate;
        IsRenewal = isRenewal;
    }

    public GetCourseRegisterDataRequest(String courseSlug, Integer userId, String startDate, String endDate, String isRenewal, String singleSession) {
        // Reuses the five-argument constructor so the two stay in step; only SingleSession is set
        // here.
        this(courseSlug, userId, startDate, endDate, isRenewal);
        SingleSession = singleSession;
    }
}
