package ir.brametor.shahrsportpos.Helpers;

/**
 * Builds the 9-byte open command sent to a locker board.
 */
public class LockerBoardPacket {

    // Header: W K L Y
    private static final byte HEADER_0 = 'W';
    private static final byte HEADER_1 = 'K';
    private static final byte HEADER_2 = 'L';
    private static final byte HEADER_3 = 'Y';

    // Fixed bytes
    private static final byte LENGTH  = 0x09;
    private static final byte CMD_OPEN = (byte) 0x82;

    /**
     * محاسبه CHKXOR
     * با XOR روی ۸ بایت اول بسته حساب می‌شود.
     *
     * @param data بسته ۹ بایتی
     * @return CHKXOR
     */
    public static byte calculateChecksum(byte[] data) {
        byte x = 0;
        // Only bytes 0..7 are folded; the array must hold at least 8 bytes, and byte 8 is the slot
        // for the result.
        for (int i = 0; i < 8; i++) {
            x ^= data[i];
        }
        return x;
    }

    /**
     * بسته باز کردن قفل
     *
     * طول کامل = 9 بایت:
     * [0] Header0 'W'
     * [1] Header1 'K'
     * [2] Header2 'L'
     * [3] Header3 'Y'
     * [4] LENGTH  = 0x09
     * [5] MODULE  = شماره برد
     * [6] CMD     = 0x82
     * [7] OUT     = شماره خروجی قفل
     * [8] CHKXOR  = XOR بایت‌های ۰..۷
     */
    public static byte[] buildOpenPacket(int moduleId, int lockerPin) {
        byte[] packet = new byte[9];

        packet[0] = HEADER_0; // 'W'
        packet[1] = HEADER_1; // 'K'
        packet[2] = HEADER_2; // 'L'
        packet[3] = HEADER_3; // 'Y'
        packet[4] = LENGTH;   // 0x09
        // Cast keeps only the low 8 bits, so moduleId 256 becomes 0.
        packet[5] = (byte) moduleId;  // MODULE
        packet[6] = CMD_OPEN; // 0x82
        // Same 8-bit truncation applies to the pin.
        packet[7] = (byte) lockerPin; // OUT
        // Must run after bytes 0..7 are filled, since the checksum reads them.
        packet[8] = calculateChecksum(packet);

        return packet;
    }


}
