/*
 * Sign-up request that pairs an image URL with a radio id, with Lombok accessors.
 */
package app.program.model;

import com.milavia.taohua.annotation.NetData;

import lombok.Data;

@Data
@NetData
public class ProgramSignUpReq {
    public String imageUrl;
    public long radioId;
}
