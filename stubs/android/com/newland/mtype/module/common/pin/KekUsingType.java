// Stand-in for the Newland device SDK, which can't be had here: only the members the SDK files call.
package com.newland.mtype.module.common.pin;

public enum KekUsingType {
    ENCRYPT_TMK, MAIN_KEY, MAIN_KEY_AES, MAIN_KEY_SM4, PLAIN_KEY, PLAIN_KEY_AES, PLAIN_KEY_SM4
}
