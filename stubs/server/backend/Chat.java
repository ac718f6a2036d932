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
import java.util.UUID;

import backend.Accounts.User;
import backend.BackendServer.ApiError;
import backend.BackendServer.Request;

/**
 * Backend stand-in: messages and chat. System notices (album applications, ratings, likes,
 * comments, follows ...) per user with their unread state, the notification switches, who may
 * chat with whom (unlocks: free chances or petals), blacklists, the petal wallet, gifts and
 * recharge orders. Notices come from what other users do; the parts of the backend that see those
 * actions (or a test playing the other side) hand them in through notice, albumApply and appraise.
 * Recharge is billing: no order is ever paid (pay/after answers 4000711).
 */
public class Chat {

    /** Free chat unlocks a member or a woman has per day. */
    public static final int FREE_UNLOCKS_PER_DAY = 3;
    /** The petals that unlock a chat. */
    public static final int UNLOCK_PRICE = 30;
    /** Trade type of a chat unlock paid in petals; of a petal recharge. */
    public static final int TRADE_UNLOCK_CHAT = 50;
    public static final int TRADE_RECHARGE = 20;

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

    static class Order {
        String recordNo;
        long userId;
        int pricingId;
        int gold;
        /** How often the app asked whether it was paid. */
        int checks;
    }

    final List<Notice> notices = new ArrayList<>();
    final Map<Long, Map<String, Boolean>> switches = new HashMap<>();
    /** "a/b": a may chat with b (either unlocked the other). */
    final Set<String> unlocked = new HashSet<>();
    final Map<Long, Set<Long>> blacklists = new HashMap<>();
    /** Petals in each user's wallet. */
    public final Map<Long, Double> petals = new HashMap<>();
    /** Members (VIP). Membership is billing: only code among the tests puts anyone here. */
    public final Set<Long> members = new HashSet<>();
    /** Free unlocks each user used, on the day in freeUsedDay. */
    final Map<Long, Integer> freeUsed = new HashMap<>();
    final Map<Long, String> freeUsedDay = new HashMap<>();
    final List<Gift> gifts = new ArrayList<>();
    /** Gifts each user received: gift id to count. */
    final Map<Long, Map<Integer, Integer>> received = new HashMap<>();
    final Map<String, Order> orders = new HashMap<>();
    /** Recharge offers: id to {price in fen, petals}. */
    final Map<Integer, int[]> rechargePricing = new LinkedHashMap<>();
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
        rechargePricing.put(1, new int[]{600, 60});
        rechargePricing.put(2, new int[]{3000, 300});
        rechargePricing.put(3, new int[]{9800, 980});
        accounts.userJsonParts.add((u, json) -> json.putIfAbsent("vip", members.contains(u.id)));
        Map<String, BackendServer.Route> r = server.routes;
        r.put("aqs/uapi/sysMsg/summary", this::summary);
        r.put("aqs/uapi/sysMsg", this::sysMsgs);
        r.put("aqs/uapi/album/confirmApply", this::confirmApply);
        r.put("aqs/uapi/album/firedApplyImg", this::firedApplyImg);
        r.put("aqs/uapi/user/appraise/appeal", this::appeal);
        r.put("aqs/uapi/auth/msg/select", q -> settings(accounts.signedIn(q).id));
        r.put("aqs/uapi/auth/msg/setting", this::setSwitches);
        r.put("aqs/uapi/user/chatVo", this::chatVo);
        r.put("aqs/uapi/user/unbanChat", this::unbanChat);
        r.put("aqs/uapi/pay/gold", this::payGold);
        r.put("aqs/uapi/wallet/2", q -> wallet(accounts.signedIn(q)));
        r.put("aqs/uapi/user/blacklist/update", this::blacklist);
        r.put("aqs/uapi/sys/customerService", q -> {
            accounts.signedIn(q);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("nimAccid", customerService().nimAccid);
            return data;
        });
        r.put("aqs/uapi/gift/giftList", this::giftList);
        r.put("aqs/uapi/gift/send", this::sendGift);
        r.put("aqs/uapi/recharge/pricing", this::rechargePricing);
        r.put("aqs/uapi/pay/preWxYZF", this::preparePayment);
        r.put("aqs/uapi/pay/preAliYZF", this::preparePayment);
        r.put("aqs/uapi/pay/after", this::payAfter);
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

