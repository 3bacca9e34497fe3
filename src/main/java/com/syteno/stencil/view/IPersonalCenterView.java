/*
 * Adds to IView the calls that fill the tab: the menu rows, a reload of the avatar, and the two
 * name texts.
 */
package com.syteno.stencil.view;

import com.syteno.stencil.bean.MenuBean;
import com.tuya.smart.android.mvp.view.IView;

import java.util.ArrayList;

/**
 * The "me" tab: the user's avatar, phone and nickname, and the menu of the personal centre.
 */
public interface IPersonalCenterView extends IView {
    void updateViewWithAdapter(ArrayList<MenuBean> menuBeans);

    void updateHeadPic();

    void setUserName(String userName);

    void setNickName(String nickName);
}
