package app.client.core.bean;

import com.milavia.taohua.annotation.NetData;

import java.util.List;

import lombok.Data;

/**
 * Request body of aqs/uapi/user/appraise/appeal: the ratings appealed (appraiseaIds), the user who
 * gave them, and the notice the appeal answers.
 */
@Data
@NetData
public class AppealParam {
    public List<Integer> appraiseaIds;
    public int userId;
    public int sysMsgId;
}
