/*
 * Receives the feedback types, loaded by FeedbackModel under TYPE_LIST, as an ArrayList of beans
 * to show.
 */
package com.syteno.stencil.model.personalCenter;

import com.syteno.stencil.bean.FeedbackTypeViewBean;
import com.tuya.smart.android.mvp.view.IView;

import java.util.ArrayList;

/**
 * The feedback type list: shows the types a new thread can have.
 */
public interface IChooseFeedbackTypeView extends IView {
    void updateData(ArrayList<FeedbackTypeViewBean> data);
}
