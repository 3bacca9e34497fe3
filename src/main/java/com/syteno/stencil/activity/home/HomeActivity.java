package com.syteno.stencil.activity.home;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syteno.stencil.R;
import com.syteno.stencil.activity.base.BaseActivity;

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
    }

    public void setVisibilityOfRedDot(boolean visible) {
        mRedDot.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
