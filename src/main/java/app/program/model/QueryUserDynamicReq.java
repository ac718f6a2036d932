/*
 * Per-user dynamic query request, keyed by userId, with Lombok accessors.
 */
package app.program.model;

import com.milavia.taohua.annotation.NetData;

import lombok.Data;

@Data
@NetData
public class QueryUserDynamicReq {
    public int pn;
    public int ps;
    public long userId;
}
