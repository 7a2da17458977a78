package com.ralnerio.www.dyd.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.MainActivity;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.javabean.HomeBannerJavaBean;
import com.ralnerio.www.dyd.javabean.HomeGridBean;

/**
 * A web page in the system WebView: the extra "url" is loaded, "title" is shown above it, and the
 * back bar closes the screen. A home icon or banner (JumpActivity) hands over its bean instead
 * ("homeGridBean" / "bannerBean"): its noteInformation is the page and its name the title.
 */
public class WebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        String title = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("url");
        Object bean = getIntent().getSerializableExtra("homeGridBean");
        if (bean instanceof HomeGridBean.DataBean) {
            title = ((HomeGridBean.DataBean) bean).getIconName();
            url = ((HomeGridBean.DataBean) bean).getNoteInformation();
        }
        bean = getIntent().getSerializableExtra("bannerBean");
        if (bean instanceof HomeBannerJavaBean.DataBean) {
            title = ((HomeBannerJavaBean.DataBean) bean).getBannerName();
            url = ((HomeBannerJavaBean.DataBean) bean).getNoteInformation();
        }
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        WebView webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // With a client set, a tapped link loads here instead of in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        leave(this);
    }

    /**
     * Closes a web page; a page that the launch ad opened (AdActivity leaves the main screen to it)
     * opens the main screen first, as the app's other pages do.
     */
    static void leave(Activity page) {
        if (AppConfig.JUMP_SOURCE.equals("AdActivity")) {
            page.startActivity(new Intent(page.getBaseContext(), MainActivity.class));
            AppConfig.JUMP_SOURCE = "";
        }
        page.finish();
    }
}
