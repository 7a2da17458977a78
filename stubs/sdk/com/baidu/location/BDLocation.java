/* Stand-in for the Baidu location SDK (com.baidu.location), which is not served: a started client reports the
 * location given by the system properties stubs.location.latitude and stubs.location.longitude (with
 * stubs.location.province, .city and .district for the address), else no location at all. */
package com.baidu.location;

public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final String province;
    private final String city;
    private final String district;

    BDLocation(double latitude, double longitude, String province, String city, String district) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.province = province;
        this.city = city;
        this.district = district;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
