package app.client.core.bean;

import com.milavia.taohua.annotation.NetData;

import lombok.Data;

/** Request body of aqs/uapi/auth/msg/setting. */
@Data
@NetData
public class MessageSettingParam {
}
