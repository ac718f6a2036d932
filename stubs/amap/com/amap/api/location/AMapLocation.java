package com.amap.api.location;

/** AMap location stand-in: one location result; error code 0 means located. */
public class AMapLocation {

    private final int errorCode;
    private final String errorInfo;
    private String adCode;
    private String address;
    private String province;
    private double latitude;
    private double longitude;

    public AMapLocation(int errorCode, String errorInfo) {
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getAddress() {
        return address;
    }

    public String getProvince() {
        return province;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
