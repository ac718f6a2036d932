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

    // Fields of a located address; a location that failed (the only kind on this host) has none.

    public String getDescription() {
        return null;
    }

    public String getPoiName() {
        return null;
    }

    public String getStreet() {
        return null;
    }

    public String getBuildingId() {
        return null;
    }

    public String getDistrict() {
        return null;
    }

    public String getCityCode() {
        return null;
    }

    public String getCity() {
        return null;
    }
}
