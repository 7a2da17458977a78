/*
 * Shows short toast messages while suppressing repeats: a message is displayed only if more than
 * 2000 ms have passed since the last displayed message, or if it differs from that message. Plain
 * text goes through show, which reuses one system text toast. showCustomToast and show_buck reuse
 * one toast built by makeToast and write into its message TextView. Every path reads and updates
 * sLastTime and sLastString, so the throttle spans both toast kinds. The int overloads first
 * resolve the string through WordUtil.
 */
package com.tormeria.phonebeautyui.ui.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tormeria.beautylibrary.utils.WordUtil;
import com.tormeria.phonebeautyui.R;

public class ToastUtil {

    /**
     * Lazily created plain text toast, reused by every show call.
     */
    private static Toast mTextToast;
    /**
     * Lazily created custom-layout toast, reused by show_buck and showCustomToast.
     */
    private static Toast mViewToast;
    /**
     * Throttle state shared with sLastString, updated only when a toast is actually shown, so a
     * custom toast can suppress a plain one and vice versa.
     */
    private static long sLastTime;
    private static String sLastString;

    /**
     * Builds a short, centered toast whose view is inflated from view_toast_mh_readonly; callers
     * put text into its message TextView.
     */
    private static Toast makeToast(Context context) {
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        View view = LayoutInflater.from(context).inflate(R.layout.view_toast_mh_readonly, null);
        toast.setView(view);
        return toast;
    }

    /**
     * Resolves the resource through WordUtil and hands it to show, so the result is the plain text
     * toast, not the custom one.
     */
    public static void show_buck(Context context, int res) {
        show(context, WordUtil.getString(context, res));

    }

    /**
     * This method and showCustomToast share mViewToast, the custom-view toast built by
     * makeToast.
     */
    public static void show_buck(Context context, String msg) {

        if (TextUtils.isEmpty(msg)) {
            return;
        }
        long curTime = System.currentTimeMillis();
        if (mViewToast == null) {
            mViewToast = makeToast(context);
        }


        if (curTime - sLastTime > 2000) {
            sLastTime = curTime;
            sLastString = msg;
            TextView message = mViewToast.getView().findViewById(com.tormeria.beautylibrary.R.id.message);
            message.setText(msg);
            mViewToast.show();
        } else if (!msg.equals(sLastString)) {
            sLastTime = curTime;
            sLastString = msg;
            TextView message = mViewToast.getView().findViewById(com.tormeria.beautylibrary.R.id.message);
            message.setText(msg);
            mViewToast.show();
        }

    }

    public static void show(Context context, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        long curTime = System.currentTimeMillis();
        // Worked example: "A" at t=0 shows; "A" at 1500 is dropped; "B" at 1800 shows and moves
        // the window start to 1800; "A" at 3000 is only 1200 ms later but differs from "B", so it
        // shows. Exactly 2000 ms is not greater than 2000, so an identical message then is still
        // dropped.
        if (curTime - sLastTime > 2000) {

            if (mTextToast == null) {
                mTextToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
            } else {
                mTextToast.setDuration(Toast.LENGTH_SHORT);
                mTextToast.setText(msg);
            }
            sLastTime = curTime;
            sLastString = msg;
            mTextToast.show();
        } else if (!msg.equals(sLastString)) {

            if (mTextToast == null) {
                mTextToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
            } else {
                // Cancelling before setting new text lets the different message replace the one
                // still on screen instead of waiting for it.
                mTextToast.cancel();
                mTextToast.setDuration(Toast.LENGTH_SHORT);
                mTextToast.setText(msg);
            }
            sLastTime = curTime;
            sLastString = msg;
            mTextToast.show();
        }


    }

    public static void show(Context context, int msgRes) {
        // 0 is never a valid Android resource id, so it is ignored rather than resolved.
        if (msgRes == 0) {
            return;
        }
        String msg = WordUtil.getString(context, msgRes);
        show(context, msg);
    }


    public static void showCustomToast(Context context, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        long curTime = System.currentTimeMillis();
        if (curTime - sLastTime > 2000) {

            if (mViewToast == null) {
                mViewToast = makeToast(context);
            }
            TextView message = mViewToast.getView().findViewById(com.tormeria.beautylibrary.R.id.message);
            message.setText(msg);
            sLastTime = curTime;
            sLastString = msg;
            mViewToast.show();
        } else if (!msg.equals(sLastString)) {

            if (mViewToast == null) {
                mViewToast = makeToast(context);
            }
            // Same cancel-then-retext step as in show, applied to the custom toast.
            mViewToast.cancel();
            mViewToast.setDuration(Toast.LENGTH_SHORT);
            TextView message = mViewToast.getView().findViewById(com.tormeria.beautylibrary.R.id.message);
            message.setText(msg);
            sLastTime = curTime;
            sLastString = msg;
            mViewToast.show();

        }
    }

    public static void showCustomToast(Context context, int msgRes) {
        if (msgRes == 0) {
            return;
        }
        String msg = WordUtil.getString(context, msgRes);
        showCustomToast(context, msg);
    }

}
