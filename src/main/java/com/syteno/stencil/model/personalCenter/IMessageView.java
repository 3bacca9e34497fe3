/*
 * Receives the messages MessageModel lists under MESSAGE_LIST, as an ArrayList of beans to show.
 */
package com.syteno.stencil.model.personalCenter;

import com.syteno.stencil.bean.MessageFacadeBean;
import com.tuya.smart.android.mvp.view.IView;

import java.util.ArrayList;

/**
 * The message centre: shows the user's messages.
 */
public interface IMessageView extends IView {
    void updateData(ArrayList<MessageFacadeBean> data);
}
