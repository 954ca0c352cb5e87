// Stand-in for the Newland device SDK, which can't be had here: only the members the SDK files call.
package com.newland.mtype.module.common.pin;

public enum WorkingKeyType {
    PININPUT, MAC, DATAENCRYPT, PININPUT_SM4, MAC_SM4, DATAENCRYPT_SM4, PININPUT_AES, MAC_AES, DATAENCRYPT_AES
}
