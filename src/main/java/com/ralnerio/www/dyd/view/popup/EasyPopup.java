/*
 * Each setter stores one BasePopup option and returns this same instance. setContentView must run
 * before apply, which builds the window from the focus and touch options, so later changes to
 * those options need another apply. The dim option is instead read at each show.
 */
package com.ralnerio.www.dyd.view.popup;

import android.content.Context;

/**
 * The app's popups built in one chain: EasyPopup.create().setContentView(activity, layout)
 * .setFocusAndOutsideEnable(..)...apply(), then findViewById for its views and showAtLocation.
 */
public class EasyPopup extends BasePopup {

    /**
     * This gives a fresh, unbuilt popup that can be shown only after apply.
     */
    public static EasyPopup create() {
        return new EasyPopup();
    }

    public EasyPopup setContentView(Context context, int layoutId) {
        inflate(context, layoutId);
        return this;
    }

    public EasyPopup setFocusable(boolean focusable) {
        this.focusable = focusable;
        return this;
    }

    public EasyPopup setOutsideTouchable(boolean outsideTouchable) {
        this.outsideTouchable = outsideTouchable;
        return this;
    }

    public EasyPopup setFocusAndOutsideEnable(boolean focusAndOutsideEnable) {
        this.focusAndOutsideEnable = focusAndOutsideEnable;
        return this;
    }

    public EasyPopup setBackgroundDimEnable(boolean backgroundDimEnable) {
        this.backgroundDimEnable = backgroundDimEnable;
        return this;
    }

    public EasyPopup apply() {
        build();
        return this;
    }
}
