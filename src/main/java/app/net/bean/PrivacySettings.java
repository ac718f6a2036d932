/*
 * Flat set of boolean preferences: page, wechat and red-photo visibility, radio, comment and
 * praise notices, and vibration, sound and chat toggles; each is false until set.
 */
package app.net.bean;

import com.milavia.taohua.annotation.NetData;

@NetData
public class PrivacySettings {

    public boolean passedOwnRequest;

    public boolean lookOwnWechat;

    public boolean lookOwnRedPhoto;

    public boolean toOwnWechat;

    public boolean lookOwnPage;

    public boolean radioEnroll;

    public boolean newRadio;
    public boolean newComment;
    public boolean newPraise;

    /**
     * 震动
     */
    public boolean shock;

    /**
     * 声音
     */
    public boolean voice;

    /**
     * 聊天
     */
    public boolean chat;
}
