/*
 * Reports an audit outcome as an integer status with a text reason.
 */
package app.net.bean;

import com.milavia.taohua.annotation.NetData;

@NetData
public class AuditResult {
    public String reason;
    public int status;
}
