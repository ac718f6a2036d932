/*
 * Paged user search request carrying the city, gender, keyword, location, page number pn and page
 * size ps, priority type, query type and a remark; Lombok adds accessors.
 */
package app.user.bean;

import com.milavia.taohua.annotation.NetData;

import app.net.bean.LocationInfo;

import lombok.Data;

@Data
@NetData
public class QueryUserReq {

    /**
     * 城市编码
     */
    public int cityId;
    /**
     * 性别
     */
    public int gender;
    public String keyword;
    public LocationInfo locationInfo;
    /**
     * 页号
     */
    public int pn;
    /**
     * 优先类型
     */
    public int priorityType;
    /**
     * 每页记录数
     */
    public int ps;
    /**
     * 查询类型
     */
    public int type;
    //备注
    public String remark;

}
