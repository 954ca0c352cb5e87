/*
 * One installment with a due date string, an amount, and the InstallmentPayment object linked to
 * it. That object is null when the JSON holds nothing under its key.
 */
package ir.brametor.shahrsportpos.Models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InstallmentData implements Serializable {

    @SerializedName("id")
    private int Id;

    @SerializedName("payment_id ")
    private InstallmentPayment Payment;

    @SerializedName("due_date")
    private String DueDate;

    @SerializedName("amount")
    private int Amount;


    public InstallmentData() {

    }

    public int getId() {
        return Id;
    }

    public InstallmentPayment getPayment() {
        return Payment;
    }

    public String getDueDate() {
        return DueDate;
    }

    public int getAmount() {
        return Amount;
    }
}
