package app.support.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import com.milavia.taohua.R;

import app.util.ResourceUtil;

/**
 * Shares a web link through WeChat. Channels: 0 WeChat Moments, 1 WeChat favourites, 2 a WeChat
 * chat (sent with the cover as thumbnail). The WeChat app takes the share over once the request
 * is handed to it; without WeChat installed the share fails with the app's message.
 */
public class ShareHelper {

    public static final int CHANNEL_WECHAT_TIMELINE = 0;
    public static final int CHANNEL_WECHAT_FAVORITE = 1;
    public static final int CHANNEL_WECHAT_SESSION = 2;

    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    /** WeChat refuses thumbnails over 32 KB; 120 px keeps a JPEG well below that. */
    private static final int THUMB_SIZE = 120;

    private static ShareHelper instance;

    private ShareCallback callback;
    private ShareInfo shareInfo;
    private ShareImage shareImage;

    public static synchronized ShareHelper getInstance() {
        if (instance == null) {
            instance = new ShareHelper();
        }
        return instance;
    }

    public void setCallback(ShareCallback callback) {
        this.callback = callback;
    }

    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    public void setShareImage(ShareImage shareImage) {
        this.shareImage = shareImage;
    }

    public void shareTo(Activity activity, int channel) {
        if (activity == null || shareInfo == null) {
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(activity, WECHAT_APP_ID, false);
        api.registerApp(WECHAT_APP_ID);
        if (!api.isWXAppInstalled()) {
            if (callback != null) {
                callback.onShareError(channel, ResourceUtil.getStringRes(R.string.wechat_not_installed_txt));
            }
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareInfo.url;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = shareInfo.title;
        message.description = shareInfo.summary;
        if (shareImage != null && shareImage.bitmap != null) {
            message.setThumbImage(Bitmap.createScaledBitmap(shareImage.bitmap, THUMB_SIZE, THUMB_SIZE, true));
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = channel == CHANNEL_WECHAT_SESSION ? SendMessageToWX.Req.WXSceneSession
                : channel == CHANNEL_WECHAT_FAVORITE ? SendMessageToWX.Req.WXSceneFavorite
                : SendMessageToWX.Req.WXSceneTimeline;
        boolean sent = api.sendReq(req);
        if (callback != null) {
            if (sent) {
                callback.onShareSuccess(channel);
            } else {
                callback.onShareError(channel, "分享失败");
            }
        }
    }

    /**
     * Activity results of a share. WeChat answers through its own entry activity, not through
     * onActivityResult, so there is nothing to take from here.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Drops the screen's callback and the pending share content. */
    public void release() {
        callback = null;
        shareInfo = null;
        shareImage = null;
    }
}
