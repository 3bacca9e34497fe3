/*
 * Stand-in for the WeChat SDK's factory and WeChat itself (a sign-in service): WeChat is
 * installed, its user approves an authorisation at once, and it replies to the app's
 * ".wxapi.WXEntryActivity" with a code derived from the app id and scope (the same each time for
 * this phone's user).
 */
package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class WXAPIFactory {
    private static final String EXTRA_ERR_CODE = "wx_err_code";
    private static final String EXTRA_CODE = "wx_code";
    private static final String EXTRA_STATE = "wx_state";

    /**
     * checkSignature is ignored here, while the WeChat SDK checks WeChat's signing certificate
     * when asked to.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new WeChat(context, appId);
    }

    private static class WeChat implements IWXAPI {
        private final Context mContext;
        private final String mAppId;

        WeChat(Context context, String appId) {
            mContext = context;
            mAppId = appId;
        }

        @Override
        public boolean isWXAppInstalled() {
            // Always true, whereas the WeChat SDK looks for the WeChat app on the phone.
            return true;
        }

        @Override
        public boolean registerApp(String appId) {
            // Only checks that the id is non-empty, while the WeChat SDK registers the app with
            // WeChat.
            return appId != null && !appId.isEmpty();
        }

        @Override
        public boolean sendReq(BaseReq req) {
            ComponentName entry = entryActivity();
            // Only authorisation requests are answered, and the reply goes straight to the app
            // with no WeChat screen, where the WeChat SDK opens WeChat.
            if (!(req instanceof SendAuth.Req) || entry == null || mAppId == null) {
                return false;
            }
            SendAuth.Req auth = (SendAuth.Req) req;
            String code = UUID.nameUUIDFromBytes((mAppId + ":" + auth.scope).getBytes(StandardCharsets.UTF_8)).toString();
            mContext.startActivity(new Intent().setComponent(entry)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK)
                    .putExtra(EXTRA_CODE, code)
                    .putExtra(EXTRA_STATE, auth.state));
            return true;
        }

        /** The app's activity that takes WeChat's replies. */
        private ComponentName entryActivity() {
            try {
                ActivityInfo[] activities = mContext.getPackageManager()
                        .getPackageInfo(mContext.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
                for (ActivityInfo activity : activities) {
                    if (activity.name.endsWith(".wxapi.WXEntryActivity")) {
                        return new ComponentName(mContext.getPackageName(), activity.name);
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                // no such app: nothing to reply to
            }
            return null;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                return false;
            }
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
            resp.code = intent.getStringExtra(EXTRA_CODE);
            resp.state = intent.getStringExtra(EXTRA_STATE);
            handler.onResp(resp);
            return true;
        }
    }
}
