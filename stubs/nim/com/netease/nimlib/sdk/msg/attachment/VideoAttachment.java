package com.netease.nimlib.sdk.msg.attachment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * IM stand-in: a video; duration in milliseconds. No thumbnail service here, so the thumbnail is
 * read from the video itself (its url, or locally its file).
 */
public class VideoAttachment extends FileAttachment {

    private long duration;
    private int width;
    private int height;

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getThumbUrl() {
        return url;
    }

    public String getThumbPathForSave() {
        return path;
    }

    @Override
    protected void save(JSONObject json) throws JSONException {
        json.put("duration", duration);
        json.put("width", width);
        json.put("height", height);
    }
}
