/*
 * Carries a single integer application id as network payload data.
 */
package app.net.bean;

import com.milavia.taohua.annotation.NetData;

@NetData
public class ApplyIdInfo {
    public int applyId;
}
