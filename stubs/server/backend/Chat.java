package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import backend.Accounts.User;
import backend.BackendServer.ApiError;
import backend.BackendServer.Request;

/**
 * Backend stand-in: messages and chat. System notices (album applications, ratings, likes,
 * comments, follows ...) per user with their unread state, the notification switches, the chat's
 * view of its peer, gifts, and the customer-service account (sys/customerService), which is kept
 * here only. Notices come from what other users do; the parts of the backend that see those
 * actions (or a test playing the other side) hand them in through notice, albumApply and appraise.
 * Who may chat with whom (unlocks) and blacklists are the park's (Park), face checks Identity's;
 * gifts are paid from the wallet (Wallet), where recharge orders are made too (never paid).
 */
public class Chat {

    public static class Notice {
        public int id;
        public long owner;
        public int msgType;
        public int subMsgType;
        public long relationUserId;
        public int detailId;
        public String extData;
        public String remark;
        public String createTime;
        public boolean markRead;
        public boolean fired;
        public int dealStatus;
    }

    static class Gift {
        int id;
        String name;
        String imgUrl;
        int expendNum;
    }

    final List<Notice> notices = new ArrayList<>();
    final Map<Long, Map<String, Boolean>> switches = new HashMap<>();
    final List<Gift> gifts = new ArrayList<>();
    /** Gifts each user received: gift id to count. */
    final Map<Long, Map<Integer, Integer>> received = new HashMap<>();
    User customerService;
    private int nextNoticeId = 1;
    private int nextApplyId = 1;
    private final Accounts accounts;
    private final BackendServer server;

    private static final String[] SWITCHES = {"chat", "radioEnroll", "newPraise", "newComment", "newRadio",
            "passedOwnRequest", "lookOwnPage", "lookOwnWechat", "lookOwnRedPhoto", "toOwnWechat", "voice", "shock"};

    Chat(BackendServer server) {
        this.server = server;
        this.accounts = server.accounts;
        addGift("玫瑰", 10);
        addGift("爱心", 20);
        addGift("香水", 99);
        addGift("钻戒", 520);
        Map<String, BackendServer.Route> r = server.routes;
        r.put("aqs/uapi/sysMsg/summary", this::summary);
        r.put("aqs/uapi/sysMsg", this::sysMsgs);
        r.put("aqs/uapi/album/confirmApply", this::confirmApply);
        r.put("aqs/uapi/album/firedApplyImg", this::firedApplyImg);
        r.put("aqs/uapi/user/appraise/appeal", this::appeal);
        r.put("aqs/uapi/auth/msg/select", q -> settings(accounts.signedIn(q).id));
        r.put("aqs/uapi/auth/msg/setting", this::setSwitches);
        r.put("aqs/uapi/user/chatVo", this::chatVo);
        r.put("aqs/uapi/sys/customerService", q -> {
            accounts.signedIn(q);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("nimAccid", customerService().nimAccid);
            return data;
        });
        r.put("aqs/uapi/gift/giftList", this::giftList);
        r.put("aqs/uapi/gift/send", this::sendGift);
    }

    // ---- what other users' actions leave (called by other parts of the backend or a test) ----

    /**
     * A notice of msgType for owner about from: content is its text, with ${nickName} standing
     * for from's nickname.
     */
    public synchronized Notice notice(User owner, User from, int msgType, String content) {
        Notice n = new Notice();
        n.id = nextNoticeId++;
        n.owner = owner.id;
        n.msgType = msgType;
        n.relationUserId = from == null ? 0 : from.id;
        n.remark = content;
        JsonObject ext = new JsonObject();
        ext.addProperty("content", content);
        n.extData = ext.toString();
        n.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        notices.add(n);
        final int id = n.id;
        server.routes.put("aqs/uapi/sysMsg/" + id + "/del", q -> deleteNotice(q, id));
        return n;
    }

    /** applicant asks owner to see a photo of owner's album: a type-200 notice awaiting an answer. */
    public synchronized Notice albumApply(User applicant, User owner, String imgUrl) {
        Notice n = notice(owner, applicant, 200, "${nickName}申请查看你的照片");
        n.detailId = nextApplyId++;
        n.dealStatus = 1;
        JsonObject ext = server.gson.fromJson(n.extData, JsonObject.class);
        ext.addProperty("thumImgUrl", imgUrl);
        ext.addProperty("oriImgUrl", imgUrl);
        n.extData = ext.toString();
        return n;
    }

