/*
 * Asks for the members of one course within a start and end date range.
 */
package ir.brametor.shahrsportpos.Api.Request;

import com.google.gson.annotations.SerializedName;

public class MEMBER_OF_COURSE_LIST_FOR_SECRETARY_Request {

    /**
     * A primitive int, so course_id is always serialized, while the two date strings may be null.
     */
    @SerializedName("course_id")
    private int CourseId;

    @SerializedName("start_date")
    private String StartDate;

    @SerializedName("end_date")
    private String EndDate;


    public MEMBER_OF_COURSE_LIST_FOR_SECRETARY_Request(int courseId, String StartDate, String enddate) {
        CourseId = courseId;
        this.StartDate = StartDate;
        this.EndDate=enddate;
    }
}
