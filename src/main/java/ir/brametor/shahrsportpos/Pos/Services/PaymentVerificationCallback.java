/*
 * Defines a callback that receives a Mellat payment result and reports its verification outcome
 * through the nested listener's success or failure method.
 */
package ir.brametor.shahrsportpos.Pos.Services;

import ir.brametor.shahrsportpos.Pos.Models.Mellat.MellatPaymentResult;

public interface PaymentVerificationCallback {
    void onPaymentVerified(MellatPaymentResult paymentResult, 
                          VerificationResultListener resultListener);
    
    interface VerificationResultListener {
        void onSuccess();
        void onFailure(String errorMessage);
    }
}
