/*
 * Maps the data array onto a list of InstallmentData entries and returns it unchanged. It is null
 * if data is missing.
 */
package ir.brametor.shahrsportpos.Api.Response;

import com.google.gson.annotations.SerializedName;

import ir.brametor.shahrsportpos.Models.InstallmentData;

import java.io.Serializable;
import java.util.ArrayList;

public class ContractResponse implements Serializable {
    @SerializedName("data")
    private ArrayList<InstallmentData> installmentsData;

    public ArrayList<InstallmentData> getInstallmentsData() {
        return installmentsData;
    }
}
