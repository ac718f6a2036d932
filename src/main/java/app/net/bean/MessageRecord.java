/*
 * One message list entry, combining the related user's name and avatars, plain and HTML content,
 * read and fired flags, type codes and a question's reply status.
 */
package app.net.bean;

import com.milavia.taohua.annotation.NetData;

@NetData
public class MessageRecord {

    public int id;

    public int relationUserId;
    public int subMsgType;

    public String extData;
    public String htmlContent;

    public boolean fired;


    public int detailId;
    public String createTime;
    public String nickName;
    public String thumHeadImg;
    public String headImg;


    public String remark;//消息内容

    public boolean markRead;

    public int msgType;

    public int dealStatus; //问答状态',0：待回复，1：接受，2：无效（超过2天）,3:已拒绝

}
