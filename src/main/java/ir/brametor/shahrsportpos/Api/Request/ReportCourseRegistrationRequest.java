/*
 * Filters a course registration report by date range, sort, complex, payment type, sport field and
 * gender.
 */
package ir.brametor.shahrsportpos.Api.Request;

import com.google.gson.annotations.SerializedName;

public class ReportCourseRegistrationRequest {

    @SerializedName("start_date")
    private String StartDate;
    @SerializedName("end_date")
    private String EndDate;

    @SerializedName("sort")
    private String sort;

    @SerializedName("complex_id")
    private Integer ComplexId;


    @SerializedName("payment_type")
    private Integer PaymentType;

    /**
     * The key filedSport is camelCase and spelled as the field, unlike the snake_case keys beside
     * it.
     */
    @SerializedName("filedSport")
    private Integer FiledSport;

    @SerializedName("gender")
    private Integer Gender;



    /**
     * paymentType comes before complexId in the parameters; every filter is a String or boxed
     * type, so any may be null.
     */
    public ReportCourseRegistrationRequest(String startDate, String endDate, String sort, Integer paymentType, Integer complexId, Integer filedSport, Integer gender) {
        StartDate = startDate;
        EndDate = endDate;
        this.sort = sort;
        ComplexId = complexId;
        PaymentType = paymentType;
        FiledSport = filedSport;
        Gender = gender;
    }
}
