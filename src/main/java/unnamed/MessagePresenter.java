/*
 * Connects the message centre view to MessageModel through the presenter's handler. loadData and
 * deleteMessages start model requests, and the model's replies arrive in handleMessage as Result
 * objects. A list reply updates the view, a delete reply starts a fresh load, and any other reply
 * is shown as a toast. onDestroy releases the model after the base.
 */
package unnamed;

import android.app.Activity;
import android.os.Message;

import com.syteno.stencil.bean.MessageFacadeBean;
import com.syteno.stencil.model.personalCenter.IMessageView;
import com.syteno.stencil.model.personalCenter.MessageModel;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * The message centre's logic: loads the messages, deletes the chosen ones and reloads, and opens
 * a message's link in the app's browser.
 */
public class MessagePresenter extends BasePresenter {
    private final Activity mActivity;
    private final IMessageView mView;
    private final MessageModel mModel;

    public MessagePresenter(Activity activity, IMessageView view) {
        mActivity = activity;
        mView = view;
        // The model posts its replies to mHandler from BasePresenter, which routes them to
        // handleMessage.
        mModel = new MessageModel(activity, mHandler);
    }

    public void loadData() {
        mModel.getMessages();
    }

    public void deleteMessages(List<String> ids) {
        mModel.deleteMessages(ids);
    }

    public void openUrl(String url) {
        ActivityNavigator.openUrl(mActivity, null, url);
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean handleMessage(Message msg) {
        // Every reply's obj must be a Result, including failures, whose error the default branch
        // shows.
        Result result = (Result) msg.obj;
        switch (msg.what) {
            case MessageModel.MESSAGE_LIST:
                // Unchecked cast: a list reply carries an ArrayList of MessageFacadeBean.
                mView.updateData((ArrayList<MessageFacadeBean>) result.obj);
                break;
            case MessageModel.MESSAGE_DELETED:
                // Reloads the whole list after a delete instead of removing rows from the view.
                loadData();
                break;
            default:
                ToastHelper.showToast(mActivity, result.error);
                break;
        }
        // Returning true marks every message as handled here.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mModel.onDestroy();
    }
}
