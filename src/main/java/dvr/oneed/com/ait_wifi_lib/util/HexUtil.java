/*
 * Formats bytes as hex text, two digits each.
 */
package dvr.oneed.com.ait_wifi_lib.util;

public class HexUtil {

    /** Two hex digits per byte, upper or lower case. */
    public static String toHex(byte[] data, boolean upperCase) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            // Masking with 0xff makes the byte -1 print as "ff" instead of a sign-extended value.
            sb.append(String.format(upperCase ? "%02X" : "%02x", b & 0xff));
        }
        return sb.toString();
    }
}
