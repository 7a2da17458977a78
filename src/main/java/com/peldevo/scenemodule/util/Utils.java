package com.peldevo.scenemodule.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;

import com.peldevo.scenemodule.activity.NoHeaderWebActivity;
import com.peldevo.scenemodule.constant.Constants;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class Utils {

    private static long lastClickTime;

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** a / b rounded half up to the given number of decimals; "0" when b is 0. */
    public static String div(float a, float b, int scale) {
        if (b == 0) {
            return "0";
        }
        return new BigDecimal(Float.toString(a)).divide(new BigDecimal(Float.toString(b)), scale, RoundingMode.HALF_UP).toString();
    }

    /** False for a second tap within half a second of the last accepted one. */
    public static boolean isTimeEnabled() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < 500) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    /** Opens the page in the full-window web screen of the mini-games. */
    public static void gotoNoHeaderWebActivity(Activity activity, String url, boolean transparentStatusBar) {
        activity.startActivity(webIntent(activity, url, transparentStatusBar));
    }

    /**
     * Opens a task's page for a result: the web screen answers Constants.RESULT_TASK, with the
     * task list's type and the row's position, once a reward was given there.
     */
    public static void gotoNoHeaderWebActivityParam(Fragment fragment, String url, boolean transparentStatusBar, int type, int position) {
        Intent intent = webIntent(fragment.getActivity(), url, transparentStatusBar)
                .putExtra("type", type)
                .putExtra("position", position);
        fragment.startActivityForResult(intent, Constants.REQUEST_TASK);
    }

    private static Intent webIntent(Context context, String url, boolean transparentStatusBar) {
        return new Intent(context, NoHeaderWebActivity.class)
                .putExtra("url", url)
                .putExtra("transparentStatusBar", transparentStatusBar);
    }
}
