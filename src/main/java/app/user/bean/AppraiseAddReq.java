/*
 * Request that adds appraisals of another user, with an image URL and a list of appraisal type
 * ids.
 */
package app.user.bean;

import com.milavia.taohua.annotation.NetData;

import java.util.List;

import lombok.Data;

@NetData
@Data
public class AppraiseAddReq {
    public String imageUrl;
    public long otherUserId;
    public List<Integer> appraiseaTypes;
}
