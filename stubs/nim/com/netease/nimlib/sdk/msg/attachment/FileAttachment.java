package com.netease.nimlib.sdk.msg.attachment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * IM stand-in: an attachment backed by a file: its local path, its size and the url it can be
 * fetched from. There is no upload server here; sending gives a file url of the local path.
 */
public class FileAttachment implements MsgAttachment {

    protected String path;
    protected long size;
    protected String url;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toJson(boolean send) {
        JSONObject json = new JSONObject();
        try {
            json.put("url", url);
            json.put("size", size);
            if (!send) {
                json.put("path", path);
            }
            save(json);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }

    /** The subclass's own keys in the wire form. */
    protected void save(JSONObject json) throws JSONException {
    }
}
