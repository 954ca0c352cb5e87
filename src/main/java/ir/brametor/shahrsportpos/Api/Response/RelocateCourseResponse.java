/*
 * Maps the reply to moving a course registration: a messages list plus a data object holding the
 * contract id and one installment. RelocateData is an inner class that Gson fills from the "data"
 * key.
 */
package ir.brametor.shahrsportpos.Api.Response;

import com.google.gson.annotations.SerializedName;

import ir.brametor.shahrsportpos.Models.InstallmentData;

import java.io.Serializable;
import java.util.ArrayList;

public class RelocateCourseResponse implements Serializable {

    @SerializedName("messages") private ArrayList<String> Messages;
    @SerializedName("data") private RelocateData RelocateData;

    public ArrayList<String> getMessages() {
        return Messages;
    }

    public RelocateCourseResponse.RelocateData getRelocateData() {
        return RelocateData;
    }

    public class RelocateData{
        /**
         * This is a primitive, so it reads 0 when "contract_id" is absent.
         */
        @SerializedName("contract_id") private int ContractId;
        @SerializedName("installment") private InstallmentData Installment;

        public InstallmentData getInstallment() {
            return Installment;
        }

        public int getContractId() {
            return ContractId;
        }
    }
}
