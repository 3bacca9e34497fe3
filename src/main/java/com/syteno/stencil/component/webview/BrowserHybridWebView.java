/*
 * Only the constructor that layout inflation calls is declared.
 */
package com.syteno.stencil.component.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The app's web view: scripts on, and links open inside it.
 */
public class BrowserHybridWebView extends WebView {

    public BrowserHybridWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes the view load clicked links itself instead of handing them
        // to another app.
        setWebViewClient(new WebViewClient());
    }
}
