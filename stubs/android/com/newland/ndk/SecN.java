// Stand-in for the Newland device SDK, which can't be had here: only the members the SDK files call.
package com.newland.ndk;

import com.newland.ndk.h.ST_SEC_KCV_INFO;
import com.newland.ndk.types.ST_SEC_RSA_KEY;

// Each call reaches the device's native security library.
public class SecN {

    public MacOutput NAPI_SecGenerateMAC(int keyType, int keyIndex, byte[] data, byte[] iv, byte[] ksn) {
        throw new UnsupportedOperationException("no Newland NDK here");
    }

    public int NDK_SecVerifyPIN(byte keyIndex, byte mode, byte pinKeyLen, byte[] pinKey, byte[] pan, int pinDataLen, byte[] pinData,
                                ST_SEC_RSA_KEY rsaKey, byte[] pinBlockOut, byte pinType) {
        throw new UnsupportedOperationException("no Newland NDK here");
    }

    public int NDK_SecSetKeyOwner(String owner) {
        throw new UnsupportedOperationException("no Newland NDK here");
    }

    public int NDK_SecGetKcv(byte keyType, byte keyIndex, ST_SEC_KCV_INFO kcvInfo) {
        throw new UnsupportedOperationException("no Newland NDK here");
    }

    public int NDK_SecCalcDes(byte keyType, byte keyIndex, byte[] in, byte inLen, byte[] out, byte mode) {
        throw new UnsupportedOperationException("no Newland NDK here");
    }

    public static class MacOutput {
        private final byte[] data;
        private final byte[] ksn;

        public MacOutput(byte[] data, byte[] ksn) {
            this.data = data;
            this.ksn = ksn;
        }

        public byte[] getData() {
            return data;
        }

        public byte[] getKsn() {
            return ksn;
        }
    }
}
