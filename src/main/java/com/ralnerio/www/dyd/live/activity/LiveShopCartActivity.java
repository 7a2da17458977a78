/*
 * Shows the live shop cart fragment full screen with no title and with dark status bar icons. The
 * fragment is added only on a fresh start, because after recreation the fragment manager restores
 * it.
 */
package com.ralnerio.www.dyd.live.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;

import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.activity.BaseFragmentActivity;
import com.ralnerio.www.dyd.live.fragment.LiveShopCartFragment;

public class LiveShopCartActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must come before the decor view is installed, which
        // BaseFragmentActivity.onCreate already does, or the platform throws before API 23.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        View decorView = getWindow().getDecorView();
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR gives dark status bar icons and has effect only from API
        // 23.
        int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(option);
        setContentView(R.layout.activity_live_shop_cart);
        // A non-null bundle means recreation, where the restored fragment already sits in the
        // container.
        if (savedInstanceState == null) {
            initView();
        }
    }

    private void initView() {
        LiveShopCartFragment liveShopCartFragment = new LiveShopCartFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace clears anything already in the container before adding the new fragment.
        transaction.replace(R.id.layout_live_cart_content, liveShopCartFragment);
        transaction.commit();

    }
}
