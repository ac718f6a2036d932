/*
 * Request body for the banner list call, which chooses banners by page type and banner type.
 */
package app.station.dynamic.model;

import com.milavia.taohua.annotation.NetData;

@NetData
public class BannerPageInfo {
    /**
     * 页面类型
     */
    public int  page_type;
    public int  banner_type;
}
