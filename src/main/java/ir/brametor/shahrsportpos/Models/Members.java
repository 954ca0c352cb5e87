/*
 * One debtor with a full name, a mobile number and a debt amount, from the fullname, mobile and
 * debt_amount keys. The no-argument constructor lets deserialization create an instance before it
 * sets the fields.
 */
package ir.brametor.shahrsportpos.Models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Members implements Serializable {

    @SerializedName("fullname")
    private String FullName;

    @SerializedName("mobile")
    private String Mobile;

    @SerializedName("debt_amount")
    private int DebtAmount;

    public Members() {

    }

    public String getFullName() {
        return FullName;
    }

    public String getMobile() {
        return Mobile;
    }

    public int getDebtAmount() {
        return DebtAmount;
    }
}
