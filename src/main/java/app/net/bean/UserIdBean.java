/*
 * Wraps one long user id; Lombok @Data adds the accessors, equals and hashCode.
 */
package app.net.bean;

import com.milavia.taohua.annotation.NetData;

import lombok.Data;

@Data
@NetData
public class UserIdBean {
    public long userId;
}
