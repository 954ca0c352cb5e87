// Stand-in for the Newland device SDK, which can't be had here: only the members the SDK files call.
package com.newland.mtype.module.common.pin;

public class EncryptAlgorithm {
    private final KeyMode keyMode;
    private final ManufacturerAlgorithm algorithm;

    public EncryptAlgorithm(KeyMode keyMode, ManufacturerAlgorithm algorithm) {
        this.keyMode = keyMode;
        this.algorithm = algorithm;
    }

    public KeyMode getKeyMode() {
        return keyMode;
    }

    public ManufacturerAlgorithm getAlgorithm() {
        return algorithm;
    }

    public enum KeyMode {
        ECB, CBC
    }

    public enum ManufacturerAlgorithm {
        STANDARD, HANYIN, DOUBLE_DISPERSE, UMS, SM4, DUKPT, AES
    }
}