    /** Whether a may chat with b: one of them unlocked the other. */
    public synchronized boolean mayChat(User a, User b) {
        return unlocked.contains(a.id + "/" + b.id) || unlocked.contains(b.id + "/" + a.id);
    }

    /** a unlocked chatting with b. */
    public synchronized void unlock(User a, User b) {
        unlocked.add(a.id + "/" + b.id);
    }

    public synchronized boolean blacklisted(User owner, User other) {
        return blacklists.getOrDefault(owner.id, new HashSet<>()).contains(other.id);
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

    /** How often the app asked whether its recharge orders were paid. */
    public synchronized int ordersChecked() {
        int checks = 0;
        for (Order o : orders.values()) {
            checks += o.checks;
        }
        return checks;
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

    /** Free unlocks left today: members and women have some, others none. */
    int remainingFree(User u) {
        if (!members.contains(u.id) && u.gender != 2) {
            return 0;
        }
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        if (!today.equals(freeUsedDay.get(u.id))) {
            freeUsedDay.put(u.id, today);
            freeUsed.put(u.id, 0);
        }
        return FREE_UNLOCKS_PER_DAY - freeUsed.get(u.id);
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
        data.put("blacklist", blacklisted(u, peer));
        data.put("faceAuth", false);
        data.put("goddess", false);
        data.put("frozenStatus", peer.frozen);
        data.put("chatNotice", settings(peer.id).get("chat"));
        data.put("customer", customer);
        data.put("unbanChat", customer || mayChat(u, peer));
        data.put("remainUnbanNum", remainingFree(u));
        Map<String, Object> pricing = new LinkedHashMap<>();
        pricing.put("id", TRADE_UNLOCK_CHAT);
        pricing.put("gold", UNLOCK_PRICE);
        pricing.put("price", UNLOCK_PRICE);
        pricing.put("tradeType", TRADE_UNLOCK_CHAT);
        data.put("unbanChatPricing", pricing);
        return data;
    }

    Map<String, Object> account(User peer) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("nimAccid", peer.nimAccid);
        data.put("wechatId", peer.wechatId);
        return data;
    }

    /** Unlocks a chat with one of today's free chances. */
    Object unbanChat(Request q) throws ApiError {
        User u = accounts.signedIn(q);
        User peer = byId(q.integer("userId"));
        if (!mayChat(u, peer)) {
            if (remainingFree(u) <= 0) {
                throw new ApiError(4000507, "你今日免费解锁私聊的次数已经用完了");
            }
            freeUsed.put(u.id, freeUsed.get(u.id) + 1);
            unlock(u, peer);
        }
        return account(peer);
    }

    /**
     * Pays a price in petals from the wallet (refused when the wallet holds less); a chat unlock
     * (its price fixed here) then unlocks the chat with relationUserId.
     */
    Object payGold(Request q) throws ApiError {
        User u = accounts.signedIn(q);
        int amount = q.integer("amount");
        boolean unlockChat = q.integer("tradeType") == TRADE_UNLOCK_CHAT;
        if (amount <= 0 || unlockChat && amount != UNLOCK_PRICE) {
            throw new ApiError(4000508, "价格已变动,请重新打开");
        }
        User peer = unlockChat ? byId(q.integer("relationUserId")) : null;
        double balance = petals.getOrDefault(u.id, 0.0);
        if (balance < amount) {
            throw new ApiError(4000509, "花瓣余额不足,请先充值");
        }
        petals.put(u.id, balance - amount);
        Map<String, Object> data = new LinkedHashMap<>();
        if (peer != null) {
            unlock(u, peer);
            data.put("extInfo", server.gson.toJson(account(peer)));
        }
        data.put("success", "true");
        return data;
    }

    Object wallet(User u) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("amountType", 2);
        data.put("availableAmount", petals.getOrDefault(u.id, 0.0));
        data.put("totalAmount", petals.getOrDefault(u.id, 0.0));
        data.put("invoices", new ArrayList<>());
        return data;
    }

