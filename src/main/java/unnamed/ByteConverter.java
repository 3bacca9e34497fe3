/*
 * Reads bytes as big-endian signed; {0x01, 0x00} gives 256.
 */
package unnamed;

import java.math.BigInteger;

public class ByteConverter {



    public static int bytesToInt(byte[] b) {
        return new BigInteger(b).intValue();
    }


}
