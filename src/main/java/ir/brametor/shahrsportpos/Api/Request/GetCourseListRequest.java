package ir.brametor.shahrsportpos.Api.Request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Course list filter. Every filter is boxed or a list, so a null argument leaves its key out of
 * the JSON. Dates are Persian dates with slashes, as in 1403/05/12.
 */
public class GetCourseListRequest {

    @SerializedName("current_date")
    private String CurrentDate;

    @SerializedName("start_date")
    private String StartDate;

    /**
     * An empty list is still sent as [], while null leaves the key out.
     */
    @SerializedName("field_ids")
    private List<Integer> FieldIds;

    @SerializedName("gender")
    private Integer Gender;

    @SerializedName("for_register")
    private Boolean ForRegister;

    /**
     * A Boolean here, while GetCourseRegisterDataRequest sends single_session as a String; keep
     * each class's own type.
     */
    @SerializedName("single_session")
    private Boolean SingleSession;

    @SerializedName("complex_id")
    private Integer ComplexId;

    @SerializedName("category_id")
    private Integer CategoryId;

    @SerializedName("status")
    private Integer Status;

    /**
     * Leaves status null, so "status" is not sent.
     */
    public GetCourseListRequest(String currentDate, String startDate, List<Integer> fieldIds, Integer gender, Boolean forRegister, Boolean singleSession, Integer complexId, Integer categoryId) {
        CurrentDate = currentDate;
        StartDate = startDate;
        FieldIds = fieldIds;
        Gender = gender;
        ForRegister = forRegister;
        SingleSession = singleSession;
        ComplexId = complexId;
        CategoryId = categoryId;
    }

    public GetCourseListRequest(String currentDate, String startDate, List<Integer> fieldIds, Integer gender, Boolean forRegister, Boolean singleSession, Integer complexId, Integer categoryId, Integer status) {
        // Chains to the eight-argument constructor so both set the same fields; only Status is
        // added after it.
        this(currentDate, startDate, fieldIds, gender, forRegister, singleSession, complexId, categoryId);
        Status = status;
    }
}
