/*
 * Fetches feedback from the cloud API and posts to it, reporting each outcome to the handler given
 * at construction under one of the codes below. All four calls go through request, which asks for
 * the raw JSON text and parses it with fastjson into the bean class passed in. Answers arrive
 * asynchronously and in any order, so callers tell them apart only by the code.
 */
package com.syteno.stencil.model.personalCenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.syteno.stencil.bean.FeedbackMsgBean;
import com.syteno.stencil.bean.FeedbackTalkBean;
import com.syteno.stencil.bean.FeedbackTypeViewBean;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;

import java.util.ArrayList;

/**
 * The user's feedback in the cloud: the types, the threads, one thread's messages (each as an
 * ArrayList of its bean) and adding a message. Every failure is reported as FAILURE.
 */
public class FeedbackModel extends BaseModel {
    /**
     * The codes results arrive under. FAILURE is shared by all four requests, so a failure does
     * not say which request it came from.
     */
    public static final int TYPE_LIST = 1;
    public static final int TALK_LIST = 2;
    public static final int MSG_LIST = 3;
    public static final int ADDED = 4;
    public static final int FAILURE = -1;

    private final Business mBusiness = new Business();

    public FeedbackModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    public void getFeedbackTypes() {
        request(new ApiParams("feedback.type.list", "1.0"), TYPE_LIST, FeedbackTypeViewBean.class);
    }

    public void getFeedbackTalks() {
        request(new ApiParams("feedback.talk.list", "1.0"), TALK_LIST, FeedbackTalkBean.class);
    }

    public void getFeedbackMsgs(String hdId) {
        ApiParams params = new ApiParams("feedback.msg.list", "1.0");
        params.putPostData("hdId", hdId);
        request(params, MSG_LIST, FeedbackMsgBean.class);
    }

    /** Adds the content to the thread hdId, or when hdId is null starts a thread of hdType. */
    public void addFeedback(String content, int hdType, String hdId) {
        ApiParams params = new ApiParams("feedback.add", "1.0");
        params.putPostData("content", content);
        params.putPostData("hdType", hdType);
        params.putPostData("hdId", hdId);
        request(params, ADDED, FeedbackMsgBean.class);
    }

    /** Reports a list answer as an ArrayList of itemClass, any other answer as that bean. */
    private void request(ApiParams params, final int what, final Class<?> itemClass) {
        mBusiness.asyncRequest(params, String.class, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, String bizResult, String apiName) {
                // Passes on the API's error code and message; the request's own code is not passed
                // on.
                resultError(FAILURE, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, String bizResult, String apiName) {
                // Text starting with "[" is a JSON array and is wrapped in an ArrayList, the type
                // the views' updateData methods take. Any other text is parsed into a single bean.
                resultSuccess(what, bizResult.startsWith("[")
                        ? new ArrayList<>(JSON.parseArray(bizResult, itemClass)) : JSON.parseObject(bizResult, itemClass));
            }
        });
    }

    @Override
    public void onDestroy() {
        mBusiness.onDestroy();
    }
}
