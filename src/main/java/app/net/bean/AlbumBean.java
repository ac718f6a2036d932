/*
 * Describes one album photo or video: image and video URLs, like and ownership flags, red-photo
 * pricing and review status. The TextureView is transient, so Java serialization skips it and a
 * deserialized copy holds null there.
 */
package app.net.bean;

import android.view.TextureView;

import com.milavia.taohua.annotation.NetData;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@NetData
@Getter
@Setter
@ToString
public class AlbumBean implements Serializable {

    public long id;    //ID
    public int fileType; //'文件类型，1：留影，2：生活照
    public boolean fire; //喜欢  true 红太阳被点亮
    public boolean fired; //是否被喜欢  true 你被喜欢
    public boolean markOwner; //是自己的照片or视频   true 是自己的
    public boolean red;//是否是红色照片
    public boolean payRed;//是否为付费红色照片

    public String oriImageUrl;//原图
    public String thumImageUrl;//缩略图
    public String blurImageUrl;//模糊的图
    public String videoUrl;//原视频
    public int auditStatus;//'审核状态，0：待审核，1：通过，2：不通过';

    //红色照片报价
    public PricingVosInfo redPricing;

    //视频上显示的画面
    public transient TextureView mTextureView;

    /**
     * Hashes only the id, matching equals, so list and set lookups work by id alone.
     */
    @Override
    public int hashCode() {
        return Long.valueOf(id).hashCode();
    }

    @Override
    public boolean equals(Object obj) {
       return obj instanceof AlbumBean && ((AlbumBean) obj).id == this.id;
    }
}
