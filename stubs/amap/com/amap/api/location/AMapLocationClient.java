package com.amap.api.location;

import android.content.Context;

/**
 * Stand-in for the AMap location SDK (GPS, Wi-Fi and cell location; not served by any registry
 * here). This host has no GPS, Wi-Fi list or cell towers, so every location attempt ends as the
 * SDK ends it on such a device: error 13, "no GPS, Wi-Fi or cell information".
 */
public class AMapLocationClient {

    public static final int ERROR_NO_LOCATION_SOURCE = 13;

    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        if (listener != null) {
            listener.onLocationChanged(new AMapLocation(ERROR_NO_LOCATION_SOURCE, "no GPS, Wi-Fi or cell information"));
        }
    }

    public void stopLocation() {
    }

    public void onDestroy() {
        listener = null;
    }
}
