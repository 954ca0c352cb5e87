package ir.brametor.shahrsportpos.Helpers;

import android.util.Log;

import zkteco.Enum.CommandCodeEnum;

/**
 * Helper class for parsing device data packets
 */
public class AttendanceDeviceHelper {
    private static final String TAG = "AttendanceDeviceHelper";
    /**
     * Bytes 8 through 16 hold the user ID; the end index is exclusive, so at most nine characters
     * are read.
     */
    private static final int USER_ID_START_INDEX = 8;
    private static final int USER_ID_END_INDEX = 17;
    /**
     * A packet must reach index 16, so 17 entries are needed before the user ID loop runs.
     */
    private static final int MIN_PACKET_LENGTH = 17;
    /**
     * The loop reads at most nine characters, so this limit can only be reached if the index
     * bounds change.
     */
    private static final int MAX_USER_ID_LENGTH = 20;

    /**
     * Checks if the packet is a valid real-time attendance packet
     * @param packet The packet to check
     * @return true if the packet is a valid real-time attendance packet
     */
    public static boolean isValidRealtimePacket(int[] packet) {
        // Only indexes 0 and 1 are read here, but anything shorter than 8 cannot hold a user ID
        // either.
        if (packet == null || packet.length < 8) {
            Log.w(TAG, "Invalid packet: null or too short (length: " + (packet != null ? packet.length : 0) + ")");
            return false;
        }

        // Check command code (little-endian, first two bytes)
        int commandCode = packet[0] + (packet[1] << 8);
        boolean isValid = commandCode == CommandCodeEnum.CMD_REG_EVENT.getCode();

        if (!isValid) {
            Log.d(TAG, "Packet is not a realtime event (command: " + commandCode + ")");
        }

        return isValid;
    }

    /**
     * Parses the username from the packet
     * Packet format: fixed positions for userID (8-16)
     * @param packet The packet data
     * @return Parsed user ID or null on error
     */
    public static String parseRealtimeUser(int[] packet) {
        if (packet == null) {
            Log.e(TAG, "Packet is null");
            return null;
        }

        if (packet.length < MIN_PACKET_LENGTH) {
            Log.e(TAG, "Invalid packet length: " + packet.length + " (expected at least " + MIN_PACKET_LENGTH + ")");
            return null;
        }

        try {
            // Characters outside printable ASCII are skipped, not replaced, so the remaining
            // characters close up.
            StringBuilder username = new StringBuilder();
            // Loop through positions 8 to 16 (USER_ID_END_INDEX)
            for (int i = USER_ID_START_INDEX; i < USER_ID_END_INDEX && i < packet.length; i++) {
                // Stop parsing on first null byte (end of string)
                if (packet[i] == 0) break;
                // Printable ASCII range (space to ~)
                if (packet[i] >= 32 && packet[i] <= 126) {
                    username.append((char) packet[i]);
                } else {
                    // Log unusual characters for debugging
                    Log.w(TAG, "Invalid character at index " + i + ": " + packet[i] +
                            " (0x" + Integer.toHexString(packet[i]) + ")");
                }
            }
            // Trimming drops leading and trailing spaces, so an ID made only of spaces counts as
            // empty.
            String parsedUserId = username.toString().trim();
            if (parsedUserId.isEmpty()) {
                Log.w(TAG, "Empty user ID parsed from packet");
                return null;
            }
            if (parsedUserId.length() > MAX_USER_ID_LENGTH) {
                Log.w(TAG, "User ID too long: " + parsedUserId.length() + " (max: " + MAX_USER_ID_LENGTH + ")");
                return null;
            }

            Log.d(TAG, "Successfully parsed user ID: " + parsedUserId);
            return parsedUserId;
        } catch (ArrayIndexOutOfBoundsException e) {
            Log.e(TAG, "Array index out of bounds while parsing user ID: " + e.getMessage(), e);
            return null;
        } catch (Exception e) {
            Log.e(TAG, "Error parsing user ID: " + e.getMessage(), e);
            return null;
        }
    }
}
