/*
 * Holds "discountedAmount" as a boxed Long, which is null when absent, and "messages" as a plain
 * array rather than a list.
 */
package ir.brametor.shahrsportpos.Api.Response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PayInstallmentDiscountResponse implements Serializable{

    @SerializedName("discountedAmount")
    private Long DiscountedAmount;

    @SerializedName("messages")
    private String[] Messages;

    public Long getDiscountedAmount() {
        return DiscountedAmount;
    }

    public String[] getMessages() {
        return Messages;
    }
}
