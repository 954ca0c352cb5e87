/*
 * Maps the data array onto a list of Debtors objects and returns it as is. It is null when data is
 * missing.
 */
package ir.brametor.shahrsportpos.Api.Response;

import com.google.gson.annotations.SerializedName;

import ir.brametor.shahrsportpos.Models.Debtors;

import java.io.Serializable;
import java.util.ArrayList;

public class DebtorsResponse implements Serializable {
    @SerializedName("data")
    private ArrayList<Debtors> Data;

    public ArrayList<Debtors> getData() {
        return Data;
    }
}
