package app.client.core.bean;

import com.milavia.taohua.annotation.NetData;

import java.util.List;

import app.net.bean.ProgramImageBean;
import lombok.Data;

/** Request body of aqs/uapi/radio/program/add. */
@Data
@NetData
public class RadioProgramParam {
    public String content;
    /** yyyy-MM-dd */
    public String date;
    public List<ProgramImageBean> programImageAddDtos;
    public int programmeId;
    /** 1 when replies are on, 0 otherwise. */
    public int remarked;
    /** The time slot, 1-based. */
    public int time;
}
