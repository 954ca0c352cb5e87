/*
 * Request to start a payment, holding a type code, the amount as text, a res_num string and an
 * auto_advice flag, all set only by the constructors. The second constructor also attaches a map
 * of string pairs; the first leaves that map null.
 */
package ir.brametor.shahrsportpos.Pos.Models.Sadad;

import java.util.HashMap;

public class SadadPaymentRequest {

    private int type;
    private String amount;
    private HashMap<String, String> Tashim;
    private String res_num;
    /**
     * Boxed, so this flag may be null as well as true or false.
     */
    private Boolean auto_advice;

    public SadadPaymentRequest(int type, String amount, String res_num, Boolean auto_advice) {
        this.type = type;
        this.amount = amount;
        this.res_num = res_num;
        this.auto_advice = auto_advice;
    }

    public SadadPaymentRequest(int type, String amount, String res_num, Boolean auto_advice, HashMap<String, String> tashim) {
        this.type = type;
        this.amount = amount;
        this.res_num = res_num;
        this.auto_advice = auto_advice;
        this.Tashim = tashim;
    }

    public int getType() {
        return type;
    }

    public String getAmount() {
        return amount;
    }

    public HashMap<String, String> getTashim() {
        return Tashim;
    }

    public String getRes_num() {
        return res_num;
    }

    public Boolean getAuto_advice() {
        return auto_advice;
    }
}
