package ir.brametor.shahrsportpos.Pos.Models.Mellat;

/**
 * The Mellat POS app's answer to a last-payment inquiry (its PaymentStatusResult extra); result
 * code 0 means the asked session's payment went through.
 */
public class MellatLastPaymentResult {

    private String sessionId;
    /**
     * A primitive int, so it is 0 when never set, which is the same value as success.
     */
    private int resultCode;
    private String resultDescription;
    private String referenceID;
    private String transactionAmount;

    public int getResultCode() {
        return resultCode;
    }

    @Override
    public String toString() {
        // One field per line, for logs and display.
        return "sessionId : " + sessionId + "\n"
                + "result Code : " + resultCode + "\n"
                + "result Description : " + resultDescription + "\n"
                + "reference ID : " + referenceID + "\n"
                + "amount : " + transactionAmount + "\n";
    }
}
