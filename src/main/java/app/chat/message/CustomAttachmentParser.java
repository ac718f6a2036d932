/*
 * Rebuilds custom attachments from the JSON envelope that buildJson produces. parse reads the
 * integer "type" and the "data" object, picks an attachment class by type and lets it load data.
 * buildJson is the reverse and is used by BaseAttachment.toJson.
 */
package app.chat.message;

import app.net.bean.attachment.CustomFileAttachment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

/**
 * 自定义消息附件解析器
 */
public class CustomAttachmentParser implements MsgAttachmentParser {

    @Override
    public MsgAttachment parse(String json) {
        BaseAttachment attachment = null;
        try {
            JSONObject object = JSON.parseObject(json);
            // getIntValue yields 0 when "type" is absent, so such a payload lands in the default
            // case and becomes a TextAttachment.
            int type = object.getIntValue("type");
            JSONObject data = object.getJSONObject("data");
            // 类型 1、4、5、6、15 不生成附件
            if (type != 15) {
                switch (type) {
                    case 1:
                    case 4:
                    case 5:
                    case 6:
                        break;
                    case 2:
                        // Type 2 returns at once and skips loadData; the file attachment takes
                        // data in its constructor.
                        return new CustomFileAttachment(data);
                    case 3:
                        attachment = new StickerAttachment();
                        break;
                    case 7:
                        attachment = new GiftAttachment();
                        break;
                    default:
                        attachment = new TextAttachment();
                        break;
                }
            }

            if (attachment != null) {
                attachment.loadData(data);
            }
        } catch (Exception e) {
        }
        // Null for types 1, 4, 5, 6 and 15, and when the JSON cannot be parsed, since the
        // exception is swallowed.
        return attachment;
    }

    public static String buildJson(int type, JSONObject data) {
        JSONObject object = new JSONObject();
        object.put("type", type);
        if (data != null) {
            object.put("data", data);
        }

        return object.toJSONString();
    }
}
