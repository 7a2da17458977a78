/*
 * A Dialog that can show and hide a single "please wait" CustomProgress indicator. showDialog
 * replaces any indicator that is still showing, and hindDialog dismisses the current one. Any
 * exception from either call is printed and ignored.
 */
package com.peldevo.scenemodule.weight;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;

public class BaseDialog extends Dialog {
    private CustomProgress fragmentLoadingDialog;

    public BaseDialog(@NonNull Context context) {
        super(context);
    }

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public void showDialog(Context context) {
        try {
            // Dismissing the old indicator first keeps at most one showing from this dialog.
            if (fragmentLoadingDialog != null && fragmentLoadingDialog.isShowing()) {
                fragmentLoadingDialog.dismiss();
            }
            fragmentLoadingDialog = CustomProgress.show(context, "请稍后...", true, null);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void hindDialog() {
        try {
            // If the indicator has already closed, the reference is not cleared, and the next
            // showDialog overwrites it.
            if (fragmentLoadingDialog != null && fragmentLoadingDialog.isShowing()) {
                fragmentLoadingDialog.dismiss();
                fragmentLoadingDialog = null;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
