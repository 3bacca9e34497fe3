/*
 * Two calls drive the screen: replace its menu rows, and close it, passing a result back to the
 * panel.
 */
package com.syteno.stencil.view.panel;

import android.content.Intent;

import com.syteno.stencil.bean.MenuBean;

import java.util.List;

/**
 * The "more" screen of a device's or group's panel.
 */
public interface IPanelMoreView {
    void updateItemList(List<MenuBean> list);

    /** Closes the screen with the result code and data (null for none) for the panel. */
    void exit(int code, Intent data);
}
