package app.net.bean;

import com.milavia.taohua.annotation.NetData;

import java.util.List;

/**
 * status and albumStatus share the 0/1/2 code scheme. frozenStatus uses only 0 and 1.
 */
@NetData
public class UserDetail {
    public int status;//0:待审核；1：通过；2：不通过',
    public int goddess;

    public String nickName;
    public String thumHeadImg;
    public int gender;
    public int height;
    public int weight;
    public int professionType;
    public int albumPrice; //相册查看收费
    public String introduction;//个人简介
    public boolean allowMike; //开启麦克风
    public int faceAuth; //1：审核通过
    public boolean showDistance; //展示距离 true 展示
    public boolean showInPark; //展示在线栖息地
    public boolean showOnlineTime; //在线时间
    public boolean showWechat;

    public int albumStatus; //证件照状态 0：待审核，1：通过，2：不通过

    public List<Integer> programmeTypes; //约茶特色节目   id 集合
    public List<Integer> cityIds;//地区id  集合

    public int frozenStatus; //0 是正常  1是冻结

    /*
     * 网易云通信需要用到的字段
     */
    public String nimAccid;
    /**
     * No toString is declared, so logging this object prints only the default class name and hash,
     * not the tokens.
     */
    public String nimToken;

    public String aqsToken; //安全盾

    public String wechatId;//用户微信号

    public String birthday;

    public List<Integer> expectTypes; //期望约会类型id 集合
}
