/*
 * Carries integer height and weight values plus a checked selection flag.
 */
package app.net.bean;

import com.milavia.taohua.annotation.NetData;

@NetData
public class BodyInfo {
    public int height;
    public int weight;
    public boolean checked;
}
