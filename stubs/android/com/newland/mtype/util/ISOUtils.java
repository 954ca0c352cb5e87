// Stand-in for the Newland device SDK, which can't be had here: only the members the SDK files call.
package com.newland.mtype.util;

public class ISOUtils {

    public static String hexString(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02X", x & 0xff));
        }
        return sb.toString();
    }

    public static byte[] hex2byte(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    // value as len bytes, most significant first when bigEndian
    public static byte[] intToBytes(int value, int len, boolean bigEndian) {
        byte[] b = new byte[len];
        for (int i = 0; i < len; i++) {
            b[bigEndian ? len - 1 - i : i] = (byte) (value >> (8 * i));
        }
        return b;
    }

    public static int bytesToInt(byte[] b, int offset, int len, boolean bigEndian) {
        int value = 0;
        for (int i = 0; i < len; i++) {
            value |= (b[offset + (bigEndian ? len - 1 - i : i)] & 0xff) << (8 * i);
        }
        return value;
    }
}
