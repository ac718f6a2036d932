/*
 * Holds an integer apply id and a pass flag that defaults to false.
 */
package app.net.bean;

import com.milavia.taohua.annotation.NetData;

@NetData
public class ApplyResult {

    public int applyId;
    public boolean pass;
}
