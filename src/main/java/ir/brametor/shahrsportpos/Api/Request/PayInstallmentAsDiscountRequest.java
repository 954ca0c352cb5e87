/*
 * Records an installment as settled by a discount amount, with an optional contract comment.
 */
package ir.brametor.shahrsportpos.Api.Request;

import com.google.gson.annotations.SerializedName;

public class PayInstallmentAsDiscountRequest {

    /**
     * A long, so amounts above Integer.MAX_VALUE fit.
     */
    @SerializedName("discount_amount")
    private long DiscountAmount;
    @SerializedName("installment_id")
    private int InstallmentId;
    @SerializedName("contract_comment")
    private String ContractComment;

    /**
     * Sets the comment to null, the same as the field default, so the two constructors differ only
     * in the comment.
     */
    public PayInstallmentAsDiscountRequest(long discountAmount, int installmentId) {
        DiscountAmount = discountAmount;
        InstallmentId = installmentId;
        ContractComment = null;
    }

    public PayInstallmentAsDiscountRequest(long discountAmount, int installmentId, String contractComment) {
        DiscountAmount = discountAmount;
        InstallmentId = installmentId;
        ContractComment = contractComment;
    }



}
