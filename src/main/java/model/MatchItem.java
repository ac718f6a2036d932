package model;

import com.milavia.taohua.annotation.NetData;

/**
 * One match option offered by the server; content is both its text and the value submitted.
 */
@NetData
public class MatchItem {
    public String content;
}
