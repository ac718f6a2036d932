package com.amap.api.location;

/** AMap location stand-in: receives location results. */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
