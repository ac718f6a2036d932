/*
 * Log entry with title, content, four strings p1 to p4 and an int type; Lombok adds accessors.
 */
package app.net.bean;

import com.milavia.taohua.annotation.NetData;

import lombok.Data;

@Data
@NetData
public class LogBean {
    public String content;
    public String p1;
    public String p2;
    public String p3;
    public String p4;
    public String title;
    public int type;
}
