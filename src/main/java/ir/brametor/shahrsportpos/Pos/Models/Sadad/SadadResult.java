/*
 * String values to compare a returned status against: one for success and five for failure kinds
 * such as failed transactions or bad parameters.
 */
package ir.brametor.shahrsportpos.Pos.Models.Sadad;

public class SadadResult {
    public static final String Success = "succeed";
    public static final String Failed = "txn_failed";
    public static final String FatalError = "fatal_error";
    public static final String TxnNotSupport = "txn_not_support";
    public static final String UnableConnect = "unable_connect";
    public static final String InvalidParameter = "invalid_parameter";
}
