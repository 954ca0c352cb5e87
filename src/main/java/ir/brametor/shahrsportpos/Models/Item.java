/*
 * One line of an order: the product, quantity, unit price, line total and total discount. The
 * totals are read from the JSON as they are; nothing here multiplies quantity by unit price or
 * subtracts the discount.
 */
package ir.brametor.shahrsportpos.Models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Item implements Serializable {

    @SerializedName("product")
    private Product Product;

    @SerializedName("quantity")
    private int Quantity;

    @SerializedName("unit_price")
    private int UnitPrice;

    @SerializedName("total_price")
    private int TotalPrice;

    @SerializedName("total_discount")
    private int TotalDiscount;

    public Item() {

    }

    public int getQuantity() {
        return Quantity;
    }

    public int getUnitPrice() {
        return UnitPrice;
    }

    public int getTotalPrice() {
        return TotalPrice;
    }

    public int getTotalDiscount() {
        return TotalDiscount;
    }

    public ir.brametor.shahrsportpos.Models.Product getProduct() {
        return Product;
    }
}
