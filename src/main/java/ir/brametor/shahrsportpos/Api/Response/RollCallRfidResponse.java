/*
 * Maps the reply to an RFID roll-call: the member's id and full name, session totals, installment
 * amounts, assigned lockers, messages and candidate courses. Fields and getters are interleaved,
 * but Gson binds each field by its annotation whatever the order. Setters let callers fill in
 * course title, course id, card id and user id after parsing. The static CourseToArrayString turns
 * a course list into display labels.
 */
package ir.brametor.shahrsportpos.Api.Response;

import com.google.gson.annotations.SerializedName;

import ir.brametor.shahrsportpos.Models.Course;
import ir.brametor.shahrsportpos.Models.Locker;

import java.io.Serializable;
import java.util.ArrayList;

public class RollCallRfidResponse implements Serializable {

    @SerializedName("user_id") private Integer UserId;
    @SerializedName("total_session") private int TotalSession;
    @SerializedName("passed_session") private int PassedSession;
    @SerializedName("course_title") private String courseTitle;

    /**
     * Has no annotation, so Gson fills it only from a key that matches the field name; callers can
     * also set it through setCardId.
     */
    private String cardId;

    public ArrayList<Locker> getLockersAssigned() {
        return lockers;
    }

    @SerializedName("lockers") private ArrayList<Locker> lockers;

    public String getCourseTitle() {
        return courseTitle;
    }

    public void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }

    public Integer getCourseId() {
        return courseId;
    }

    public void setCourseId(Integer courseId) {
        this.courseId = courseId;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public Integer getUserId() {
        return UserId;
    }

    public void setUserId(Integer userId) {
        UserId = userId;
    }

    @SerializedName("course_id") private Integer courseId;
    @SerializedName("member_fullname") private String MemberFullname;
    /**
     * These amounts are long here, so values above the int range parse without overflow.
     */
    @SerializedName("unpaid_installment_amount") private long UnpaidInstallmentAmount;
    @SerializedName("total_remaining_installment_amount") private long TotalRemainInstallmentAmount;
    @SerializedName("has_unpaid_installment") private Boolean HasUnpaidInstallment;
    /**
     * These start as empty lists, so when the key is absent the getters return an empty list
     * rather than null.
     */
    @SerializedName("messages") private ArrayList<String> Messages = new ArrayList<>();
    @SerializedName("courses") private ArrayList<Course> Courses = new ArrayList<>();
    @SerializedName("remaining_session") private int RemainingSession;
    @SerializedName("Insurance_expiration_date_persian") private String InsuranceExpirationDatePersian;
    @SerializedName("Insurance_expiration_date") private String InsuranceExpirationDate;

    public int getTotalSession() {
        return TotalSession;
    }

    public int getPassedSession() {
        return PassedSession;
    }

    public String getMemberFullname() {
        return MemberFullname;
    }

    public long getUnpaidInstallmentAmount() {
        return UnpaidInstallmentAmount;
    }

    public long getTotalRemainInstallmentAmount() {
        return TotalRemainInstallmentAmount;
    }

    public ArrayList<String> getMessages() {
        return Messages;
    }

    public ArrayList<Course> getCourses() {
        return Courses;
    }

    public int getRemainingSession() {
        return RemainingSession;
    }

    /**
     * Maps an absent flag to false; for example, a reply without "has_unpaid_installment" yields
     * false instead of null.
     */
    public Boolean getHasUnpaidInstallment() {
        return HasUnpaidInstallment != null ? HasUnpaidInstallment : false;
    }

    public String getInsuranceExpirationDatePersian() {
        return InsuranceExpirationDatePersian;
    }

    public String getInsuranceExpirationDate() {
        return InsuranceExpirationDate;
    }

    /**
     * Builds one label per course as the title, " | ", then the complex name, in list order; for
     * example, title Swim and complex North give "Swim | North". An empty list gives an empty
     * array, a null list throws, and a null title or name shows as the text null.
     */
    public static String[] CourseToArrayString(ArrayList<Course> courses) {
        String[] courseTitles = new String[courses.size()];
        for (int i = 0; i < courses.size(); i++) {
            courseTitles[i] = courses.get(i).getTitle() +" | " +courses.get(i).getComplexName();
        }
        return courseTitles;
    }
}
