/* Stand-in for the JD Kepler SDK (com.kepler.jd), which is not served: no JD app or trade service is here,
 * so opening a page answers the status "JD app absent" (4, as the callers read it). */
package com.kepler.jd.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.sdk.exception.KeplerBufferOverflowException;

import org.json.JSONException;

public class KeplerApiManager {
    private static final KeplerApiManager WEB_VIEW_SERVICE = new KeplerApiManager();
    /** The status of every page: the JD app is absent. */
    private static final int APP_ABSENT = 4;

    public static KeplerApiManager getWebViewService() {
        return WEB_VIEW_SERVICE;
    }

    /** Answers the status on the main thread. */
    public void openJDUrlPage(String url, String customParams, Context context, OpenAppAction action, int timeout)
            throws KeplerBufferOverflowException, JSONException {
        new Handler(Looper.getMainLooper()).post(() -> action.onStatus(APP_ABSENT));
    }
}
