/*
 * Every screen's onCreate first passes through here, where the theme is set and the login guard
 * runs. Subclasses then call initToolbar after setContentView, and the toolbar helpers act on
 * mToolBar only once that has happened. Subclasses tune the behaviour by overriding
 * isUseCustomTheme, needLogin and getPageName.
 */
package com.syteno.stencil.activity.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.tuya.smart.android.user.TuyaSmartUserManager;
import com.syteno.stencil.R;
import com.syteno.stencil.activity.login.LoginWithRegisterActivity;

/**
 * Base of the app's screens: the app theme, the toolbar, and the login guard. A screen that
 * needs login sends a logged-out user to the login landing instead.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Toolbar mToolBar;
    /** The title bar's colour (the theme's colorPrimary), read by initToolbar(); -1 is white. */
    protected int mTitleBarColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setTheme comes before super.onCreate so the theme is in place before any view is
        // inflated.
        if (!isUseCustomTheme()) {
            setTheme(R.style.AppTheme);
        }
        super.onCreate(savedInstanceState);
        if (needLogin() && !TuyaSmartUserManager.getInstance().isLogin()) {
            startActivity(new Intent(this, LoginWithRegisterActivity.class));
            // finish() does not end onCreate: the subclass's onCreate still runs after this
            // returns and builds its views on the finishing screen.
            finish();
        }
    }

    /** Takes the layout's toolbar as this screen's title bar. */
    protected void initToolbar() {
        mToolBar = findViewById(R.id.toolbar);
        TypedValue titleBarColor = new TypedValue();
        getTheme().resolveAttribute(R.attr.colorPrimary, titleBarColor, true);
        // With resolveRefs true, a colour reference is followed, so data holds the colour value
        // itself.
        mTitleBarColor = titleBarColor.data;
    }

    public Toolbar getToolBar() {
        return mToolBar;
    }

    /** Takes away the line (the toolbar's shadow) under the title bar. */
    protected void hideTitleBarLine() {
        if (mToolBar != null) {
            ViewCompat.setElevation(mToolBar, 0);
        }
    }

    /** Shows the toolbar's back arrow, which closes the screen. */
    protected void setDisplayHomeAsUpEnabled() {
        setDisplayHomeAsUpEnabled(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /** Shows the toolbar's back arrow with the given action. */
    protected void setDisplayHomeAsUpEnabled(View.OnClickListener listener) {
        // The toolbar helpers do nothing while mToolBar is null, that is, before initToolbar runs
        // or when the layout has no R.id.toolbar.
        if (mToolBar != null) {
            mToolBar.setNavigationIcon(R.drawable.ic_back);
            mToolBar.setNavigationOnClickListener(listener);
        }
    }

    /** Puts the menu resource on the toolbar, replacing any menu it had. */
    protected void setMenu(int menuRes, Toolbar.OnMenuItemClickListener listener) {
        if (mToolBar != null) {
            // Clearing first keeps menus from stacking when setMenu is called again.
            mToolBar.getMenu().clear();
            mToolBar.inflateMenu(menuRes);
            mToolBar.setOnMenuItemClickListener(listener);
        }
    }

    /** Hides the soft keyboard. */
    protected void hideIMM() {
        View focus = getCurrentFocus();
        if (focus != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * Both view helpers skip null, so callers can pass findViewById results from layouts that may
     * lack the view.
     */
    public static void setViewVisible(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void setViewGone(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // Activity.setTitle(int) looks up the string and calls this method, so resource titles
        // reach the toolbar as well.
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
        // Screens reachable while logged out, such as the login and country screens, override this
        // to return false.
        return true;
    }

    /** Turns off the transition animation of this screen's opening. */
    protected void closeDefaultAni() {
        // Affects the transition of the most recent startActivity or finish, so it is called right
        // after one.
        overridePendingTransition(0, 0);
    }

    /** The screen's name in event records. */
    protected String getPageName() {
        return getClass().getSimpleName();
    }
}
