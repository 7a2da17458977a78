package com.ralnerio.www.dyd.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/**
 * The one small window that floats above every screen of the app (the live room's mini player
 * when the room is left): a view laid over the apps in the bottom right corner until dismissed.
 */
public class FloatingWindow {

    private static final FloatingWindow INSTANCE = new FloatingWindow();

    private WindowManager windowManager;
    private View floatingView;

    public static FloatingWindow getInstance() {
        return INSTANCE;
    }

    /**
     * Shows the view in the floating window, in place of the one shown before.
     */
    public void showFloatingWindowView(Context context, View view) {
        dismiss();
        windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.format = PixelFormat.TRANSLUCENT;
        params.gravity = Gravity.BOTTOM | Gravity.END;
        int width = context.getResources().getDisplayMetrics().widthPixels / 3;
        params.width = width;
        params.height = width * 16 / 9;
        params.x = width / 8;
        params.y = width / 2;
        windowManager.addView(view, params);
        floatingView = view;
    }

    public void dismiss() {
        if (floatingView != null) {
            windowManager.removeView(floatingView);
            floatingView = null;
        }
    }
}
