/*
 * Describes a region at several levels (continent, country, province, city and ad_code), with
 * every name, code and coordinate held as a String. The coordinates are the fields lnt and lat.
 * checked marks a selection, and Serializable permits Java serialization.
 */
package app.net.bean;

import com.milavia.taohua.annotation.NetData;

import java.io.Serializable;

@NetData
public class RegionInfo implements Serializable {

    public String lnt;
    public String lat;
    public String province_name;
    public String province_code;
    public String city_code;
    public String city_name;
    public String ad_code;
    public String country_code;
    public String country_name;
    public String continent_code;
    public String continent_name;

    public boolean checked;



}
