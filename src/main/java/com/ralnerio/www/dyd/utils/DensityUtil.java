/*
 * Turns a length in density-independent pixels into whole screen pixels using the display's
 * density factor.
 */
package com.ralnerio.www.dyd.utils;

import android.content.Context;

public class DensityUtil {

    /**
     * Density-independent pixels to pixels, rounded.
     */
    public static int dip2px(Context context, float dp) {
        // The added 0.5 rounds before the int cast truncates: 3dp at density 1.5 gives 4.5 + 0.5,
        // so 5 pixels.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
