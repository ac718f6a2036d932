/*
 * Serializable region record holding continent, country and province codes and names, a checked
 * flag that defaults to false, and a nested city_list of RegionInfo.
 */
package app.net.bean;

import com.milavia.taohua.annotation.NetData;

import java.io.Serializable;
import java.util.List;

@NetData
public class CountryRegion implements Serializable {
    public String continent_code;

    public String continent_name;

    public String country_code;

    public String country_name;

    public String province_code;

    public String province_name;

    public boolean checked;

    public List<RegionInfo> city_list;
}
