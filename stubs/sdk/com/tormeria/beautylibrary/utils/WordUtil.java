/* Stand-in for the beauty SDK (com.tormeria.beautylibrary), which is not served: its licence check always
 * refuses (no key is made), so no effect is applied to a frame. */
package com.tormeria.beautylibrary.utils;

import android.content.Context;

public class WordUtil {
    public static String getString(Context context, int res) {
        return context.getString(res);
    }
}
