// Stand-in for the Newland device SDK, which can't be had here: only the members the SDK files call.
package com.newland.mtype.util;

public class Dump {

    public static String getHexDump(byte[] b) {
        return b == null ? "null" : ISOUtils.hexString(b);
    }
}
