/*
 * Lists and deletes the user's messages through the cloud API, posting each outcome to the handler
 * under MESSAGE_LIST, MESSAGE_DELETED or FAILURE. Both calls share request, which asks for the raw
 * JSON text. Only a list answer is parsed, into MessageFacadeBean objects; a delete's answer is
 * passed on as the text itself.
 */
package com.syteno.stencil.model.personalCenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.syteno.stencil.bean.MessageFacadeBean;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's messages in the cloud: lists them (an ArrayList of MessageFacadeBean) and deletes
 * them. Every failure is reported as FAILURE.
 */
public class MessageModel extends BaseModel {
    public static final int MESSAGE_LIST = 1;
    public static final int MESSAGE_DELETED = 2;
    public static final int FAILURE = -1;

    private final Business mBusiness = new Business();

    public MessageModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    public void getMessages() {
        request(new ApiParams("message.list", "1.0"), MESSAGE_LIST);
    }

    public void deleteMessages(List<String> ids) {
        ApiParams params = new ApiParams("message.delete", "1.0");
        // The ids are sent as one comma-joined string, so ["a", "b"] becomes "a,b"; an empty list
        // sends an empty string.
        params.putPostData("ids", TextUtils.join(",", ids));
        request(params, MESSAGE_DELETED);
    }

    private void request(ApiParams params, final int what) {
        mBusiness.asyncRequest(params, String.class, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, String bizResult, String apiName) {
                resultError(FAILURE, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, String bizResult, String apiName) {
                // The branch is chosen by the request code rather than the text's shape, so a list
                // answer must be a JSON array.
                resultSuccess(what, what == MESSAGE_LIST
                        ? new ArrayList<>(JSON.parseArray(bizResult, MessageFacadeBean.class)) : bizResult);
            }
        });
    }

    @Override
    public void onDestroy() {
        mBusiness.onDestroy();
    }
}
