/* Stand-in for the Baidu location SDK (com.baidu.location), which is not served: a started client reports the
 * location given by the system properties stubs.location.latitude and stubs.location.longitude (with
 * stubs.location.province, .city and .district for the address), else no location at all. */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Each start() reports one location, on the main thread, to the listeners registered by then; the
 * address is left out unless the option asks for it.
 */
public class LocationClient {
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean stopped;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        stopped = false;
        final String latitude = System.getProperty("stubs.location.latitude");
        final String longitude = System.getProperty("stubs.location.longitude");
        if (latitude == null || longitude == null) {
            return;
        }
        final boolean address = option.needAddress;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (stopped) {
                return;
            }
            BDLocation location = new BDLocation(Double.parseDouble(latitude), Double.parseDouble(longitude),
                    address ? System.getProperty("stubs.location.province") : null,
                    address ? System.getProperty("stubs.location.city") : null,
                    address ? System.getProperty("stubs.location.district") : null);
            for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
        });
    }

    /** A stopped client reports nothing more until it is started again. */
    public void stop() {
        stopped = true;
    }
}
