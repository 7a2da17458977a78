package com.ralnerio.www.dyd.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * The app's web view on Tencent's X5 (which falls back to the system WebView where no X5 core is
 * installed): JavaScript and DOM storage on for the H5 pages and their bridges, and links opened
 * in the view itself.
 */
public class X5WebView extends WebView {

    public X5WebView(Context context) {
        super(context);
        init();
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // With a client set, a tapped link loads here instead of in a browser.
        setWebViewClient(new WebViewClient());
    }
}
