package ir.brametor.shahrsportpos.Adapters;

/**
 * Payment rows of a contract. Only the type title is here so far; the receipts (PosUtils) use it.
 */
public class PaymentAdapter {

    /**
     * Title of a payment type code, the same codes as the registration receipt.
     */
    public static String getPaymentTypeTitle(int type) {
        switch (type) {
            case 0:
                return "پرداخت آنلاین";
            case 1:
                return "پرداخت اعتباری";
            case 2:
                return "ارسال لینک پرداخت";
            case 3:
            case 4:
            case 8:
            case 9:
                return "پرداخت نقدی";
            case 5:
                return "دستگاه پوز";
            case 6:
                return "پرداخت جایگزین آنلاین";
            case 7:
                return "جایگزین لینک پرداخت";
            case 10:
                return "واریز انتقالی";
            case 11:
                return "کارت به کارت";
            default:
                return "نامشخص";
        }
    }
}
