/*
 * Holds one linked content entry in public fields; unlike the other models here, it has no Lombok
 * accessors.
 */
package app.program.model;

import com.milavia.taohua.annotation.NetData;

@NetData
public class ContentLink {
    public long id;
    public String title;
    public String desc;
    public String img;
    public String url;
    public int type;
    public String param1;
    public String param2;

}
