/* Stand-in for the beauty SDK (com.tormeria.beautylibrary), which is not served: its licence check always
 * refuses (no key is made), so no effect is applied to a frame. */
package com.tormeria.beautylibrary.manager;

import android.util.Log;

public class LogManager {
    private static final LogManager INSTANCE = new LogManager();

    public static LogManager getInstance() {
        return INSTANCE;
    }

    public void writeData(String data) {
        Log.d("MHSDK", data);
    }
}
