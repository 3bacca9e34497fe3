package com.syteno.stencil.activity.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.syteno.stencil.R;
import com.syteno.stencil.activity.base.BaseActivity;
import com.syteno.stencil.fragment.DeviceListFragment;
import com.syteno.stencil.fragment.PersonalCenterFragment;
import com.syteno.stencil.fragment.SceneListFragment;

import unnamed.AnalyticsUtil;

/**
 * The home screen: a tab host with devices, scenes and the personal centre ("me"). The red dot
 * on the "me" tab tells of something new there.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener {
    private static final int[] TAB_IDS = {R.id.tab_devices, R.id.tab_scenes, R.id.tab_me};

    private View mRedDot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        initToolbar();
        mRedDot = findViewById(R.id.iv_red_dot);
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        selectTab(R.id.tab_devices);
    }

    @Override
    public void onClick(View v) {
        selectTab(v.getId());
    }

    private void selectTab(int tabId) {
        for (int id : TAB_IDS) {
            findViewById(id).setSelected(id == tabId);
        }
        setTitle(((TextView) findViewById(tabId)).getText());
        showTabContent(tabId);
    }

    /**
     * Shows the tab's fragment in home_content, made once and kept, hides the others, and tells
     * each fragment whether the user sees it, as a pager would.
     */
    private void showTabContent(int tabId) {
        FragmentManager manager = getSupportFragmentManager();
        Fragment shown = manager.findFragmentByTag(String.valueOf(tabId));
        FragmentTransaction transaction = manager.beginTransaction();
        if (shown == null) {
            shown = newTabContent(tabId);
            if (shown != null) {
                transaction.add(R.id.home_content, shown, String.valueOf(tabId));
            }
        }
        for (Fragment fragment : manager.getFragments()) {
            if (fragment != shown) {
                transaction.hide(fragment);
                fragment.setUserVisibleHint(false);
            }
        }
        if (shown != null) {
            transaction.show(shown);
        }
        transaction.commitNow();
        if (shown != null) {
            shown.setUserVisibleHint(true);
        }
    }

    /** The content of a tab; null for a tab that shows none. */
    private Fragment newTabContent(int tabId) {
        switch (tabId) {
            case R.id.tab_devices:
                return DeviceListFragment.newInstance();
            case R.id.tab_scenes:
                return SceneListFragment.newInstance();
            case R.id.tab_me:
                return PersonalCenterFragment.newInstance();
            default:
                return null;
        }
    }

    /** The red dot tells of news for the "me" tab (a new message) while another tab is shown. */
    @Override
    protected void onResume() {
        super.onResume();
        if (AnalyticsUtil.getBoolean("home_center_tab_has_new") && !findViewById(R.id.tab_me).isSelected()) {
            setVisibilityOfRedDot(true);
        }
    }

    public void setVisibilityOfRedDot(boolean visible) {
        mRedDot.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
