/*
 * Stand-in for AMap's location SDK (com.amap.api.location), which needs the device's position and
 * AMap's cloud. Only the members the app calls: the place names of a fix, or its error.
 */
package com.amap.api.location;

public class AMapLocation {
    private final String province;
    private final String city;
    private final String district;
    private final int errorCode;
    private final String errorInfo;

    AMapLocation(String province, String city, String district, int errorCode, String errorInfo) {
        this.province = province;
        this.city = city;
        this.district = district;
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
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

    /** 0 for a fix, otherwise why there is none. */
    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }
}
