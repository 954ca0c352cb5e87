package Utils;

/**
 * Byte helpers used by the POS services.
 */
public class BaseUtils {

    /**
     * Two lower-case hex characters per byte, so 8 bytes give 16 characters.
     */
    public static String byteArr2HexStr(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xff keeps negative bytes as two digits, so -1 gives "ff" rather than a
            // sign-extended value.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
