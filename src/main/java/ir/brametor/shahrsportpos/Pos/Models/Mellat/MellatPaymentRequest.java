package ir.brametor.shahrsportpos.Pos.Models.Mellat;

import ir.brametor.shahrsportpos.Enums.TransactionType;

/**
 * Payment request sent to the Mellat POS app as the JSON of its PaymentData extra; the field names
 * are that app's contract, and null fields are left out by Gson.
 */
public class MellatPaymentRequest {

    private String versionName;
    private String sessionId;
    /**
     * Primitive fields such as this one are always serialized, unlike the object fields, which are
     * left out when null.
     */
    private int applicationId;
    private String totalAmount;
    private String payerId;
    private String accountId;
    /**
     * Gson writes the enum as its constant name unless TransactionType is annotated otherwise.
     */
    private TransactionType transactionType;
    /**
     * The split rows of a MULTIPAYMENT, "IBAN,amount,;" per row.
     */
    private String paymentDetail;
    private String merchantMessage;
    private String merchantAdditionalData;
    private String cardHolderMobile;
    private String[] extras;
    /**
     * Always sent, including false. saveDetail is boxed, so a null there leaves the key out.
     */
    private boolean printPaymentDetails;
    private Boolean saveDetail;

    public MellatPaymentRequest(String versionName, String sessionId, int applicationId, String totalAmount,
                                String payerId, String accountId, TransactionType transactionType,
                                String paymentDetail, String merchantMessage, String merchantAdditionalData,
                                String cardHolderMobile, String[] extras, boolean printPaymentDetails,
                                Boolean saveDetail) {
        this.versionName = versionName;
        this.sessionId = sessionId;
        this.applicationId = applicationId;
        this.totalAmount = totalAmount;
        this.payerId = payerId;
        this.accountId = accountId;
        this.transactionType = transactionType;
        this.paymentDetail = paymentDetail;
        this.merchantMessage = merchantMessage;
        this.merchantAdditionalData = merchantAdditionalData;
        this.cardHolderMobile = cardHolderMobile;
        this.extras = extras;
        this.printPaymentDetails = printPaymentDetails;
        this.saveDetail = saveDetail;
    }

    public String getSessionId() {
        return sessionId;
    }
}
