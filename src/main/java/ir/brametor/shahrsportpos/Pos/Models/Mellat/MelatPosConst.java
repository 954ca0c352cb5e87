/*
 * Holds two shared integer codes, one named for payment results and one for bitmap printing.
 */
package ir.brametor.shahrsportpos.Pos.Models.Mellat;

public class MelatPosConst {

    public static int PAYMENT_RESULT_CODE = 6062;
    public static int PRINT_BITMAP = 6063;

}
