/*
 * Carries every setting of a new course to the server as one JSON body, which Gson writes from the
 * private fields under their snake_case keys; nothing in the class reads the fields back. A caller
 * creates the object with the empty constructor, calls the setters it needs in any order, then
 * hands it to a Retrofit call. Any setter left uncalled keeps its field null, and Gson's default
 * settings leave that key out of the body, so the server sees it as absent rather than empty.
 */
package ir.brametor.shahrsportpos.Api.Request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of the course definition call, filled field by field through setters. Numbers travel as
 * Strings, and time_objects holds the sessions as one JSON string rather than a nested array.
 */
public class CourseDefinitionRequest {

    /**
     * Owner of the course as an id and model type pair; set both together, as the coach filter
     * sends the same pair for its coachable owner.
     */
    @SerializedName("coursable_id")
    private String CoursableId;

    @SerializedName("coursable_type")
    private String CoursableType;

    @SerializedName("status")
    private String Status;

    @SerializedName("title")
    private String Title;

    @SerializedName("display_title")
    private String DisplayTitle;

    /**
     * Sent as a JSON string, not a number: setPrice("150000") gives "price":"150000", and no
     * setter checks that the text is numeric.
     */
    @SerializedName("price")
    private String Price;

    @SerializedName("capacity")
    private String Capacity;

    /**
     * The two bounds of the birth range are independent fields; the setters do not compare them,
     * so an inverted range reaches the server unchanged.
     */
    @SerializedName("min_birth_date_time")
    private String MinBirthDateTime;

    @SerializedName("max_birth_date_time")
    private String MaxBirthDateTime;

    @SerializedName("single_session_registration_price")
    private String SingleSessionRegistrationPrice;

    /**
     * Each list element is a String, so ids go out quoted, as ["3","7"]; a null list omits the key
     * while an empty list sends [].
     */
    @SerializedName("coach_ids")
    private List<String> CoachIds;

    @SerializedName("categories")
    private List<String> Categories;

    @SerializedName("field_sports")
    private List<String> FieldSports;

    @SerializedName("gender")
    private String Gender;

    @SerializedName("time_type")
    private String TimeType;

    @SerializedName("expiration_type")
    private String ExpirationType;

    @SerializedName("start_date")
    private String StartDate;

    @SerializedName("end_date")
    private String EndDate;

    @SerializedName("due_register_date_time")
    private String DueRegisterDateTime;

    @SerializedName("price_cal_type")
    private String PriceCalType;

    @SerializedName("start_incomplete_calculation_date_time")
    private String StartIncompleteCalculationDateTime;

    @SerializedName("price_for_session")
    private String PriceForSession;

    @SerializedName("installment_count")
    private String InstallmentCount;

    @SerializedName("installment_due_date")
    private String InstallmentDueDate;

    @SerializedName("min_installment_amount")
    private String MinInstallmentAmount;

    @SerializedName("time_count")
    private String TimeCount;

    @SerializedName("expiration_remaining_day_count")
    private String ExpirationRemainingDayCount;

    /**
     * The caller must turn the sessions into JSON text itself; Gson writes the given text as a
     * quoted string value, so setTimeObjects("[]") sends "time_objects":"[]" rather than an array.
     */
    @SerializedName("time_objects")
    private String TimeObjects;

    @SerializedName("priority")
    private String Priority;

    /**
     * Like the numbers, this flag is free text: whatever String is set is sent as it stands, with
     * no check for a boolean form.
     */
    @SerializedName("is_private")
    private String IsPrivate;

    @SerializedName("coach_share_percentage")
    private String CoachSharePercentage;

    @SerializedName("buy_time_limit")
    private String BuyTimeLimit;

    /**
     * Leaves every field null; a body sent with no setter called serializes to {}.
     */
    public CourseDefinitionRequest() {
    }

    /**
     * Each setter only assigns, so a second call replaces the first value, and an empty string is
     * sent as "" rather than left out.
     */
    public void setCoursableId(String coursableId) {
        CoursableId = coursableId;
    }

    public void setCoursableType(String coursableType) {
        CoursableType = coursableType;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public void setDisplayTitle(String displayTitle) {
        DisplayTitle = displayTitle;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public void setCapacity(String capacity) {
        Capacity = capacity;
    }

    public void setMinBirthDateTime(String minBirthDateTime) {
        MinBirthDateTime = minBirthDateTime;
    }

    public void setMaxBirthDateTime(String maxBirthDateTime) {
        MaxBirthDateTime = maxBirthDateTime;
    }

    public void setSingleSessionRegistrationPrice(String singleSessionRegistrationPrice) {
        SingleSessionRegistrationPrice = singleSessionRegistrationPrice;
    }

    /**
     * Keeps the caller's list itself, not a copy, so adding to that list before the request is
     * sent changes the coach_ids that go out.
     */
    public void setCoachIds(List<String> coachIds) {
        CoachIds = coachIds;
    }

    public void setCategories(List<String> categories) {
        Categories = categories;
    }

    public void setFieldSports(List<String> fieldSports) {
        FieldSports = fieldSports;
    }

    public void setGender(String gender) {
        Gender = gender;
    }

    public void setTimeType(String timeType) {
        TimeType = timeType;
    }

    public void setExpirationType(String expirationType) {
        ExpirationType = expirationType;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public void setDueRegisterDateTime(String dueRegisterDateTime) {
        DueRegisterDateTime = dueRegisterDateTime;
    }

    public void setPriceCalType(String priceCalType) {
        PriceCalType = priceCalType;
    }

    public void setStartIncompleteCalculationDateTime(String startIncompleteCalculationDateTime) {
        StartIncompleteCalculationDateTime = startIncompleteCalculationDateTime;
    }

    public void setPriceForSession(String priceForSession) {
        PriceForSession = priceForSession;
    }

    public void setInstallmentCount(String installmentCount) {
        InstallmentCount = installmentCount;
    }

    public void setInstallmentDueDate(String installmentDueDate) {
        InstallmentDueDate = installmentDueDate;
    }

    public void setMinInstallmentAmount(String minInstallmentAmount) {
        MinInstallmentAmount = minInstallmentAmount;
    }

    public void setTimeCount(String timeCount) {
        TimeCount = timeCount;
    }

    public void setExpirationRemainingDayCount(String expirationRemainingDayCount) {
        ExpirationRemainingDayCount = expirationRemainingDayCount;
    }

    public void setTimeObjects(String timeObjects) {
        TimeObjects = timeObjects;
    }

    public void setPriority(String priority) {
        Priority = priority;
    }

    public void setIsPrivate(String isPrivate) {
        IsPrivate = isPrivate;
    }

    public void setCoachSharePercentage(String coachSharePercentage) {
        CoachSharePercentage = coachSharePercentage;
    }

    public void setBuyTimeLimit(String buyTimeLimit) {
        BuyTimeLimit = buyTimeLimit;
    }
}
