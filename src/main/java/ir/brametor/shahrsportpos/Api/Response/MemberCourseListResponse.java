/*
 * Models a list of a member's course registrations: "data" is an array of MemberData records and
 * "messages" carries server text. Each MemberData bundles status, session count, registration and
 * course dates and times, injuries text, the linked Course, Contract and customer User, and the
 * unpaid installment amount. MemberData is static and Serializable, and GetFinancialInfoResponse
 * reuses it for a single record. setContract is its one mutator; it lets callers attach a
 * different Contract after parsing.
 */
package ir.brametor.shahrsportpos.Api.Response;

import com.google.gson.annotations.SerializedName;

import ir.brametor.shahrsportpos.Models.Contract;
import ir.brametor.shahrsportpos.Models.Course;
import ir.brametor.shahrsportpos.Models.User;

import java.io.Serializable;
import java.util.ArrayList;

public class MemberCourseListResponse implements Serializable {
    @SerializedName("data")
    private ArrayList<MemberData> Data;

    @SerializedName("messages")
    private ArrayList<String> Messages;

    public ArrayList<MemberData> getData() {
        return Data;
    }

    public ArrayList<String> getMessages() {
        return Messages;
    }

    public static class MemberData implements Serializable {
        @SerializedName("id")
        private int Id;

        @SerializedName("guid")
        private String GUID;

        @SerializedName("status")
        private int Status;

        /**
         * Boxed, unlike id and status, so a missing "session_count" stays null, while the missing
         * primitives read as 0.
         */
        @SerializedName("session_count")
        private Integer sessionCount;

        @SerializedName("register_date")
        private String RegisterDate;

        @SerializedName("end_course_date")
        private String EndCourseDate;

        @SerializedName("start_course_date")
        private String StartCourseDate;

        @SerializedName("register_time")
        private String RegisterTime;

        @SerializedName("injuries")
        private String Injuries;

        @SerializedName("course")
        private Course Course;

        @SerializedName("contract")
        private Contract Contract;

        @SerializedName("customer")
        private User Customer;

        /**
         * A primitive int, so an absent amount reads as 0, and the value must fit in an int to be
         * parsed.
         */
        @SerializedName("unpaid_installment_amount")
        private int UnpaidInstallmentAmount;

        public int getId() { return Id; }
        public String getGUID() { return GUID; }
        public int getStatus() { return Status; }
        public Integer getSessionCount() { return sessionCount; }
        public String getRegisterDate() { return RegisterDate; }
        public String getEndCourseDate() { return EndCourseDate; }
        public String getStartCourseDate() { return StartCourseDate; }
        public String getRegisterTime() { return RegisterTime; }
        public String getInjuries() { return Injuries; }
        public Course getCourse() { return Course; }
        public Contract getContract() { return Contract; }

        public User getCustomer() { return Customer; }

        public int getUnpaidInstallmentAmount() { return UnpaidInstallmentAmount; }

        /**
         * Replaces the parsed contract in place, so the next getContract call returns the new
         * value.
         */
        public void setContract(Contract contract) {
            Contract = contract;
        }
    }
}
