/*
 * Shows toasts built from the layout_toast_scene layout, centred on screen. The overloads take
 * either a text or a string resource and fill in Toast.LENGTH_SHORT when no duration is given, and
 * all of them end in the first method.
 */
package com.peldevo.scenemodule.weight;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.peldevo.scenemodule.R;

public class CustomToast {
    /**
     * time is passed to Toast.setDuration, so it should be Toast.LENGTH_SHORT or
     * Toast.LENGTH_LONG. A Toast has to be created on a thread with a Looper, usually the main
     * thread.
     */
    public static void showToast(Context mContext, String message, int time) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflating with a null parent is needed because the view is attached by the Toast, not by
        // a view tree.
        View layout = inflater.inflate(R.layout.layout_toast_scene, null);
        TextView text = layout.findViewById(R.id.toast_message_textview);
        text.setText(message);
        Toast toast = new Toast(mContext);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(time);
        toast.setView(layout);
        toast.show();
    }

    public static void showToast(Context mContext, int messageRes, int time) {
        // getString throws Resources.NotFoundException for an unknown id.
        String message = mContext.getString(messageRes);
        showToast(mContext, message, time);
    }


    public static void showToast(Context mContext, int messageRes) {
        showToast(mContext, messageRes, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context mContext, String message) {
        showToast(mContext, message, Toast.LENGTH_SHORT);
    }
}
