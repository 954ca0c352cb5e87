/*
 * Holds one order as parsed from JSON: each @SerializedName annotation maps a snake_case key to a
 * field, and read-only getters return the values, with no setters or logic of its own. Being
 * Serializable lets an instance travel as a Bundle or Intent extra.
 */
package ir.brametor.shahrsportpos.Models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Order implements Serializable {
    @SerializedName("status")
    private String status;

    public String getStatus() {
        return status;
    }

    @SerializedName("total_price")
    private int totalPrice;

    public int getTotalPrice() {
        return totalPrice;
    }

    @SerializedName("total_discount")
    private int totalDiscount;

    public int getTotalDiscount() {
        return totalDiscount;
    }

    /**
     * Typed as Object, so Gson fills it with whatever shape the JSON holds: a String, a Double for
     * any number, a Boolean, a LinkedTreeMap for an object, or null. Callers must check the type
     * before casting.
     */
    @SerializedName("discount")
    private Object discount;

    public Object getDiscount() {
        return discount;
    }

    @SerializedName("paid_amount")
    private int paidAmount;

    public int getPaidAmount() {
        return paidAmount;
    }

    @SerializedName("payment_gateway")
    private String paymentGateway;

    public String getPaymentGateway() {
        return paymentGateway;
    }

    @SerializedName("payment_reference")
    private String paymentReference;

    public String getPaymentReference() {
        return paymentReference;
    }

    @SerializedName("extra_note")
    private String extraNote;

    public String getExtraNote() {
        return extraNote;
    }

    @SerializedName("created_at")
    private String createdAt;

    public String getCreatedAt() {
        return createdAt;
    }

    @SerializedName("items")
    private ArrayList<Item> items;

    public ArrayList<Item> getItems() {
        return items;
    }

    @SerializedName("user")
    private User User;

    public User getUser() {
        return User;
    }
}