    /** from rated owner: a type-400 notice whose ratings (types) may be appealed. */
    public synchronized Notice appraise(User from, User owner, String... types) {
        Notice n = notice(owner, from, 400, "${nickName}给了你评价");
        JsonObject ext = server.gson.fromJson(n.extData, JsonObject.class);
        JsonArray vos = new JsonArray();
        for (int i = 0; i < types.length; i++) {
            JsonObject vo = new JsonObject();
            vo.addProperty("id", n.id * 100 + i + 1);
            vo.addProperty("type", types[i]);
            vos.add(vo);
        }
        ext.add("appraiseAppealVos", vos);
        n.extData = ext.toString();
        n.dealStatus = 1;
        return n;
    }

    /** The gifts user has received: gift name to count. */
    public synchronized Map<String, Integer> giftsOf(User user) {
        Map<String, Integer> result = new LinkedHashMap<>();
        for (Map.Entry<Integer, Integer> e : received.getOrDefault(user.id, new HashMap<>()).entrySet()) {
            result.put(gift(e.getKey()).name, e.getValue());
        }
        return result;
    }

    /** Whether user's chat partners ask for a push to user (the chat notification switch). */
    public synchronized boolean chatNoticeOf(User user) {
        return settings(user.id).get("chat");
    }

    // ---- system notices ----

    int unread(long owner, int msgType) {
        int count = 0;
        for (Notice n : notices) {
            if (n.owner == owner && !n.markRead && (msgType == 0 || n.msgType == msgType)) {
                count++;
            }
        }
        return count;
    }

