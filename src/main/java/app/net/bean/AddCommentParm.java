/*
 * Request fields for posting question or answer text against a radio id and a user id.
 */
package app.net.bean;

import com.milavia.taohua.annotation.NetData;

import lombok.Data;

@NetData
@Data
public class AddCommentParm {


    /**
     * 问答内容
     */
    public String content;

    public boolean isAnswer;

    /**
     * 回答的用户约茶id
     */
    public long radioId;

    /**
     * 回答的用户id
     */
    public long userId;

}
