/*
 * Serializable media entry with an imageType, oriImageUrl, thumImageUrl and videoUrl; Lombok
 * supplies accessors.
 */
package app.net.bean;

import com.milavia.taohua.annotation.NetData;

import java.io.Serializable;

import lombok.Data;

@NetData
@Data
public class ProgramImageVosInfo implements Serializable {
    public int imageType;
    public String oriImageUrl;
    public String thumImageUrl;
    public String videoUrl;
}
