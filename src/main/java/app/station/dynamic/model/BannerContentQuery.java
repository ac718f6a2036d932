/*
 * Request body for the banner-content-by-id call, carrying the banner id as a string.
 */
package app.station.dynamic.model;

import com.milavia.taohua.annotation.NetData;

@NetData
public class BannerContentQuery {
	public String id;

}
