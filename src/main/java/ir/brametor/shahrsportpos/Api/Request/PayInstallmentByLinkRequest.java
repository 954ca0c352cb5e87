/*
 * Requests payment of an installment through a link, sending its id and the amount; both are
 * boxed, so either may be null.
 */
package ir.brametor.shahrsportpos.Api.Request;

import com.google.gson.annotations.SerializedName;

public class PayInstallmentByLinkRequest {

    @SerializedName("installment_id")
    private Integer InstallmentId;

    @SerializedName("amount")
    private Long Amount;

    public PayInstallmentByLinkRequest(Integer installmentId, Long amount) {
        InstallmentId = installmentId;
        Amount = amount;
    }
}
