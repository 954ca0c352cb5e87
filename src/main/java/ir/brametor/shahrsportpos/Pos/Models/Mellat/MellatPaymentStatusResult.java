/*
 * Wraps a status query's result code with an optional last-payment record, and renders both as
 * plain text.
 */
package ir.brametor.shahrsportpos.Pos.Models.Mellat;

public class MellatPaymentStatusResult {

    private MellatLastPaymentResult paymentResult ;
    /**
     * Package-private, unlike paymentResult, and 0 until set.
     */
    int resultCode ;

    public MellatLastPaymentResult getPaymentResult() {
        return paymentResult;
    }

    public void setPaymentResult(MellatLastPaymentResult paymentResult) {
        this.paymentResult = paymentResult;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    @Override
    public String toString() {
        final StringBuffer buffer = new StringBuffer("");
        buffer.append("result Code : ").append(getResultCode()).append("\n");
        buffer.append("Payment Data: \n\n");
        // Without this check, a missing payment record would throw here; the result code and
        // header lines are written either way.
        if (paymentResult != null)
            buffer.append(getPaymentResult().toString());
        return buffer.toString();
    }

}
