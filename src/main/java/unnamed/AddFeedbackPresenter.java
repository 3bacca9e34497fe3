/*
 * Checks the typed message, then asks FeedbackModel to add it and waits for the model's answer on
 * the presenter's handler. The intent that opened the screen decides whether a thread id is sent:
 * hdId is read only when the screen was opened from the thread list, and otherwise null goes to
 * the model. handleMessage closes the screen on FeedbackModel.ADDED and treats any other message
 * as a failure carrying a Result.
 */
package unnamed;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;

import com.syteno.stencil.R;
import com.syteno.stencil.activity.personalCenter.AddFeedbackActivity;
import com.syteno.stencil.activity.personalCenter.FeedbackListActivity;
import com.syteno.stencil.model.personalCenter.FeedbackModel;
import com.syteno.stencil.model.personalCenter.IAddFeedbackView;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;

/**
 * The feedback editor's logic. Opened from the type list (extra_from choose_feedback) it starts
 * a thread of the extra hdType; opened from a thread (from_feedback_list) it adds to thread hdId.
 * Empty text and text over MAX_CHARS are refused; once the cloud has the text the editor closes
 * with RESULT_OK.
 */
public class AddFeedbackPresenter extends BasePresenter {
    /** The most characters one message may have. */
    private static final int MAX_CHARS = 200;

    private final Activity mActivity;
    private final IAddFeedbackView mView;
    private final FeedbackModel mModel;

    public AddFeedbackPresenter(Activity activity, IAddFeedbackView view) {
        mActivity = activity;
        mView = view;
        // The model reports through mHandler, so its answers arrive in handleMessage.
        mModel = new FeedbackModel(activity, mHandler);
    }

    /** The characters allowed before anything is typed. */
    public int getRemainingCharCount() {
        return MAX_CHARS;
    }

    public void sendFeedback() {
        String content = mView.getFeedbackMessage();
        if (TextUtils.isEmpty(content)) {
            ToastHelper.showToast(mActivity, R.string.feedback_empty);
            return;
        }
        // length counts UTF-16 chars, so 200 chars pass and 201 are refused.
        if (content.length() > MAX_CHARS) {
            ToastHelper.showToast(mActivity, R.string.feedback_too_long);
            return;
        }
        boolean toThread = FeedbackListActivity.FROM_FEEDBACK_LIST.equals(
                mActivity.getIntent().getStringExtra(AddFeedbackActivity.EXTRA_FROM));
        // hdType falls back to 0 when the extra is missing.
        mModel.addFeedback(content, mActivity.getIntent().getIntExtra(FeedbackListActivity.EXTRA_HDTYPE, 0),
                toThread ? mActivity.getIntent().getStringExtra(FeedbackListActivity.EXTRA_HDID) : null);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == FeedbackModel.ADDED) {
            ActivityNavigator.closeWithCode(mActivity, Activity.RESULT_OK);
        } else {
            // Any message other than ADDED is taken as a failure whose obj is a Result.
            ToastHelper.showToast(mActivity, ((Result) msg.obj).error);
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The model was made by this presenter, so it is released here too.
        mModel.onDestroy();
    }
}
