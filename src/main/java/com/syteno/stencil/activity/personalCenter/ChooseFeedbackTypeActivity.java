/*
 * Lists feedback types for the user to pick from. The presenter starts loading the types as soon
 * as it is created and delivers them through updateData, which swaps the adapter's list and
 * refreshes the view. A tap passes the row position back to the presenter, and onDestroy passes
 * the screen's end on to the presenter.
 */
package com.syteno.stencil.activity.personalCenter;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syteno.stencil.R;
import com.syteno.stencil.activity.base.BaseActivity;
import com.syteno.stencil.adapter.FeedbackTypeAdapter;
import com.syteno.stencil.bean.FeedbackTypeViewBean;
import com.syteno.stencil.model.personalCenter.IChooseFeedbackTypeView;

import java.util.ArrayList;

import unnamed.ChooseFeedbackTypePresenter;

/**
 * 反馈类型列表页面
 */
public class ChooseFeedbackTypeActivity extends BaseActivity implements IChooseFeedbackTypeView {
    public static final String FROM_CHOOSE = "choose_feedback";
    private static final String TAG = "ChooseFeedbackTypeActivity";
    private ChooseFeedbackTypePresenter mChooseFeedbackTypePresenter;
    public ListView mListView;
    private FeedbackTypeAdapter mFeedbackTypeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_feedback_type);
        initToolbar();
        initMenu();
        initView();
        initPresenter();
        initAdapter();
    }

    private void initAdapter() {
        // Starts with an empty list, which updateData later replaces.
        mFeedbackTypeAdapter = new FeedbackTypeAdapter(this, new ArrayList<FeedbackTypeViewBean>());
        mListView.setAdapter(mFeedbackTypeAdapter);
    }

    private void initPresenter() {
        mChooseFeedbackTypePresenter = new ChooseFeedbackTypePresenter(this, this);
        mChooseFeedbackTypePresenter.loadFeedbackTypes();
    }

    private void initMenu() {
        setTitle(getString(R.string.feedback_type));
        //返回按钮出现并可以点击
        setDisplayHomeAsUpEnabled();
    }

    private void initView() {
        mListView = findViewById(R.id.lv_feedback_type);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The raw row position is passed on, so it must match the order of the list given
                // to updateData.
                mChooseFeedbackTypePresenter.onFeedbackTypeSelected(position);
            }
        });
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void updateData(ArrayList<FeedbackTypeViewBean> beanItems) {
        // Replaces the adapter's items; the notify call makes the ListView redraw with them.
        mFeedbackTypeAdapter.setData(beanItems);
        mFeedbackTypeAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is told the screen is gone.
        mChooseFeedbackTypePresenter.onDestroy();
    }
}
