/*
 * Splash screen that checks permissions, then looks for an app update, then routes to home or
 * login. The login_flow theme attribute decides whether the splash layout is shown. Once
 * permission is confirmed, either directly or from a result callback, checkUpdate runs a version
 * check on a worker thread for up to five seconds. An update result is handled on the UI thread;
 * otherwise checkLogin posts MSG_INIT to the main-thread handler. A shown splash stays at least
 * one second, then leads home if logged in, or else to a login button or the login screen.
 */
package com.syteno.stencil.activity;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.user.TuyaSmartUserManager;
import com.syteno.stencil.R;
import com.syteno.stencil.activity.base.BaseActivity;
import com.syteno.stencil.activity.login.LoginWithRegisterActivity;
import com.syteno.stencil.bean.UpdateBean;
import com.syteno.stencil.component.update.DownloadMode;
import com.syteno.stencil.component.update.UpdateUtil;
import com.syteno.stencil.sqlite.model.UpdateDO;
import com.syteno.stencil.sqlite.model.UpdateDOWrapper;
import com.syteno.stencil.utils.CheckPermissionUtils;

import java.util.concurrent.TimeUnit;

import unnamed.ActivityNavigator;
import unnamed.EventTracker;
import unnamed.HomeNavigator;
import unnamed.LogUtil;

public class SplashActivity extends BaseActivity implements Handler.Callback {
    private static final String TAG = "SplashActivity";
    private static final int MSG_INIT = 0x12;
    private static final int SPLASH_SECOND = 1000;
    private CheckPermissionUtils mCheckPermission;
    private Handler mHandler;
    private long startTimeMillis;
    private boolean mIsSplashShown = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TypedArray array = obtainStyledAttributes(new int[]{R.attr.login_flow});
        // Defaults to true when the theme does not set the attribute, so the splash layout is
        // shown.
        boolean loginFlow = array.getBoolean(0, true);
        array.recycle();
        if (loginFlow) {
            setContentView(getContentViewId());
        } else {
            // With no layout set, showLoginButton must never run; handleMessage checks this flag
            // before calling it.
            mIsSplashShown = false;
        }

