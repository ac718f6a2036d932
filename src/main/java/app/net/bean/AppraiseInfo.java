/*
 * Pairs an appraisal type id with its count; Lombok @Data generates the accessors.
 */
package app.net.bean;

import com.milavia.taohua.annotation.NetData;

import lombok.Data;

@Data
@NetData
public class AppraiseInfo {
    public int typeCount;
    public int typeId;
}
