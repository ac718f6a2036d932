/*
 * One selectable expectation type with its display name and checked state.
 */
package app.net.bean;

import com.milavia.taohua.annotation.NetData;

@NetData
public class ExpectationItem {
    public int expectationType;
    public String expectationName;
    public boolean checked;
}
