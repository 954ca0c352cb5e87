/*
 * Maps a payments report. The "data" array becomes PaymentsReportData entries, each pairing a
 * course, a contract and a customer, and "total_price_sum" gives one summed amount for the whole
 * report.
 */
package ir.brametor.shahrsportpos.Api.Response;

import com.google.gson.annotations.SerializedName;

import ir.brametor.shahrsportpos.Models.Contract;
import ir.brametor.shahrsportpos.Models.Course;
import ir.brametor.shahrsportpos.Models.User;

import java.io.Serializable;
import java.util.ArrayList;

public class ReportPaymentsResponse implements Serializable {

    @SerializedName("data") private ArrayList<PaymentsReportData> reportData;
    /**
     * This primitive int reads 0 when the key is absent. The total is taken from the server rather
     * than summed from reportData here.
     */
    @SerializedName("total_price_sum") private int TotalSum;


    public int getTotalSum() {
        return TotalSum;
    }

    public ArrayList<PaymentsReportData> getReportData() {
        return reportData;
    }

    public class PaymentsReportData implements Serializable{
        @SerializedName("course") private Course CourseModel;
        @SerializedName("contract") private Contract ContractModel;
        @SerializedName("customer") private User Customer;

        public User getCustomer() {
            return Customer;
        }

        public Course getCourse() {
            return CourseModel;
        }

        public Contract getContract() {
            return ContractModel;
        }

    }
}
