/*
 * Asks FeedbackModel for the types, and the answer, delivered to handleMessage, replaces mTypes
 * and the view's list. A tap reads its type from mTypes by position and opens the editor marked
 * FROM_CHOOSE, so the editor sends no thread id. Every handler message is expected to carry a
 * Result.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import com.syteno.stencil.activity.personalCenter.AddFeedbackActivity;
import com.syteno.stencil.activity.personalCenter.ChooseFeedbackTypeActivity;
import com.syteno.stencil.activity.personalCenter.FeedbackListActivity;
import com.syteno.stencil.bean.FeedbackTypeViewBean;
import com.syteno.stencil.model.personalCenter.FeedbackModel;
import com.syteno.stencil.model.personalCenter.IChooseFeedbackTypeView;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;

import java.util.ArrayList;

/**
 * The feedback type list's logic: loads the types from the cloud; the chosen one opens the
 * editor for a new thread of that type in place of this screen.
 */
public class ChooseFeedbackTypePresenter extends BasePresenter {
    private final Activity mActivity;
    private final IChooseFeedbackTypeView mView;
    private final FeedbackModel mModel;
    /**
     * Empty until the list arrives, so a tap made before then has no row to read.
     */
    private ArrayList<FeedbackTypeViewBean> mTypes = new ArrayList<>();

    public ChooseFeedbackTypePresenter(Activity activity, IChooseFeedbackTypeView view) {
        mActivity = activity;
        mView = view;
        mModel = new FeedbackModel(activity, mHandler);
    }

    public void loadFeedbackTypes() {
        mModel.getFeedbackTypes();
    }

    public void onFeedbackTypeSelected(int position) {
        Intent intent = new Intent(mActivity, AddFeedbackActivity.class);
        intent.putExtra(AddFeedbackActivity.EXTRA_FROM, ChooseFeedbackTypeActivity.FROM_CHOOSE);
        // position must index the list last shown, which is mTypes.
        intent.putExtra(FeedbackListActivity.EXTRA_HDTYPE, mTypes.get(position).getType());
        ActivityNavigator.startActivity(mActivity, intent, 0, true);
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean handleMessage(Message msg) {
        // The cast comes before the code is checked, so error messages must carry a Result too.
        Result result = (Result) msg.obj;
        if (msg.what == FeedbackModel.TYPE_LIST) {
            // The model's list replaces the old one, and the view is given the same object.
            mTypes = (ArrayList<FeedbackTypeViewBean>) result.obj;
            mView.updateData(mTypes);
        } else {
            ToastHelper.showToast(mActivity, result.error);
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the model this presenter created.
        mModel.onDestroy();
    }
}
