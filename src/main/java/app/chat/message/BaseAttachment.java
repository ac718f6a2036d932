/*
 * Base for custom attachments: a subclass fixes its numeric type and supplies buildData and
 * parseData, and toJson wraps the built data in the type-and-data envelope made by
 * CustomAttachmentParser.buildJson.
 */
package app.chat.message;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * 自定义消息附件基类
 */
public abstract class BaseAttachment implements MsgAttachment {

    public int type;

    public BaseAttachment(int type) {
        this.type = type;
    }

    @Override
    public String toJson(boolean send) {
        return CustomAttachmentParser.buildJson(type, buildData());
    }

    public abstract JSONObject buildData();

    public abstract void parseData(JSONObject data);

    public void loadData(JSONObject data) {
        if (data != null) {
            parseData(data);
        }
    }
}
