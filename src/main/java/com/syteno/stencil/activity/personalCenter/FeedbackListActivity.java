/*
 * Shows a feedback message list with a 10dp transparent spacer above and below the rows.
 * FeedbackListPresenter loads the messages once in onCreate and delivers them through updateData.
 * updateData refills the adapter and jumps toward the end of the list. The question button is
 * handled by the presenter. Only results that come back with RESULT_OK are forwarded to the
 * presenter along with their request code.
 */
package com.syteno.stencil.activity.personalCenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.syteno.stencil.R;
import com.syteno.stencil.activity.base.BaseActivity;
import com.syteno.stencil.adapter.FeedbackAdapter;
import com.syteno.stencil.bean.FeedbackMsgBean;
import com.syteno.stencil.model.personalCenter.IFeedbackListView;

import java.util.ArrayList;

import unnamed.DensityHelper;
import unnamed.FeedbackListPresenter;

/**
 * 意见反馈信息列表界面
 */
public class FeedbackListActivity extends BaseActivity implements IFeedbackListView {
    public static final String FROM_FEEDBACK_LIST = "from_feedback_list";
    public static final String EXTRA_HDTYPE = "hdType";
    public static final String EXTRA_HDID = "hdId";
    private FeedbackAdapter mFeedbackAdapter;
    public ListView mListView;
    private FeedbackListPresenter mFeedbackListPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_list);

        initToolbar();
        initMenu();
        initView();
        initPresenter();
        initAdapter();
        // Data is loaded only once here. Coming back to the screen does not reload it; new data
        // arrives only through results passed to the presenter in onActivityResult.
        loadData();
    }

    private void loadData() {
        mFeedbackListPresenter.loadData();
    }

    private void initAdapter() {
        mFeedbackAdapter = new FeedbackAdapter(this, new ArrayList<FeedbackMsgBean>());
        mListView.setAdapter(mFeedbackAdapter);
    }

    private void initPresenter() {
        mFeedbackListPresenter = new FeedbackListPresenter(this, this);
    }

    private void initView() {
        mListView = findViewById(R.id.feedback_qa_list);
        findViewById(R.id.feedback_qa_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mFeedbackListPresenter.onAddQuestion();

            }
        });

        // initView runs before initAdapter, so the header and footer are added before setAdapter.
        // Older Android versions reject addHeaderView after an adapter has been set.
        addHeadFootView();
    }

    private void initMenu() {
        setTitle(getString(R.string.feedback_title));
        setDisplayHomeAsUpEnabled();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or other non-OK results are dropped. Note that the presenter takes the Intent
        // first and the request code second.
        if (RESULT_OK == resultCode) {
            mFeedbackListPresenter.onActivityResult(data,requestCode);
        }
    }

    public void addHeadFootView() {
        // The spacer height is given as 10dp and converted to pixels, so it keeps the same
        // physical size at any screen density.
        int height = DensityHelper.dp2px(this, 10.0F);
        // Passing false for isSelectable makes the spacers unclickable and unselectable.
        mListView.addHeaderView(heightView(height), null, false);
        mListView.addFooterView(heightView(height), null, false);
    }

    /**
     * Builds a full-width ImageView of the given pixel height with a transparent drawable, used
     * only as vertical padding inside the list.
     */
    private ImageView heightView(int height) {
        ImageView imageView = new ImageView(this);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, height);
        imageView.setLayoutParams(layoutParams);
        imageView.setImageResource(R.drawable.transpant_bg);
        return imageView;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mFeedbackListPresenter.onDestroy();
    }

    @Override
    protected String getPageName() {
        return "FeedbackListActivity";
    }

    @Override
    public void updateData(ArrayList<FeedbackMsgBean> data) {
        mFeedbackAdapter.setData(data);
        mFeedbackAdapter.notifyDataSetChanged();
        int size = data.size();
        if (size > 0) {
            // For a non-empty list the view jumps to ListView position size - 1; for example, 5
            // messages select position 4. An empty list does not scroll.
            mListView.setSelection(size - 1);
        }
    }
}
