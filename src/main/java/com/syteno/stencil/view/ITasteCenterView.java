package com.syteno.stencil.view;

/**
 * The demo-device centre: a list of the cloud's demo devices and groups.
 */
public interface ITasteCenterView extends IDeviceListView {
}
