package com.milavia.taohua.bean;

import com.milavia.taohua.annotation.NetData;

import app.net.bean.RecordInfo;

/** Reply of the URL pay requests: recordNo and the pay page or QR URL (recordUrl). */
@NetData
public class PayUrlResult extends RecordInfo {
}
