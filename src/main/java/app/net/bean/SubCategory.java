/*
 * A child category with its own code and name, its parent's code and name, and a checked flag; it
 * is Serializable.
 */
package app.net.bean;

import com.milavia.taohua.annotation.NetData;

import java.io.Serializable;

@NetData
public class SubCategory implements Serializable {
    public int parent_code;
    public int sub_code;
    public boolean checked;
    public String sub_name;
    public String parent_name;
}
