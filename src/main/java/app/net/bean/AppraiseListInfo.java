/*
 * Holds a list of per-type appraisal counts plus an unbanAppraise flag.
 */
package app.net.bean;

import com.milavia.taohua.annotation.NetData;

import java.util.List;

@NetData
public class AppraiseListInfo {
    public List<AppraiseInfo> appraiseVos;
    public boolean unbanAppraise;
}
