package viewmodel;

import com.milavia.taohua.annotation.NetData;

/**
 * One page of the visitor list, pages counted from 1.
 */
@NetData
public class VisitorRequest {
    public int pageNum;
    public int pageSize;
}
