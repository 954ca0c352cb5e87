/*
 * Holds one product as parsed from JSON through the @SerializedName keys, with getters and no
 * setters or computation. The price, the discount and the final discounted price arrive from the
 * server as separate values, and nothing here derives one from another.
 */
package ir.brametor.shahrsportpos.Models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Product implements Serializable {

    @SerializedName("id")
    private int id;

    @SerializedName("mellat_account_id")
    private String MellatAccountId;

    public String getMellatAccountId() {
        return MellatAccountId;
    }

    public int getId() {
        return id;
    }

    @SerializedName("title")
    private String title;

    public String getTitle() {
        return title;
    }

    @SerializedName("barcode")
    private String barcode;

    public String getBarcode() {
        return barcode;
    }

    /**
     * Boxed Boolean, so it is null when the key is missing or null; using it directly in a
     * condition would then throw NullPointerException on unboxing.
     */
    @SerializedName("can_multipayment")
    private Boolean CanMultiPayment;

    public Boolean getCanMultiPayment() {
        return CanMultiPayment;
    }

    @SerializedName("description")
    private String description;

    public String getDescription() {
        return description;
    }

    @SerializedName("image")
    private String image;

    public String getImage() {
        return image;
    }

    /**
     * An int rather than a boolean, so Gson expects a numeric JSON value here; it stays 0 when the
     * key is absent.
     */
    @SerializedName("active")
    private int active;

    public int getActive() {
        return active;
    }

    @SerializedName("price")
    private int price;

    public int getPrice() {
        return price;
    }

    @SerializedName("discount")
    private int discount;

    public int getDiscount() {
        return discount;
    }

    @SerializedName("sheba")
    private String Sheba;

    public String getSheba() {
        return Sheba;
    }

    @SerializedName("final_discounted_price")
    private int finalDiscountedPrice;

    public int getFinalDiscountedPrice() {
        return finalDiscountedPrice;
    }
}
