/*
 * Shows the devices that can be shared in a vertical list and lets the user tick them, with
 * SelectShareDevsPresenter loading data and handling actions. The presenter pushes the list back
 * through updateShareDevsList, which also switches between the list header and an empty-state
 * placeholder. Each tick goes to the presenter, and the add-share row is then enabled or greyed
 * out depending on whether anything is selected. Clicking add-share passes the adapter's list and
 * the current share-future flag to the presenter. Subclasses change the screen by overriding
 * initView, initPresenter, showView and backgroundView.
 */
package com.syteno.stencil.activity.personalCenter.shared;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syteno.stencil.R;
import com.syteno.stencil.activity.base.BaseActivity;
import com.syteno.stencil.adapter.ShareDevsAdapter;
import com.syteno.stencil.bean.share.ShareDevsFacadeBean;
import com.syteno.stencil.view.shared.ISelectShareDevsView;

import java.util.ArrayList;
import java.util.List;

import unnamed.EmptyViewHelper;
import unnamed.RecyclerViewHelper;
import unnamed.SelectShareDevsPresenter;

public class SelectShareDevsActivity extends BaseActivity implements
        View.OnClickListener, ISelectShareDevsView {

    private static final String TAG = "SelectShareDevsActivity";

    protected SelectShareDevsPresenter mPresenter;

    private RecyclerView mRecyclerView;

    private View mAddShare;

    private ShareDevsAdapter mAdapter;

    private View mMG60;

    private TextView mShareView;

    /**
     * Share-future flag sent along with a share request; it starts true and is replaced whenever
     * setShareNew is called, which also switches the label between open and close.
     */
    private boolean mShareFuture = true;

    private View mBackGroundView;

    private View mShareTextView;

    protected View mShareNewUserView;

    private ImageView mShareIconView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_share_devs);
        // Order matters: views must be looked up before showView and initAdapter use them, and
        // initData runs last because loading may call updateShareDevsList, which needs mAdapter
        // and the background views.
        initView();
        showView();
        initToolbar();
        initMenu();
        initPresenter();
        initAdapter();
        initData();


    }

    /**
     * Base layout shows the add-share row, the new-user row and the mg_60 view; a subclass
     * overriding this replaces that choice.
     */
    protected void showView() {
        setViewVisible(mAddShare);
        setViewVisible(mShareNewUserView);
        setViewVisible(mMG60);

    }

    /**
     * Both clickable rows are routed to onClick; subclasses call this first and then look up their
     * own extra views.
     */
    protected void initView() {
        mAddShare = findViewById(R.id.fl_share_user);
        mRecyclerView = findViewById(R.id.recycler_share_devs_select);
        mAddShare.setOnClickListener(this);
        mMG60 = findViewById(R.id.mg_60);
        mShareView = findViewById(R.id.tv_share_open_new);
        mShareNewUserView = findViewById(R.id.fl_share_new_user);
        mShareNewUserView.setOnClickListener(this);
        mBackGroundView = findViewById(R.id.list_background_tip);
        mShareTextView = findViewById(R.id.tv_select_share_dev);
        mShareIconView = findViewById(R.id.iv_add_share_icon);

    }

    protected void initPresenter() {
        mPresenter = new SelectShareDevsPresenter(this, this);
    }

    private void initMenu() {
        setTitle(R.string.menu_title_share);
        setDisplayHomeAsUpEnabled();
    }


    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void updateShareDevsList(List<ShareDevsFacadeBean> shareDevsFacadeBeans) {
        // Replaces the adapter's data and redraws every row, then picks header or empty state by
        // size, so an empty list shows the placeholder.
        mAdapter.setData(shareDevsFacadeBeans);
        mAdapter.notifyDataSetChanged();
        backgroundView(shareDevsFacadeBeans.size());
    }

    protected void backgroundView(int size) {
        if (size > 0) {
            hideBackGroundView();
        } else {
            showBackGroundView();
        }
    }

    /**
     * Empty state hides the add-share, caption and new-user rows and fills the placeholder with
     * the no-device icon and message.
     */
    private void showBackGroundView() {
        setViewGone(mAddShare);
        setViewGone(mShareTextView);
        setViewGone(mShareNewUserView);
        setViewVisible(mBackGroundView);
        EmptyViewHelper.setup(this, mBackGroundView, R.attr.icon_none_content4device_list,
                getString(R.string.ty_share_add_device_nodevice));
    }

    private void hideBackGroundView() {
        setViewVisible(mAddShare);
        setViewVisible(mShareTextView);
        setViewVisible(mShareNewUserView);
        setViewGone(mBackGroundView);
    }

    private void initData() {
        mPresenter.loadData();
    }

    private void initAdapter() {
        mAdapter = new ShareDevsAdapter(this, new ArrayList<ShareDevsFacadeBean>());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        RecyclerViewHelper.setup(mRecyclerView);
        // one pixel gap below each item
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 0, 0, 1);
            }
        });
        mAdapter.setListener(new ShareDevsAdapter.OnItemShareDevCheckChangedListener() {
            @Override
            public void onShareDevCheckChanged(View view, ShareDevsFacadeBean entry, boolean isChecked) {
                // The presenter records the new state before the selection test runs, so the test
                // already sees this tick.
                mPresenter.setDevChecked(entry, isChecked);

                // Unticking the last selected device greys the icon and disables add-share, so it
                // cannot be clicked with nothing selected.
                if (mPresenter.hasSelectedDevs(mAdapter.getData())) {
                    showAddShareView();
                } else {
                    hideAddShareView();
                }
            }
        });
    }

    private void showAddShareView() {
        mAddShare.setEnabled(true);
        mShareIconView.setImageResource(R.drawable.ty_user_icon);
    }

    private void hideAddShareView() {
        mShareIconView.setImageResource(R.drawable.ty_user_icon_grey);
        mAddShare.setEnabled(false);
    }


    @Override
    public void onClick(View v) {
        // Compares view ids because one listener serves both rows; the new-user row hands the
        // current flag to the presenter instead of changing it here.
        if (v.getId() == mAddShare.getId()) {
            mPresenter.shareToSelected(mAdapter.getData(), mShareFuture);
        } else if (v.getId() == R.id.fl_share_new_user) {
            mPresenter.setShareFuture(mShareFuture);
        }

    }

    @Override
    public void setShareNew(boolean enable) {
        mShareFuture = enable;
        mShareView.setText(enable ? R.string.open : R.string.close);
    }

    @Override
    public void updateShareDevsList() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the presenter release what it holds once the activity is destroyed.
        mPresenter.onDestroy();
    }


    /**
     * DiffUtil callback for two device lists: items are the same entry when their ids match, and
     * unchanged when both serialize to identical fastjson strings.
     */
    public static class DiffCallback extends DiffUtil.Callback {

        private final List<ShareDevsFacadeBean> mOldDatas;
        private final List<ShareDevsFacadeBean> mNewDatas;

        public DiffCallback(List<ShareDevsFacadeBean> oldDatas, List<ShareDevsFacadeBean> newDatas) {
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
            // Calls equals on the old item's id, so an old item with a null id throws
            // NullPointerException.
            return mOldDatas.get(oldItemPosition).getId().equals(
                    mNewDatas.get(newItemPosition).getId()
            );
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {


            // Any field that appears in the JSON and differs between the two beans makes the row
            // count as changed.
            return JSONObject.toJSONString(mOldDatas.get(oldItemPosition)).equals(
                    JSONObject.toJSONString(mNewDatas.get(newItemPosition))
            );
        }
    }
}
