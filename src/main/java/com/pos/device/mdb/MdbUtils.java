/*
 * Static MDB bus calls, one set for the host side sending to a slave and one for the slave side
 * setting its address, receiving and replying; the class keeps no fields.
 */
package com.pos.device.mdb;

/**
 * Utilities for exchanging data over the MDB bus.
 */
public class MdbUtils {

    public static boolean setMdbMode(int flag) { throw new RuntimeException(); }

    /**
     * The slave address is passed as a byte here, while setMdbSlaveAddress and resetSlaveMdb take
     * it as an int.
     */
    public static byte[] exchangeFromHostToSlaveMdb(byte address, byte[] data, int timeout) { throw new RuntimeException(); }

    public static int setMdbSlaveAddress(int address) { throw new RuntimeException(); }

    public static byte[] receiveDataFromHost() { throw new RuntimeException(); }

    public static int exchangeFromSlaveToHostMdb(byte[] data) { throw new RuntimeException(); }

    public static boolean resetSlaveMdb(int address) { throw new RuntimeException(); }
}
