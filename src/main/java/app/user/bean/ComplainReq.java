/*
 * Complaint request naming the scene, the complaint type, a description, the reported user's id
 * and image URLs; Lombok generates the accessors.
 */
package app.user.bean;

import com.milavia.taohua.annotation.NetData;

import java.util.List;

import lombok.Data;

@NetData
@Data
public class ComplainReq {
    /**
     * 投诉场景
     */
    public int bizId;
    /**
     * 投诉类型ID
     */
    public int complainId;
    /**
     * 投诉描述
     */
    public String content;
    /**
     * 被投诉人用户ID
     */
    public long otherUserId;
    /**
     * 投诉图片URL
     */
    public List<String> imageUrls;
}
