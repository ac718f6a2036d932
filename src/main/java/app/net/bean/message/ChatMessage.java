package app.net.bean.message;

import android.content.ContentValues;

import com.milavia.taohua.annotation.NetData;

import lombok.Data;

/**
 * An IM message parsed from the remote extension. DbHelper makes one column per declared field,
 * so every field needs a type that DbHelper.sqlTypes maps and a put in translate2ContentValues.
 */
@Data
@NetData
public class ChatMessage {
    public long time;
    public int msgType;
    public int subtype;
    public String msgAttachment;
    public String imgPath;
    public String audioUrl;
    public int audioDuration;
    public String videoPath;
    public int videoDuration;
    public double latitude;
    public double longitude;
    public String address;

    public ContentValues translate2ContentValues() {
        ContentValues values = new ContentValues();
        values.put("time", time);
        values.put("msgType", msgType);
        values.put("subtype", subtype);
        values.put("msgAttachment", msgAttachment);
        values.put("imgPath", imgPath);
        values.put("audioUrl", audioUrl);
        values.put("audioDuration", audioDuration);
        values.put("videoPath", videoPath);
        values.put("videoDuration", videoDuration);
        values.put("latitude", latitude);
        values.put("longitude", longitude);
        values.put("address", address);
        return values;
    }
}
