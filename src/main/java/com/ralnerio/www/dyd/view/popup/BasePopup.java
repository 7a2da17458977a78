package com.ralnerio.www.dyd.view.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A popup built from a layout in steps (see EasyPopup): its content, whether it takes focus,
 * whether a touch outside closes it, whether the screen behind it dims; apply() makes the window,
 * showAtLocation() shows it.
 */
public abstract class BasePopup {

    /**
     * Whether the back key closes the popup: when true the popup always takes the key focus (so
     * the back key reaches it, and its fields take typing) whatever setFocusable says.
     */
    public static boolean isBackClose;

    protected Context context;
    protected View contentView;
    protected boolean focusable = true;
    protected boolean outsideTouchable = true;
    protected boolean focusAndOutsideEnable = true;
    protected boolean backgroundDimEnable;
    private PopupWindow popupWindow;

    protected void inflate(Context context, int layoutId) {
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(layoutId, null);
    }

    /**
     * Makes the window. With focusAndOutsideEnable it takes the focus and a touch outside closes
     * it; without, it takes the focus as setFocusable (or isBackClose) says, and touches outside
     * are passed on only if setOutsideTouchable says so; they never close it.
     */
    protected void build() {
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (focusAndOutsideEnable) {
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
        } else {
            popupWindow.setFocusable(focusable || isBackClose);
            popupWindow.setOutsideTouchable(outsideTouchable);
            popupWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    boolean outside = event.getAction() == MotionEvent.ACTION_OUTSIDE
                            || event.getX() < 0 || event.getY() < 0 || event.getX() >= v.getWidth() || event.getY() >= v.getHeight();
                    return outside;
                }
            });
        }
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dim(1f);
            }
        });
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return (T) contentView.findViewById(id);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        popupWindow.showAtLocation(parent, gravity, x, y);
        if (backgroundDimEnable) {
            dim(0.5f);
        }
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    private void dim(float alpha) {
        if (context instanceof Activity) {
            WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
            params.alpha = alpha;
            ((Activity) context).getWindow().setAttributes(params);
        }
    }
}
