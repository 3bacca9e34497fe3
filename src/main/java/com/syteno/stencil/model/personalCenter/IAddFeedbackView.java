/*
 * Lets the presenter read the feedback text the user has entered.
 */
package com.syteno.stencil.model.personalCenter;

import com.tuya.smart.android.mvp.view.IView;

/**
 * The feedback editor: hands over what the user typed.
 */
public interface IAddFeedbackView extends IView {
    String getFeedbackMessage();
}
