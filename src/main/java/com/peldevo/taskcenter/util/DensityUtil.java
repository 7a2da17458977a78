package com.peldevo.taskcenter.util;

public class DensityUtil {

    /** dp to pixels at the given display density. */
    public static int dip2px(float scale, int dp) {
        return (int) (dp * scale + 0.5f);
    }
}
