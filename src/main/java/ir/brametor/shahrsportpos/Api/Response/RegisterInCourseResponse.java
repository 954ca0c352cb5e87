/*
 * Maps the reply to a course registration. The top level holds a messages array, a master product
 * name and count, and a data object read into RegisterCourseData. That object carries the contract
 * ids, a status, a debt flag with its installments, and a nested membership object read into
 * RegisterMembershipData. The membership object holds the session count, contract, dates and
 * unpaid amount. Only getters are exposed, so the values come only from deserialization.
 */
package ir.brametor.shahrsportpos.Api.Response;

import com.google.gson.annotations.SerializedName;

import ir.brametor.shahrsportpos.Models.Contract;
import ir.brametor.shahrsportpos.Models.InstallmentData;

import java.io.Serializable;
import java.util.ArrayList;

public class RegisterInCourseResponse implements Serializable {

    @SerializedName("messages") private String[] Messages;
    @SerializedName("data") private RegisterCourseData registerCourseData;
    @SerializedName("master_product_name") private String masterProductName;
    /**
     * This is a primitive int, so a missing key leaves 0, which cannot be told apart from a real
     * count of zero.
     */
    @SerializedName("master_product_count") private int masterProductCount;

    public String[] getMessages() {
        return Messages;
    }

    public String getMasterProductName() {
        return masterProductName;
    }

    public int getMasterProductCount() {
        return masterProductCount;
    }

    public RegisterCourseData getRegisterCourseData() {
        return registerCourseData;
    }

    public class RegisterCourseData implements Serializable {
        @SerializedName("contract_guid") private String ContractGuid;
        /**
         * These boxed types stay null when their key is absent, unlike the primitive ints in this
         * file.
         */
        @SerializedName("contract_id") private Integer ContractId;
        @SerializedName("membership") private RegisterMembershipData RegisterMembershipData;
        @SerializedName("status") private Integer Status;
        /**
         * Stays null when the server omits "has_debt_to_complex", so callers must check for null
         * before unboxing.
         */
        @SerializedName("has_debt_to_complex") private Boolean hasDebpt;

        public Boolean getHasDebpt() {
            return hasDebpt;
        }

        public ArrayList<InstallmentData> getDebtInstallments() {
            return debtInstallments;
        }

        /**
         * Read from "complex_debt_installments". The field sits after its getter, but Gson matches
         * fields by annotation, not by order.
         */
        @SerializedName("complex_debt_installments") private ArrayList<InstallmentData> debtInstallments;


        public RegisterMembershipData getRegisterMembershipData() {
            return RegisterMembershipData;
        }

        public Integer getContractId() {
            return ContractId;
        }

        public String getContractGuid() {
            return ContractGuid;
        }

        public Integer getStatus() {
            return Status;
        }
    }

    public class RegisterMembershipData implements  Serializable{
        @SerializedName("session_count") private Integer SessionCount;
        @SerializedName("contract") private Contract Contract;
        /**
         * This is a primitive, so an absent "unpaid_installment_amount" reads as 0.
         */
        @SerializedName("unpaid_installment_amount") private int UnpaidInstallmentAmount;
        /**
         * The dates and time arrive as strings and are kept unparsed.
         */
        @SerializedName("register_date") private String RegisterDate;
        @SerializedName("register_time") private String RegisterTime;
        @SerializedName("start_course_date") private String StartCourseDate;
        @SerializedName("end_course_date") private String EndCourseDate;

        public Integer getSessionCount() {
            return SessionCount;
        }

        public String getRegisterDate() {
            return RegisterDate;
        }

        public Contract getContract() {
            return Contract;
        }

        public String getRegisterTime() {
            return RegisterTime;
        }

        public int getUnpaidInstallmentAmount() {
            return UnpaidInstallmentAmount;
        }

        public String getStartCourseDate() {
            return StartCourseDate;
        }

        public String getEndCourseDate() {
            return EndCourseDate;
        }
    }
}
