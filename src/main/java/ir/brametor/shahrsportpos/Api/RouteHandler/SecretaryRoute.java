/*
 * Declares the Retrofit endpoints the app calls for secretary work: member lookup and
 * registration, course listing, relocation and cancellation, membership financial updates,
 * installments and debtors, SMS, lockers, coaches and products. A Retrofit instance turns the
 * interface into an implementation. Each method only builds a Call, and nothing goes over the
 * network until the caller runs execute() or enqueue() on it. Objects passed as @Body are
 * serialized by the converter configured on that Retrofit instance. Every method except
 * GetInsurance takes the Authorization header value as a plain string, so the caller must supply
 * the complete token text.
 */
package ir.brametor.shahrsportpos.Api.RouteHandler;

import ir.brametor.shahrsportpos.Api.Request.AllowedCoursesRelocationRequest;
import ir.brametor.shahrsportpos.Api.Request.AssignLockerByPINRequest;
import ir.brametor.shahrsportpos.Api.Request.AssignPINToLockerRequest;
import ir.brametor.shahrsportpos.Api.Request.CancelMembershipRequest;
import ir.brametor.shahrsportpos.Api.Request.ComplexSendSmsRequest;
import ir.brametor.shahrsportpos.Api.Request.ContractRequest;
import ir.brametor.shahrsportpos.Api.Request.CourseDefinitionRequest;
import ir.brametor.shahrsportpos.Api.Request.CustomerCourseRequest;
import ir.brametor.shahrsportpos.Api.Request.EditUserCourseRequest;
import ir.brametor.shahrsportpos.Api.Request.EditUserRequest;
import ir.brametor.shahrsportpos.Api.Request.ExtendMembershipRequest;
import ir.brametor.shahrsportpos.Api.Request.GetCancellationAmountRequest;
import ir.brametor.shahrsportpos.Api.Request.GetCoachesRequest;
import ir.brametor.shahrsportpos.Api.Request.GetCourseCategoryRequest;
import ir.brametor.shahrsportpos.Api.Request.GetCourseListRequest;
import ir.brametor.shahrsportpos.Api.Request.GetCourseRegisterDataRequest;
import ir.brametor.shahrsportpos.Api.Request.GetLockerAssignmentRequest;
import ir.brametor.shahrsportpos.Api.Request.GetLockerBoardsRequest;
import ir.brametor.shahrsportpos.Api.Request.GetLockersRequest;
import ir.brametor.shahrsportpos.Api.Request.GetRelocationDifferenceAmountRequest;
import ir.brametor.shahrsportpos.Api.Request.GetSportFieldsRequest;
import ir.brametor.shahrsportpos.Api.Request.GetUserByNationalCodeRequest;
import ir.brametor.shahrsportpos.Api.Request.GetUserDataByFullNameRequest;
import ir.brametor.shahrsportpos.Api.Request.GetUserDataByMobileRequest;
import ir.brametor.shahrsportpos.Api.Request.LockerAllocationRequest;
import ir.brametor.shahrsportpos.Api.Request.LockerStatusRequest;
import ir.brametor.shahrsportpos.Api.Request.MEMBER_OF_COURSE_LIST_FOR_SECRETARY_Request;
import ir.brametor.shahrsportpos.Api.Request.MemberCourseListRequest;
import ir.brametor.shahrsportpos.Api.Request.PayInstallmentAsDiscountRequest;
import ir.brametor.shahrsportpos.Api.Request.PayInstallmentByLinkRequest;
import ir.brametor.shahrsportpos.Api.Request.PayInstallmentRequest;
import ir.brametor.shahrsportpos.Api.Request.RegisterUserInCourseRequest;
import ir.brametor.shahrsportpos.Api.Request.RegisterUserRequest;
import ir.brametor.shahrsportpos.Api.Request.RelocateCourseRequest;
import ir.brametor.shahrsportpos.Api.Request.ReportCourseRegistrationRequest;
import ir.brametor.shahrsportpos.Api.Request.ReportTicketRequest;
import ir.brametor.shahrsportpos.Api.Request.SendSmsToCourseMembersRequest;
import ir.brametor.shahrsportpos.Api.Request.UpdateCourseRequest;
import ir.brametor.shahrsportpos.Api.Request.UpdateMembershipRequest;
import ir.brametor.shahrsportpos.Api.Response.AllowedCoursesRelocationResponse;
import ir.brametor.shahrsportpos.Api.Response.AssignLockerByPINResponse;
import ir.brametor.shahrsportpos.Api.Response.AssignPINToLockerResponse;
import ir.brametor.shahrsportpos.Api.Response.CancelMembershipResponse;
import ir.brametor.shahrsportpos.Api.Response.ComplexCategoryResponse;
import ir.brametor.shahrsportpos.Api.Response.ComplexSmsResponse;
import ir.brametor.shahrsportpos.Api.Response.ContractResponse;
import ir.brametor.shahrsportpos.Api.Response.CourseCategoryResponse;
import ir.brametor.shahrsportpos.Api.Response.CourseClassResponse;
import ir.brametor.shahrsportpos.Api.Response.CourseDefinitionResponse;
import ir.brametor.shahrsportpos.Api.Response.CourseRegisterDataResponse;
import ir.brametor.shahrsportpos.Api.Response.DebtorsResponse;
import ir.brametor.shahrsportpos.Api.Response.EditUserCourseRfidResponse;
import ir.brametor.shahrsportpos.Api.Response.EditUserResponse;
import ir.brametor.shahrsportpos.Api.Response.ExtendMembershipResponse;
import ir.brametor.shahrsportpos.Api.Response.GetBankAccountResponse;
import ir.brametor.shahrsportpos.Api.Response.GetCancellationAmountResponse;
import ir.brametor.shahrsportpos.Api.Response.GetCoachesResponse;
import ir.brametor.shahrsportpos.Api.Response.GetCourseClassResponse;
import ir.brametor.shahrsportpos.Api.Response.GetFinancialInfoResponse;
import ir.brametor.shahrsportpos.Api.Response.GetRelocationDifferenceAmountResponse;
import ir.brametor.shahrsportpos.Api.Response.InsuranceResponse;
import ir.brametor.shahrsportpos.Api.Response.ListCustomerCourseResponse;
import ir.brametor.shahrsportpos.Api.Response.LockerAllocationInfoResponse;
import ir.brametor.shahrsportpos.Api.Response.LockerAllocationResponse;
import ir.brametor.shahrsportpos.Api.Response.LockerBoardsResponse;
import ir.brametor.shahrsportpos.Api.Response.LockerStatusResponse;
import ir.brametor.shahrsportpos.Api.Response.LockersResponse;
import ir.brametor.shahrsportpos.Api.Response.MemberCourseListResponse;
import ir.brametor.shahrsportpos.Api.Response.PayInstallmentByLinkResponse;
import ir.brametor.shahrsportpos.Api.Response.PayInstallmentDiscountResponse;
import ir.brametor.shahrsportpos.Api.Response.PayInstallmentResponse;
import ir.brametor.shahrsportpos.Api.Response.PaymentOfMemberCourseListResponse;
import ir.brametor.shahrsportpos.Api.Response.RegisterInCourseResponse;
import ir.brametor.shahrsportpos.Api.Response.RegisterUserResponse;
import ir.brametor.shahrsportpos.Api.Response.RelocateCourseResponse;
import ir.brametor.shahrsportpos.Api.Response.ReportCourseRegistrationResponse;
import ir.brametor.shahrsportpos.Api.Response.ReportPaymentsResponse;
import ir.brametor.shahrsportpos.Api.Response.SendSmsToCourseMembersResponse;
import ir.brametor.shahrsportpos.Api.Response.SportFieldsResponse;
import ir.brametor.shahrsportpos.Api.Response.TicketReservesReportResponse;
import ir.brametor.shahrsportpos.Api.Response.UpdateMembershipResponse;
import ir.brametor.shahrsportpos.Api.Response.UserDataResponse;
import ir.brametor.shahrsportpos.Api.Response.UsersDataResponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

