/*
 * Hosts the login screen and puts the login fragment into the container on start. On API 23 and up
 * it first makes the status bar transparent and lets the layout draw under it. A text toggle swaps
 * the container between the two fragments, which are created once and reused. Closing, by the
 * button or the back key, posts a string event, opens MainActivity and finishes. A "成功" string
 * event received on the main thread does the same navigation, and EventBus registration runs from
 * onResume until onDestroy.
 */
package com.ralnerio.www.dyd.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.ralnerio.www.dyd.MainActivity;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.fragment.LoginFragment;
import com.ralnerio.www.dyd.fragment.RegisterFragment;
import com.ralnerio.www.dyd.widget.NoScrollViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//登录 注册页面
public class RegisterAndLoginActivity extends FragmentActivity implements View.OnClickListener {

    private ImageView ivClose;
    private TextView tvLoginChange;
    private FrameLayout flLoginContainer;
    private XTabLayout tlTab;
    private NoScrollViewPager mNoVp;

    private FragmentManager mFragmentManager;
    private RegisterFragment registerFragment;
    private LoginFragment loginFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // The flag sequence adds and then clears translucency, and makes the window draw a
        // transparent bar background; the later setSystemUiVisibility call replaces the earlier
        // flags, so the light-status-bar flag does not remain.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //实现沉浸式效果
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        setContentView(R.layout.activity_register_and_login);
        initView();
        initData();
    }

    private void initView() {
        ivClose = (ImageView) findViewById(R.id.iv_close);
        tvLoginChange = (TextView) findViewById(R.id.tv_login_change);
        flLoginContainer = (FrameLayout) findViewById(R.id.fl_login_container);
        tlTab = (XTabLayout) findViewById(R.id.xtl_tab);
        mNoVp = (NoScrollViewPager) findViewById(R.id.no_vp);

        ivClose.setOnClickListener(this);
        tvLoginChange.setOnClickListener(this);
    }

    private void initData() {
        mFragmentManager = getSupportFragmentManager();
        // Both fragments are built once and receive this activity; every toggle reuses these same
        // instances.
        registerFragment = new RegisterFragment(this);
        loginFragment = new LoginFragment(this);

        // The container id is the replace target, so each transaction swaps out whatever fragment
        // currently fills it.
        mFragmentManager.beginTransaction().replace(flLoginContainer.getId(), loginFragment).commit();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                // Any String subscriber receives this, including this class's Event method, which
                // ignores everything but "成功", so this post does not navigate twice here.
                EventBus.getDefault().post("colseLogin");
                Intent intent = new Intent(RegisterAndLoginActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.tv_login_change:
                 // The label's text is the toggle state: "账号密码登录" shows the login fragment and
                 // relabels to "手机号登录", the reverse shows the register fragment, and any other
                 // text does nothing.
                 if (tvLoginChange.getText().toString().equals("账号密码登录")) {
                    tvLoginChange.setText("手机号登录");
                    mFragmentManager.beginTransaction().replace(flLoginContainer.getId(), loginFragment).commit();
                } else if (tvLoginChange.getText().toString().equals("手机号登录")) {
                    tvLoginChange.setText("账号密码登录");
                    mFragmentManager.beginTransaction().replace(flLoginContainer.getId(), registerFragment).commit();
                }
                break;
        }
    }
    @Override
    public void onBackPressed() {
        // Back is routed through the close button, so leaving this screen always opens
        // MainActivity rather than returning to the previous screen.
        ivClose.performClick();
    }


    //微信登陆成功后返回ui主线程执行
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String wxlogin) {
        if (wxlogin.equals("成功")) {
            Intent intent = new Intent(RegisterAndLoginActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs again after every pause, and EventBus rejects registering the same
        // subscriber twice, so the check is needed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistration happens only here, so events are still delivered while the activity is
        // paused.
        EventBus.getDefault().unregister(this);
    }
}
