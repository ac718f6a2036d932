package model;

import com.milavia.taohua.annotation.NetData;

import java.util.List;

/**
 * A page of visitors plus the total number of visitors.
 */
@NetData
public class VisitorPage {
    public int guestNum;
    public List<VisitorItem> guestUserList;
}
