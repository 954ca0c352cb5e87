package ir.brametor.shahrsportpos.Api.Response;

import com.google.gson.annotations.SerializedName;

import ir.brametor.shahrsportpos.Models.Order;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The sum is an int, so totals above about 2.1 billion do not fit, unlike the Long amounts used
 * elsewhere.
 */
public class OrderReportResponse implements Serializable {
    @SerializedName("orders")
    private ArrayList<Order> Orders;

    @SerializedName("total_price_sum")
    private int TotalSum;

    public int getTotalSum() {
        return TotalSum;
    }

    public ArrayList<Order> getOrders() {
        return Orders;
    }
}
