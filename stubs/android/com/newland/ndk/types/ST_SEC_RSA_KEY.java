// Stand-in for the Newland device SDK, which can't be had here: only the members the SDK files call.
package com.newland.ndk.types;

public class ST_SEC_RSA_KEY {
    public int usBits;
    public byte[] sModulus;
    public byte[] sExponent;
}
