// Stand-in for the Newland device SDK, which can't be had here: only the members the SDK files call.
package com.newland.mtype.module.common.rfcard;

public enum RFKeyMode {
    KEYA_0X00, KEYB_0X01, KEYB_0X61
}
