/*
 * Filters a ticket report by date range, sort, complex, type and gender, like
 * ReportCourseRegistrationRequest without the sport field.
 */
package ir.brametor.shahrsportpos.Api.Request;

import com.google.gson.annotations.SerializedName;

public class ReportTicketRequest {

    @SerializedName("start_date")
    private String StartDate;
    @SerializedName("end_date")
    private String EndDate;

    @SerializedName("sort")
    private String sort;

    @SerializedName("complex_id")
    private Integer ComplexId;


    /**
     * The field is PaymentType but its JSON key is type.
     */
    @SerializedName("type")
    private Integer PaymentType;

    @SerializedName("gender")
    private Integer Gender;

    /**
     * paymentType precedes complexId among the parameters, as in ReportCourseRegistrationRequest.
     */
    public ReportTicketRequest(String startDate, String endDate, String sort, Integer paymentType, Integer complexId, Integer gender) {
        StartDate = startDate;
        EndDate = endDate;
        this.sort = sort;
        ComplexId = complexId;
        PaymentType = paymentType;
        Gender = gender;
    }
}
