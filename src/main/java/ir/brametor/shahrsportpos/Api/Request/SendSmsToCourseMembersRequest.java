/*
 * Pairs a course id with a message text for Gson to write as course_id and message. Nothing reads
 * them back in Java.
 */
package ir.brametor.shahrsportpos.Api.Request;

import com.google.gson.annotations.SerializedName;

public class SendSmsToCourseMembersRequest {
    @SerializedName("course_id")
    private Integer CourseId;

    @SerializedName("message")
    private String Message;

    public SendSmsToCourseMembersRequest(Integer courseId, String message) {
        CourseId = courseId;
        Message = message;
    }
}
