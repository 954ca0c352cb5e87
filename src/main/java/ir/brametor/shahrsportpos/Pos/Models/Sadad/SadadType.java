/*
 * Integer transaction type codes: 3 for a purchase, 7 for verification.
 */
package ir.brametor.shahrsportpos.Pos.Models.Sadad;

public class SadadType {
    public static final int BUY = 3;
    public static final int VERIFY = 7;
}
