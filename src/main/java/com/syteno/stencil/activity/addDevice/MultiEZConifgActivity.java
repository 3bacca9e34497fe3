/*
 * Success page for a pairing that adds several devices. A MultiECBindPresenter supplies the added
 * devices, shown in a RecyclerView with a count line and a rename action on each row.
 * updateDevList compares old and new lists by device ID and JSON content, so only changed rows
 * update. Share sends every listed device ID to the presenter in one call. Finish with more than
 * one device asks EventSender to close earlier pages before going back; otherwise it uses the
 * parent's single-device finish.
 */
package com.syteno.stencil.activity.addDevice;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syteno.stencil.R;
import com.syteno.stencil.adapter.DevConfigSuccessAdapter;
import com.syteno.stencil.bean.DevConfigFacadeBean;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.model.ISuccessCallback;
import com.syteno.stencil.view.IMultiECBindView;

import java.util.ArrayList;
import java.util.List;

import unnamed.EventTracker;
import unnamed.MultiECBindPresenter;
import unnamed.RecyclerViewHelper;

/**
 * 多设备绑定成功界面
 */
public class MultiEZConifgActivity extends DeviceBindActivity implements IMultiECBindView {

    private static final String TAG = "MultiEZConifgActivity";

    private RecyclerView mRecyclerView;
    private View mDevAddSuccessView;
    private View mSuccessImageView;
    private View mProgressBar;
    private TextView mNumTextView;

    private DevConfigSuccessAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initAdapter uses mRecyclerView, which initView sets, so it must run after super.onCreate
        // has bound the views.
        initAdapter();
    }

    @Override
    protected void initView() {
        super.initView();
        mRecyclerView = findViewById(R.id.recycler_devs);

        mDevAddSuccessView = findViewById(R.id.fl_dev_add);
        mSuccessImageView = findViewById(R.id.iv_add_success);
        mProgressBar = findViewById(R.id.pb_progress);
        mNumTextView = findViewById(R.id.tv_add_success_number);
    }

    @Override
    protected void initPresenter() {
        // Stored in the parent's mECBindPresenter field, so inherited code and the rename and
        // share handlers here all use this multi-device presenter.
        mECBindPresenter = new MultiECBindPresenter(this, this);
    }

    public void initAdapter() {
        mAdapter = new DevConfigSuccessAdapter(this, new ArrayList<DevConfigFacadeBean>());
        mAdapter.setOnItemClickListener(new DevConfigSuccessAdapter.OnItemRenameOnClickLisenter() {
            @Override
            public void onRenameClick(TextView view, final DevConfigFacadeBean bean) {
                // The presenter gets the current name. On success, the returned object turned into
                // a string becomes the bean's name, and the whole list redraws.
                mECBindPresenter.renameDevice(bean.getDevId(), bean.getName(), new ISuccessCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        bean.setName(String.valueOf(object));
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // A 1-pixel bottom offset on every row leaves a thin gap between rows.
                outRect.set(0, 0, 0, 1);
            }
        });
        RecyclerViewHelper.setup(mRecyclerView);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void hideProgressBar() {
        setViewGone(mProgressBar);
    }

    @Override
    public void updateDevList(List<DevConfigFacadeBean> devConfigFacadeBeans) {
        // The count is the size of the new list, so three beans give the format argument "3".
        mNumTextView.setText(String.format(getString(R.string.ty_add_wifi_ok), String.valueOf(devConfigFacadeBeans.size())));
        // The diff compares against the adapter's current data, with move detection on. setData
        // must therefore come after dispatchUpdatesTo; calling it first would compare the new list
        // with itself.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffCallback(mAdapter.getData(), devConfigFacadeBeans), true);
        diffResult.dispatchUpdatesTo(mAdapter);
        mAdapter.setData(devConfigFacadeBeans);
    }

    @Override
    public void showSuccessPage() {
        // hideMainPage, mEcConnecting, mTvFinishButton and mTvShareButton come from the parent.
        // This override also reveals the list frame and the success image.
        hideMainPage();
        setViewGone(mEcConnecting);
        setViewVisible(mDevAddSuccessView);
        setViewVisible(mSuccessImageView);
        setViewVisible(mTvFinishButton);
        setViewVisible(mTvShareButton);
    }

    @Override
    public void onClickShare() {
        EventTracker.track(this, "ec_add_device_share");
        // 分享设备
        ArrayList<String> devIds = new ArrayList<>();
        // Collects the IDs from the adapter's current list, in display order.
        for (DevConfigFacadeBean bean : mAdapter.getData()) {
            devIds.add(bean.getDevId());
        }
        mECBindPresenter.shareDevices(devIds);
    }

    @Override
    public void onClickFinish() {
        // With zero or one device the parent's finish runs; EventSender.closeBeforeActivity is
        // sent only for two or more.
        if (mAdapter.getData().size() > 1) {
            EventSender.closeBeforeActivity();
            onBackPressed();
        } else {
            super.onClickFinish();
        }
    }

    /**
     * Rows match by device ID, so getDevId must not be null on old items, because equals is called
     * on it.
     */
    public static class DiffCallback extends DiffUtil.Callback {

        private final List<DevConfigFacadeBean> mOldDatas;
        private final List<DevConfigFacadeBean> mNewDatas;

        public DiffCallback(List<DevConfigFacadeBean> oldDatas, List<DevConfigFacadeBean> newDatas) {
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
            return mOldDatas.get(oldItemPosition).getDevId().equals(mNewDatas.get(newItemPosition).getDevId());
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            // Contents count as equal when both beans serialise to the same fastjson string, so a
            // change to any serialised field redraws the row.
            return JSONObject.toJSONString(mOldDatas.get(oldItemPosition)).equals(JSONObject.toJSONString(mNewDatas.get(newItemPosition)));
        }
    }
}
