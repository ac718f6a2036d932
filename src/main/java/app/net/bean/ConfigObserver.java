package app.net.bean;

import com.milavia.taohua.annotation.NetData;

import lombok.Data;

/** Reply of aqs/uapi/user/looknum: the remaining daily quotas. */
@Data
@NetData
public class ConfigObserver {
    public int looknum;
    public int unlockNum;
}
