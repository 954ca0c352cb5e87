/*
 * Holds an order report: the "orders" list, and "total_price_sum" as a primitive long, so a
 * missing sum reads as 0.
 */
package ir.brametor.shahrsportpos.Api.Response;

import com.google.gson.annotations.SerializedName;

import ir.brametor.shahrsportpos.Models.Order;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderReportResponse implements Serializable {
    @SerializedName("orders")
    private ArrayList<Order> Orders;

    @SerializedName("total_price_sum")
    private long TotalSum;

    public long getTotalSum() {
        return TotalSum;
    }

    public ArrayList<Order> getOrders() {
        return Orders;
    }
}
