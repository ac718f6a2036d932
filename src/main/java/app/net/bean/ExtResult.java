/*
 * Carries extInfo text and a success value, which is held as a String, not a boolean.
 */
package app.net.bean;

import com.milavia.taohua.annotation.NetData;

@NetData
public class ExtResult {
    public String extInfo;
    public String success;
}
