// Stand-in for the Newland SDK's contactless power-on result (com.newland.mtype.module.common.rfcard),
// which can't be had: the card type found, its serial number and ATQA.
package com.newland.mtype.module.common.rfcard;

public class RFResult {
    private final RFCardType qpCardType;
    private final byte[] cardSerialNo;
    private final byte[] atqa;
    private final byte sak;

    public RFResult(RFCardType qpCardType, byte[] cardSerialNo, byte[] atqa, byte sak) {
        this.qpCardType = qpCardType;
        this.cardSerialNo = cardSerialNo;
        this.atqa = atqa;
        this.sak = sak;
    }

    /** The form the external pin pad uses; it passes no answer to select (ATS), and none is kept. */
    public RFResult(RFCardType qpCardType, byte[] cardSerialNo, byte[] atqa, byte sak, byte[] ats) {
        this(qpCardType, cardSerialNo, atqa, sak);
    }

    public RFCardType getQpCardType() {
        return qpCardType;
    }

    public byte[] getCardSerialNo() {
        return cardSerialNo;
    }

    public byte[] getATQA() {
        return atqa;
    }
}
