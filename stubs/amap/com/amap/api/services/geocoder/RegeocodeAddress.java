package com.amap.api.services.geocoder;

import java.util.ArrayList;
import java.util.List;

/** AMap search stand-in: the address found for a point by reverse geocoding. */
public class RegeocodeAddress {

    public String building;
    public String neighborhood;
    public String township;
    public String formatAddress;
    public String adCode;
    public String district;
    public String cityCode;
    public String city;
    public String province;
    public List<BusinessArea> businessAreas = new ArrayList<>();

    public String getBuilding() {
        return building;
    }

    public String getNeighborhood() {
        return neighborhood;
    }

    public String getTownship() {
        return township;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getDistrict() {
        return district;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }

    public List<BusinessArea> getBusinessAreas() {
        return businessAreas;
    }
}
