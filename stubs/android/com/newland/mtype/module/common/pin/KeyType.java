// Stand-in for the Newland device SDK, which can't be had here: only the members the SDK files call.
package com.newland.mtype.module.common.pin;

public enum KeyType {
    MAIN_KEY, MAIN_KEY_SM4, MAIN_KEY_AES, PIN_KEY, PIN_KEY_SM4, PIN_KEY_AES, MAC_KEY, MAC_KEY_SM4, MAC_KEY_AES,
    TRACK_KEY, TRACK_KEY_SM4, TRACK_KEY_AES
}
