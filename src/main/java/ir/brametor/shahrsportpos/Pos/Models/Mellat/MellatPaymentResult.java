/*
 * Read-only holder for the outcome of a card payment. It has no constructor or setters, so its
 * private fields are filled only by reflection, such as Gson reading JSON. Amounts, ids and date
 * parts stay as they arrive, mostly as strings. getResultCode is the one getter that computes,
 * turning a loosely typed code into an int.
 */
package ir.brametor.shahrsportpos.Pos.Models.Mellat;

public class MellatPaymentResult {

    private String sessionId ;
    private String versionName ;
    private int applicationId ;
    private String acquirerDiscountAmount ;
    /**
     * Amounts are kept as text, so callers must parse them before any arithmetic.
     */
    private String transactionAmount ;
    /**
     * Declared as Object so that either a JSON number or a JSON string can be stored here.
     */
    private Object resultCode ;
    private String resultDescription ;
    /**
     * A primitive long, so it reads as 0 whenever it was never set.
     */
    private long retrievalReferencedNumber ;
    private String referenceID ;
    private String dateOfTransaction ;
    private String timeOfTransaction ;
    private String maskedCardNumber ;
    private String BIN ;
    private String terminalID ;
    private String acquirerMessage ;
    private String[] extras;

    public String getVersionName() {
        return versionName;
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getApplicationId() {
        return applicationId;
    }

    public String getAcquirerDiscountAmount() {
        return acquirerDiscountAmount;
    }

    public String getTransactionAmount() {
        return transactionAmount;
    }

    // resultCode may arrive either as a number or as text
    public int getResultCode()
    {
        // Gson reads a JSON number into this Object field as a Double; null or any other type falls to -1.
        if( resultCode instanceof Number )
            return ((Number)resultCode).intValue() ;
        else if( resultCode instanceof String )
            try
            {
                // "0" gives 0 and "12" gives 12; a number such as 12.7 takes the branch above and
                // is cut to 12 by intValue.
                return Integer.parseInt( (String)resultCode ) ;
            }
            catch (NumberFormatException e) {
                // Text such as "" or "ok" cannot be parsed, so it is reported as -1, the same as a
                // missing code.
                return -1 ;
            }
        else
            return -1 ;
    }

    public String getResultDescription() {
        return resultDescription;
    }

    public long getRetrievalReferencedNumber() {
        return retrievalReferencedNumber;
    }

    public String getReferenceID() {
        return referenceID;
    }

    public String getDateOfTransaction() {
        return dateOfTransaction;
    }

    public String getTimeOfTransaction() {
        return timeOfTransaction;
    }

    public String getMaskedCardNumber() {
        return maskedCardNumber;
    }

    public String getBIN() {
        return BIN;
    }

    public String getTerminalID() {
        return terminalID;
    }

    public String getAcquirerMessage() {
        return acquirerMessage;
    }

    /**
     * Returns the array itself, so a caller that changes its elements changes this object too.
     */
    public String[] getExtras() {
        return extras;
    }

}
