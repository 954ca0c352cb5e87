// Stand-in for the Newland device SDK, which can't be had here: only the members the SDK files call.
package com.newland.mtype.module.common.pin;

public enum MacAlgorithm {
    MAC_X99, MAC_X919, MAC_X919_3DES, MAC_ECB, MAC_CBC, MAC_9606, SM4, SM4_UNIONPAY
}