    Object summary(Request q) throws ApiError {
        User u = accounts.signedIn(q);
        Map<Integer, Notice> latest = new LinkedHashMap<>();
        for (Notice n : notices) {
            if (n.owner == u.id) {
                latest.put(n.msgType, n);
            }
        }
        List<Map<String, Object>> items = new ArrayList<>();
        for (Notice n : latest.values()) {
            User from = accounts.users.get(n.relationUserId);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("msgType", n.msgType);
            item.put("title", title(n.msgType));
            item.put("content", n.remark);
            item.put("createTime", n.createTime);
            item.put("nickName", from == null ? null : from.nickName);
            item.put("relationUserId", n.relationUserId);
            item.put("unreadCount", unread(u.id, n.msgType));
            items.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("totalUnreadCount", unread(u.id, 0));
        data.put("items", items);
        return data;
    }

    static String title(int msgType) {
        switch (msgType) {
            case 200:
                return "查看申请";
            case 400:
                return "评价通知";
            case 500:
                return "系统通知";
            case 600:
                return "点赞";
            case 800:
                return "评论";
            case 1000:
                return "关注";
            default:
                return "通知";
        }
    }

    /** A page (pn from 1, ps a page) of the user's notices of msgType, newest first; they become read. */
    Object sysMsgs(Request q) throws ApiError {
        User u = accounts.signedIn(q);
        int msgType = q.integer("msgType");
        int ps = q.body.has("ps") ? q.integer("ps") : 20;
        int pn = Math.max(1, q.integer("pn"));
        List<Notice> mine = new ArrayList<>();
        for (int i = notices.size() - 1; i >= 0; i--) {
            Notice n = notices.get(i);
            if (n.owner == u.id && n.msgType == msgType) {
                mine.add(n);
            }
        }
        List<Map<String, Object>> page = new ArrayList<>();
        for (int i = (pn - 1) * ps; i < Math.min(mine.size(), pn * ps); i++) {
            Notice n = mine.get(i);
            page.add(noticeJson(n));
            n.markRead = true;
        }
        return page;
    }

    Map<String, Object> noticeJson(Notice n) {
        User from = accounts.users.get(n.relationUserId);
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", n.id);
        json.put("msgType", n.msgType);
        json.put("subMsgType", n.subMsgType);
        json.put("relationUserId", n.relationUserId);
        json.put("detailId", n.detailId);
        json.put("extData", n.extData);
        json.put("remark", n.remark);
        json.put("createTime", n.createTime);
        json.put("markRead", n.markRead);
        json.put("fired", n.fired);
        json.put("dealStatus", n.dealStatus);
        json.put("nickName", from == null ? null : from.nickName);
        json.put("headImg", from == null ? null : from.headImg);
        json.put("thumHeadImg", from == null ? null : from.thumHeadImg);
        return json;
    }

    Notice ownNotice(User u, int id) throws ApiError {
        for (Notice n : notices) {
            if (n.id == id && n.owner == u.id) {
                return n;
            }
        }
        throw new ApiError(4000501, "消息不存在");
    }

    Object deleteNotice(Request q, int id) throws ApiError {
        notices.remove(ownNotice(accounts.signedIn(q), id));
        server.routes.remove("aqs/uapi/sysMsg/" + id + "/del");
        return null;
    }

    /** The owner answers an application; a granted applicant gets the photo, burnt once viewed. */
    Object confirmApply(Request q) throws ApiError {
        User u = accounts.signedIn(q);
        int applyId = q.integer("applyId");
        Notice apply = null;
        for (Notice n : notices) {
            if (n.owner == u.id && n.msgType == 200 && n.subMsgType == 0 && n.detailId == applyId) {
                apply = n;
            }
        }
        if (apply == null || apply.dealStatus != 1) {
            throw new ApiError(4000502, "申请不存在或已处理");
        }
        boolean pass = q.body.has("pass") && q.body.get("pass").getAsBoolean();
        apply.dealStatus = pass ? 2 : 3;
        User applicant = accounts.users.get(apply.relationUserId);
        if (pass && applicant != null) {
            Notice granted = notice(applicant, u, 200, "${nickName}同意了你的查看申请");
            granted.subMsgType = 201;
            granted.detailId = applyId;
            JsonObject ext = server.gson.fromJson(apply.extData, JsonObject.class);
            ext.addProperty("content", granted.remark);
            granted.extData = ext.toString();
        }
        return null;
    }

    /** The applicant viewed the granted photo: it is burnt. */
    Object firedApplyImg(Request q) throws ApiError {
        User u = accounts.signedIn(q);
        int applyId = q.integer("applyId");
        for (Notice n : notices) {
            if (n.owner == u.id && n.subMsgType == 201 && n.detailId == applyId) {
                if (n.fired) {
                    throw new ApiError(4000503, "照片已焚毁");
                }
                n.fired = true;
                return null;
            }
        }
        throw new ApiError(4000502, "申请不存在或已处理");
    }

    /** Appeals some ratings of a rating notice, once. */
    Object appeal(Request q) throws ApiError {
        User u = accounts.signedIn(q);
        Notice n = ownNotice(u, q.integer("sysMsgId"));
        if (n.msgType != 400 || n.dealStatus != 1) {
            throw new ApiError(4000504, "该评价已申诉");
        }
        JsonElement ids = q.body.get("appraiseaIds");
        if (ids == null || !ids.isJsonArray() || ids.getAsJsonArray().size() == 0) {
            throw new ApiError(4000505, "请选择要申诉的评价");
        }
        Set<Integer> known = new HashSet<>();
        for (JsonElement vo : server.gson.fromJson(n.extData, JsonObject.class).getAsJsonArray("appraiseAppealVos")) {
            known.add(vo.getAsJsonObject().get("id").getAsInt());
        }
        for (JsonElement id : ids.getAsJsonArray()) {
            if (!known.contains(id.getAsInt())) {
                throw new ApiError(4000505, "请选择要申诉的评价");
            }
        }
        if (q.integer("userId") != n.relationUserId) {
            throw new ApiError(4000501, "消息不存在");
        }
        n.dealStatus = 4;
        return null;
    }

    // ---- notification switches ----

    Map<String, Boolean> settings(long userId) {
        Map<String, Boolean> s = switches.get(userId);
        if (s == null) {
            s = new LinkedHashMap<>();
            for (String name : SWITCHES) {
                s.put(name, true);
            }
            switches.put(userId, s);
        }
        return s;
    }

    Object setSwitches(Request q) throws ApiError {
        Map<String, Boolean> s = settings(accounts.signedIn(q).id);
        for (String name : SWITCHES) {
            if (q.body.has(name) && !q.body.get(name).isJsonNull()) {
                s.put(name, q.integer(name) == 1);
            }
        }
        return null;
    }

    // ---- chat: the peer, unlocks, blacklist ----

    User byNimAccid(String accid) throws ApiError {
        for (User u : accounts.users.values()) {
            if (u.nimAccid.equals(accid)) {
                return u;
            }
        }
        throw new ApiError(4000506, "用户不存在");
    }

    User byId(long id) throws ApiError {
        User u = accounts.users.get(id);
        if (u == null) {
            throw new ApiError(4000506, "用户不存在");
        }
        return u;
    }

    Object chatVo(Request q) throws ApiError {
        User u = accounts.signedIn(q);
        User peer = byNimAccid(q.string("nimAccid"));
        boolean customer = peer == customerService || u == customerService;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", peer.id);
        data.put("nickName", peer.nickName);
        data.put("oriHeadImg", peer.headImg);
        data.put("thumHeadImg", peer.thumHeadImg);
        data.put("blacklist", Park.set(server.park.blacklists, u.id).contains(peer.id));
        data.put("faceAuth", server.identity.faceAuthed(peer.id));
        data.put("goddess", server.identity.goddess(peer.id));
        data.put("frozenStatus", peer.frozen);
        data.put("chatNotice", settings(peer.id).get("chat"));
        data.put("customer", customer);
        data.put("unbanChat", customer || server.park.mayChat(u, peer));
        data.put("remainUnbanNum", server.park.unlocksLeft(u));
        data.put("unbanChatPricing", server.park.chatPricing());
        return data;
    }

    /** The customer-service account users chat with (made once); it is kept here only. */
    public User customerService() {
        synchronized (server) {
            if (customerService == null) {
                customerService = accounts.addUser("10000000000", null, "客服", 2);
            }
            return customerService;
        }
    }

    // ---- gifts ----

    void addGift(String name, int price) {
        Gift g = new Gift();
        g.id = gifts.size() + 1;
        g.name = name;
        g.imgUrl = "gift" + g.id + ".png";
        g.expendNum = price;
        gifts.add(g);
        // its picture: a disc of a colour of its own
        server.files.storeDisc(g.imgUrl, java.awt.Color.getHSBColor((g.id - 1) * 0.22f % 1, 0.7f, 0.9f));
    }

    Gift gift(int id) {
        for (Gift g : gifts) {
            if (g.id == id) {
                return g;
            }
        }
        return null;
    }

    Object giftList(Request q) throws ApiError {
        User u = accounts.signedIn(q);
        Map<Integer, Integer> mine = received.getOrDefault(u.id, new HashMap<>());
        List<Map<String, Object>> list = new ArrayList<>();
        int totalGift = 0;
        int totalGold = 0;
        for (Gift g : gifts) {
            int num = mine.getOrDefault(g.id, 0);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", g.id);
            item.put("giftName", g.name);
            item.put("imgUrl", server.url() + "files/" + g.imgUrl);
            item.put("expendNum", g.expendNum);
            item.put("rechargeNum", g.expendNum);
            item.put("num", num);
            item.put("listSort", g.id);
            list.add(item);
            totalGift += num;
            totalGold += num * g.expendNum;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        data.put("totalGift", totalGift);
        data.put("totalGold", totalGold);
        data.put("availableGold", server.wallet.purse(u, Wallet.PETALS).available);
        return data;
    }

    /** Sends num of a gift, paid in petals, to another user. */
    Object sendGift(Request q) throws ApiError {
        User u = accounts.signedIn(q);
        Gift g = gift(q.integer("giftId"));
        if (g == null) {
            throw new ApiError(4000510, "请选择礼物");
        }
        User to = byId(q.integer("receiveId"));
        int num = Math.max(1, q.integer("num"));
        server.wallet.spend(u, (long) g.expendNum * num, 0, to);
        received.computeIfAbsent(to.id, k -> new HashMap<>()).merge(g.id, num, Integer::sum);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("code", 200);
        data.put("availableGold", server.wallet.purse(u, Wallet.PETALS).available);
        data.put("codeMsg", "success");
        return data;
    }
}
