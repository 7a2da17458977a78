package com.ralnerio.www.dyd.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.ralnerio.www.dyd.MyApplication;

/**
 * Toasts on the application context. Callers run on network threads too (WelcomeActivity shows a
 * config error from the OkHttp callback), so the toast is always posted to the main thread.
 */
public class ToastUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void showToast(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(String text) {
        show(text, Toast.LENGTH_LONG);
    }

    private static void show(final String text, final int duration) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MyApplication.getContext(), text, duration).show();
            }
        });
    }
}
