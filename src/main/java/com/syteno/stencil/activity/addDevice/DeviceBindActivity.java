/*
 * Drives one pairing run from its screen. onCreate builds the views, makes an ECBindPresenter with
 * this screen as its IECBindView and hands it the network and mode from the intent; the presenter
 * answers through showSuccessPage or showFailurePage. The success branch swaps the progress view
 * for the result views and buttons, while the failure branch depends on the mode. The presenter
 * holds the device ids that finish and share read, and it is released in onDestroy.
 */
package com.syteno.stencil.activity.addDevice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.syteno.stencil.R;
import com.syteno.stencil.activity.base.BaseActivity;
import com.syteno.stencil.model.addDevice.IECBindView;
import com.tuya.smart.sdk.TuyaActivator;

import unnamed.ActivityNavigator;
import unnamed.DeviceResultHelper;
import unnamed.ECBindPresenter;
import unnamed.EventTracker;

/**
 * Pairs a device with the Wi-Fi given ("config_ssid", "config_password") in the mode given
 * ("config_mode": 1 EZ, 0 AP): progress, then the success page with finish (1012 with the device)
 * and share (1013). A failed EZ pairing goes on to EZFailedActivity, which offers AP mode; a
 * failed AP pairing shows the failure and the help page's link.
 */
public class DeviceBindActivity extends BaseActivity implements IECBindView {
    private static final String TAG = "DeviceBindActivity";

    /**
     * Set by initPresenter, which a subclass may override; read by finish, share and onDestroy.
     */
    protected ECBindPresenter mECBindPresenter;
    protected View mEcConnecting;
    protected View mTvFinishButton;
    protected View mTvShareButton;
    private View mMainPage;
    private View mSuccessView;
    private View mFailureView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_bind);
        initToolbar();
        setTitle(R.string.ty_add_device);
        setDisplayHomeAsUpEnabled();
        // The order matters: the views must exist before the presenter can report to them, and
        // startConfig reads mECBindPresenter, so it must come after initPresenter.
        initView();
        initPresenter();
        startConfig();
    }

    protected void initView() {
        mMainPage = findViewById(R.id.ll_main_page);
        mEcConnecting = findViewById(R.id.ll_ec_connecting);
        mSuccessView = findViewById(R.id.tv_add_success);
        mFailureView = findViewById(R.id.ll_add_failure);
        mTvFinishButton = findViewById(R.id.tv_finish_button);
        mTvShareButton = findViewById(R.id.tv_share_button);
        mTvFinishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickFinish();
            }
        });
        mTvShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickShare();
            }
        });
        findViewById(R.id.tv_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.openUrl(DeviceBindActivity.this, getString(R.string.ty_ez_help),
                        getIntent().getStringExtra("extra_help_url"));
            }
        });
    }

    protected void initPresenter() {
        mECBindPresenter = new ECBindPresenter(this, this);
    }

    protected void startConfig() {
        Intent intent = getIntent();
        // A missing config_mode falls back to MODE_EZ, the same default showFailurePage uses to
        // pick its branch; the two must stay equal.
        mECBindPresenter.startConfig(intent.getStringExtra("config_ssid"), intent.getStringExtra("config_password"),
                intent.getIntExtra("config_mode", TuyaActivator.MODE_EZ));
    }

    protected void hideMainPage() {
        setViewGone(mMainPage);
    }

    @Override
    public void showSuccessPage() {
        hideMainPage();
        setViewGone(mEcConnecting);
        setViewVisible(findViewById(R.id.iv_add_success));
        setViewVisible(mSuccessView);
        setViewVisible(mTvFinishButton);
        setViewVisible(mTvShareButton);
    }

    @Override
    public void showFailurePage() {
        Intent intent = getIntent();
        // An EZ failure leaves this screen for EZFailedActivity with the same network, and
        // FLAG_ACTIVITY_FORWARD_RESULT passes its result on to whoever started this screen; any
        // other mode shows the failure view in place.
        if (intent.getIntExtra("config_mode", TuyaActivator.MODE_EZ) == TuyaActivator.MODE_EZ) {
            Intent failed = new Intent(this, EZFailedActivity.class);
            failed.putExtra("config_ssid", intent.getStringExtra("config_ssid"));
            failed.putExtra("config_password", intent.getStringExtra("config_password"));
            failed.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            ActivityNavigator.startActivity(this, failed, 0, true);
        } else {
            hideMainPage();
            setViewGone(mEcConnecting);
            setViewVisible(mFailureView);
        }
    }

    public void onClickFinish() {
        EventTracker.track(this, "ec_add_device_finish");
        String devId = mECBindPresenter.getDevId();
        // Result 1012 with extra_device_id is set only when DeviceResultHelper.shouldFinish is
        // false; otherwise the screen finishes with whatever result was set before, or
        // RESULT_CANCELED if none was.
        if (!DeviceResultHelper.shouldFinish(getIntent(), devId)) {
            Intent data = new Intent();
            data.putExtra("extra_device_id", devId);
            setResult(1012, data);
        }
        finish();
    }

    public void onClickShare() {
        EventTracker.track(this, "ec_add_device_share");
        // Shares every id from getDevIds, not just the one getDevId gives to finish.
        mECBindPresenter.shareDevices(mECBindPresenter.getDevIds());
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter after the activity's own teardown.
        mECBindPresenter.onDestroy();
    }
}
