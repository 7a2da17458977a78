/*
 * A text box that runs as its own screen. The caller's proxy sits in a static field, because the
 * static starter sets it before any instance exists and the send button reads it later. Every way
 * of closing ends in finish, which returns whatever the box holds at that moment. The proxy is
 * cleared only when the screen really finishes, so one proxy serves one input screen at a time.
 */
package com.ralnerio.www.dyd.live.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.live.javabean.KeywordInfoBean;
import com.ralnerio.www.dyd.live.nim.session.input.InputConfig;

import org.greenrobot.eventbus.EventBus;

/**
 * The text box over a live screen: "send" hands the text to the caller's proxy, posts it as a
 * keyword (the goods search listens for one) and closes; closing otherwise hands the unsent text
 * back (EXTRA_TEXT, request code 20) so the next input starts with it.
 */
public class InputActivity extends Activity {

    /**
     * Results come back only when the starter's context is an Activity; a start from any other
     * context gets no result.
     */
    public static final int REQUEST_CODE = 20;
    public static final String EXTRA_TEXT = "EXTRA_TEXT";
    private static final String EXTRA_TAG = "EXTRA_TAG";

    /** What the caller does with a sent text. */
    public interface InputActivityProxy {
        void onSendMessage(String text);
    }

    /**
     * Static, so the starter can hand it to an instance it cannot reach; a second start replaces
     * the first proxy.
     */
    private static InputActivityProxy proxy;

    private EditText messageEditText;

    public static void startActivityForResult(Context context, String tag, String text, InputConfig inputConfig,
                                              InputActivityProxy inputActivityProxy) {
        proxy = inputActivityProxy;
        Intent intent = new Intent(context, InputActivity.class);
        intent.putExtra(EXTRA_TAG, tag);
        intent.putExtra(EXTRA_TEXT, text);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
        } else {
            // Android requires this flag to start an activity from a context that is not an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input);
        messageEditText = (EditText) findViewById(R.id.editTextMessage);
        messageEditText.setText(getIntent().getStringExtra(EXTRA_TEXT));
        findViewById(R.id.buttonSendMessage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = messageEditText.getText().toString();
                // Whitespace-only text sends nothing and keeps the screen open; text that passes
                // is sent untrimmed.
                if (text.trim().isEmpty()) {
                    return;
                }
                if (proxy != null) {
                    proxy.onSendMessage(text);
                }
                KeywordInfoBean keywordInfoBean = new KeywordInfoBean();
                keywordInfoBean.setKeyword(text);
                EventBus.getDefault().post(keywordInfoBean);
                // Emptied before finish, so the result carries "" and the next input starts blank.
                messageEditText.setText("");
                finish();
            }
        });
    }

    @Override
    public void finish() {
        // This runs on send and on back press alike. The result must be set before super.finish,
        // or the caller does not receive it.
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_TEXT, messageEditText.getText().toString()));
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A destroy caused by a configuration change is not a finish, so the recreated screen
        // keeps the proxy.
        if (isFinishing()) {
            proxy = null;
        }
    }
}
