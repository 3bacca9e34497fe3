/*
 * Receives the user's feedback threads, FeedbackModel's TALK_LIST result, as an ArrayList of
 * beans.
 */
package com.syteno.stencil.model.personalCenter;

import com.syteno.stencil.bean.FeedbackTalkBean;
import com.tuya.smart.android.mvp.view.IView;

import java.util.ArrayList;

/**
 * The feedback screen: shows the user's threads.
 */
public interface IFeedbackView extends IView {
    void updateData(ArrayList<FeedbackTalkBean> data);
}
