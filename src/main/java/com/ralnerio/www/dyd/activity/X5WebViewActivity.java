package com.ralnerio.www.dyd.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.widget.X5WebView;

/**
 * A web page in the X5 web view (the user agreement, the privacy policy, fuel pages): the extra
 * "url" is loaded, "title" is shown above it, and the back bar closes the screen.
 */
public class X5WebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_x5_web_view);
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        X5WebView webView = (X5WebView) findViewById(R.id.webview);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    /** Back closes the page as WebViewActivity's does. */
    @Override
    public void onBackPressed() {
        WebViewActivity.leave(this);
    }
}
