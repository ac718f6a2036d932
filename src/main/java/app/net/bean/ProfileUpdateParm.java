package app.net.bean;

import com.milavia.taohua.annotation.NetData;

import java.util.List;

/**
 * Unset ints stay 0 and unset lists stay null. Both are sent as they are, not omitted by anything
 * here.
 */
@NetData
public class ProfileUpdateParm {

    public String headImg;//头像
    public String nickName;//昵称
    public String birthday;//生日
    public int height;//身高
    public int weight;//体重
    public String introduction;//个人介绍
    public boolean showWechat;//是否绑定微信

    public String wechatId;//个人微信

    public int professionType;//职业类型
    public List<Integer> cityIds; //地区选择 id数组

    public List<Integer> expectTypes;
    public List<Integer> programmeTypes; //约茶特色节目 id 数组
}
