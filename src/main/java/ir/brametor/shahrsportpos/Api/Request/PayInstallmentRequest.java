/*
 * Records payment of an installment: its id, a payment type code, the amount, the payment date and
 * time, a bank account id and an optional contract comment.
 */
package ir.brametor.shahrsportpos.Api.Request;

import com.google.gson.annotations.SerializedName;

public class PayInstallmentRequest {


    @SerializedName("installment_id")
    private int installmentId;
    /**
     * A plain int code whose values are not defined here.
     */
    @SerializedName("type")
    private  int Type;
    @SerializedName("amount")
    private  long Amount;

    @SerializedName("payment_date_time")
    private String PaymentDateTime;

    /**
     * Boxed, so it may be null, while installment id, type and amount are primitives and always
     * sent.
     */
    @SerializedName("bank_account_id")
    private Integer BankAccountId;

    @SerializedName("contract_comment")
    private String ContractComment;

    /**
     * Same as the six-argument constructor with contractComment set to null.
     */
    public PayInstallmentRequest(int installmentId, int type, long amount, String pDate, Integer bid) {
        this.installmentId = installmentId;
        Type = type;
        Amount = amount;
        PaymentDateTime = pDate;
        BankAccountId = bid;
        ContractComment = null;
    }

    public PayInstallmentRequest(int installmentId, int type, long amount, String pDate, Integer bid, String contractComment) {
        this.installmentId = installmentId;
        Type = type;
        Amount = amount;
        PaymentDateTime = pDate;
        BankAccountId = bid;
        ContractComment = contractComment;
    }




}
