/*
 * Stand-in for the device-cloud SDK's model of a BLE link: what BLELinkManager asks of the app
 * while it pairs a device. The model reports its cloud results (1013 registered, 1014 not, 1015
 * activated, 1016 not) to the handler it is given, the link manager's.
 */
package com.tuya.ble;

import com.tuya.ble.bean.BLEDevInfoBean;

public interface IBLILinkManagerModel {
    /** Keeps the device's information. */
    void a(BLEDevInfoBean devInfo);

    /** The session key of this connection, from the device's random and the local key. */
    byte[] a(byte[] random);

    /** The device's address. */
    String a();

    /** The device's uuid. */
    String b();

    /** Registers the device with the cloud under the pairing token. */
    void a(String token);

    /** Activates the registered device with the cloud. */
    void b(BLEDevInfoBean devInfo);

    void onDestroy();

    /** The local key (six characters), once activated. */
    String c();

    /** The device id, once registered. */
    String d();

    /** The device's name. */
    String e();

    /** Whether it is a device found by a scan, still to be registered and activated. */
    boolean f();
}
