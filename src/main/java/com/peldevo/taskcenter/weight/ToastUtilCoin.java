package com.peldevo.taskcenter.weight;

import android.content.Context;

import com.peldevo.scenemodule.weight.CustomToast;

/** The toast that tells the coins just credited, e.g. "+50金币". */
public class ToastUtilCoin {

    public static void showImageToas(Context context, String text) {
        CustomToast.showToast(context, text);
    }
}
