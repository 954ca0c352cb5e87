/*
 * Receives the stages of sending a pending registration: preparation, success with a reference
 * number, failures and exceptions.
 */
package ir.brametor.shahrsportpos.Pos;

public interface PendingRegistrationCallback {
    void onPrepareSendingToServer();
    void onSuccess(String referenceNumber);
    void onFailure(String error, String errorCode);
    void onServerReplyError(String error);
    void onException(Exception e);
}