        // Bound to the main looper so MSG_INIT is handled on the UI thread even when checkLogin is
        // called from the update worker thread.
        mHandler = new Handler(getMainLooper(), this);
        checkPermission();
        closeDefaultAni();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Proceeds only when the permission helper accepts this request code; otherwise the splash
        // waits.
        if (mCheckPermission.handleActivityResult(requestCode)) {
            checkUpdate();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mCheckPermission.handleRequestResult(requestCode, permissions, grantResults)) {
            checkUpdate();
        }

    }

    @Override
    protected boolean isUseCustomTheme() {
        return true;
    }

    protected int getContentViewId() {
        return R.layout.activity_splash;
    }

    private void checkPermission() {
        mCheckPermission = new CheckPermissionUtils(this);
        // If this check fails, checkUpdate is reached only through onRequestPermissionsResult or
        // onActivityResult.
        if (mCheckPermission.hasPermission(16)) {
            checkUpdate();
        }
    }

    private void checkUpdate() {
        // Start time is taken here, so the one-second minimum counts from the update check, not
        // from onCreate.
        startTimeMillis = System.currentTimeMillis();
        if (NetworkUtil.isNetworkAvailable(this)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Blocks only the worker thread. A timeout after five seconds throws and
                        // is caught below, so login routing still goes ahead.
                        final UpdateDOWrapper updateDOWrapper = new CheckVersionTask().execute().get(5, TimeUnit.SECONDS);
                        if (!isFinishing() && updateDOWrapper != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    updateConfirm(updateDOWrapper);
                                }
                            });
                            // Returning here stops checkLogin running twice, because updateConfirm
                            // calls it itself wherever the flow goes on.
                            return;
                        }
                    } catch (Exception e) {
                        LogUtil.error(TAG, "CheckVersionTask error:" + e.getMessage());
                    }
                    checkLogin();

                }
            }).start();
        } else {
            // Without a network the update check is skipped entirely.
            checkLogin();
        }
    }

    private void checkLogin() {
        // Example: a check that took 300 ms delays MSG_INIT by 700 ms; one that took 1200 ms, or a
        // hidden splash, sends it at once.
        long timeDiff = System.currentTimeMillis() - startTimeMillis;
        if (timeDiff < SPLASH_SECOND && mIsSplashShown) {
            mHandler.sendEmptyMessageDelayed(MSG_INIT, SPLASH_SECOND - timeDiff);
        } else {
            mHandler.sendEmptyMessage(MSG_INIT);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returns true only for MSG_INIT; any other message is reported as not handled.
        boolean result = false;
        switch (msg.what) {

            case MSG_INIT:
                if (TuyaSmartUserManager.getInstance().isLogin()) {
                    gotoHome();
                } else {
                    if (mIsSplashShown) {
                        showLoginButton();
                    } else {
                        LogUtil.d("gotoLogin");
                        gotoLogin();
                    }
                }
                result = true;
                break;
        }
        return result;
    }

    private void gotoLogin() {
        TypedArray array = obtainStyledAttributes(new int[]{R.attr.login_flow});
        // Read here as an int with default -1, but every value reaches the same default case.
        int loginFlow = array.getInt(0, -1);
        array.recycle();
        // Every login flow leads to the login landing.
        switch (loginFlow) {
            default:
                ActivityNavigator.startActivity(this, new Intent(this, LoginWithRegisterActivity.class),0,true);
                break;
        }
    }

    private void showLoginButton() {
        // Looks up a view from the splash layout, which is only present when mIsSplashShown is
        // true.
        View button = findViewById(R.id.tv_start_tuya);
        button.setVisibility(View.VISIBLE);
        Animation alphaAnimation = AnimationUtils.loadAnimation(this, R.anim.login_button);
        button.startAnimation(alphaAnimation);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.track(SplashActivity.this, "event_start");
                gotoLogin();
            }
        });
    }

    private void gotoHome() {
        HomeNavigator.open(this);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    /**
     * Inner class whose only job is to call UpdateUtil.checkUpdate off the UI thread; its result
     * may be null, which checkUpdate treats as no update.
     */
    class CheckVersionTask extends AsyncTask<Void, Void, UpdateDOWrapper> {
        @Override
        protected UpdateDOWrapper doInBackground(Void... params) {
            return UpdateUtil.checkUpdate();
        }
    }


    private void updateConfirm(UpdateDOWrapper updateDOWrapper) {
        // Every branch goes on to checkLogin except a confirmed install, which finishes the splash
        // instead.
        switch (updateDOWrapper.status) {

            case DOWNLOADING:
                checkLogin();
                break;
            case UNDOWNLOADING:
                // If the network check fails, the download runs silently with no dialog, and login
                // routing goes on at once.
                if (UpdateUtil.isNetworkAllowed()) {
                    UpdateUtil.showDownloadDialog(this, updateDOWrapper.getUpdateBean(), new UpdateUtil.UpdateDownloadDialogListener() {
                        @Override
                        public void onDownloadConfirmed(UpdateBean updatePackageModel) {
                            checkLogin();
                        }

                        @Override
                        public void onDownloadCancelled() {
                            checkLogin();
                        }
                    });
                } else {
                    UpdateUtil.startDownloadService(updateDOWrapper.getUpdateBean(), DownloadMode.SILENT);
                    checkLogin();
                }
                break;
            case DOWNLOADED:
                UpdateUtil.showInstallDialog(this, updateDOWrapper.updateDO, new UpdateUtil.UpdateInstallDialogListener() {
                    @Override
                    public void onInstallConfirmed(UpdateDO updateDO) {
                        finish();
                    }

                    @Override
                    public void onInstallCancelled() {
                        checkLogin();
                    }
                });
                break;
            default:
                checkLogin();
                break;
        }
    }

    @Override
    public boolean needLogin() {
        return false;
    }
}
