/*
 * One media entry: an image type, image and video URLs and a fire flag.
 */
package app.net.bean;

import com.milavia.taohua.annotation.NetData;

@NetData
public class ProgramImageBean {
    public int imageType;
    public String imageUrl;
    public String videoUrl;
    public boolean fire;

    /**
     * Quotes both URLs, so a null prints as 'null', e.g. ProgramImageBean{imageType=1,
     * imageUrl='a', videoUrl='null', fire=false}.
     */
    @Override
    public String toString() {
        return "ProgramImageBean{" +
                "imageType=" + imageType +
                ", imageUrl='" + imageUrl + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", fire=" + fire +
                '}';
    }
}
