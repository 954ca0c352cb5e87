/*
 * Describes the reply to a cancellation-amount request: a "data" object with paid, to-pay and
 * refund totals plus a status, and a "messages" list. Gson fills both top-level fields and the
 * nested CancellationData, and callers reach the figures through getCancellationData, which is
 * null when "data" is missing.
 */
package ir.brametor.shahrsportpos.Api.Response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class GetCancellationAmountResponse implements Serializable {

    @SerializedName("data")
    private CancellationData cancellationData;

    @SerializedName("messages")
    private ArrayList<String> Messages;

    public CancellationData getCancellationData() {
        return cancellationData;
    }

    public ArrayList<String> getMessages() {
        return Messages;
    }

    /**
     * Boxed Long and Integer fields stay null when a key is absent, so callers can tell a missing
     * amount from zero.
     */
    public class CancellationData {
        @SerializedName("totalPaidAmount")
        private Long TotalPaidAmount;

        @SerializedName("totalAmountToPay")
        private Long TotalAmountToPay;

        @SerializedName("refundAmount")
        private Long RefundAmount;

        @SerializedName("status")
        private Integer Status;

        public Long getTotalPaidAmount() {
            return TotalPaidAmount;
        }

        public Long getTotalAmountToPay() {
            return TotalAmountToPay;
        }

        public Long getRefundAmount() {
            return RefundAmount;
        }

        public Integer getStatus() {
            return Status;
        }
    }
}
