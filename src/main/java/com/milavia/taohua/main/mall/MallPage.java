package com.milavia.taohua.main.mall;

import android.text.TextUtils;

/**
 * The mall pages the app opens by key: each has the key carried in the intent, the title shown
 * until the page sets its own, and its path under the mall's base address.
 */
public enum MallPage {
    SHOPPING("shopping", "商城", "");

    private final String key;
    private final String title;
    private final String path;

    MallPage(String key, String title, String path) {
        this.key = key;
        this.title = title;
        this.path = path;
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }

    /**
     * An unknown or missing key gives the shopping page.
     */
    public static MallPage fromKey(String key) {
        if (!TextUtils.isEmpty(key)) {
            for (MallPage page : values()) {
                if (page.key.equalsIgnoreCase(key)) {
                    return page;
                }
            }
        }
        return SHOPPING;
    }
}
