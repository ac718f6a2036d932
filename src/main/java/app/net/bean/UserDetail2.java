/*
 * Full data for one user: id, gender, distance, online state, nickname, avatar strings, birthday,
 * wechatId, remark name and nimAccid. It also has favorite, new, face authentication, unban, VIP,
 * goddess and showWechat flags, and city, height, weight, profession and album or red-media
 * counts.
 */
package app.net.bean;

import com.milavia.taohua.annotation.NetData;

import java.util.List;

@NetData
public class UserDetail2 {
    public int id;
    public int gender;
    public int distance;
    public int online;
    public int unbanNum;
    public int offlineHours;
    public String introduction;
    public String nickName;
    public String oriHeadImg;
    public String thumHeadImg;
    public String birthday;
    public String wechatId;
    public boolean favorite;
    public boolean isNew;
    public boolean faceAuth;
    public boolean unban;
    public String remarkName;
    public boolean vip;
    public boolean showWechat;
    public String nimAccid;
    public int cityId;
    public int lookOverNum;
    public int height;
    public int weight;
    public int professionType;
    public boolean goddess;
    /**
     * albumVos and albums are separate AlbumBean lists, and each can be filled independently.
     */
    public List<AlbumBean> albumVos;
    public int albumStatus;
    public int albumCount;
    public int redImageCount;
    public int redVideoCount;
    /**
     * cityIds, programmeTypes and expectTypes are single strings, not lists like the album fields.
     */
    public String cityIds;
    public String programmeTypes;
    public String expectTypes;
    public List<AlbumBean> albums;
}
