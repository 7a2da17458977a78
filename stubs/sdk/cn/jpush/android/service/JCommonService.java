/* Stand-in for the JPush SDK (cn.jpush.android), which is not served: no push service is reached, so no
 * message arrives by itself and the device gets no registration id. */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The push SDK's service; it binds to nothing. */
public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
