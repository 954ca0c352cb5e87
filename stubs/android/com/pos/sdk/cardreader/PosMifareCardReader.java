// Stand-in for the Mellat/AMP terminal SDK's Mifare reader (com.pos.sdk.cardreader), which can't be
// had. A card is on the reader once the caller (a test, or the start run) places it with
// placeCard, and stays until the app's removeCard; detect() waits a short while for one.
package com.pos.sdk.cardreader;

public class PosMifareCardReader {
    private static final long DETECT_WAIT_MS = 300;
    private boolean opened;
    private String card;

    PosMifareCardReader() {
    }

    /** Puts a card with this serial number (hex) on the reader. */
    public synchronized void placeCard(String serialHex) {
        card = serialHex;
        notifyAll();
    }

    public synchronized void open() {
        opened = true;
    }

    /** 0 when a card is on the open reader, -1 when none came within the wait or it is closed. */
    public synchronized int detect() {
        long end = System.currentTimeMillis() + DETECT_WAIT_MS;
        try {
            while (opened && card == null && System.currentTimeMillis() < end)
                wait(Math.max(1, end - System.currentTimeMillis()));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return opened && card != null ? 0 : -1;
    }

    public synchronized PosCardReaderInfo getCardReaderInfo() {
        return opened && card != null ? new PosCardReaderInfo(card) : null;
    }

    /** The card is taken off the reader. */
    public synchronized void removeCard() {
        card = null;
    }

    public synchronized void close() {
        opened = false;
        notifyAll();
    }
}
