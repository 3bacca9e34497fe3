/*
 * Receives results from the WeChat SDK. On create and on each new intent, it reads the
 * wechat_app_key theme attribute, builds an IWXAPI and passes the intent to it with this activity
 * as handler. onResp then receives the response. A failed response shows a toast and finishes. A
 * successful auth response with the expected state sends its code to SocialLoginManager.
 */
package com.tuya.smartlife.wxapi;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tuya.smart.base.R;
import com.syteno.stencil.activity.base.BaseActivity;

import unnamed.SocialLoginManager;

/**
 * 手机平台回调微信 微信回调控制类
 * 代码中指定将Activity路径设定为 包名+wxapi+WXEntryActivity 客户端在回调时将自动调用该类的处理方法
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    public static final String TAG = "WXEntryActivity";
    private IWXAPI api;
    private SocialLoginManager socialLoginManager;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public boolean needLogin() {
        return false;
    }

    private void initData(){
        TypedArray array = obtainStyledAttributes(new int[]{R.attr.wechat_app_key});
        String wxAppKey = array.getString(0);
        array.recycle();
        api = WXAPIFactory.createWXAPI(this, wxAppKey, false);
        // handleIntent parses the incoming intent and calls onReq or onResp on this handler.
        api.handleIntent(getIntent(), this);
    }

    @Override
    public String getPageName() {
        return TAG;
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        initLoginResult(resp);
    }

    private void initLoginResult(BaseResp resp){
        String result;
        // User cancel maps to login_failed, success to login_success, and every other error code
        // to login_denied.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = getString(com.syteno.sample.R.string.login_failed);
                break;
            case BaseResp.ErrCode.ERR_OK:
                result = getString(com.syteno.sample.R.string.login_success);
                break;
            default:
                result = getString(com.syteno.sample.R.string.login_denied);
                break;
        }
        if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
            Toast.makeText(this, result, Toast.LENGTH_LONG).show();
            finish();
        } else if (resp.getClass().equals(SendAuth.Resp.class)) {
            SendAuth.Resp authResp = (SendAuth.Resp) resp;
            if (authResp.state.equals("airtake_login_auth")) {
                socialLoginService().handleWeixinCode(this, authResp.code);
            }
        }
    }

    private SocialLoginManager socialLoginService(){
        if(socialLoginManager == null){
            // Created lazily with a null handler and reused on later calls.
            socialLoginManager = SocialLoginManager.getInstance(this,getApplicationContext(),null);
        }
        return socialLoginManager;
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes initData's getIntent see the new intent instead of the one that first
        // created the activity.
        setIntent(intent);
        initData();
    }
}
