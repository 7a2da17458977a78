package com.ralnerio.www.dyd.view.popup;

import com.ralnerio.www.dyd.R;

/**
 * The style of the app's own dialogs: no title bar, a transparent window, the screen behind dimmed.
 */
public class DialogUtils {

    public static int getStyle() {
        return R.style.Dialog;
    }
}
