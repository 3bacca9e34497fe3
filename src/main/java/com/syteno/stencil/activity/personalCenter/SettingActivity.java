/*
 * Settings screen that sends the shake, voice and launcher-panel switches, the language row and
 * cache clearing to a SettingPresenter. The presenter sends state back through the ISettingView
 * setters. onCreate finds the views first, then builds the presenter, then attaches the switch
 * listeners, and only then calls loadData. Each listener calls into the presenter, so it must
 * exist before any switch can fire. The launcher switch saves a flag and starts or stops
 * FloatWindowService, but only while overlay permission is held; onActivityResult completes that
 * path after a permission screen returns.
 */
package com.syteno.stencil.activity.personalCenter;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.syteno.stencil.R;
import com.syteno.stencil.activity.base.BaseActivity;
import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.launcher.FloatWindowService;
import com.syteno.stencil.model.personalCenter.ISettingView;
import com.syteno.stencil.utils.CheckPermissionUtils;

import unnamed.ApiRegionUtil;
import unnamed.SettingPresenter;
import unnamed.AnalyticsUtil;

/**
 * 设置页面
 * **/
public class SettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, ISettingView {

    /** 摇一摇开关 */
    public SwitchButton mShakeSB;
    /**声音开关 */
    public SwitchButton mVoiceSB;

    /** 语言选择显示位置 */
    public TextView settingLangContent;

    private TextView mTvCacheSize;
    private static final String TAG = "SettingActivity";

    private SettingPresenter mSettingPresenter;

    private SwitchButton mSbLaunchSwitch;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initToolbar();
        initMenu();
        initView();
        initPresenter();
        // Listeners are attached only after mSettingPresenter is assigned, because
        // onCheckedChanged forwards straight into it and would hit null otherwise.
        initSwitchChecked();
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is only routed on API 23+. If overlay permission is refused, the launcher
        // switch is turned back off (without an event, which would ask again); once granted, the
        // panel the switch asked for opens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            CheckPermissionUtils.onDrawOverlaysResult(this, requestCode, new CheckPermissionUtils.OnRequestDrawOverLaysListener() {
                @Override
                public void onResult(boolean isGrant) {
                    if(!isGrant){
                        mSbLaunchSwitch.setCheckedImmediatelyNoEvent(false);
                    } else {
                        launcherPanelChecked(true);
                    }
                }
            });
        }
    }

    private void initData() {
        mSettingPresenter.loadData();
    }

    private void initSwitchChecked() {
        mShakeSB.setOnCheckedChangeListener(this);
        mVoiceSB.setOnCheckedChangeListener(this);
        mSbLaunchSwitch.setOnCheckedChangeListener(this);
    }

    private void initPresenter() {
        mSettingPresenter = new SettingPresenter(this, this);
    }

    private void initView() {
        mVoiceSB = findViewById(R.id.sb_voice);
        mShakeSB = findViewById(R.id.sb_shake);
        mSbLaunchSwitch = findViewById(R.id.sb_launch_switch);
        // The saved flag is applied without an event, so opening the page only shows the state and
        // does not start or stop FloatWindowService.
        mSbLaunchSwitch.setCheckedImmediatelyNoEvent(AnalyticsUtil.getBoolean("conf_is_launcher_panel_open"));
        settingLangContent = findViewById(R.id.setting_lang_content);
        settingLangContent.setOnClickListener(mOnClickListener);
        findViewById(R.id.rl_clear_cache).setOnClickListener(mOnClickListener);
        // The launch-widget row is visible only when the app runs under one of these two package
        // names; every other package hides it.
        if(StencilApp.PACKAGE_NAME.equals("com.tuya.smartlife")||StencilApp.PACKAGE_NAME.equals("com.tuya.smart")) {
            findViewById(R.id.rl_launch_widget).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.rl_launch_widget).setVisibility(View.GONE);
        }
        mTvCacheSize = findViewById(R.id.tv_cache_size);
        // In the PREVIEW environment the language row always stays visible. Elsewhere it is hidden
        // unless the theme sets is_language_switch_used to true; a missing attribute reads as
        // false.
        if (ApiRegionUtil.getEnvironment() != StencilApp.EnvConfig.PREVIEW) {
            TypedArray ta = obtainStyledAttributes(new int[]{R.attr.is_language_switch_used});
            boolean isLangSwitchUsed = ta.getBoolean(0, false);
            ta.recycle();
            if (!isLangSwitchUsed) {
                findViewById(R.id.rl_lang_switch).setVisibility(View.GONE);
            }
        }
    }

    private void initMenu() {
        setTitle(getString(R.string.activity_title_setting));
        setDisplayHomeAsUpEnabled();
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.setting_lang_content){
                mSettingPresenter.openLanguageSetting();
            }else if(v.getId() == R.id.rl_clear_cache){
                mSettingPresenter.clearCache();
            }
        }
    };


    @Override
    protected String getPageName() {
        return TAG;
    }
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.sb_shake) {
            setShake(isChecked);
        } else if (buttonView.getId() == R.id.sb_voice) {
            setVoice(isChecked);
        } else  if(buttonView.getId() == R.id.sb_launch_switch){
            launcherPanelChecked(isChecked);
        }
    }

    private void launcherPanelChecked(boolean isChecked) {
        // Without overlay permission nothing is saved and the service is left alone, so the switch
        // can show a state that was never applied until onActivityResult settles it.
        if(CheckPermissionUtils.checkDrawOverlaysPermission(this)){
            // The same key is read in initView, so the next visit shows the switch as it was last
            // applied here.
            AnalyticsUtil.put("conf_is_launcher_panel_open",isChecked);
            Intent intent = new Intent(this, FloatWindowService.class);
            if(isChecked) {
                startService(intent);
            } else {
                stopService(intent);
            }
        }

    }

    /**设置摇一摇开关*/
    private void setShake(boolean isCheck) {
        mSettingPresenter.setShakeEnabled(isCheck);
    }

    /**设置声音开关*/
    public void setVoice(boolean isCheck) {
        mSettingPresenter.setVoiceEnabled(isCheck);
    }

    @Override
    public void setVoiceSettingStatus( boolean enableOrDisable) {
        // These setters use the no-event variant so that state pushed by the presenter does not
        // trigger onCheckedChanged and call setVoiceEnabled or setShakeEnabled again in a loop.
        mVoiceSB.setCheckedImmediatelyNoEvent(enableOrDisable);
    }

    @Override
    public void setShakeSettingStatus(boolean enableOrDisable) {
        mShakeSB.setCheckedImmediatelyNoEvent(enableOrDisable);
    }

    @Override
    public void setLang(String language) {
        settingLangContent.setText(language);
    }

    @Override
    public void updateCacheSize(String totalCacheSize) {
        mTvCacheSize.setText(totalCacheSize);
    }
}
