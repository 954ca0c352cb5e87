// Stand-in for the Newland device SDK, which can't be had here: only the members the SDK files call.
package com.newland.ndk.h;

public class ST_SEC_KCV_INFO {
    public int nCheckMode;
    public byte[] sCheckBuf;
}
