/*
 * Keeps the current user's in-memory profile, device details and feature configuration in a lazily
 * created shared instance. It also reads and writes a few values kept through SPUtils: the login
 * token and avatar URL in the "app_user_info" store, a banner-shown flag in "banner_info" and an
 * int in "oppo_info". The constructor creates only an empty DeviceInfo, so fillDeviceInfo must run
 * with a Context before the device fields are read.
 */
package app.config;

import android.content.Context;
import android.os.Build;

import com.luck.picture.lib.tools.SPUtils;

import app.net.bean.ConfigObserver;
import app.net.bean.DeviceInfo;
import app.net.bean.LocationInfo;
import app.net.bean.UserInfo;
import app.util.ClickUtils;

/**
 * 用户管理
 */

public class UserManager {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built object.
     */
    public static volatile UserManager instance;
    public UserInfo userInfo = new UserInfo();
    public DeviceInfo deviceInfo;  // 设备信息
    public Boolean newUser;   //是否为新用户
    public LocationInfo featureConfig; //功能配置

    public static UserManager getInstance() {
        if (UserManager.instance == null) {
            synchronized (UserManager.class) {
                if (UserManager.instance == null) {
                    UserManager.instance = new UserManager();
                }
            }
        }
        return UserManager.instance;
    }

    /**
     * Both objects are created here, so their getters return non-null values unless the public
     * fields are reassigned.
     */
    public UserManager() {
        deviceInfo = new DeviceInfo();
        featureConfig = new LocationInfo();
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public LocationInfo getFeatureConfig() {
        return featureConfig;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public String getLoginToken() {
        // Reads the same store and key that saveLoginToken writes, so the token survives process
        // restarts.
        return SPUtils.getInstance("app_user_info").getString("key_login_token");
    }

    public Boolean getNewUser() {
        return newUser;
    }

    public void setNewUser(Boolean newUser) {
        this.newUser = newUser;
    }

    /**
     * 设置设备某些生命周期爱不变的信息
     */
    public void fillDeviceInfo(Context ctx) {
        // Fills the shared DeviceInfo in place: ids come from ClickUtils, the OS version from the
        // platform release string and the type is fixed at 1. buildFeature is called after every
        // setter, so it sees all of these fields.
        deviceInfo.setId(ClickUtils.getDeviceId(ctx));
        deviceInfo.setOsVersion(android.os.Build.VERSION.RELEASE);
        deviceInfo.setType(1);
        deviceInfo.setImei(ClickUtils.getImei(ctx));
        deviceInfo.setAndroidId(ClickUtils.getAndroidId(ctx));
        deviceInfo.setMac(ClickUtils.getMacAddress());
        deviceInfo.buildFeature();
    }

    public void saveLoginToken(String token){
        SPUtils.getInstance("app_user_info").put("key_login_token", token);
    }

    public void applyConfig(ConfigObserver listener) {
    }

    //获取用户头像
    public String getAvatarUrl() {
        // Uses the same key as setAvatarUrl.
        return  SPUtils.getInstance("app_user_info").getString("key_headming");
    }

    //设置用户头像
    public void setAvatarUrl(String url) {
        SPUtils.getInstance("app_user_info").put("key_headming",url);
    }

    public void setBannerShown(boolean isShown){
        SPUtils.getInstance("banner_info").put("banner_info",isShown);
    }

    public boolean isBannerShown(){
        // Store name and key are both "banner_info", matching setBannerShown.
        return SPUtils.getInstance("banner_info").getBoolean("banner_info");
    }

    public void setOppoInfo(int isShown){
        SPUtils.getInstance("oppo_info").put("oppo_info",isShown);
    }

    public int getOppoInfo(){
        return SPUtils.getInstance("oppo_info").getInt("oppo_info");
    }
}
