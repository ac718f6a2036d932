/*
 * Request that carries only the radio id to praise.
 */
package app.program.model;

import com.milavia.taohua.annotation.NetData;

import lombok.Data;

@Data
@NetData
public class PraiseReq {
    public long radioId;

    @Override
    public String toString() {
        return "PriaseReq(radioId=" + getRadioId() + ")";
    }
}
