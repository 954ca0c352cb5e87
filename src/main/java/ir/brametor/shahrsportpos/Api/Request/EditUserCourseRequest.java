package ir.brametor.shahrsportpos.Api.Request;

import com.google.gson.annotations.SerializedName;

/**
 * Sets the RFID (NFC id) of a user's membership in a course (the course id is the one
 * listCustomerCoursesForSecretary gives as a CustomerCourse's id).
 */
public class EditUserCourseRequest {

    @SerializedName("course_id")
    private Integer CourseId;

    @SerializedName("user_id")
    private Integer UserId;

    /**
     * A null rfid leaves the key out of the JSON instead of sending an empty value.
     */
    @SerializedName("rfid")
    private String Rfid;

    public EditUserCourseRequest(Integer courseId, Integer userId, String rfid) {
        CourseId = courseId;
        UserId = userId;
        Rfid = rfid;
    }
}
