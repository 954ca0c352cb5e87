/*
 * Holds one payment record, filled either by Gson from JSON keys or by the six-argument
 * constructor, with a getter for each value and three mutators.
 * getPaymentDateTimePersianOrCreatedAtPersian chooses which Persian date string to return.
 */
package ir.brametor.shahrsportpos.Models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Payment implements Serializable {

    /**
     * Sets only six fields, so CreatedAtPersian, Gateway, RefId, Bank and PaymentDateTime stay
     * null; the fallback getter then returns null whenever PaymentDateTimePersian is also null or
     * empty.
     */
    public Payment(int Id,int Status,int Type,int Amount,String CreatedAt,String PaymentDateTimePersian){
        this.Id = Id;
        this.Status = Status;
        this.Type = Type;
        this.Amount = Amount;
        this.CreatedAt = CreatedAt;
        this.PaymentDateTimePersian = PaymentDateTimePersian;
    }

    @SerializedName("id")
    private int Id;

    public int getId() {
        return Id;
    }

    @SerializedName("status")
    private int Status;

    public int getStatus() {
        return Status;
    }

    @SerializedName("type")
    private int Type;

    public int getType() {
        return Type;
    }

    @SerializedName("amount")
    private int Amount;

    public int getAmount() {
        return Amount;
    }

    /**
     * Despite its name, writes Amount, the same field that getAmount returns.
     */
    public void setPrice(int price) {
        this.Amount = price;
    }

    @SerializedName("created_at_persian")
    private String CreatedAtPersian;

    public String getCreatedAtPersian() {
        return CreatedAtPersian;
    }

    @SerializedName("gateway")
    private String Gateway;

    public String getGateway() {
        return Gateway;
    }

    @SerializedName("ref_id")
    private String RefId;

    public String getRefId() {
        return RefId;
    }

    @SerializedName("bank")
    private BankAccount Bank;

    public BankAccount getBank() {
        return Bank;
    }

    @SerializedName("payment_date_time")
    private String PaymentDateTime;

    public String getPaymentDateTime() {
        return PaymentDateTime;
    }

    @SerializedName("payment_date_time_persian")
    private String PaymentDateTimePersian;

    public String getPaymentDateTimePersian() {
        return PaymentDateTimePersian;
    }

    @SerializedName("created_at")
    private String CreatedAt;

    public String getCreatedAt() {
        return CreatedAt;
    }

    /**
     * Prefers PaymentDateTimePersian and falls back to CreatedAtPersian when it is null or empty.
     * With PaymentDateTimePersian set to "" and CreatedAtPersian to "x", it returns "x". A single
     * space is not empty, so that space would be returned instead.
     */
    public String getPaymentDateTimePersianOrCreatedAtPersian(){
        if(PaymentDateTimePersian == null || PaymentDateTimePersian.isEmpty())
            return CreatedAtPersian;
        else
            return PaymentDateTimePersian;
    }

    public void setPaymentDateTimePersian(String PayDateTime){
        PaymentDateTimePersian = PayDateTime;
    }
}
