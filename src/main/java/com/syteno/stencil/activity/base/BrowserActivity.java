/*
 * Sets up the toolbar and web view from the intent extras, routes Back through the page's history
 * before closing, and destroys the web view on the way out. The login check reads EXTRA_LOGIN when
 * BaseActivity.onCreate asks needLogin, before this class's own setup runs.
 */
package com.syteno.stencil.activity.base;

import android.os.Bundle;
import android.view.View;

import com.syteno.stencil.R;
import com.syteno.stencil.component.webview.BrowserHybridWebView;

/**
 * A web page in the app: the page at extra "Uri", titled by "Title", with the toolbar unless
 * "Toolbar" is false; "Login" tells whether the page needs a signed-in user.
 */
public class BrowserActivity extends BaseActivity {
    public static final String EXTRA_URI = "Uri";
    public static final String EXTRA_TITLE = "Title";
    public static final String EXTRA_TOOLBAR = "Toolbar";
    public static final String EXTRA_LOGIN = "Login";

    protected BrowserHybridWebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        if (title != null) {
            setTitle(title);
        }
        // The toolbar stays unless the extra is present and false; showToolBarView brings it back.
        if (!getIntent().getBooleanExtra(EXTRA_TOOLBAR, true)) {
            mToolBar.setVisibility(View.GONE);
        }
        mWebView = findViewById(R.id.webview);
        String uri = getIntent().getStringExtra(EXTRA_URI);
        // With no Uri extra the web view loads nothing.
        if (uri != null) {
            mWebView.loadUrl(uri);
        }
    }

    /** Shows the toolbar again, as a page that hid it may ask. */
    protected void showToolBarView() {
        setViewVisible(mToolBar);
    }

    /** Closes the page. */
    public void finishActivity() {
        finish();
    }

    @Override
    public boolean needLogin() {
        // Defaults to false, so pages open without login unless the caller asks for it.
        return getIntent().getBooleanExtra(EXTRA_LOGIN, false);
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first; only at its start does it close the screen.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // Destroyed before super.onDestroy, and skipped if onCreate never set the view.
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
