/*
 * Request to verify an earlier transaction, giving its own type, the type of the transaction being
 * checked and that transaction's rrn. The three-argument constructor leaves result_callback null;
 * the four-argument one sets it.
 */
package ir.brametor.shahrsportpos.Pos.Models.Sadad;

import android.os.ResultReceiver;

public class SadadVerifyRequest {

    private int type;
    private int original_type;
    private String rrn;
    /**
     * ResultReceiver is Parcelable, so it can travel inside an Intent or Bundle and carry a reply
     * back to this process.
     */
    private ResultReceiver result_callback;

    public SadadVerifyRequest(int type, int original_type, String rrn) {
        this.type = type;
        this.original_type = original_type;
        this.rrn = rrn;
    }

    public SadadVerifyRequest(int type, int original_type, String rrn, ResultReceiver result_callback) {
        this.type = type;
        this.original_type = original_type;
        this.rrn = rrn;
        this.result_callback = result_callback;
    }

    public int getType() {
        return type;
    }

    public int getOriginal_type() {
        return original_type;
    }

    public String getRrn() {
        return rrn;
    }

    public ResultReceiver getResult_callback() {
        return result_callback;
    }

}
