/*
 * Handles incoming push messages. It parses the JSON body, turns the message's custom field into a
 * PushBean, passes it to a NotifyDispatcher and then records the click with the push library's
 * tracker. Any exception along the way is logged and swallowed, so one bad message does not crash
 * the service.
 */
package com.syteno.stencil.component.notify;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.bean.PushBean;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageService;
import com.umeng.message.common.UmLog;
import com.umeng.message.entity.UMessage;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

import unnamed.LogUtil;
import unnamed.NotifyDispatcher;

public class TuyaNotifyService extends UmengMessageService {
    private static final String TAG = "NotifyService";
    private final static String PUSH_UPDATE = "update";

    @Override
    public void onMessage(Context context, Intent intent) {
        try {
            String message = intent.getStringExtra("body");

            // A missing "body" extra or malformed JSON throws here, and nothing is dispatched or
            // tracked.
            UMessage msg = new UMessage(new JSONObject(message));
            UmLog.d(TAG, "message=" + message);      //消息体
            UmLog.d(TAG, "custom=" + msg.custom);      //自定义消息的内容
            UmLog.d(TAG, "title=" + msg.title);        //通知标题
            UmLog.d(TAG, "text=" + msg.text);         //通知内容

            new NotifyDispatcher(StencilApp.context).dispatch(formatMessage(msg.custom));

            // Runs only after dispatch returns normally; if dispatch throws, the click is not
            // tracked.
            UTrack.getInstance(StencilApp.context).trackMsgClick(msg);
        } catch (Exception e) {
            LogUtil.error(TAG, e);
        }
    }

    public PushBean formatMessage(String customMessage) {
        PushBean pushBean = null;
        // The prefix check is case-sensitive.
        if (!TextUtils.isEmpty(customMessage) && StringUtils.startsWith(customMessage, "tuya://")) {
            pushBean = new PushBean();
            String noProtocol = customMessage.substring(StringUtils.indexOf(customMessage, "//") + 2);
            // Splits on every '?', so only the text between the first and second '?' is used as
            // parameters.
            String[] controllerAndParams = noProtocol.split("[?]");
            // The controller is everything before the first '?', for example "message".
            pushBean.setC(controllerAndParams[0]);
            String params = controllerAndParams.length > 1 ? controllerAndParams[1] : null;
            if (!TextUtils.isEmpty(params)) {
                // Splitting on both '=' and '&' flattens pairs into an alternating key and value
                // list. For example, "a=x&ct=y" gives [a, x, ct, y]. A value containing '=' or '&'
                // is split too. A trailing key with no value makes parts[++i] throw, which onMessage
                // catches.
                String[] parts = params.split("=|&");
                // A recognised key consumes the following element as its value
                for (int i = 0; i < parts.length; i++) {
                    if (TextUtils.equals(parts[i], "a")) {
                        pushBean.setA(parts[++i]);
                    } else if (TextUtils.equals(parts[i], "ct")) {
                        pushBean.setCt(parts[++i]);
                    } else if (TextUtils.equals(parts[i], "cc")) {
                        pushBean.setCc(parts[++i]);
                    } else if (TextUtils.equals(parts[i], "p")) {
                        // The p value is parsed as JSON; a value that is not valid JSON throws,
                        // and onMessage catches it.
                        pushBean.setP(JSON.parseObject(parts[++i]));
                    } else if (TextUtils.equals(parts[i], "link")) {
                        pushBean.setLink(parts[++i]);
                    }
                }
            }
        }
        return pushBean;
    }
}
