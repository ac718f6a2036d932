package com.milavia.taohua.main.mall;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Map;

import app.config.UserManager;
import app.net.NetworkClients;

/**
 * Addresses of the mall pages. The mall is served under "mall/" on the backend's host, so it
 * follows the app's base URL setting.
 */
public class MallUrls {

    public static String getApiBase() {
        String base = NetworkClients.getBaseUrl();
        return base.endsWith("/") ? base : base + "/";
    }

    public static String getMallBaseUrl() {
        return getApiBase() + "mall/";
    }

    /**
     * The session token handed to the page; empty when nobody is logged in.
     */
    public static String getToken() {
        String token = UserManager.getInstance().getLoginToken();
        return token == null ? "" : token;
    }

    /**
     * An absolute http(s) address is kept; any other address is taken as a path under the mall.
     */
    public static String normalizeUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return getMallBaseUrl();
        }
        String lower = url.toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://")) {
            return url;
        }
        while (url.startsWith("/")) {
            url = url.substring(1);
        }
        return getMallBaseUrl() + url;
    }

    /**
     * The page's address with the given parameters as its query.
     */
    public static String buildPageUrl(MallPage page, Map<String, String> params) {
        Uri.Builder builder = Uri.parse(getMallBaseUrl() + page.getPath()).buildUpon();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder.build().toString();
    }

    /**
     * The "title" query parameter when the address has one, else the title of the mall page
     * whose path it is, else the shopping page's title.
     */
    public static String titleFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return MallPage.SHOPPING.getTitle();
        }
        Uri uri = Uri.parse(normalizeUrl(url));
        String title = null;
        try {
            title = uri.getQueryParameter("title");
        } catch (UnsupportedOperationException e) {
            // Not a hierarchical address: no query to read.
        }
        if (!TextUtils.isEmpty(title)) {
            return title;
        }
        String path = uri.getPath() == null ? "" : uri.getPath();
        for (MallPage page : MallPage.values()) {
            if (!TextUtils.isEmpty(page.getPath()) && path.endsWith("/mall/" + page.getPath())) {
                return page.getTitle();
            }
        }
        return MallPage.SHOPPING.getTitle();
    }
}
