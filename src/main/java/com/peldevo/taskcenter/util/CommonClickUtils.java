/*
 * Runs a list-item click chosen by a numeric action code. Code 1 starts an activity by class name.
 * Codes 2, 6 and 7 open a header-less web page. Code 4 copies the value to the clipboard. Every
 * other code does nothing.
 */
package com.peldevo.taskcenter.util;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.peldevo.scenemodule.util.HttpParamUtils;
import com.peldevo.scenemodule.util.Utils;
import com.peldevo.scenemodule.weight.ToastUtils;

public class CommonClickUtils {

    public static void itemCommonClick(Activity activity, int action, String actionValue) {
        switch (action) {
            case 1:
                try {
                    // actionValue must be a fully qualified class name. A missing class, or a
                    // failed start, is logged and the click is ignored.
                    Class cls = Class.forName(actionValue);
                    Intent intent = new Intent(activity, cls);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    Log.e("CommonClickUtils", "Unable to open activity: " + actionValue, e);
                }
                break;
            case 2:
                Utils.gotoNoHeaderWebActivity(activity, actionValue, true);
                break;
            case 4:
                ClipboardManager cmb = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(actionValue);
                ToastUtils.show(activity,"复制成功");
                break;
            case 6: {
                // The common parameters are joined on with "?b=" whatever actionValue already
                // holds. For example, "/page" becomes "/page?b=" followed by the output of
                // initCommonParam.
                Utils.gotoNoHeaderWebActivity(activity, actionValue+"?b="+ HttpParamUtils.initCommonParam(activity), false);
            }
            break;
            case 7:
                // Same URL as code 6; only the final flag passed to the web page differs.
                Utils.gotoNoHeaderWebActivity(activity, actionValue+"?b="+ HttpParamUtils.initCommonParam(activity), true);
                break;

            default:
                break;
        }
    }
}
