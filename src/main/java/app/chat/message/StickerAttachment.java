/*
 * Sticker payload of a custom chat message: the catalog and chartlet names, written to and read
 * back from a JSON object.
 */
package app.chat.message;

import com.alibaba.fastjson.JSONObject;

import app.util.StringUtil;

public class StickerAttachment extends BaseAttachment {
    public String catalog;
    public String chartlet;

    public StickerAttachment() {
        // Passes 3 as the attachment type. The no-argument form leaves the fields empty until
        // parseData fills them.
        super(3);
    }

    public StickerAttachment(String catalog, String chartlet) {
        this();
        this.catalog = catalog;
        // Only this constructor normalizes chartlet; a value read back in parseData is kept
        // exactly as stored.
        this.chartlet = StringUtil.normalize(chartlet);
    }

    public String getCatalog() {
        return catalog;
    }

    public String getChartlet() {
        return chartlet;
    }

    @Override
    public JSONObject buildData() {
        JSONObject data = new JSONObject();
        data.put("catalog", catalog);
        data.put("chartlet", chartlet);
        return data;
    }

    @Override
    public void parseData(JSONObject data) {
        catalog = data.getString("catalog");
        chartlet = data.getString("chartlet");
    }
}
