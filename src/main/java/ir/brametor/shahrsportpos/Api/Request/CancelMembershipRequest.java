package ir.brametor.shahrsportpos.Api.Request;

import com.google.gson.annotations.SerializedName;

/**
 * Cancels a membership and records the refund. The payment type goes under "type" and the refund
 * under "amount", as in the installment payment requests.
 */
public class CancelMembershipRequest {

    @SerializedName("membership_id")
    private Integer MembershipId;

    @SerializedName("type")
    private Integer PaymentType;

    /**
     * A Long, so refunds above Integer.MAX_VALUE (2,147,483,647) fit. If null, Gson leaves
     * "amount" out of the body.
     */
    @SerializedName("amount")
    private Long RefundAmount;

    public CancelMembershipRequest(Integer membershipId, Integer paymentType, Long refundAmount) {
        MembershipId = membershipId;
        PaymentType = paymentType;
        RefundAmount = refundAmount;
    }
}
