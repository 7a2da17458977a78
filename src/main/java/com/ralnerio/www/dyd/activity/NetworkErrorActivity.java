package com.ralnerio.www.dyd.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.ralnerio.www.dyd.R;

/**
 * Shown when a screen finds no network (MainActivity's tabs, BaseFragmentActivity's start): it says
 * so, and its button closes it.
 */
public class NetworkErrorActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_error);
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
