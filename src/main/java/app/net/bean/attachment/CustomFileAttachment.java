package app.net.bean.attachment;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;

import app.chat.message.CustomAttachmentParser;

/**
 * The picture of a burn-after-reading message: a file attachment sent as custom message type 2,
 * which CustomAttachmentParser turns back into this class.
 */
public class CustomFileAttachment extends FileAttachment {

    public static final int TYPE = 2;

    public CustomFileAttachment() {
    }

    /** Rebuilds the attachment from the "data" object of its wire form. */
    public CustomFileAttachment(JSONObject data) {
        if (data != null) {
            url = data.getString("url");
            size = data.getLongValue("size");
            path = data.getString("path");
        }
    }

    /** {"type": 2, "data": {url, size}}; the local path is kept only when not sending. */
    @Override
    public String toJson(boolean send) {
        JSONObject data = new JSONObject();
        data.put("url", url);
        data.put("size", size);
        if (!send) {
            data.put("path", path);
        }
        return CustomAttachmentParser.buildJson(TYPE, data);
    }
}
