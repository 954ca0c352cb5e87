/*
 * Requests a roll-call report across a complex between two dates, filtered by name, using the same
 * date keys as RollCallClassReportRequest.
 */
package ir.brametor.shahrsportpos.Api.Request;

import com.google.gson.annotations.SerializedName;

public class RollCallComplexReportRequest {
    @SerializedName("complex_id")
    private Integer complex_Id;
    @SerializedName("course_start_date")
    private String courseStartDate;
    @SerializedName("course_end_date")
    private String endStartDate;
    /**
     * Sent as name, where the class report uses search_term.
     */
    @SerializedName("name")
    private String name;


    public RollCallComplexReportRequest(Integer complex_Id, String courseStartDate, String endStartDate, String name) {
        this.complex_Id = complex_Id;
        this.courseStartDate = courseStartDate;
        this.endStartDate = endStartDate;
        this.name = name;
    }
}
