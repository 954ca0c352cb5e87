/*
 * Pairs a session id with an application id, both set once by the constructor; the boxed Integer
 * lets the application id be null.
 */
package ir.brametor.shahrsportpos.Pos.Models.Mellat;

public class MellatPaymentStatusData {

    private String sessionId ;
    private Integer applicationId ;

    public MellatPaymentStatusData(String sessionId, Integer applicationId) {
        this.sessionId = sessionId;
        this.applicationId = applicationId;
    }

}
