/*
 * Maps a course registration report. The "data" array becomes a list of RegisterReportData, one
 * per registration. Each entry bundles the course, customer, contract, registration and course
 * dates, injuries, session count and unpaid installment amount. There are no setters, so values
 * come only from Gson deserialization.
 */
package ir.brametor.shahrsportpos.Api.Response;

import com.google.gson.annotations.SerializedName;

import ir.brametor.shahrsportpos.Models.Contract;
import ir.brametor.shahrsportpos.Models.Course;
import ir.brametor.shahrsportpos.Models.User;

import java.io.Serializable;
import java.util.ArrayList;

public class ReportCourseRegistrationResponse implements Serializable {

    @SerializedName("data") private ArrayList<RegisterReportData> reportData;

    public ArrayList<RegisterReportData> getReportData() {
        return reportData;
    }

    public class RegisterReportData implements Serializable {
        @SerializedName("course") private Course CourseModel;
        @SerializedName("customer") private User Customer;
        @SerializedName("contract") private Contract Contract;
        /**
         * Read from the snake_case key "register_time", like the other keys; the key
         * "RegisterTime" is also accepted.
         */
        @SerializedName(value = "register_time", alternate = {"RegisterTime"}) private String RegisterTime;
        /**
         * This primitive int reads 0 when its key is absent, while sessionCount below is boxed and
         * stays null.
         */
        @SerializedName("unpaid_installment_amount") private int UnpaidInstallmentAmount;
        /**
         * The course start, end and registration dates are kept as raw strings, not parsed.
         */
        @SerializedName("start_course_date") private String StartCourseDate;
        @SerializedName("end_course_date") private String EndCourseDate;
        @SerializedName("register_date") private String RegisterDate;
        @SerializedName("injuries") private String Injuries;
        /**
         * This is boxed, so callers must check for null before unboxing.
         */
        @SerializedName("session_count") private Integer sessionCount;

        public Integer getSessionCount() {
            return sessionCount;
        }

        public User getCustomer() {
            return Customer;
        }

        public String getInjuries() {
            return Injuries;
        }

        /**
         * getCourse and getCourseModel return the same field, so either name reads the one Course.
         */
        public Course getCourse() {
            return CourseModel;
        }

        public String getRegisterTime() {
            return RegisterTime;
        }

        public Course getCourseModel() {
            return CourseModel;
        }

        public int getUnpaidInstallmentAmount() {
            return UnpaidInstallmentAmount;
        }

        public Contract getContract() {
            return Contract;
        }

        public String getStartCourseDate() {
            return StartCourseDate;
        }

        public String getEndCourseDate() {
            return EndCourseDate;
        }

        public String getRegisterDate() {
            return RegisterDate;
        }

    }
}
