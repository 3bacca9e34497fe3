/*
 * Screen listing the users a device is shared with, with an add button and a long-press menu that
 * both go through a DevShareEditPresenter. The presenter pushes lists into updateShareList, which
 * animates changes with DiffUtil and switches between the list and an empty-state tip.
 * initPresenter is protected so subclasses can supply another presenter. onCreate builds the
 * presenter before the adapter and before initData, and attaches item listeners last, after the
 * adapter exists.
 */
package com.syteno.stencil.activity.personalCenter.shared;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.sdk.bean.DevShareUserBean;
import com.syteno.stencil.R;
import com.syteno.stencil.activity.base.BaseActivity;
import com.syteno.stencil.adapter.DevShareEditAdapter;
import com.syteno.stencil.view.shared.IDevShareEditView;

import java.util.ArrayList;
import java.util.List;

import unnamed.DrawableUtils;
import unnamed.DevShareEditPresenter;
import unnamed.RecyclerViewHelper;

/**
 * 分享设备页面
 */
public class DevShareEditActivity extends BaseActivity implements View.OnClickListener, IDevShareEditView {

    private RecyclerView mRecyclerView;
    private View mAddShare;
    private DevShareEditAdapter mAdapter;
    /**
     * Returned as the page name by getPageName.
     */
    private static final String TAG = "AddShareActivity";
    private View mBackgroundTip;
    private View mViewTip;
    private Drawable mDivider;

    /**
     * Protected so that subclasses can assign their own presenter in initPresenter.
     */
    protected DevShareEditPresenter mPresenter;

    /**
     * These intent extra keys and mode values are public constants for other classes; this class
     * does not read them itself.
     */
    public static final String INTENT_MODE = "intent_mode";
    public static final String INTENT_MODE_DEV = "dev";
    public static final String INTENT_MODE_GROUP = "group";


    public static final String INTENT_DEVIDS = "intent_devids";

    public static final String INTENT_DEVID = "intent_devid";
    public static final String INTENT_GROUPID = "intent_groupid";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dev_share_edit);
        initToolbar();
        initTitle();
        initView();
        initPresenter();
        initAdapter();
        initData();
        initOnClick();
    }

    private void initOnClick() {
        mAdapter.setOnItemClickListener(new DevShareEditAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, DevShareUserBean user) {

            }
        });
        mAdapter.setOnItemLongClickListener(new DevShareEditAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View v, DevShareUserBean user) {
                mPresenter.showLongClickMenu(v, user);
            }
        });
    }

    private void initData() {
        mPresenter.loadShareUsers();
    }

    private void initTitle() {

        setTitle(R.string.menu_title_share);
        setDisplayHomeAsUpEnabled();
    }

    private void initAdapter() {
        mAdapter = new DevShareEditAdapter(this, new ArrayList<>());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mDivider = DrawableUtils.getDrawable(R.drawable.recycler_divider);

        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every item is given a bottom gap equal to the divider drawable's intrinsic
                // height.
                outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
            }
        });

    }

    protected void initPresenter() {
        mPresenter = new DevShareEditPresenter(this, this);
    }

    private void initView() {
        mAddShare = findViewById(R.id.btn_add_share);
        mRecyclerView = findViewById(R.id.recycler_dev_share_users);
        mViewTip = findViewById(R.id.tv_share_list_tip);
        RecyclerViewHelper.setup(mRecyclerView);
        mBackgroundTip = findViewById(R.id.tv_dev_user_empty_tip);
        mAddShare.setOnClickListener(this);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == mAddShare.getId()) {
            mPresenter.addShare();
        }
    }


    @Override
    public void updateShareList(List<DevShareUserBean> users) {

        // The diff compares the adapter's current list with the incoming one, with move detection
        // on. The adapter then takes the new list as its data.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffCallback(mAdapter.getData(), users), true);
        diffResult.dispatchUpdatesTo(mAdapter);
        mAdapter.setData(users);
        // An empty list hides both the list and its header tip and shows the empty-state tip
        // instead.
        if (users.size() > 0) {
            showListView();
        } else {
            showEmptyView();
        }
    }

    private void showEmptyView() {
        setViewGone(mRecyclerView);
        setViewGone(mViewTip);
        setViewVisible(mBackgroundTip);
    }

    private void showListView() {
        setViewVisible(mViewTip);
        setViewGone(mBackgroundTip);
        setViewVisible(mRecyclerView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    public static class DiffCallback extends DiffUtil.Callback {

        private final List<DevShareUserBean> mOldDatas, mNewDatas;

        public DiffCallback(List<DevShareUserBean> oldDatas, List<DevShareUserBean> newDatas) {
            this.mOldDatas = oldDatas;
            this.mNewDatas = newDatas;
        }

        @Override
        public int getOldListSize() {
            return mOldDatas.size();
        }

        @Override
        public int getNewListSize() {
            return mNewDatas.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            // Two entries count as the same user when getId() matches, so changes to other fields
            // update that row rather than remove and re-add it.
            return mOldDatas.get(oldItemPosition).getId() == mNewDatas.get(newItemPosition).getId();
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            // Contents are compared by serialising both beans to JSON with fastjson. Any
            // difference in that output marks the row as changed and rebinds it.
            return JSONObject.toJSONString(mOldDatas.get(oldItemPosition)).equals(JSONObject.toJSONString(mNewDatas.get(newItemPosition)));
        }
    }
}
