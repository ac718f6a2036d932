/*
 * Serializable location with address, adCode, coordinates, province and a locate flag; Lombok
 * @Data adds accessors.
 */
package app.net.bean;

import com.milavia.taohua.annotation.NetData;

import java.io.Serializable;

import lombok.Data;

@NetData
@Data
public class LocationInfo implements Serializable {
    public String address;
    public int adCode;
    public double latitude;
    public boolean locate;
    public double longitude;
    public String province;

    /**
     * Overwrites all six fields of this instance from other; the strings end up shared with other
     * rather than duplicated, and a null other throws NullPointerException.
     */
    public void copy(LocationInfo other) {
        this.address = other.address;
        this.adCode = other.adCode;
        this.latitude = other.latitude;
        this.longitude = other.longitude;
        this.locate = other.locate;
        this.province = other.province;
    }
}