/**
 * The paths have no leading slash, so Retrofit resolves each one against the base URL's path. Most
 * of them sit under v1/secretary, but the course, membership, locker, coach and product calls use
 * other prefixes on the same base.
 */
public interface SecretaryRoute {

    /**
     * This call performs the move between courses. AllowedCoursesForRelaction and
     * GetRelocationDifferenceAmount cover listing the target courses and pricing the difference,
     * but the interface does not tie the three together, so any order between them is left to
     * callers.
     */
    @POST("v1/secretary/relocatingBetweenTwoCourses")
    Call<RelocateCourseResponse> RelocateCourse(@Body RelocateCourseRequest request, @Header("Authorization") String auth);

    /**
     * Returns a single UserDataResponse. The mobile and full-name searches below return the plural
     * UsersDataResponse instead.
     */
    @POST("v1/secretary/getUserByNationalCode")
    Call<UserDataResponse> GetUserDataByNationalCode(@Body GetUserByNationalCodeRequest request, @Header("Authorization") String auth);


    @POST("v1/secretary/getCategoryFields")
    Call<SportFieldsResponse> GetSportFields(@Body GetSportFieldsRequest request, @Header("Authorization") String auth);


    @POST("v1/secretary/listOfAllowedCoursesToRegisterForCustomer")
    Call<AllowedCoursesRelocationResponse> AllowedCoursesForRelaction(@Body AllowedCoursesRelocationRequest request, @Header("Authorization") String auth);

