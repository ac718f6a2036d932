/*
 * Dynamic-feed query request that holds a location and integer query fields, with Lombok
 * accessors.
 */
package app.program.model;

import com.milavia.taohua.annotation.NetData;

import app.net.bean.LocationInfo;

import lombok.Data;

@Data
@NetData
public class QueryDynamicReq {
    public LocationInfo locationInfo;
    public int pn;
    public int ps;
    public int queryType;
}
