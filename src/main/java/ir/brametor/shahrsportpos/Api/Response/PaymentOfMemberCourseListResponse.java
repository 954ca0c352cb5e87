/*
 * Lists a member's course registrations together with payment figures, beside a "messages" list.
 * "data" is an array of PaymentMemberData, each with an id, status, register date, "payment_sum",
 * "total_remain_price", the Course, the customer User, a "has_debt_to_complex" flag and a
 * "contract_id". Callers read each record's figures through its getters.
 */
package ir.brametor.shahrsportpos.Api.Response;

import com.google.gson.annotations.SerializedName;

import ir.brametor.shahrsportpos.Models.Course;
import ir.brametor.shahrsportpos.Models.User;

import java.io.Serializable;
import java.util.ArrayList;

public class PaymentOfMemberCourseListResponse implements Serializable {
    @SerializedName("data")
    private ArrayList<PaymentMemberData> Data;

    @SerializedName("messages")
    private ArrayList<String> Messages;

    public ArrayList<PaymentMemberData> getData() {
        return Data;
    }

    public ArrayList<String> getMessages() {
        return Messages;
    }

    public static class PaymentMemberData{
        @SerializedName("id")
        private int Id;

        @SerializedName("status")
        private int Status;

        @SerializedName("register_date")
        private String RegisterDate;

        /**
         * Both amounts here are primitive ints, so missing keys read as 0 and the values must fit
         * in an int.
         */
        @SerializedName("payment_sum")
        private int PaymentSum;

        @SerializedName("total_remain_price")
        private int TotalRemainPrice;

        @SerializedName("course")
        private Course Course;

        @SerializedName("customer")
        private User Customer;

        /**
         * The boxed Boolean and Integer fields stay null when the reply omits
         * "has_debt_to_complex" or "contract_id", unlike the int amounts above.
         */
        @SerializedName("has_debt_to_complex")
        private Boolean hasPervoiusDept;

        @SerializedName("contract_id")
        private Integer contractId;

        public int getId() { return Id; }

        public int getStatus() {
            return Status;
        }

        public String getRegisterDate() {
            return RegisterDate;
        }

        public int getPaymentSum() {
            return PaymentSum;
        }

        public int getTotalRemainPrice() {
            return TotalRemainPrice;
        }

        public Course getCourse() {
            return Course;
        }

        public User getCustomer() {
            return Customer;
        }

        public Integer getContractId() {
            return contractId;
        }
        public Boolean getHasPervoiusDept() {
            return hasPervoiusDept;
        }
    }
}
