package com.peldevo.scenemodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.peldevo.scenemodule.R;
import com.peldevo.scenemodule.constant.Constants;
import com.peldevo.scenemodule.model.FragRewardBean;
import com.peldevo.scenemodule.model.TurnTableRewardBean;
import com.peldevo.scenemodule.util.GsonUtils;
import com.peldevo.scenemodule.weight.FragmentRewardDialog;
import com.peldevo.scenemodule.weight.QuestionRewardDialog;
import com.peldevo.scenemodule.weight.TurnTableRewardDialog;

/**
 * The mini-games' web screen (wheel, quiz, scratch card, fragments, web tasks), without a title
 * bar: the page draws its own. Pages call the bridge "android" to show the game's reward dialog;
 * once one was shown, the screen answers Constants.RESULT_TASK to the task list that opened it.
 */
public class NoHeaderWebActivity extends BaseActivity {

    private WebView webView;
    private boolean rewarded;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_no_header_web;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        if (getIntent().getBooleanExtra("transparentStatusBar", false)) {
            setStatusBarFullTransparent();
        }
        webView = getViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new JsBridge(), "android");
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void setData() {
        if (rewarded) {
            Intent data = new Intent()
                    .putExtra("type", getIntent().getIntExtra("type", 0))
                    .putExtra("position", getIntent().getIntExtra("position", 0));
            setResult(Constants.RESULT_TASK, data);
        }
    }

    /** What the game pages call; each call shows its dialog on the main thread. */
    public class JsBridge {

        /** The wheel's prize (a TurnTableRewardBean's JSON). */
        @JavascriptInterface
        public void turntableReward(final String json) {
            showTurnTable(json, 1);
        }

        /** The scratch card's prize (a TurnTableRewardBean's JSON). */
        @JavascriptInterface
        public void scratchReward(final String json) {
            showTurnTable(json, 2);
        }

        /** The quiz's answer result (a QaGameRewardBean's JSON). */
        @JavascriptInterface
        public void answerReward(final String json) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    rewarded = true;
                    new QuestionRewardDialog(NoHeaderWebActivity.this, json).createDialog().show();
                }
            });
        }

        /**
         * The fragment game's draw (a FragRewardBean's JSON); the page hears onRewardRefresh(json)
         * after a doubling and onDrawEnd(bottles, keling) when no draw is left.
         */
        @JavascriptInterface
        public void fragmentReward(final String json) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    rewarded = true;
                    FragmentRewardDialog dialog = new FragmentRewardDialog(NoHeaderWebActivity.this, GsonUtils.fromJson(json, FragRewardBean.class));
                    dialog.setOnRefreshListener(new FragmentRewardDialog.OnRefreshListener() {
                        @Override
                        public void onRefresh(String refreshJson) {
                            if (refreshJson != null) {
                                webView.loadUrl("javascript:onRewardRefresh(" + refreshJson + ")");
                            }
                        }

                        @Override
                        public void onDraw(int num, int type) {
                            webView.loadUrl("javascript:onDrawEnd(" + num + "," + type + ")");
                        }
                    });
                    dialog.createDialog().show();
                }
            });
        }

        /** The page's own back button. */
        @JavascriptInterface
        public void close() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setData();
                    finish();
                }
            });
        }
    }

    private void showTurnTable(final String json, final int type) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rewarded = true;
                TurnTableRewardBean bean = GsonUtils.fromJson(json, TurnTableRewardBean.class);
                new TurnTableRewardDialog(NoHeaderWebActivity.this, bean, type).createDialog().show();
            }
        });
    }
}
