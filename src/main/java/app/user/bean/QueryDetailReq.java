/*
 * Request for one user's details by user id, sent along with a location.
 */
package app.user.bean;

import com.milavia.taohua.annotation.NetData;

import app.net.bean.LocationInfo;

import lombok.Data;

@NetData
@Data
public class QueryDetailReq {
    public long userId;
    public LocationInfo locationInfo;
}
