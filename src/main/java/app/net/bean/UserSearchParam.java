/*
 * A search request with type, keyword, priority, city, gender and location filters; ps starts at
 * 20 and pn at 0.
 */
package app.net.bean;

import com.milavia.taohua.annotation.NetData;

@NetData
public class UserSearchParam {
    public int type;
    public String keyword;
    public int priorityType;
    public int cityId;
    public int gender;
    public LocationInfo locationInfo;
    public int ps = 20;
    public int pn;
}
