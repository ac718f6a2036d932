package app.client.core.bean;

import com.milavia.taohua.annotation.NetData;

import lombok.Data;

/** Request body of aqs/uapi/radio/enroll/search. */
@Data
@NetData
public class RadioEnrollSearchParam {
    public int pn;
    public int ps;
    public long radioId;
}
