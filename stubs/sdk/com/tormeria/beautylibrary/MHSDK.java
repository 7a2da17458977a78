/* Stand-in for the beauty SDK (com.tormeria.beautylibrary), which is not served: its licence check always
 * refuses (no key is made), so no effect is applied to a frame. */
package com.tormeria.beautylibrary;

import android.content.Context;

/**
 * The licence state. init(context, key) starts the check, which ends at once, refused: verify
 * access stays false and the version note is "-1" (licence error) until clearVerNote().
 */
public class MHSDK {
    private static final MHSDK INSTANCE = new MHSDK();
    /** The version note of a refused licence. */
    private static final String VER_REFUSED = "-1";

    private Context appContext;
    private volatile boolean verEnd;
    private volatile String ver;

    public static MHSDK getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String key) {
        appContext = context.getApplicationContext();
        verify(key);
    }

    /** Checks the licence key: every key is refused. */
    public void verify(String key) {
        ver = VER_REFUSED;
        verEnd = true;
    }

    public boolean isVerifyAccess() {
        return false;
    }

    public boolean isVerEnd() {
        return verEnd;
    }

    public String getVer() {
        return ver;
    }

    public void clearVerNote() {
        ver = null;
        verEnd = false;
    }

    public Context getAppContext() {
        return appContext;
    }
}
