/*
 * Holds a class roll-call report. No field has @SerializedName, so Gson matches success, data,
 * status and messages by their field names, and data becomes one AttendanceReport.
 */
package ir.brametor.shahrsportpos.Api.Response;

import ir.brametor.shahrsportpos.Models.AttendanceReport;

import java.util.List;

public class RollCallClassReportResponse {


    private boolean success;
    private AttendanceReport data;
    private int status;
    private List<String> messages;


    public boolean isSuccess() {
        return success;
    }


    public AttendanceReport getData() {
        return data;
    }


    public int getStatus() {
        return status;
    }


    public List<String> getMessages() {
        return messages;
    }


}
