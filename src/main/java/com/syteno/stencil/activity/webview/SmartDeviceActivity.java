/*
 * Runs a device panel inside the browser activity and serves as the view that SmartDevicePresenter
 * drives. onCreate builds the presenter before the toolbar menu, because the menu check asks the
 * presenter whether the menu is hidden. The presenter then pushes title, right-menu entries,
 * full-screen state, colour and exit requests through the ISmartDeviceView callbacks, while every
 * toolbar tap goes back to it. The id-to-URL map filled by setRightMenuList is what
 * getRightMenuAction reads, and mFinish stops the unbind dialog once the page is closing.
 */
package com.syteno.stencil.activity.webview;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.tuya.smart.android.device.model.MqttManager;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.R;
import com.syteno.stencil.activity.base.BrowserActivity;
import com.syteno.stencil.activity.panel.PanelMoreActivity;
import com.syteno.stencil.bean.GWDetailMenuBean;
import com.syteno.stencil.component.webview.BrowserHybridWebView;
import com.syteno.stencil.model.ISmartDeviceView;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.AlarmUtils;
import unnamed.FullScreenUtil;
import unnamed.LogUtil;
import unnamed.SmartDevicePresenter;

public class SmartDeviceActivity extends BrowserActivity implements ISmartDeviceView {
    private static final String TAG = "SmartDeviceActivity";
    /**
     * Set only by finishActivity; once true, deviceExit shows no dialog, so a second exit notice
     * during closing does not stack another one.
     */
    private boolean mFinish;

    private SmartDevicePresenter mSmartDevicePresenter;

    /**
     * Toolbar menu item id to the URL of the bean that created it; stays null until
     * setRightMenuList runs with the menu shown, and is rebuilt on each call.
     */
    private HashMap<Integer, String> mMenuIdActionHashMap;

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must follow initPresenter: showMenu reads mSmartDevicePresenter and would hit a null
        // field otherwise.
        initPresenter();
        initMenu();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requested on every return to the foreground, not just on first start.
        MqttManager.reConnectMqtt();
    }

    private void initPresenter() {
        mSmartDevicePresenter = new SmartDevicePresenter(SmartDeviceActivity.this, this);
        mFinish = false;
    }

    private void initMenu() {
        if (showMenu()) {
            // Taps on any item, whatever its id, go to the presenter's onMenuClick; returning true
            // marks the tap as handled.
            setMenu(R.menu.toolbar_h5_panel, new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    mSmartDevicePresenter.onMenuClick(SmartDeviceActivity.this);
                    return true;
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results for this request code count; an exit request wins over a title change, an
        // empty title is ignored, and a cancelled result or missing data changes nothing.
        if (requestCode == PanelMoreActivity.REQUEST_PANEL_MORE) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                boolean needExit = data.getBooleanExtra("extra_result_need_exit", false);
                if (needExit) {
                    finish();
                } else {
                    String title = data.getStringExtra("extra_result_change_title");
                    if (!TextUtils.isEmpty(title)) {
                        updateTitle(title);
                    }
                }
            }
        }
    }

    private boolean showMenu() {
        // The same test gates setRightMenuList, so menu entries are only built when the presenter
        // allows a menu and the base class has a toolbar.
        return !mSmartDevicePresenter.isMenuHidden() && getToolBar() != null;
    }

    @Override
    public void updateTitle(String titleName) {
        setTitle(titleName);
    }

    @Override
    public void updateLeftButton(String text, boolean isShow, String action) {

    }

    @Override
    public void setRightMenuList(ArrayList<GWDetailMenuBean> menuBeans) {
        // Map and menu are both cleared first so ids from an earlier list no longer resolve; if
        // two beans share an id, the map keeps the later URL while the menu gets two items, placed
        // by getOrder.
        if (showMenu()) {
            if (mMenuIdActionHashMap == null) {
                mMenuIdActionHashMap = new HashMap<>();
            } else {
                mMenuIdActionHashMap.clear();
            }
            Menu menu = mToolBar.getMenu();
            if (menu != null) {
                menu.clear();
                for (GWDetailMenuBean gwDetailMenuBean : menuBeans) {
                    mMenuIdActionHashMap.put(gwDetailMenuBean.getId(), gwDetailMenuBean.getUrl());
                    menu.add(Menu.NONE, gwDetailMenuBean.getId(), gwDetailMenuBean.getOrder(), gwDetailMenuBean.getName());
                }
            }
        }
    }

    @Override
    public void setFullScreen(boolean full) {
        LogUtil.d(TAG, "updateFullScreen " + full);
        // GONE rather than INVISIBLE, so the toolbar gives up its space in full screen and takes
        // it back when full is false.
        if (mToolBar != null)
            mToolBar.setVisibility(full ? View.GONE : View.VISIBLE);
        FullScreenUtil.setFullScreen(this, full);
    }

    @Override
    public void deviceExit() {
        if (!mFinish) {
            // Confirming the dialog calls finishActivity, which sets mFinish before closing.
            DialogUtil.showMessageDialog(this, R.string.device_has_unbinded, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finishActivity();
                }
            });
        }
    }

    @Override
    public void finishActivity() {
        // Flag is raised before finish so a deviceExit arriving while the activity closes shows no
        // dialog.
        mFinish = true;
        finish();
    }

    @Override
    public String getDeviceTitle() {
        // Returns an empty string, never null, when there is no toolbar or no title.
        if (mToolBar == null) return "";
        CharSequence text = mToolBar.getTitle();
        return text == null ? "" : text.toString();
    }

    @Override
    public BrowserHybridWebView getWebView() {
        return mWebView;
    }

    /**
     * Null when no menu list has been set yet or the id was not in the last list.
     */
    public String getRightMenuAction(int id) {
        if (mMenuIdActionHashMap != null) {
            return mMenuIdActionHashMap.get(id);
        }
        return null;
    }

    @Override
    public void colorChange(int color) {
        // The toolbar is shown first so the new colour is visible; the status bar gets the same
        // colour.
        showToolBarView();
        getToolBar().setBackgroundColor(color);
        AlarmUtils.setStatusBarColor(SmartDeviceActivity.this, color);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because the presenter is only assigned in onCreate after super.onCreate.
        if (mSmartDevicePresenter != null)
            mSmartDevicePresenter.onDestroy();
    }
}
