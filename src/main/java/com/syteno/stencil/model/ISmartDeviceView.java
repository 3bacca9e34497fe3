/*
 * Declares what a presenter can call on a device screen: exit it, toggle full screen, set the
 * title, left button and right menu, change color, and reach its web view.
 */
package com.syteno.stencil.model;

import com.tuya.smart.android.mvp.view.IView;
import com.syteno.stencil.bean.GWDetailMenuBean;
import com.syteno.stencil.component.webview.BrowserHybridWebView;

import java.util.ArrayList;

public interface ISmartDeviceView extends IView {

  void deviceExit();

  void setFullScreen(boolean isFullScreen);

  void updateTitle(String title);

  void updateLeftButton(String name, boolean isShow, String imgUrl);

  void setRightMenuList(ArrayList<GWDetailMenuBean> list);

  BrowserHybridWebView getWebView();

  void colorChange(int color);

  String getDeviceTitle();

}
