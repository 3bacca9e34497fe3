/*
 * One call replaces the list of users it is shared with.
 */
package com.syteno.stencil.view.shared;

import com.tuya.smart.sdk.bean.DevShareUserBean;

import java.util.List;

/**
 * The users a device or group is shared with.
 */
public interface IDevShareEditView {
    void updateShareList(List<DevShareUserBean> users);
}
