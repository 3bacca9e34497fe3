/*
 * Receives the menu's rows as MenuBeans to show through an adapter, and can be told to refresh the
 * list.
 */
package com.syteno.stencil.model.personalCenter;

import com.syteno.stencil.bean.MenuBean;
import com.tuya.smart.android.mvp.view.IView;

import java.util.ArrayList;

/**
 * About: the menu of the app's pages.
 */
public interface IAboutView extends IView {
    void updateMenuList();

    void updateViewWithAdapter(ArrayList<MenuBean> beanItems);
}
