/*
 * A single call replaces every row of facts at once.
 */
package com.syteno.stencil.view.panel;

import com.syteno.stencil.bean.MenuBean;

import java.util.List;

/**
 * The screen of a device's facts, one menu row each.
 */
public interface IDevInfoView {
    void updateData(List<MenuBean> menuBean);
}
