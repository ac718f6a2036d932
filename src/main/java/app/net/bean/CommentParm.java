/*
 * Request fields pn, ps and radioId; ps starts at 20 and pn at 0, and Lombok adds accessors.
 */
package app.net.bean;

import com.milavia.taohua.annotation.NetData;

import lombok.Data;

@NetData
@Data
public class CommentParm {

    public int pn;
    public int ps = 20;
    public long radioId;
}
