package app.user.bean;

import com.milavia.taohua.annotation.NetData;

import lombok.Data;

@NetData
@Data
public class SocialAccountBean {
    /**
     * Both ids are plain Strings, and Lombok generates accessors for each.
     */
    public String nimAccid; //neteast im user account id
    public String wechatId;
}
