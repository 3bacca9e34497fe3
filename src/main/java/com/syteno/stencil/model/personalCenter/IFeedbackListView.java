/*
 * Receives one thread's messages, FeedbackModel's MSG_LIST result, as an ArrayList of beans.
 */
package com.syteno.stencil.model.personalCenter;

import com.syteno.stencil.bean.FeedbackMsgBean;
import com.tuya.smart.android.mvp.view.IView;

import java.util.ArrayList;

/**
 * One feedback thread: shows its messages.
 */
public interface IFeedbackListView extends IView {
    void updateData(ArrayList<FeedbackMsgBean> data);
}
