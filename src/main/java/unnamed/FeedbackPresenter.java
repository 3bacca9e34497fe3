/*
 * Drives the feedback screen. loadData asks FeedbackModel for the user's threads, and the reply
 * arrives through mHandler in handleMessage and replaces mTalks. Clicks map list positions back
 * onto mTalks to open a thread's screen with its type and id, and onAddFeedback opens the type
 * picker.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import com.syteno.stencil.activity.personalCenter.ChooseFeedbackTypeActivity;
import com.syteno.stencil.activity.personalCenter.FeedbackListActivity;
import com.syteno.stencil.bean.FeedbackTalkBean;
import com.syteno.stencil.model.personalCenter.FeedbackModel;
import com.syteno.stencil.model.personalCenter.IFeedbackView;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;

import java.util.ArrayList;

/**
 * The feedback screen's logic: loads the user's threads, opens one, or starts a new one by its
 * type.
 */
public class FeedbackPresenter extends BasePresenter {
    private final Activity mActivity;
    private final IFeedbackView mView;
    private final FeedbackModel mModel;
    /**
     * Starts empty and is replaced, not merged, by each TALK_LIST reply, so it matches the list
     * the view last got.
     */
    private ArrayList<FeedbackTalkBean> mTalks = new ArrayList<>();

    public FeedbackPresenter(Activity activity, IFeedbackView view) {
        mActivity = activity;
        mView = view;
        mModel = new FeedbackModel(activity, mHandler);
    }

    public void loadData() {
        mModel.getFeedbackTalks();
    }

    /** Opens the thread at the position of the list last shown. */
    public void onItemClick(int position) {
        // position must lie within the list last delivered; before any load mTalks is empty and
        // every position is out of range.
        FeedbackTalkBean talk = mTalks.get(position);
        Intent intent = new Intent(mActivity, FeedbackListActivity.class);
        intent.putExtra(FeedbackListActivity.EXTRA_HDTYPE, talk.getHdType());
        intent.putExtra(FeedbackListActivity.EXTRA_HDID, talk.getHdId());
        ActivityNavigator.startActivity(mActivity, intent, 0, false);
    }

    public void onAddFeedback() {
        ActivityNavigator.startActivity(mActivity, ChooseFeedbackTypeActivity.class, 0, false);
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean handleMessage(Message msg) {
        Result result = (Result) msg.obj;
        if (msg.what == FeedbackModel.TALK_LIST) {
            // Kept so that later clicks index the same list the view shows.
            mTalks = (ArrayList<FeedbackTalkBean>) result.obj;
            mView.updateData(mTalks);
        } else {
            // Any other code is treated as a failure and only toasts result.error; mTalks keeps
            // its old list.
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