    @POST("v1/secretary/calculateDifferenceInPriceForRelocation")
    Call<GetRelocationDifferenceAmountResponse> GetRelocationDifferenceAmount(@Body GetRelocationDifferenceAmountRequest request, @Header("Authorization") String auth);

    /**
     * This is the only method here with no Authorization header. The national code is URL-encoded
     * into the path segment, and a null value makes Retrofit throw IllegalArgumentException when
     * the Call is built, before any request is sent.
     */
    @GET("v1/checkInsuranceByNationalID/{id}")
    Call<InsuranceResponse> GetInsurance(@Path("id") String nationalCode);

    /**
     * Asks the server only for the refund amount. The cancellation itself is a separate
     * CancelMembership call.
     */
    @POST("v1/secretary/calculateMembershipCancellationRefundAmount")
    Call<GetCancellationAmountResponse> GetCancellationAmount(@Body GetCancellationAmountRequest request, @Header("Authorization") String auth);


    @POST("v1/secretary/registerCourseReport")
    Call<ReportCourseRegistrationResponse> ReportRegistration(@Body ReportCourseRegistrationRequest request, @Header("Authorization") String auth);

    /**
     * Reuses ReportCourseRegistrationRequest, so the registration report and the payments report
     * take the same filter body but hit different endpoints and parse into different response
     * types.
     */
    @POST("v1/secretary/contractPaymentsReport")
    Call<ReportPaymentsResponse> ReportPayments(@Body ReportCourseRegistrationRequest request, @Header("Authorization") String auth);

    @POST("v1/secretary/registerUserSecretary")
    Call<RegisterUserResponse> RegisterUser(@Body RegisterUserRequest request, @Header("Authorization") String auth);

    /**
     * The request is named for registering in a course, but the endpoint saves a membership and
     * the result parses into RegisterInCourseResponse.
     */
    @POST("v1/secretary/saveMembershipSecretary")
    Call<RegisterInCourseResponse> RegisterUserInCourse(@Body RegisterUserInCourseRequest request, @Header("Authorization") String auth);
    @POST("v1/secretary/editUserSecretary")
    Call<EditUserResponse> EditUser(@Body EditUserRequest request, @Header("Authorization") String auth);

    @POST("v1/secretary/editUserCourseRfidSecretary")
    Call<EditUserCourseRfidResponse> EditUserCourseRfid(@Body EditUserCourseRequest request, @Header("Authorization") String auth);

    /**
     * Sent as a form field, not JSON. The response is declared as Object, so its shape is whatever
     * the converter builds from the raw JSON. A null rfid is dropped from the form rather than
     * sent empty.
     */
    @FormUrlEncoded
    @POST("v1/secretary/resetRfidCard")
    Call<Object> resetRfid(@Field("rfid") String request, @Header("Authorization") String auth);

    /**
     * Shares GetUserDataByMobileRequest with GetUserDataByMobile. This one returns a list of
     * users, while the other returns a single user.
     */
    @POST("v1/secretary/getUsersByMobile")
    Call<UsersDataResponse> GetUsersDataByMobile(@Body GetUserDataByMobileRequest request, @Header("Authorization") String auth);

    @POST("v1/secretary/getComplexMemberByFullName")
    Call<UsersDataResponse> GetUsersDataByFullName(@Body GetUserDataByFullNameRequest request, @Header("Authorization") String auth);

    @POST("v1/secretary/getUserByMobile")
    Call<UserDataResponse> GetUserDataByMobile(@Body GetUserDataByMobileRequest request, @Header("Authorization") String auth);

    /**
     * A single card value can match several members, since the result is the plural
     * UsersDataResponse.
     */
    @FormUrlEncoded
    @POST("v1/secretary/getMembersByRfid")
    Call<UsersDataResponse> GetMembersByRfid(@Field("rfid") String rfid, @Header("Authorization") String auth);

    /**
     * forSecretary is a boxed Integer. When it is null, Retrofit leaves the for_secretary field
     * out of the form entirely.
     */
    @FormUrlEncoded
    @POST("v1/secretary/crsGetCourse")
    Call<GetCourseClassResponse> GetCourse(@Field("course_slug") String slug, @Field("for_secretary") Integer forSecretary, @Header("Authorization") String auth);

