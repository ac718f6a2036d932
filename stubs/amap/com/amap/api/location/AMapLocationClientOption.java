package com.amap.api.location;

/** AMap location stand-in: options of a location request. */
public class AMapLocationClientOption {

    public boolean onceLocation;

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }
}
