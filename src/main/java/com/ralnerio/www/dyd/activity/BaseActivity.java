package com.ralnerio.www.dyd.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the screens that need none of BaseFragmentActivity's start-up checks (LinkConversionActivity).
 */
public class BaseActivity extends AppCompatActivity {
}
