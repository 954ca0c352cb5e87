// Stand-in for the Newland device SDK, which can't be had here: only the members the SDK files call.
package com.newland.ndk;

public class NdkApiManager {
    private static final NdkApiManager INSTANCE = new NdkApiManager();

    public static NdkApiManager getNdkApiManager() {
        return INSTANCE;
    }

    public SecN getSecN() {
        return new SecN();
    }

    public SysN getSysN() {
        return new SysN();
    }
}
