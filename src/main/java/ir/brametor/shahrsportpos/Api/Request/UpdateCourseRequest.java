/*
 * Collects the edited values of one course into a JSON body that is only written, never read back:
 * dates as strings, prices as longs, a status code, two name strings and the coach ids.
 */
package ir.brametor.shahrsportpos.Api.Request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UpdateCourseRequest {
    @SerializedName("course_id")
    private int CourseId;

    @SerializedName("start_date")
    private String StartDate;

    @SerializedName("end_date")
    private String EndDate;

    @SerializedName("price")
    private long Price;

    @SerializedName("price_for_session")
    private long PriceForSession;

    @SerializedName("single_session_registration_price")
    private long SingleSessionRegistrationPrice;

    @SerializedName("status")
    private int Status;

    @SerializedName("web_name")
    private String WebSiteName;

    /**
     * Serialized as a JSON array of numbers. A null list is omitted under Gson's default settings.
     */
    @SerializedName("coach_ids")
    private List<Integer> CoachIds;

    @SerializedName("pos_name")
    private String PosSiteName;

    /**
     * Assigns every field. The primitive fields are always written, so a zero price or status goes
     * out as 0 rather than being omitted.
     */
    public UpdateCourseRequest(
            int courseId, String startDate,
            String endDate, long price,
            long priceForSession,
            long singleSessionRegistrationPrice,
            int status,
            String webSiteName,
            String posSiteName,
            List<Integer> coachIds) {
        CourseId = courseId;
        StartDate = startDate;
        EndDate = endDate;
        Price = price;
        PriceForSession = priceForSession;
        SingleSessionRegistrationPrice = singleSessionRegistrationPrice;
        Status = status;
        WebSiteName = webSiteName;
        CoachIds = coachIds;
        PosSiteName = posSiteName;
    }
}
