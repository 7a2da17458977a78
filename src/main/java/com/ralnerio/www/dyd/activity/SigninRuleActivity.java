package com.ralnerio.www.dyd.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.ralnerio.www.dyd.R;

/**
 * The daily sign-in rules (opened from the points page): what a sign-in gives, and that a day
 * counts once. Back closes it.
 */
public class SigninRuleActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin_rule);
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
