package model;

import com.milavia.taohua.annotation.NetData;

/**
 * One visitor of the user's profile: the visitor's user id, nickname, avatar and visit time.
 */
@NetData
public class VisitorItem {
    public long id;
    public String nickName;
    public String headImg;
    public String visitTime;
}
