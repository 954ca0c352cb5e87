// Stand-in for the Newland device SDK, which can't be had here: only the members the SDK files call.
package com.newland.mtype.module.common.pin;

public class EncryptResult {
    private final byte[] encryptData;

    public EncryptResult(byte[] encryptData, byte[] ksn) {
        this.encryptData = encryptData;
    }

    public byte[] getEncryptData() {
        return encryptData;
    }
}
