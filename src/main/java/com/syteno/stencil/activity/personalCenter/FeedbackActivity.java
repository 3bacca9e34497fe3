/*
 * Shows the user's feedback conversations in a ListView backed by FeedbackPresenter. The presenter
 * loads data each time the screen resumes and hands the result back through updateData. updateData
 * refills the adapter and shows the empty-state tip only when the list is empty. Item taps and the
 * add button are passed straight to the presenter, item taps by position.
 */
package com.syteno.stencil.activity.personalCenter;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syteno.stencil.R;
import com.syteno.stencil.activity.base.BaseActivity;
import com.syteno.stencil.adapter.FeedbackTalkAdapter;
import com.syteno.stencil.bean.FeedbackTalkBean;
import com.syteno.stencil.model.personalCenter.IFeedbackView;

import java.util.ArrayList;

import unnamed.EmptyViewHelper;
import unnamed.FeedbackPresenter;

/**
 * 意见反馈展示界面
 */
public class FeedbackActivity extends BaseActivity implements IFeedbackView {
    private static final String TAG = "FeedbackActivity";
    private FeedbackTalkAdapter mFeedbackTalkAdapter;
    public ListView mListView;
    public View mTip;
    private FeedbackPresenter mFeedbackPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initToolbar();
        initMenu();
        initView();
        // The presenter and adapter are both created here, before onResume runs loadData, because
        // the presenter's callback into updateData writes to mFeedbackTalkAdapter and mTip.
        initPresenter();
        initAdapter();
    }

    private void loadData() {
        mFeedbackPresenter.loadData();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate reloads the list every time the screen returns to
        // the foreground, not only when it is first created.
        loadData();
    }

    /******************Adapter***************************/
    private void initAdapter() {
        mFeedbackTalkAdapter = new FeedbackTalkAdapter(this, new ArrayList<FeedbackTalkBean>());
        mListView.setAdapter(mFeedbackTalkAdapter);
    }

    private void initPresenter() {
        mFeedbackPresenter = new FeedbackPresenter(this, this);
    }

    private void initView() {
        mListView = findViewById(R.id.lv_feedback_list);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // No header views are added to this list, so the ListView position equals the
                // index in the presenter's data.
                mFeedbackPresenter.onItemClick(position);
            }
        });
        mTip = findViewById(R.id.list_background_tip);
        findViewById(R.id.btn_add_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFeedbackPresenter.onAddFeedback();

            }
        });
        // mTip shows the no-feedback text; updateData shows or hides it.
        EmptyViewHelper.setup(this,mTip,getString(R.string.feed_back_no_content));
    }

    private void initMenu() {
        setTitle(getString(R.string.feedback_title));
        setDisplayHomeAsUpEnabled();
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released after the activity's own teardown, once this screen is gone
        // for good.
        mFeedbackPresenter.onDestroy();
    }

    @Override
    public void updateData(ArrayList<FeedbackTalkBean> data) {
        // The list must not be null. An empty list shows the tip, yet is still passed to the
        // adapter so that rows from an earlier load are cleared.
        if (data.size() == 0) {
            mTip.setVisibility(View.VISIBLE);
        } else {
            mTip.setVisibility(View.GONE);
        }
        mFeedbackTalkAdapter.setData(data);
        mFeedbackTalkAdapter.notifyDataSetChanged();
    }
}
