/*
 * Gives the module's screens one start order and shared helpers. onCreate keeps the activity in
 * mContext, sets the layout from getLayoutId, then calls initView, setListener and processLogic in
 * that order, so views looked up in initView exist before listeners are set and logic runs. Back
 * runs setData before the screen closes, and loadingDialog tracks at most one loading dialog.
 */
package com.peldevo.scenemodule.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.peldevo.scenemodule.weight.CustomProgress;
import com.peldevo.scenemodule.weight.ToastUtils;

/**
 * Base of the module's screens: the layout of getLayoutId, then initView, setListener and
 * processLogic; setData runs when back closes the screen.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    protected Activity mContext;
    private CustomProgress loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Must come before initView, since getViewById searches this layout and returns null for
        // an id outside it.
        setContentView(getLayoutId());
        initView(savedInstanceState);
        setListener();
        processLogic(savedInstanceState);
    }

    protected abstract int getLayoutId();

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void setListener();

    protected abstract void processLogic(Bundle savedInstanceState);

    @SuppressWarnings("unchecked")
    public <T extends View> T getViewById(int id) {
        // The cast is unchecked, so asking for the wrong view type throws ClassCastException where
        // the result is assigned.
        return (T) findViewById(id);
    }

    @Override
    public void onClick(View v) {
    }

    /** Sets the screen's result before back closes it. */
    public void setData() {
    }

    @Override
    public void onBackPressed() {
        // setData goes first because super.onBackPressed finishes the activity, and a result set
        // after finishing no longer reaches the caller.
        setData();
        super.onBackPressed();
    }

    /** Lets the content run under a transparent status bar. */
    public void setStatusBarFullTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    public void showDialog(Activity activity) {
        // Closing the old dialog first keeps repeated calls from stacking dialogs that the field
        // no longer points to.
        hindDialog();
        loadingDialog = CustomProgress.show(activity, "请稍后...", true, null);
    }

    public void hindDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    public void ToastShort(String message) {
        ToastUtils.show(this, message);
    }
}
