/*
 * One call replaces all rows; each row's data carries its function.
 */
package com.syteno.stencil.view.scene;

import com.syteno.stencil.bean.MenuBean;

import java.util.ArrayList;

/**
 * A list of a device's functions; each row's data is the function's schema.
 */
public interface IFuncListView {
    void updateList(ArrayList<MenuBean> data);
}
