package com.milavia.taohua.bean;

import com.milavia.taohua.annotation.NetData;

import java.util.List;

import lombok.Data;

/** An own post, as listed by aqs/uapi/radio/dynamic/owner. */
@Data
@NetData
public class MyDynamicInfo {
    public long id;
    public String content;
    public String createTime;
    public int cityId;
    public int praiseCount;
    public boolean remarked;
    public List<OwnImageVosInfo> dynamicOwnImageVos;
}
