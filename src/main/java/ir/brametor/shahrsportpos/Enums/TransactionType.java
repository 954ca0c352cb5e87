package ir.brametor.shahrsportpos.Enums;

/**
 * Payment kind sent to the POS services; Gson writes the constant names into the payment JSON.
 */
public enum TransactionType {
    /**
     * Renaming a constant changes the text Gson writes into the payment JSON.
     */
    PURCHASE, MULTIPAYMENT
}
