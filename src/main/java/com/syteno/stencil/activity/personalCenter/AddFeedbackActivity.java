/*
 * Lets the user type a feedback message and send it from the toolbar, with a live count of the
 * characters still allowed. The limit comes from the presenter, and the send action hands off to
 * the presenter. getFeedbackMessage gives the typed text as part of the IAddFeedbackView contract.
 * Back navigation closes the screen through the navigator with code 4 instead of the default back
 * behaviour.
 */
package com.syteno.stencil.activity.personalCenter;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import com.syteno.stencil.R;
import com.syteno.stencil.activity.base.BaseActivity;
import com.syteno.stencil.model.personalCenter.IAddFeedbackView;

import unnamed.ActivityNavigator;
import unnamed.AddFeedbackPresenter;
import unnamed.EventTracker;
import unnamed.LogUtil;

/**
 * 添加反馈Activity
 */
public class AddFeedbackActivity extends BaseActivity implements IAddFeedbackView {
    public static final String EXTRA_FROM = "extra_from";
    private static final String TAG = "FeedbackActivity";
    private AddFeedbackPresenter mAddFeedbackPresenter;
    public EditText mMessageET;
    private TextView mTvInputTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_and_feedback);
        initToolbar();
        initMenu();
        initView();
        // Created after the text watcher is attached; the watcher only reaches the presenter once
        // the text changes.
        initPresenter();
    }

    private void initPresenter() {
        mAddFeedbackPresenter = new AddFeedbackPresenter(this, this);
    }

    private void initView() {
        mTvInputTip =  findViewById(R.id.tv_input_tip);
        mMessageET = findViewById(R.id.message);

        TextWatcher textWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Remaining count is the presenter's limit minus the current length. Example: a
                // limit of 500 with 520 characters gives -20, shown in red; 100 characters give
                // 400, shown plainly.
                int lastCharCounts = mAddFeedbackPresenter.getRemainingCharCount();
                if (s != null && s.length() != 0) {
                    lastCharCounts -= s.length();
                }
                if(lastCharCounts < 0 ){
                    // A negative count is wrapped in a red font tag and rendered through
                    // Html.fromHtml.
                    String  tip =  "<font color=\"#ff0000\">"+String.valueOf(lastCharCounts)+"</font>"  ;
                    mTvInputTip.setText(Html.fromHtml(tip));
                }else{
                    String  tip =   String.valueOf(lastCharCounts);
                    mTvInputTip.setText(tip);
                }

            }

        };

        mMessageET.addTextChangedListener(textWatcher);

    }

    private void initMenu() {
        setTitle(getString(R.string.feedback_edit_title));
        //返回按钮出现并可以点击
        setDisplayHomeAsUpEnabled();


        //发送按钮
        setMenu(R.menu.toolbar_top_back_send, new Toolbar.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Send returns false and any other item returns true, which the toolbar listener
                // reports as handled.
                boolean result = false;
                if (item.getItemId() == R.id.action_send) {
                    //埋点
                    EventTracker.track(AddFeedbackActivity.this, "event_send_feedback");
                    LogUtil.d(TAG, "sendFeedback");
                    mAddFeedbackPresenter.sendFeedback();
                } else {
                    result = true;
                }
                return result;
            }
        });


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
    public void onBackPressed() {
        // Replaces the default back handling, so the screen always closes through the navigator
        // with this code.
        ActivityNavigator.closeWithCode(this, 4);
    }

    /**
     * 用户输入的反馈信息
     */
    @Override
    public String getFeedbackMessage() {
        // Returns the whole typed text as is, without trimming.
        return mMessageET.getEditableText().toString();
    }
}
