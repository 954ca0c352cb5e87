/*
 * Carries what a course registration needs: course slug, customer id, a type code, discount,
 * amount and insurance figures, register, end and payment dates, an RFID value, a bank account, a
 * payment tracking code and injury text. The two constructors differ only in editedTuition, which
 * the longer one sets and the shorter leaves null. Every value is copied straight into its field
 * with no checks or conversions.
 */
package ir.brametor.shahrsportpos.Api.Request;

import com.google.gson.annotations.SerializedName;

public class RegisterUserInCourseRequest {

    @SerializedName("course_slug")
    private String CourseSlug;
    @SerializedName("payment_tracking_code")
    private String paymentTraking;
    @SerializedName("customer_id")
    private int CustomerId;
    @SerializedName("type")
    private int Type;
    @SerializedName("end_date")
    private String EndDate;
    /**
     * discount_price, amount and insurance_amount are primitive longs, so they always appear in
     * the JSON and cannot be omitted.
     */
    @SerializedName("discount_price")
    private long Discount;
    @SerializedName("amount")
    private long Amount;
    @SerializedName("rfid")
    private String Rfid;
    @SerializedName("insurance_amount")
    private long InsuranceAmount;
    /**
     * Nothing here ties have_insurance to insurance_amount; a false flag with a nonzero amount is
     * passed through as is.
     */
    @SerializedName("have_insurance")
    private boolean HaveInsurance;

    @SerializedName("discount_reason")
    private String DiscountReason;

    @SerializedName("register_date")
    private String RegisterDate;

    //this is for single session course.
    @SerializedName("single_session_registration")
    private String SingleSessionRegistration;

    @SerializedName("payment_date_time")
    private String PaymentDateTime;

    @SerializedName("bank_account_id")
    private Integer BankAccountId;
    @SerializedName("injuries")
    private String Injuries;

    /**
     * Boxed Long; null leaves session_count out under Gson's default settings.
     */
    @SerializedName("session_count")
    private Long sessionCount;

    /**
     * Set only by the longer constructor, so custom_base_price is absent by default when the
     * shorter one is used.
     */
    @SerializedName("custom_base_price")
    private Long editedTuition;

    /**
     * Parameter order does not follow field order: count comes first and the tracking code ptarck
     * last, while Atype fills Type and enddate fills EndDate.
     */
    public RegisterUserInCourseRequest(Long count, String CourseSlug, int CustomerId, int Atype, long Discount, long Amount, String Rfid, boolean HaveInsurance, long insuranceAmount, String RegisterDate, String enddate, String discountReason, String SingleSessionRegistration, String PaymentDateTime, Integer BankAccountId, String injuries, String ptarck) {
        this.CourseSlug = CourseSlug;
        this.paymentTraking = ptarck;
        this.CustomerId = CustomerId;
        this.Type = Atype;
        this.EndDate = enddate;
        this.Discount = Discount;
        this.Amount = Amount;
        this.Rfid = Rfid;
        this.InsuranceAmount = insuranceAmount;
        this.HaveInsurance = HaveInsurance;
        this.DiscountReason = discountReason;
        this.RegisterDate = RegisterDate;
        this.SingleSessionRegistration = SingleSessionRegistration;
        this.PaymentDateTime = PaymentDateTime;
        this.BankAccountId = BankAccountId;
        this.Injuries = injuries;
        this.sessionCount = count;
    }

    /**
     * Takes the same seventeen arguments plus editedTuition as a primitive long, which is boxed
     * into the Long field.
     */
    public RegisterUserInCourseRequest(Long count, String CourseSlug, int CustomerId, int Atype, long Discount, long Amount, String Rfid, boolean HaveInsurance, long insuranceAmount, String RegisterDate, String enddate, String discountReason, String SingleSessionRegistration, String PaymentDateTime, Integer BankAccountId, String injuries, String ptarck, long editedTuition) {
        this.CourseSlug = CourseSlug;
        this.paymentTraking = ptarck;
        this.CustomerId = CustomerId;
        this.Type = Atype;
        this.EndDate = enddate;
        this.Discount = Discount;
        this.Amount = Amount;
        this.Rfid = Rfid;
        this.InsuranceAmount = insuranceAmount;
        this.HaveInsurance = HaveInsurance;
        this.DiscountReason = discountReason;
        this.RegisterDate = RegisterDate;
        this.SingleSessionRegistration = SingleSessionRegistration;
        this.PaymentDateTime = PaymentDateTime;
        this.BankAccountId = BankAccountId;
        this.Injuries = injuries;
        this.sessionCount = count;
        this.editedTuition = editedTuition;
    }

}
