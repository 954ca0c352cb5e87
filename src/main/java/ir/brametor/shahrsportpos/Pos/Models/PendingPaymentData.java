/*
 * Mutable record of a payment awaiting verification: tracking and reference strings, bank and
 * payment type ids, time, and the listener to tell.
 */
package ir.brametor.shahrsportpos.Pos.Models;

import ir.brametor.shahrsportpos.Pos.Services.PaymentVerificationCallback;

public class PendingPaymentData {
    public String tracking;
    public String Sadad;
    public Integer bankId;
    public Integer paymentType;
    public String paymentDateTime;
    public PaymentVerificationCallback.VerificationResultListener listener;
}
