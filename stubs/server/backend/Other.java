package backend;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.Accounts.User;
import backend.BackendServer.ApiError;
import backend.BackendServer.Request;

/**
 * Backend stand-in for the screens from other versions: video calls (records of who calls whom),
 * the charm level, mall orders, match options, profile visits and the mall's web pages. The visits
 * are kept here only: the Me tab counts and clears them here. VIP plans, orders and the pay paths
 * are Wallet's (mall orders are made there too), real-name details Identity's, the
 * customer-service account Chat's.
 */
public class Other {

    /** A video call: who calls whom, who has entered the room, and whether it is over. */
    public static class Call {
        public int cid;
        public long callerId;
        public long calleeId;
        public final List<Long> inRoom = new ArrayList<>();
        public boolean connected;
        public boolean ended;
    }

    public static class Visit {
        public long visitorId;
        public long hostId;
        public String time;
    }

    public final Map<Integer, Call> calls = new LinkedHashMap<>();
    /** Charm points per user id, and the points each level starts at. */
    public final Map<Long, Integer> charm = new LinkedHashMap<>();
    public final int[] levelScores = {0, 100, 300, 600, 1000, 2000};
    public final String[] levelNames = {"青铜", "白银", "黄金", "铂金", "钻石", "王者"};
    public final List<String> adverts = new ArrayList<>(Arrays.asList("每日登录 +5 魅力值", "收到礼物 +10 魅力值"));
    public final List<String> matchOptions = new ArrayList<>(Arrays.asList("同城", "同龄", "兴趣相投", "随缘"));
    public final Map<Long, String> matches = new LinkedHashMap<>();
    public final List<Visit> visits = new ArrayList<>();
    private int nextCid = 1;
    private final BackendServer server;

    Other(BackendServer server) {
        this.server = server;
        Map<String, BackendServer.Route> r = server.routes;
        r.put("aqs/uapi/video/start", this::startCall);
        r.put("aqs/uapi/video/call", this::enterRoom);
        r.put("aqs/uapi/video/cancel", this::cancelCall);
        r.put("aqs/uapi/video/connected", this::connected);
        r.put("aqs/uapi/vip/level", this::vipLevel);
        r.put("aqs/uapi/goods/order/wx", q -> goodsOrder(q, 2));
        r.put("aqs/uapi/goods/order/ali", q -> goodsOrder(q, 1));
        r.put("aqs/uapi/user/match", this::matchOptions);
        r.put("aqs/uapi/user/match/submit", this::submitMatch);
        r.put("aqs/uapi/user/visitor", this::visitors);
        server.http.createContext("/mall/", this::mallPage);
    }

    /** Records that visitor looked at host's profile now (the park's user/detail does). */
    public void visit(User visitor, User host) {
        Visit v = new Visit();
        v.visitorId = visitor.id;
        v.hostId = host.id;
        v.time = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
        visits.add(v);
    }

    /** The host's visitors whose accounts are still there, newest visit first, each once. */
    public List<Visit> visitorsOf(long hostId) {
        List<Visit> latest = new ArrayList<>();
        List<Long> seen = new ArrayList<>();
        for (int i = visits.size() - 1; i >= 0; i--) {
            Visit v = visits.get(i);
            if (v.hostId == hostId && !seen.contains(v.visitorId) && server.accounts.users.containsKey(v.visitorId)) {
                seen.add(v.visitorId);
                latest.add(v);
            }
        }
        return latest;
    }

    // ---- video calls: the reply's own code (200 or a failure with errmsg) sits in data ----

