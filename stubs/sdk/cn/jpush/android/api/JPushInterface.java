/* Stand-in for the JPush SDK (cn.jpush.android), which is not served: no push service is reached, so no
 * message arrives by itself and the device gets no registration id. */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
    private static final String TAG = "JPush";

    /** Empty, as before the device is registered with the push service. */
    public static String getRegistrationID(Context context) {
        return "";
    }

    public static void setAlias(Context context, int sequence, String alias) {
        Log.d(TAG, "setAlias " + sequence + ": " + alias + " (no push service)");
    }

    public static void reportNotificationOpened(Context context, String msgId, byte platform) {
        Log.d(TAG, "notification opened: " + msgId);
    }
}
