/*
 * Shows the "more" menu for either a single device or a device group as a list plus fixed action
 * buttons. gotoPanelMoreActivity packs the panel type, ids, name and address into the intent and
 * starts the screen for a result. initPresenter reads the group flag to pick
 * GroupPanelMorePresenter or DevPanelMorePresenter and shows the matching button block. List
 * clicks, button clicks and Back all go to that presenter, and the presenter closes the screen
 * through exit with a result code.
 */
package com.syteno.stencil.activity.panel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.syteno.stencil.R;
import com.syteno.stencil.activity.base.BaseActivity;
import com.syteno.stencil.adapter.MenuRecyclerAdapter;
import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.bean.MenuBean;
import com.syteno.stencil.view.panel.IPanelMoreView;

import java.util.List;

import unnamed.DevPanelMorePresenter;
import unnamed.GroupPanelMorePresenter;
import unnamed.PanelMorePresenter;
import unnamed.ActivityNavigator;
import unnamed.RecyclerViewHelper;

public class PanelMoreActivity extends BaseActivity implements IPanelMoreView {
    private final static String TAG = "PanelMoreActivity";
    /**
     * Request code the caller receives in onActivityResult when this screen returns.
     */
    public final static int REQUEST_PANEL_MORE = 0x444;

    private PanelMorePresenter mPresenter;
    private RecyclerView mRecyclerView;
    private MenuRecyclerAdapter mAdapter;
    private static final String EXTRA_IS_GROUP = "extra_is_group";

    public static void gotoPanelMoreActivity(
            Activity activity,
            int type,
            String devId,
            String panelname,
            String bleAddress,
            long groupId
    ) {
        Intent intent = new Intent(activity, PanelMoreActivity.class);
        intent.putExtra("extra_panel_more_panel", type);
        intent.putExtra("extra_panel_dev_id", devId);
        intent.putExtra("extra_panel_name", panelname);
        intent.putExtra("extra_panel_ble_address", bleAddress);
        intent.putExtra("extra_panel_group_id", groupId);
        // The group flag is derived and not passed in: groupId 5 opens the group view, while 0 or
        // any negative id opens the device view.
        intent.putExtra(EXTRA_IS_GROUP, groupId > 0);

        ActivityNavigator.startForResult(
                activity,
                intent,
                REQUEST_PANEL_MORE,
                0,
                false
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_panel_more);
        initToolbar();
        initView();
        initPresenter();
        // initClick runs last because it registers on mAdapter, which initView creates. Its
        // listeners call mPresenter, which initPresenter creates.
        initClick();
    }

    private void initClick() {
        mAdapter.setOnItemClickListener(new MenuRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(IMenuBean bean) {
                // Each menu row's target must be a numeric string such as an action id, because
                // Integer.valueOf throws on anything else.
                int itemId = Integer.valueOf(bean.getTarget());
                mPresenter.handleItemClick(itemId);
            }
        });

        findViewById(R.id.tv_remove_dev).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fixed buttons send the same action ids a menu row could carry, so the
                // presenter handles both paths alike.
                mPresenter.handleItemClick(R.id.action_unconnect);
            }
        });

        findViewById(R.id.tv_reset_dev).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.handleItemClick(R.id.action_resume_factory_reset);
            }
        });

        findViewById(R.id.tv_remove_group).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.handleItemClick(R.id.action_group_dismiss);
            }
        });
    }

    private void initPresenter() {
        Intent intent = getIntent();
        boolean isGroup = intent.getBooleanExtra(EXTRA_IS_GROUP, false);
        if (isGroup) {
            // Both presenters receive the whole launch intent and read the extras set by
            // gotoPanelMoreActivity themselves.
            mPresenter = new GroupPanelMorePresenter(this, intent, this);
            showGroupView();
        }else {
            mPresenter = new DevPanelMorePresenter(this, intent ,this);
            showDevView();
        }
    }

    private void showDevView() {
        setViewVisible(findViewById(R.id.ll_dev));
    }

    private void showGroupView() {
        setViewVisible(findViewById(R.id.ll_group));
    }

    @Override
    public void onBackPressed() {
        // Back doesn't close the screen here; the presenter decides and is expected to finish
        // through exit.
        mPresenter.handleBackPressed();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.action_more));
    }

    private void initView() {
        mRecyclerView = findViewById(R.id.recycler_panel_more);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new MenuRecyclerAdapter(this);
        RecyclerViewHelper.setup(mRecyclerView);
        mRecyclerView.addItemDecoration(new TuyaMenuItemDecoration(mRecyclerView, layoutManager, mAdapter));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void updateItemList(List<MenuBean> list) {
        mAdapter.setData(list);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void exit(int code, Intent data) {
        // Without data only the code is set; otherwise the intent goes back to the caller with it.
        if (data == null) {
            setResult(code);
        } else {
            setResult(code, data);
        }
        // The result must be set before finish so the caller of startForResult receives it.
        finish();
        super.onBackPressed();
    }



}
