/*
 * Single-field request carrying the appointment record number as a string.
 */
package app.net.bean;

import com.milavia.taohua.annotation.NetData;

@NetData
public class RecordNoParm {

    /**
     * 约会记录编号
     */
    public String recordNo;

}
