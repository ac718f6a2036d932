/*
 * Response that lists appraisal entries together with a boolean unbanAppraise flag.
 */
package app.user.bean;

import com.milavia.taohua.annotation.NetData;

import app.net.bean.AppraiseInfo;

import java.util.List;

import lombok.Data;

@NetData
@Data
public class AppraiseLookRsp {
    public List<AppraiseInfo> appraiseVos;
    public boolean unbanAppraise;
}