    private static Map<String, Object> callReply(int code, Call call, String errmsg) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("code", code);
        if (call != null) {
            data.put("cid", call.cid);
        }
        if (errmsg != null) {
            data.put("errmsg", errmsg);
        }
        return data;
    }

    private User userOf(String id) {
        try {
            return id == null ? null : server.accounts.users.get(Long.parseLong(id));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The call the user is in (calling, ringing or in the room), or null. */
    public Call liveCall(long userId) {
        for (Call c : calls.values()) {
            if (!c.ended && (c.callerId == userId || c.calleeId == userId)) {
                return c;
            }
        }
        return null;
    }

    Object startCall(Request q) throws ApiError {
        User me = server.accounts.signedIn(q);
        User peer = userOf(q.string("toUserId"));
        if (peer == null) {
            return callReply(4001, null, "对方不存在");
        }
        if (peer.id == me.id) {
            return callReply(4002, null, "不能和自己视频通话");
        }
        if (liveCall(peer.id) != null) {
            return callReply(4003, null, "对方正在通话中，请稍后再拨");
        }
        if (liveCall(me.id) != null) {
            liveCall(me.id).ended = true;
        }
        Call c = new Call();
        c.cid = nextCid++;
        c.callerId = me.id;
        c.calleeId = peer.id;
        calls.put(c.cid, c);
        return callReply(200, c, null);
    }

    /**
     * The user's live call, checked against the peer the request names (a missing or negative id
     * names none).
     */
    private Call callOf(Request q, User me) {
        Call c = liveCall(me.id);
        User peer = userOf(q.string("toUserId"));
        if (c != null && peer != null && c.callerId != peer.id && c.calleeId != peer.id) {
            return null;
        }
        return c;
    }

    Object enterRoom(Request q) throws ApiError {
        User me = server.accounts.signedIn(q);
        Call c = callOf(q, me);
        if (c == null) {
            return callReply(4004, null, "通话已结束");
        }
        if (!c.inRoom.contains(me.id)) {
            c.inRoom.add(me.id);
        }
        return callReply(200, c, null);
    }

    Object cancelCall(Request q) throws ApiError {
        User me = server.accounts.signedIn(q);
        Call c = callOf(q, me);
        if (c == null) {
            return callReply(4004, null, "通话已结束");
        }
        c.ended = true;
        return callReply(200, c, null);
    }

    Object connected(Request q) throws ApiError {
        User me = server.accounts.signedIn(q);
        Call c = callOf(q, me);
        if (c == null) {
            return callReply(4004, null, "通话已结束");
        }
        c.connected = true;
        return callReply(200, c, null);
    }

    // ---- charm level ----

    /**
     * The user's level from their charm points: score is the points still needed for the next
     * level, nextScore how far (in percent) they are on the way there.
     */
    Object vipLevel(Request q) throws ApiError {
        User me = server.accounts.signedIn(q);
        int points = charm.getOrDefault(me.id, 0);
        int level = 0;
        while (level + 1 < levelScores.length && points >= levelScores[level + 1]) {
            level++;
        }
        int next = Math.min(level + 1, levelScores.length - 1);
        Map<String, Object> vo = new LinkedHashMap<>();
        vo.put("level", level + 1);
        vo.put("levelName", levelNames[level]);
        vo.put("nextLevel", next + 1);
        vo.put("score", Math.max(0, levelScores[next] - points));
        vo.put("nextScore", next == level ? 100
                : (points - levelScores[level]) * 100 / (levelScores[next] - levelScores[level]));
        List<Map<String, Object>> ads = new ArrayList<>();
        for (String text : adverts) {
            Map<String, Object> ad = new LinkedHashMap<>();
            ad.put("text", text);
            ads.add(ad);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("userVipLevelsVo", vo);
        data.put("advertisingVo", ads);
        return data;
    }

    /** A mall order: one to ten of an item, topped up to a phone number. */
    Object goodsOrder(Request q, int payType) throws ApiError {
        User me = server.accounts.signedIn(q);
        String tel = q.string("tel");
        if (tel == null || !tel.matches("1\\d{10}")) {
            throw new ApiError(4000005, "请输入有效的手机号");
        }
        int num = q.integer("num");
        if (num < 1 || num > 10) {
            throw new ApiError(4000703, "购买数量错误");
        }
        String goodsId = q.string("goodsId");
        if (goodsId == null || goodsId.isEmpty() || "null".equals(goodsId)) {
            throw new ApiError(4000704, "商品不存在");
        }
        Wallet.Order o = server.wallet.newOrder(me, payType);
        o.goodsId = goodsId;
        o.num = num;
        o.tel = tel;
        return server.wallet.payData(o);
    }

    // ---- match, visitors ----

    Object matchOptions(Request q) throws ApiError {
        server.accounts.signedIn(q);
        List<Map<String, Object>> list = new ArrayList<>();
        for (String option : matchOptions) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("content", option);
            list.add(item);
        }
        return list;
    }

    Object submitMatch(Request q) throws ApiError {
        User me = server.accounts.signedIn(q);
        String content = q.string("content");
        if (content == null || !matchOptions.contains(content)) {
            throw new ApiError(4000901, "请选择匹配类型");
        }
        matches.put(me.id, content);
        return null;
    }

    /** The user's visitors, newest first, each once; guestNum counts them all. */
    Object visitors(Request q) throws ApiError {
        User me = server.accounts.signedIn(q);
        List<Visit> latest = visitorsOf(me.id);
        int size = q.integer("pageSize") <= 0 ? 10 : q.integer("pageSize");
        int from = Math.max(0, (q.integer("pageNum") - 1) * size);
        List<Map<String, Object>> page = new ArrayList<>();
        for (int i = from; i < Math.min(latest.size(), from + size); i++) {
            User u = server.accounts.users.get(latest.get(i).visitorId);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", u.id);
            item.put("nickName", u.nickName);
            item.put("headImg", u.thumHeadImg);
            item.put("visitTime", latest.get(i).time);
            page.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("guestNum", latest.size());
        data.put("guestUserList", page);
        return data;
    }

    // ---- the mall's web pages ----

    private static String itemLink(int id, String title) {
        return "<li><a href=\"item.html?id=" + id + "&title="
                + java.net.URLEncoder.encode(title, java.nio.charset.StandardCharsets.UTF_8) + "\">" + title + "</a></li>";
    }

    /**
     * The mall's pages: the shop front lists a link to each item page and a link that closes the
     * web screen; every page has that close link.
     */
    private void mallPage(com.sun.net.httpserver.HttpExchange exchange) throws java.io.IOException {
        String page = exchange.getRequestURI().getPath().substring("/mall/".length());
        String body;
        int status = HttpURLConnection.HTTP_OK;
        if (page.isEmpty() || page.equals("index.html")) {
            body = "<h1>商城</h1><ul>" + itemLink(1, "话费充值") + itemLink(2, "视频会员") + "</ul>";
        } else if (page.equals("item.html")) {
            body = "<h1>商品详情</h1><a href=\"./\">返回商城</a>";
        } else {
            status = HttpURLConnection.HTTP_NOT_FOUND;
            body = "<h1>页面不存在</h1>";
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>商城</title></head><body>"
                + body + "<p><a href=\"taohua://close\">关闭</a></p></body></html>";
        byte[] bytes = html.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (java.io.OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }
}
