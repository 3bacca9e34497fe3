/*
 * Lets the user flip the app between two backend environments and restarts it. On create, the
 * current environment comes from the stored GLOBAL_ENV value, or from ApiRegionUtil when nothing
 * is stored. The label then shows the environment a tap would switch to. A tap stores that other
 * environment, removes the current user and restarts the app in a new process.
 */
package com.syteno.stencil.activity.personalCenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.android.user.TuyaSmartUserManager;
import com.syteno.stencil.R;
import com.syteno.stencil.activity.base.BaseActivity;
import com.syteno.stencil.app.StencilApp;

import unnamed.ApiRegionUtil;
import unnamed.AppRestartHelper;
import unnamed.AnalyticsUtil;

public class ENVActivity extends BaseActivity {

    private static final String TAG = "ENVActivity";
    /**
     * The environment a tap switches to; it is only used to build the label text.
     */
    private String targetEnv;
    private String env;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_env);

        initToolbar();
        setTitle("开发环境");
        final TextView changeEnvView = findViewById(R.id.tv_change_env);

        // A stored GLOBAL_ENV value takes precedence; an empty or missing value falls back to the
        // environment reported by ApiRegionUtil.
        env = AnalyticsUtil.getValue("GLOBAL_ENV");
        if(TextUtils.isEmpty(env)){
            env = ApiRegionUtil.getEnvironment().name();
        }
        // The match uses contains, not equals, so any name holding ONLINE maps to PREVIEW; every
        // other name, such as PREVIEW, maps to ONLINE.
        if(env.contains(StencilApp.EnvConfig.ONLINE.name())){
            targetEnv  = StencilApp.EnvConfig.PREVIEW.name();
        }else {
            targetEnv = StencilApp.EnvConfig.ONLINE.name();
        }
        changeEnvView.setText(changeEnvView.getText() +"    "+targetEnv);

        changeEnvView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(env.contains("ONLINE")){
                    AnalyticsUtil.put("GLOBAL_ENV",StencilApp.EnvConfig.PREVIEW.name());
                }else {
                    AnalyticsUtil.put("GLOBAL_ENV",StencilApp.EnvConfig.ONLINE.name());
                }
                // The user session is removed before the restart, so the relaunched app has no
                // signed-in user carried over from the old environment.
                TuyaSmartUserManager.getInstance().removeUser();
                AppRestartHelper.restartApp(ENVActivity.this);
                // The process is killed right after the restart request, so nothing in this
                // process keeps running with the old environment.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
    }

    @Override
    protected String getPageName() {
        return TAG;
    }
}
