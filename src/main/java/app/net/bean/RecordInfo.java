/*
 * Pairs a record number with its record URL, both held as strings.
 */
package app.net.bean;

import com.milavia.taohua.annotation.NetData;

@NetData
public class RecordInfo {
    public String recordNo;
    public String recordUrl;
}
