/*
 * Stand-in for the device-cloud SDK's native BLE library: the session key of a connection is the
 * MD5 digest of the first length bytes of its input (the device's random and the local key).
 */
package com.tuya.ble.jni;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class BLEJniLib {

    public static void madeSessionKey(byte[] input, int length, byte[] sessionKey) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(input, 0, length);
            System.arraycopy(md5.digest(), 0, sessionKey, 0, 16);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
