package app.client.core.bean;

import com.milavia.taohua.annotation.NetData;

import lombok.Data;

/** Request body of aqs/uapi/radio/program/add. */
@Data
@NetData
public class RadioProgramParam {
}
