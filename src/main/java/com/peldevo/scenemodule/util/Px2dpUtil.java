/*
 * Screen width in dp is pixels over density, for example 1080 px at density 3 gives 360.
 */
package com.peldevo.scenemodule.util;

import android.app.Activity;
import android.util.DisplayMetrics;

public class Px2dpUtil {

    public static float getScreenWidthDp(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        return dm.widthPixels / dm.density;
    }
}
