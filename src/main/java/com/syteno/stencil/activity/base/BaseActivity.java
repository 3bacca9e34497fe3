package com.syteno.stencil.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.tuya.smart.android.user.TuyaSmartUserManager;
import com.syteno.stencil.R;
import com.syteno.stencil.activity.login.LoginWithRegisterActivity;

/**
 * Base of the app's screens: the app theme, the toolbar, and the login guard. A screen that
 * needs login sends a logged-out user to the login landing instead.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Toolbar mToolBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (!isUseCustomTheme()) {
            setTheme(R.style.AppTheme);
        }
        super.onCreate(savedInstanceState);
        if (needLogin() && !TuyaSmartUserManager.getInstance().isLogin()) {
            startActivity(new Intent(this, LoginWithRegisterActivity.class));
            finish();
        }
    }

    /** Takes the layout's toolbar as this screen's title bar. */
    protected void initToolbar() {
        mToolBar = (Toolbar) findViewById(R.id.toolbar);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (mToolBar != null) {
            mToolBar.setTitle(title);
        }
    }

    /** Whether the screen keeps the theme the manifest gives it instead of the app theme. */
    protected boolean isUseCustomTheme() {
        return false;
    }

    public boolean needLogin() {
        return true;
    }

    /** Turns off the transition animation of this screen's opening. */
    protected void closeDefaultAni() {
        overridePendingTransition(0, 0);
    }

    /** The screen's name in event records. */
    protected String getPageName() {
        return getClass().getSimpleName();
    }
}
