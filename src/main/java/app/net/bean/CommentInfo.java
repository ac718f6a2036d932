/*
 * One comment: its text and createTime, author name and avatar fields, gender, isAnswer, radioId,
 * and long id and userId; Lombok @Data generates accessors, equals, hashCode and toString.
 */
package app.net.bean;

import com.milavia.taohua.annotation.NetData;

import lombok.Data;

@NetData
@Data
public class CommentInfo {
    public String content;
    public String createTime;
    public String nickName;
    public String remarkName;
    public String thumHeadImg;
    public int gender;
    public boolean isAnswer;
    public int radioId;
    public long id;
    public long userId;
}
