/*
 * Formats bytes as text for logs and versions.
 */
package unnamed;

public class HexUtils {

    public static String toHexString(byte[] bs) {
        if (bs == null || bs.length == 0) {
            return "";
        }

        final StringBuilder sb = new StringBuilder(bs.length);
        for (final byte b : bs) {
            // Two uppercase digits and a space per byte, so {0x0A, 0xFF} gives "0A FF " with a
            // trailing space.
            sb.append(String.format("%02X ", b));
        }
        return sb.toString();
    }

    public static String toVersionString(byte[] bs) {
        if (bs == null || bs.length != 2) {
            return "";
        }

        // Only the second byte counts: 0x12 gives "1.2".
        return String.valueOf((bs[1] & 0xf0) >> 4) + "." + String.valueOf(bs[1] & 0x0f);
    }
}
