package com.amap.api.services.geocoder;

/**
 * AMap search stand-in: the answer to a reverse-geocoding request. Reverse geocoding is an AMap
 * web service that this host cannot reach, so nothing here makes one; the class carries the
 * request and its address for the app's converters.
 */
public class RegeocodeResult {

    private final RegeocodeQuery query;
    private final RegeocodeAddress address;

    public RegeocodeResult(RegeocodeQuery query, RegeocodeAddress address) {
        this.query = query;
        this.address = address;
    }

    public RegeocodeQuery getRegeocodeQuery() {
        return query;
    }

    public RegeocodeAddress getRegeocodeAddress() {
        return address;
    }
}
