/*
 * A selectable type entry: numeric id, display text and checked flag.
 */
package app.net.bean;

import com.milavia.taohua.annotation.NetData;

@NetData
public class TypeItem {

    public int id;
    public String type;
    public boolean checked;

}
