/*
 * Service with no behaviour of its own; onBind returns null, so clients cannot bind to it.
 */
package com.ralnerio.www.dyd.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class RefreshTokenService extends Service {
    public RefreshTokenService() {
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }
}
