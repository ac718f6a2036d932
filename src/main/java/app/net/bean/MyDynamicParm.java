/*
 * Two int fields, pn and ps, both 0 until set; Lombok adds accessors.
 */
package app.net.bean;

import com.milavia.taohua.annotation.NetData;

import lombok.Data;

@NetData
@Data
public class MyDynamicParm {

    public int pn;
    public int ps;

}
