/*
 * Body for the wxLogin call; LoginRepository.wxLogin sets its only field.
 */
package app.auth.request;

import com.milavia.taohua.annotation.NetData;

import lombok.Data;

@NetData
@Data
public class ThirdLoginReq {
    public String code;
}
