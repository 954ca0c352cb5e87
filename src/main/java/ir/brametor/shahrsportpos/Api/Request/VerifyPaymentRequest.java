/*
 * Packs the details of one payment transaction for a verify call. The details are two identifiers,
 * the amount, a terminal id, separate date and time strings, a retrieval reference number and a
 * masked card number. All values are set once in the constructor, and the class has no accessors.
 */
package ir.brametor.shahrsportpos.Api.Request;

import com.google.gson.annotations.SerializedName;

public class VerifyPaymentRequest {

    @SerializedName("reference_id")
    private String referenceId;

    @SerializedName("session_id")
    private String sessionId;

    /**
     * This is a primitive long, so it is always written, even when it is 0.
     */
    @SerializedName("transaction_amount")
    private long transactionAmount;

    @SerializedName("terminal_id")
    private String terminalId;

    @SerializedName("date_of_transaction")
    private String dateOfTransaction;

    @SerializedName("time_of_transaction")
    private String timeOfTransaction;

    /**
     * Because the field is a long, this value appears in the JSON as a number, not a string.
     */
    @SerializedName("retrieval_reference_number")
    private long retrievalReferenceNumber;

    @SerializedName("masked_card_number")
    private String maskedCardNumber;

    public VerifyPaymentRequest(String referenceId,
                                String sessionId,
                                long transactionAmount,
                                String terminalId,
                                String dateOfTransaction,
                                String timeOfTransaction,
                                long retrievalReferenceNumber,
                                String maskedCardNumber) {
        this.referenceId = referenceId;
        this.sessionId = sessionId;
        this.transactionAmount = transactionAmount;
        this.terminalId = terminalId;
        this.dateOfTransaction = dateOfTransaction;
        this.timeOfTransaction = timeOfTransaction;
        this.retrievalReferenceNumber = retrievalReferenceNumber;
        this.maskedCardNumber = maskedCardNumber;
    }
}
