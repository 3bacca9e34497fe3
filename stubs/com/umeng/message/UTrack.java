/*
 * Stand-in for the push service's statistics: a message the app acted on is logged instead of
 * reported to the push server.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.common.UmLog;
import com.umeng.message.entity.UMessage;

public class UTrack {
    private static final UTrack INSTANCE = new UTrack();

    public static UTrack getInstance(Context context) {
        return INSTANCE;
    }

    public void trackMsgClick(UMessage message) {
        UmLog.d("UTrack", "click: " + message.title);
    }
}
