/*
 * Holds one program listing: the poster's profile, praise and enroll counters, remark state and
 * attached images. Lombok's @Data adds accessors, equals, hashCode and toString over every field.
 */
package app.program.model;

import com.milavia.taohua.annotation.NetData;

import app.net.bean.ProgramImageVosInfo;

import java.util.List;

import lombok.Data;

@Data
@NetData
public class ProgramItem {
    public String birthday;
    public int cityId;

    public String content;

    public String createTime;

    public int enrollCount;
    public boolean faceAuth;

    public int gender;
    public boolean goddess;
    public long id;
    public String nickName;
    public boolean ownEnrollCount;
    public boolean ownPraiseCount;
    public int praiseCount;
    public List<ProgramImageVosInfo> programImageVos;
    public int programmeId;
    public int remainderMinutes;
    public String remarkName;
    public boolean remarked;
    public String thumHeadImg;
    public long userId;
    public boolean vip;
}
