/*
 * A request that pairs a long otherUserId with a blacklist flag. Lombok @Data generates the
 * isBlacklist and getOtherUserId accessors that the custom toString calls.
 */
package app.net.bean;

import com.milavia.taohua.annotation.NetData;

import lombok.Data;

@Data
@NetData
public class UnblockParam {
    public boolean blacklist;
    public long otherUserId;

    @Override
    public String toString() {
        return "UnblockPam(blacklist=" + isBlacklist() + ", otherUserId=" + getOtherUserId() + ")";
    }
}
