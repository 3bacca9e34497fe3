/*
 * Drives one feedback thread's screen. loadData asks FeedbackModel for the messages of the thread
 * id in the launch intent, and the model's reply comes back through mHandler to handleMessage,
 * which shows the list or an error. onAddQuestion opens the question editor with the same thread's
 * type and id, and its result triggers a reload.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import com.syteno.stencil.activity.personalCenter.AddFeedbackActivity;
import com.syteno.stencil.activity.personalCenter.FeedbackListActivity;
import com.syteno.stencil.bean.FeedbackMsgBean;
import com.syteno.stencil.model.personalCenter.FeedbackModel;
import com.syteno.stencil.model.personalCenter.IFeedbackListView;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;

import java.util.ArrayList;

/**
 * One thread's logic: loads the messages of the thread the screen's extras name, and opens the
 * editor for another question, reloading once it comes back with the question sent.
 */
public class FeedbackListPresenter extends BasePresenter {
    private static final int REQUEST_ADD_QUESTION = 1;

    private final Activity mActivity;
    private final IFeedbackListView mView;
    private final FeedbackModel mModel;

    public FeedbackListPresenter(Activity activity, IFeedbackListView view) {
        mActivity = activity;
        mView = view;
        mModel = new FeedbackModel(activity, mHandler);
    }

    public void loadData() {
        // The thread id is read from the launch intent on every load, so reloads always target the
        // same thread.
        mModel.getFeedbackMsgs(mActivity.getIntent().getStringExtra(FeedbackListActivity.EXTRA_HDID));
    }

    public void onAddQuestion() {
        Intent intent = new Intent(mActivity, AddFeedbackActivity.class);
        intent.putExtra(AddFeedbackActivity.EXTRA_FROM, FeedbackListActivity.FROM_FEEDBACK_LIST);
        // A missing type extra is passed on as 0.
        intent.putExtra(FeedbackListActivity.EXTRA_HDTYPE, mActivity.getIntent().getIntExtra(FeedbackListActivity.EXTRA_HDTYPE, 0));
        intent.putExtra(FeedbackListActivity.EXTRA_HDID, mActivity.getIntent().getStringExtra(FeedbackListActivity.EXTRA_HDID));
        ActivityNavigator.startForResult(mActivity, intent, REQUEST_ADD_QUESTION, false);
    }

    /** Called for results with RESULT_OK only. */
    public void onActivityResult(Intent data, int requestCode) {
        if (requestCode == REQUEST_ADD_QUESTION) {
            // Reloading fetches the thread again from the model.
            loadData();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean handleMessage(Message msg) {
        // Every message is expected to carry a Result. Any code other than MSG_LIST is treated as
        // an error, and its error text is toasted.
        Result result = (Result) msg.obj;
        if (msg.what == FeedbackModel.MSG_LIST) {
            mView.updateData((ArrayList<FeedbackMsgBean>) result.obj);
        } else {
            ToastHelper.showToast(mActivity, result.error);
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mModel.onDestroy();
    }
}
