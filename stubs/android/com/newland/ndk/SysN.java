// Stand-in for the Newland device SDK, which can't be had here: only the members the SDK files call.
package com.newland.ndk;

public class SysN {

    public int NDK_Getlibver(byte[] version) {
        throw new UnsupportedOperationException("no Newland NDK here");
    }
}
