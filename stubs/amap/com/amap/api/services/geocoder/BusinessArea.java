package com.amap.api.services.geocoder;

/** AMap search stand-in: a business area near a reverse-geocoded point. */
public class BusinessArea {

    private final String name;

    public BusinessArea(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
