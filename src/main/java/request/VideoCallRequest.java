package request;

import com.milavia.taohua.annotation.NetData;

/**
 * Body of the video-call requests: both user ids as decimal strings.
 */
@NetData
public class VideoCallRequest {
    public String toUserId;
    public String currentUserId;

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public void setCurrentUserId(String currentUserId) {
        this.currentUserId = currentUserId;
    }
}
