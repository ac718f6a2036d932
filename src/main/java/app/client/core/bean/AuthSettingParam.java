package app.client.core.bean;

import com.milavia.taohua.annotation.NetData;

import lombok.Data;

/** Request body of aqs/uapi/auth/setting. */
@Data
@NetData
public class AuthSettingParam {
    /**
     * Each request carries only what changed: unset fields stay null and are left out of the JSON.
     */
    public Boolean showInPark;
    public Boolean showDistance;
    public Boolean showOnlineTime;
    public Boolean showWechat;
    /** Album privacy: option 1, 2 (with albumGoldPrice) or 3 of AlbumSettingsDialog. */
    public Integer albumStatus;
    public Integer albumGoldPrice;
}
