/*
 * Receives the profile data to show, each part through its own method, so the name, the avatar and
 * the two row lists can be refreshed separately.
 */
package com.syteno.stencil.model.personalCenter;

import com.syteno.stencil.bean.MenuBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.view.IView;

import java.util.ArrayList;

/**
 * Personal info: the profile rows (nickname, phone), the function rows (gesture lock), the
 * avatar and logout.
 */
public interface IPersonalInfoView extends IView {
    void reNickName(String name);

    void updateInfoListViewWithAdapter(ArrayList<MenuBean> data);

    void updateFuncListViewWithAdapter(ArrayList<MenuBean> data);

    /** The logout's end; result is null on success, else the cloud's error. */
    void onLogout(Result result);

    void updateHeadPic(String headIcon);
}
