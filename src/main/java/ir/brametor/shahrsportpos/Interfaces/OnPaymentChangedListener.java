/*
 * Listener receiving the new total debit payment amount as a long.
 */
package ir.brametor.shahrsportpos.Interfaces;

public interface OnPaymentChangedListener {
    void onPaymentUpdated(long newTotalDebitPayment);
}
