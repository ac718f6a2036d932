package app.client.core.bean;

import com.milavia.taohua.annotation.NetData;

import lombok.Data;

/** Request body of aqs/uapi/user/appraise/appeal. */
@Data
@NetData
public class AppealParam {
}