    /**
     * GetCourseListPos takes the same request and returns the same response type. Only the
     * endpoint differs.
     */
    @POST("v1/secretary/crsCourseListSecretary")
    Call<CourseClassResponse> GetCourseList(@Body GetCourseListRequest request, @Header("Authorization") String auth);
    @POST("v1/secretary/crsCourseMemberListSecretary")
    Call<MemberCourseListResponse> GetMemberCourseList(@Body MemberCourseListRequest request, @Header("Authorization") String auth);

    /**
     * Takes MEMBER_OF_COURSE_LIST_FOR_SECRETARY_Request, not the MemberCourseListRequest used by
     * GetMemberCourseList, although both concern a course's members.
     */
    @POST("v1/secretary/crsCourseMemberPaymentListSecretary")
    Call<PaymentOfMemberCourseListResponse> GetPaymentOfMemberCourseList(@Body MEMBER_OF_COURSE_LIST_FOR_SECRETARY_Request request, @Header("Authorization") String auth);


    @POST("v1/secretary/crsCourseListSecretaryPOS")
    Call<CourseClassResponse> GetCourseListPos(@Body GetCourseListRequest request, @Header("Authorization") String auth);

    @FormUrlEncoded
    @POST("v1/secretary/getBankAccountList")
    Call<GetBankAccountResponse> GetBankAccounts(@Field("course_slug") String slug, @Header("Authorization") String auth);

    /**
     * Although the method is named UpdateMembership, the endpoint is updateFinancial.
     */
    @POST("v1/secretary/updateFinancial")
    Call<UpdateMembershipResponse> UpdateMembership(@Body UpdateMembershipRequest data, @Header("Authorization") String auth);

    @POST("v1/secretary/sendComplexAdvertiseSms")
    Call<ComplexSmsResponse> SendComplexSms(@Body ComplexSendSmsRequest request, @Header("Authorization") String auth);

    @POST("v1/secretary/sendSmsToClassMembers")
    Call<SendSmsToCourseMembersResponse> SendSmsToCourseMembers(@Body SendSmsToCourseMembersRequest data, @Header("Authorization") String auth);

    /**
     * The result is untyped Object, so callers get only the converter's generic rendering of the
     * reply.
     */
    @POST("v1/secretary/updateCourse")
    Call<Object> updateCourse(@Body UpdateCourseRequest request, @Header("Authorization") String auth);

    @POST("v1/secretary/cancelMembership")
    Call<CancelMembershipResponse> CancelMembership(@Body CancelMembershipRequest data, @Header("Authorization") String auth);

    /**
     * Lies outside the secretary prefix, under v1/courses.
     */
    @POST("v1/courses/store")
    Call<CourseDefinitionResponse> CourseDefinition(@Body CourseDefinitionRequest data, @Header("Authorization") String auth);

    @POST("v1/course_members/extendMembership")
    Call<ExtendMembershipResponse> ExtendMembership(@Body ExtendMembershipRequest data, @Header("Authorization") String auth);


    /**
     * complex_id is a boxed Integer, so a null value omits the field from the form.
     */
    @FormUrlEncoded
    @POST("v1/secretary/getComplexCategory")
    Call<ComplexCategoryResponse> GetComplexCategoryFields(@Field("complex_id") Integer complex_id, @Header("Authorization") String auth);

    /**
     * membership_id is a primitive int, so it is always sent. A 0 goes out as the text "0".
     */
    @FormUrlEncoded
    @POST("v1/secretary/getFinancialInfo")
    Call<GetFinancialInfoResponse> GetFinancialInfo(@Field("membership_id") int membership_id, @Header("Authorization") String auth);

    @POST("v1/secretary/getCourseRegisterDataForSecretary")
    Call<CourseRegisterDataResponse> GetCourseRegisterData(@Body GetCourseRegisterDataRequest request, @Header("Authorization") String auth);

    @POST("v1/secretary/courseCategoryForSecretary")
    Call<CourseCategoryResponse> GetCourseCategory(@Body GetCourseCategoryRequest request, @Header("Authorization") String auth);


    //ticket
    @POST("v1/secretary/ticketReservesReport")
    Call<TicketReservesReportResponse> Ticket_Reserves_Report(@Body ReportTicketRequest data, @Header("Authorization") String auth);

    //InstallMents
    @POST("v1/secretary/installments")
    Call<ContractResponse> ListInstallments(@Body ContractRequest data, @Header("Authorization") String auth);

