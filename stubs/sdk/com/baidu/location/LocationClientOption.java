/* Stand-in for the Baidu location SDK (com.baidu.location), which is not served: a started client reports the
 * location given by the system properties stubs.location.latitude and stubs.location.longitude (with
 * stubs.location.province, .city and .district for the address), else no location at all. */
package com.baidu.location;

public class LocationClientOption {
    boolean needAddress;

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    /** Coordinates are reported as given, whatever the system. */
    public void setCoorType(String coorType) {
    }
}