    Object blacklist(Request q) throws ApiError {
        User u = accounts.signedIn(q);
        User other = byId(q.integer("otherUserId"));
        Set<Long> list = blacklists.computeIfAbsent(u.id, k -> new HashSet<>());
        if (q.body.has("blacklist") && q.body.get("blacklist").getAsBoolean()) {
            list.add(other.id);
        } else {
            list.remove(other.id);
        }
        return null;
    }

    /** The customer-service account users chat with (made once). */
    public synchronized User customerService() {
        if (customerService == null) {
            customerService = accounts.addUser("10000000000", null, "客服", 2);
        }
        return customerService;
    }

    // ---- gifts and recharge ----

    void addGift(String name, int price) {
        Gift g = new Gift();
        g.id = gifts.size() + 1;
        g.name = name;
        g.imgUrl = "gift" + g.id + ".png";
        g.expendNum = price;
        gifts.add(g);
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
        data.put("availableGold", petals.getOrDefault(u.id, 0.0));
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
        double balance = petals.getOrDefault(u.id, 0.0);
        if (balance < g.expendNum * num) {
            throw new ApiError(4000509, "花瓣余额不足,请先充值");
        }
        petals.put(u.id, balance - g.expendNum * num);
        received.computeIfAbsent(to.id, k -> new HashMap<>()).merge(g.id, num, Integer::sum);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("code", 200);
        data.put("availableGold", petals.get(u.id));
        data.put("codeMsg", "success");
        return data;
    }

    Object rechargePricing(Request q) throws ApiError {
        User u = accounts.signedIn(q);
        List<Map<String, Object>> vos = new ArrayList<>();
        for (Map.Entry<Integer, int[]> e : rechargePricing.entrySet()) {
            Map<String, Object> vo = new LinkedHashMap<>();
            vo.put("id", e.getKey());
            vo.put("price", e.getValue()[0]);
            vo.put("oriPrice", e.getValue()[0]);
            vo.put("gold", e.getValue()[1]);
            vo.put("tradeType", TRADE_RECHARGE);
            vo.put("t1", e.getValue()[1] + "花瓣");
            vos.add(vo);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("availableGoldAmount", petals.getOrDefault(u.id, 0.0));
        data.put("pricingVos", vos);
        data.put("payTypes", List.of(20, 10));
        return data;
    }

    /** Opens a recharge order for a pricing; its pay page is on this server. */
    Object preparePayment(Request q) throws ApiError {
        User u = accounts.signedIn(q);
        int[] pricing = rechargePricing.get(q.integer("pricingId"));
        if (pricing == null) {
            throw new ApiError(4000511, "请选择充值套餐");
        }
        Order o = new Order();
        o.recordNo = UUID.randomUUID().toString().replace("-", "");
        o.userId = u.id;
        o.pricingId = q.integer("pricingId");
        o.gold = pricing[1];
        orders.put(o.recordNo, o);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("recordNo", o.recordNo);
        data.put("recordUrl", server.url() + "files/pay-" + o.recordNo);
        return data;
    }

    /** Whether the order was paid: billing can't be had here, so it never is (4000711). */
    Object payAfter(Request q) throws ApiError {
        User u = accounts.signedIn(q);
        Order o = orders.get(String.valueOf(q.string("recordNo")));
        if (o == null || o.userId != u.id) {
            throw new ApiError(4000712, "订单不存在");
        }
        o.checks++;
        throw new ApiError(4000711, "订单未支付");
    }
}
