package com.ralnerio.www.dyd.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ralnerio.www.dyd.R;

/**
 * The launch screen of every start after the guide was seen: it shows the launch picture and hands
 * on to the launch ad (AdActivity), which opens MainActivity.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        startActivity(new Intent(this, AdActivity.class));
        finish();
    }
}