    /**
     * PayInstallment, PayInstallmentAsDiscount and PayInstallmentByLink are three distinct ways to
     * settle an installment. Each has its own request and response types and its own endpoint.
     */
    @POST("v1/secretary/installments/pay")
    Call<PayInstallmentResponse> PayInstallment(@Body PayInstallmentRequest data, @Header("Authorization") String auth);

    @POST("v1/secretary/installments/payAsDiscount")
    Call<PayInstallmentDiscountResponse> PayInstallmentAsDiscount(@Body PayInstallmentAsDiscountRequest data, @Header("Authorization") String auth);

    @POST("v1/secretary/installments/payBySms")
    Call<PayInstallmentByLinkResponse> PayInstallmentByLink(@Body PayInstallmentByLinkRequest data, @Header("Authorization") String auth);

    /**
     * complexId is a primitive int, so the field is always present in the form body.
     */
    @FormUrlEncoded
    @POST("v1/secretary/debtors/overdue/report")
    Call<DebtorsResponse> DebtorsReport(@Field("complex_id") int complexId, @Header("Authorization") String auth);

    //Locker

    @POST("v1/lockers/list")
    Call<LockersResponse> GetLockersList(@Body GetLockersRequest data, @Header("Authorization") String auth);

    /**
     * Locker calls use the v1/lockers and v1/locker_boards prefixes, not the secretary prefix.
     */
    @POST("v1/locker_boards/list")
    Call<LockerBoardsResponse> GetLockerBoardList(@Body GetLockerBoardsRequest data, @Header("Authorization") String auth);

    /**
     * Assigns a user directly. AssignLockerByPIN assigns through a PIN, which AssignPINToLocker
     * attaches to a locker.
     */
    @POST("v1/lockers/assignUserToLocker")
    Call<LockerAllocationResponse> SetLockerAllocation(@Body LockerAllocationRequest data, @Header("Authorization") String auth);

    @POST("v1/lockers/getLockerActiveUser")
    Call<LockerAllocationInfoResponse> GetLockerAssignmentInfo(@Body GetLockerAssignmentRequest data, @Header("Authorization") String auth);

    /**
     * Changes a locker's status through LockerStatusRequest and returns LockerStatusResponse.
     */
    @POST("v1/lockers/changeLockerStatus")
    Call<LockerStatusResponse> ChangeLockerStatus(@Body LockerStatusRequest data, @Header("Authorization") String auth);

    @POST("v1/lockers/assignPinToLocker")
    Call<AssignPINToLockerResponse> AssignPINToLocker(@Body AssignPINToLockerRequest data, @Header("Authorization") String auth);

    @POST("v1/lockers/assignUserToLockerByPin")
    Call<AssignLockerByPINResponse> AssignLockerByPIN(@Body AssignLockerByPINRequest data, @Header("Authorization") String auth);

    /**
     * Lists a customer's courses for the secretary view.
     */
    @POST("v1/secretary/listCustomerCoursesForSecretary")
    Call<ListCustomerCourseResponse> ListCustomerCourse(@Body CustomerCourseRequest data, @Header("Authorization") String auth);



    /**
     * Filters coaches by the fields of GetCoachesRequest.
     */
    @POST("v1/coaches/filter")
    Call<GetCoachesResponse> GetChoaches(@Body GetCoachesRequest data, @Header("Authorization") String auth);

    /**
     * Sends a multipart body in which each text field is its own named RequestBody part. The image
     * is an unnamed MultipartBody.Part, so it must carry its own form-data name and filename.
     * Retrofit skips null parts, and the Authorization header's position among the parameters does
     * not affect the request.
     */
    @Multipart
    @POST("v1/product/createProduct")
    Call<ResponseBody> createProduct(
            @Part("title") RequestBody title,
            @Part("description") RequestBody description,
            @Part("price") RequestBody price,
            @Part("barcode") RequestBody barcode,
            @Part("discount") RequestBody discount,
            @Part MultipartBody.Part image,
            @Header("Authorization") String auth,
            @Part("complex_id") RequestBody complexId
    );

    /**
     * The product id goes into the path. Unlike createProduct, no complex_id part is sent. The
     * other parts follow the same multipart rules, and the raw ResponseBody must be closed by the
     * caller.
     */
    @Multipart
    @POST("v1/product/updateProduct/{product_id}")
    Call<ResponseBody> updateProduct(
            @Path("product_id") int productId,
            @Part("title") RequestBody title,
            @Part("description") RequestBody description,
            @Part("price") RequestBody price,
            @Part("barcode") RequestBody barcode,
            @Part("discount") RequestBody discount,
            @Part MultipartBody.Part image,
            @Header("Authorization") String auth
    );
}
