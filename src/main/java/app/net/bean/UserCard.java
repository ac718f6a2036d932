package app.net.bean;

import com.milavia.taohua.annotation.NetData;

import lombok.Data;

/** One user in the reply of aqs/uapi/radio/enroll/search. */
@Data
@NetData
public class UserCard {
    public String thumImageUrl;
    public String nickName;
    public boolean goddess;
    public boolean faceAuth;
    public String birthday;
    public int cityId;
}
