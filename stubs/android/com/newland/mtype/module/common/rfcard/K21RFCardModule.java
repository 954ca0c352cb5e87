// Stand-in for the Newland SDK's contactless reader module (com.newland.mtype.module.common.rfcard),
// which can't be had. A Mifare card is on the reader once the caller (a test, or the start run)
// places it with placeCard (null takes it away); powerOn waits for one.
package com.newland.mtype.module.common.rfcard;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public class K21RFCardModule {
    private static final byte[] MIFARE_ATQA = {0x00, 0x04};
    private static final byte MIFARE_SAK = 0x08;
    private byte[] card;

    public synchronized void placeCard(byte[] serialNo) {
        card = serialNo;
        notifyAll();
    }

    /** The card on the reader if it is of one of the types asked for; null at timeout or interrupt. */
    public synchronized RFResult powerOn(RFCardType[] types, int timeout, TimeUnit unit) {
        long end = System.currentTimeMillis() + unit.toMillis(timeout);
        try {
            while (card == null && System.currentTimeMillis() < end)
                wait(Math.max(1, end - System.currentTimeMillis()));
        } catch (InterruptedException e) {
            return null;
        }
        if (card == null || !Arrays.asList(types).contains(RFCardType.M1CARD)) return null;
        return new RFResult(RFCardType.M1CARD, card.clone(), MIFARE_ATQA.clone(), MIFARE_SAK);
    }

    /** The reader field is switched off after a read; nothing is held between reads here. */
    public void powerOff(int timeout) {
    }
}
