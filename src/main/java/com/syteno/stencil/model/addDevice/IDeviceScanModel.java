package com.syteno.stencil.model.addDevice;

/**
 * Looks up a cellular device by its ID.
 */
public interface IDeviceScanModel {
    /** Looks up the device with this uuid for a user of this country code. */
    void queryDevice(String uuid, String countryCode);
}
