/*
 * Records an installment payment result: the "pay_date_time" text, "remain_price" as a nullable
 * Long, and "messages" as an array; each getter returns null when its key is missing.
 */
package ir.brametor.shahrsportpos.Api.Response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PayInstallmentResponse implements Serializable {
    @SerializedName("pay_date_time")
    private String PayDateTime;

    @SerializedName("remain_price")
    private Long RemainPrice;

    @SerializedName("messages")
    private String[] Messages;

    public Long getRemainPrice() {
        return RemainPrice;
    }

    public String getPayDateTime() {
        return PayDateTime;
    }

    public String[] getMessages() {
        return Messages;
    }

}
