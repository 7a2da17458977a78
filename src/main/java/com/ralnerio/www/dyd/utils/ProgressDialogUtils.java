/*
 * Shows and hides modal loading dialogs built from the loading layouts. Two static slots hold the
 * current dialog: mProgressDialog is shared by showLoadingProgress, showTransparentLoadingProgress
 * and dismissLoadingProgress, while loadingDialog is written by showLoadingDialog.
 * showTransparentLoadingDialog keeps no reference and hands its dialog back to the caller, who
 * closes it with closeLoadingProgress. All methods create or touch windows and Views, so they need
 * the main thread and a Context that can host a window.
 */
package com.ralnerio.www.dyd.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.ralnerio.www.dyd.R;

import pl.droidsonroids.gif.GifImageView;

public class ProgressDialogUtils {
    /**
     * Holds only the most recently created progress dialog; dismissLoadingProgress acts on this
     * one alone.
     */
    private static Dialog mProgressDialog;
    private static Dialog loadingDialog;

    /**
     * Builds a fresh dialog on every call and replaces the field; like
     * showTransparentLoadingProgress it first cancels the dialog already held. Any failure while
     * inflating or showing is printed and swallowed.
     */
    public synchronized static void showLoadingProgress(Context mContext) {

        try {
            if (mProgressDialog != null) {
                mProgressDialog.cancel();
            }
            mProgressDialog = new Dialog(mContext, R.style.LoadingProgressBar);
            View mDialogView = LayoutInflater.from(mContext).inflate(R.layout.loading, null);
            GifImageView gifImageView=mDialogView.findViewById(R.id.gif_view);
            mProgressDialog.setContentView(mDialogView);
            // The back key may cancel the dialog, so callers cannot count on it staying up until
            // dismissLoadingProgress.
            mProgressDialog.setCancelable(true);
            mProgressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showTransparentLoadingProgress(Context mContext) {

        try {
            // Cancels the dialog held from an earlier call first, so this method leaves at most
            // one dialog from this slot on screen.
            if (mProgressDialog != null) {
                mProgressDialog.cancel();
            }
            mProgressDialog = new Dialog(mContext, R.style.LoadingProgressBar);
            View mDialogView = LayoutInflater.from(mContext).inflate(R.layout.loading_transparent, null);
            GifImageView gifImageView=mDialogView.findViewById(R.id.gif_view);
            mProgressDialog.setContentView(mDialogView);
            mProgressDialog.setCancelable(true);
            mProgressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Does nothing when no progress dialog was ever created; any exception thrown by dismiss is
     * ignored.
     */
    public static void dismissLoadingProgress() {
        if (mProgressDialog != null) {

            try {
                mProgressDialog.dismiss();
            } catch (Exception e) {
            }
        }

    }

    /**
     * 自定义加载框弹窗
     */
    public static Dialog showLoadingDialog(Context context) {
        //初始化布局
        View v = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.loading, null);
        // Stored in the static field as well as returned, so the caller can also close it through
        // closeLoadingProgress.
        loadingDialog = new Dialog(context, R.style.MyDialogStyle);
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
        // The content fills the dialog, while the window itself is set below to the screen width
        // and to the height of its content.
        loadingDialog.setContentView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        Window window = loadingDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        // The width and height changes take effect only once the attributes are written back with
        // setAttributes.
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.PopWindowAnimStyle);
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog.show();
        return loadingDialog;
    }

    /**
     * 自定义加载框弹窗(背景透明)
     */
    public static Dialog showTransparentLoadingDialog(Context context) {
        //初始化布局
        View v = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.dialog_loading, null);
        Dialog loadingDialog = null;
        if (loadingDialog == null) {
            loadingDialog = new Dialog(context, R.style.MyDialogStyle);
        }
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setContentView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        Window window = loadingDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // A dim amount of zero leaves the screen behind the dialog undarkened, which is what sets
        // this variant apart from showLoadingDialog.
        lp.dimAmount = 0f;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.PopWindowAnimStyle);
        loadingDialog.show();
        return loadingDialog;
    }

    /**
     * 关闭提示信息
     */
    public static void closeLoadingProgress(Dialog mDialogUtils) {
        // Accepts null and dialogs that are already closed; cancel, unlike dismiss, also runs any
        // cancel listener set on the dialog.
        if (null != mDialogUtils && mDialogUtils.isShowing()) {
            mDialogUtils.cancel();
        }
    }
}
