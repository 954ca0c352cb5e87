/*
 * A contract summary with numeric type and status codes, a description, the customer cost, the
 * received amount, the discount, the amount still to pay, and the Payment records made against it.
 * Amounts are plain ints taken from the JSON as they are; nothing here computes one from another,
 * and a missing key reads as 0.
 */
package ir.brametor.shahrsportpos.Models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Contract implements Serializable {

    @SerializedName("id")
    private int Id;

    @SerializedName("type")
    private int Type;

    @SerializedName("status")
    private int Status;

    @SerializedName("description")
    private String Description;

    @SerializedName("total_cost_for_customer")
    private int TotalCostForCustomer;

    @SerializedName("total_received_price")
    private int TotalReceivedPrice;

    @SerializedName("discount_price")
    private int DiscountPrice;

    @SerializedName("price_to_pay")
    private int PriceToPay;

    /**
     * Null when the payments key is absent; the getter returns this same list.
     */
    @SerializedName("payments")
    private ArrayList<Payment> Payments;

    public int getId() {
        return Id;
    }

    public int getType() {
        return Type;
    }

    public int getStatus() {
        return Status;
    }

    public String getDescription() {
        return Description;
    }

    public int getTotalCostForCustomer() {
        return TotalCostForCustomer;
    }

    public int getTotalReceivedPrice() {
        return TotalReceivedPrice;
    }

    public int getDiscountPrice() {
        return DiscountPrice;
    }

    public int getPriceToPay() {
        return PriceToPay;
    }

    public ArrayList<Payment> getPayments() {
        return Payments;
    }
}
