package viewmodel;

import com.milavia.taohua.annotation.NetData;

/**
 * The match option chosen by the user.
 */
@NetData
public class MatchRequest {
    public String content;
}
