/*
 * Maps a ticket reservation report. The "data" array becomes RegisterReportData entries, each
 * bundling the course, customer, contract, dates, injuries and unpaid installment amount. This
 * RegisterReportData is a separate type from the one in ReportCourseRegistrationResponse despite
 * the shared name, so changing one does not change the other.
 */
package ir.brametor.shahrsportpos.Api.Response;

import com.google.gson.annotations.SerializedName;

import ir.brametor.shahrsportpos.Models.Contract;
import ir.brametor.shahrsportpos.Models.Course;
import ir.brametor.shahrsportpos.Models.User;

import java.io.Serializable;
import java.util.ArrayList;

public class TicketReservesReportResponse implements Serializable {

    @SerializedName("data") private ArrayList<RegisterReportData> reportData;

    public ArrayList<RegisterReportData> getReportData() {
        return reportData;
    }

    public class RegisterReportData implements Serializable {
        @SerializedName("course") private Course CourseModel;
        @SerializedName("customer") private User Customer;
        @SerializedName("contract") private Contract Contract;
        private String RegisterTime;
        /**
         * This is a primitive, so it reads 0 when the key is absent.
         */
        @SerializedName("unpaid_installment_amount") private int UnpaidInstallmentAmount;
        @SerializedName("start_course_date") private String StartCourseDate;
        @SerializedName("end_course_date") private String EndCourseDate;
        @SerializedName("register_date") private String RegisterDate;
        @SerializedName("injuries") private String Injuries;

        public User getCustomer() {
            return Customer;
        }

        public String getInjuries() {
            return Injuries;
        }

        /**
         * getCourse and getCourseModel return the same field.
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
