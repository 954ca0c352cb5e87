/*
 * Requests a roll-call report for one course between two dates, narrowed by a search term.
 */
package ir.brametor.shahrsportpos.Api.Request;

import com.google.gson.annotations.SerializedName;

public class RollCallClassReportRequest {
    @SerializedName("course_id")
    private Integer courseID;
    @SerializedName("course_start_date")
    private String courseStartDate;
    /**
     * Despite its name, endStartDate holds the end date and is sent as course_end_date.
     */
    @SerializedName("course_end_date")
    private String endStartDate;
    @SerializedName("search_term")
    private String searchTerm;


    public RollCallClassReportRequest(Integer courseID, String courseStartDate, String endStartDate, String searchTerm) {
        this.courseID = courseID;
        this.courseStartDate = courseStartDate;
        this.endStartDate = endStartDate;
        this.searchTerm = searchTerm;
    }
}
