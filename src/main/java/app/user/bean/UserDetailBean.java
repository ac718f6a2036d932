/*
 * Holds one user's profile as a mutable bean. Its public fields are also wrapped by getters,
 * setters, equals and hashCode from Lombok's @Data. A hand-written toString takes the place of the
 * one Lombok would generate. The class itself only supplies two non-zero starting values and the
 * string form; all other values come from whatever assigns them.
 */
package app.user.bean;

import app.net.bean.AlbumBean;
import app.net.bean.PricingVosInfo;

import com.milavia.taohua.annotation.NetData;

import java.util.List;

import lombok.Data;

@Data
@NetData
public class UserDetailBean
{
    
    // Declaration order sets the order of the generated equals/hashCode.
    public int albumCount ;
    public int albumGoldPrice;
    public int albumPrice;
    public int albumStatus ;
    public boolean blacklist ;
    public int cityId;
    public long distance ;
    public boolean faceAuth ;
    public boolean favorite;
    public boolean frozenStatus ;
    public int gender;
    public boolean goddess ;
    public int height ;
    public long id;
    public int offlineHours ;
    public int online ;
    public int professionType;
    public boolean program;
    public int redImageCount ;
    public int redVideoCount ;
    /**
     * Starts at Integer.MAX_VALUE rather than zero, so a bean whose count is never assigned reads
     * as the largest possible remaining count; equals and hashCode compare it like any other
     * field.
     */
    public int remainLookOverNum = Integer.MAX_VALUE;
    /**
     * Same MAX_VALUE starting value as remainLookOverNum, kept until something assigns a real
     * count.
     */
    public int remainUnbanNum= Integer.MAX_VALUE;
    public boolean showWechat ;
    public boolean unbanChat;
    public boolean vip ;
    public int weight;
    public String birthday;
    public String cityIds;
    public String expectTypes;
    public String introduction;
    public String nickName ;
    public String nimAccid;
    public String oriHeadImg;
    public String programmeTypes;
    public String remarkName ;
    public String thumHeadImg ;
    public PricingVosInfo unbanAlbumPricing ;

    public PricingVosInfo unbanChatPricing ;
    public String wechatId ;

    /**
     * Both lists stay null until assigned; toString then prints "null" for them, and the generated
     * equals treats two null lists as equal.
     */
    public List<AlbumBean> albums;
    public List<String> dynamicImageVos;

    @Override
    public String toString() {
        return "UserDetailBean{" +
                "albumCount=" + albumCount +
                ", albumStatus=" + albumStatus +
                ", birthday='" + birthday + '\'' +
                ", blacklist=" + blacklist +
                ", cityId=" + cityId +
                ", cityIds='" + cityIds + '\'' +
                ", distance=" + distance +
                ", expectTypes='" + expectTypes + '\'' +
                ", faceAuth=" + faceAuth +
                ", favorite=" + favorite +
                ", frozenStatus=" + frozenStatus +
                ", gender=" + gender +
                ", goddess=" + goddess +
                ", height=" + height +
                ", id=" + id +
                ", introduction='" + introduction + '\'' +
                ", nickName='" + nickName + '\'' +
                ", nimAccid='" + nimAccid + '\'' +
                ", offlineHours=" + offlineHours +
                ", online=" + online +
                ", oriHeadImg='" + oriHeadImg + '\'' +
                ", professionType=" + professionType +
                ", program=" + program +
                ", programmeTypes='" + programmeTypes + '\'' +
                ", redImageCount=" + redImageCount +
                ", redVideoCount=" + redVideoCount +
                ", remainLookOverNum=" + remainLookOverNum +
                ", remainUnbanNum=" + remainUnbanNum +
                ", remarkName='" + remarkName + '\'' +
                ", showWechat=" + showWechat +
                ", thumHeadImg='" + thumHeadImg + '\'' +
                ", unbanAlbumPricing=" + unbanAlbumPricing +
                ", unbanChat=" + unbanChat +
                ", unbanChatPricing=" + unbanChatPricing +
                ", vip=" + vip +
                ", wechatId='" + wechatId + '\'' +
                ", weight=" + weight +
                ", albums=" + albums +
                ", dynamicImageVos=" + dynamicImageVos +
                '}';
    }
}
