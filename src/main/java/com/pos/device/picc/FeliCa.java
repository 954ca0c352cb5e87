package com.pos.device.picc;

import com.pos.device.SDKException;

/**
 * Class FeliCa provide methods for FeliCa card.
 */
public class FeliCa {

    /**
     * Get an instance of FeliCa.
     *
     * @return FeliCa.
     */
    public static FeliCa getInstance() {
        // Throws an unchecked RuntimeException, which is not an SDKException, so a catch for
        // SDKException alone will not stop it.
        throw new RuntimeException();
    }

    /**
     * Send APDU command to FeliCa card.
     *
     * @param data    command data
     * @param timeout timeout
     * @return returned data of card
     * @throws SDKException if an error occurred during the operation;
     */
    public byte[] transmit(byte[] data, int timeout) throws SDKException {
        // Throws an unchecked RuntimeException, not the declared SDKException, so callers need
        // more than an SDKException handler.
        throw new RuntimeException();
    }
}
