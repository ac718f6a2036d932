/*
 * A parent category code and name with a checked flag, holding its SubCategory list; SubCategory
 * is also Serializable, so the whole group serializes.
 */
package app.net.bean;

import com.milavia.taohua.annotation.NetData;

import java.io.Serializable;
import java.util.List;

@NetData
public class CategoryGroup implements Serializable {
    public int parent_code;
    public String parent_name;
    public boolean checked;
    public List<SubCategory> sub_list;
}
