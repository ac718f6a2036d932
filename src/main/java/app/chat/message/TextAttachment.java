/*
 * Fallback attachment, type 0, that keeps the data object as a JSON string and parses it again
 * when sent.
 */
package app.chat.message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 默认类型的消息附件，保存原始 JSON 数据
 */
public class TextAttachment extends BaseAttachment {

    public String text;

    public TextAttachment() {
        super(0);
    }

    @Override
    public JSONObject buildData() {
        JSONObject data = null;

        try {
            // A parse failure leaves data null, so buildJson writes the envelope without a "data"
            // key.
            data = JSON.parseObject(text);
        } catch (Exception e) {
        }

        return data;
    }

    @Override
    public void parseData(JSONObject data) {
        text = data.toJSONString();
    }
}
