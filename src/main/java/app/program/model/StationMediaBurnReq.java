/*
 * Request that names an image by its index within a radio, plus a byte flag.
 */
package app.program.model;

import com.milavia.taohua.annotation.NetData;

import lombok.Data;

@Data
@NetData
public class StationMediaBurnReq {
    public byte fired;
    public int imageIndex;
    public long radioId;
}
