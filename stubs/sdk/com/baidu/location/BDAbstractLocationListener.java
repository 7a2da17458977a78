/* Stand-in for the Baidu location SDK (com.baidu.location), which is not served: a started client reports the
 * location given by the system properties stubs.location.latitude and stubs.location.longitude (with
 * stubs.location.province, .city and .district for the address), else no location at all. */
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
