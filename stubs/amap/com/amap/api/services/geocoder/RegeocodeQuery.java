package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

/** AMap search stand-in: a reverse-geocoding request for a point. */
public class RegeocodeQuery {

    private final LatLonPoint point;

    public RegeocodeQuery(LatLonPoint point) {
        this.point = point;
    }

    public LatLonPoint getPoint() {
        return point;
    }
}
