/*
 * A titled point with double latitude and longitude; it is Serializable.
 */
package app.net.bean;

import com.milavia.taohua.annotation.NetData;

import java.io.Serializable;

@NetData
public class PoiLocation implements Serializable {
    public String title;
    public double lat;
    public double lng;
}
