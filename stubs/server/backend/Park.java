package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import backend.Accounts.User;
import backend.BackendServer.ApiError;
import backend.BackendServer.Request;

/**
 * Backend stand-in: the park. Lists of users by type, gender, city, online state and nickname;
 * profiles with their albums; follows, blacklists, ratings, reports, chat unlocks, the daily
 * look and unlock quotas, and the banners. The park holds the one store of profiles, albums,
 * follows, blacklists, chat unlocks, ratings, burnt items and banners: the Me tab (Me) edits the
 * user's own part of them here, the chat (Chat) and the station (Station) read them here. VIP is
 * the account's (Accounts.User.vip), face checks and goddesses are Identity's, and petals are
 * paid from the wallet (Wallet.spend), where pay/gold hands chat unlocks and paid album items to
 * the park.
 */
public class Park {

    /** List types of aqs/uapi/user (the app's UserListType codes). */
    static final int TYPE_NICKNAME = 1;
    static final int TYPE_CITY = 2;
    static final int TYPE_VIP = 3;
    static final int TYPE_NEW = 4;
    static final int TYPE_GODDESS = 5;
    /** The users one follows (the Me tab's likes), in the order followed. */
    static final int TYPE_LIKES = 6;
    /** Rows a page of the Me tab's lists (likes, blacklist). */
    static final int OWN_LIST_PAGE = 20;
    /** priorityType 10: online users first. */
    static final int PRIORITY_ONLINE = 10;

    /** Profiles a man without VIP may open a day (this stand-in's day lasts as long as it runs). */
    public int lookLimit = 10;
    /** Free chat unlocks a day for VIP men and face-verified women (same day as above). */
    public static final int UNLOCK_LIMIT = 3;
    /** The price in gold of unlocking a chat, and its pricing id. */
    public static final int CHAT_PRICE = 100;
    static final int CHAT_PRICING_ID = 1;
    static final int TRADE_CHAT = 3;
    static final int TRADE_RED = 5;
    /** Rating types: the app's appraise_types list. */
    static final int APPRAISE_TYPES = 8;
    /** Report reasons: the app's ComplainType values. */
    static final int COMPLAIN_TYPES = 7;

    static final int CODE_LOOKS_USED = 4000601;
    static final int CODE_UNLOCKS_USED = 4000602;
    static final int CODE_REFUSED = 4000603;

    /** What the park knows of a user beyond the account; the Me tab edits the user's own. */
    public static class Profile {
        /** Whether others may see the WeChat id. */
        public boolean showWechat = true;
        public int professionType;
        public int height;
        public int weight;
        public String introduction;
    }

    /** An item of a user's album: others see it in the park, the owner manages it in the Me tab. */
    public static class Album {
        public long id;
        public long owner;
        /** 1 photo, 2 video. */
        public int fileType = 1;
        /** Burn after reading. */
        public boolean fire;
        /** A paid ("red") item and its price in gold. */
        public boolean red;
        public int price;
        public String oriImageUrl;
        public String thumImageUrl;
        public String blurImageUrl;
        public String videoUrl;
    }

    public static class Complaint {
        public long from;
        public long otherUserId;
        public int bizId;
        public int complainId;
        public String content;
        public List<String> imageUrls = new ArrayList<>();
    }

    public static class Banner {
        public long id;
        public int pageType;
        public int bannerType;
        public String title;
        public String desc;
        public String img;
        public String url;
        public int type;
        public String param1;
        public String param2;
        /** Rich content that a type 3 banner names by param1, served by sys/bannerContentById. */
        public String content;
    }

    final Map<Long, Profile> profiles = new HashMap<>();
    public final List<Album> albums = new ArrayList<>();
    /** Follower → followed (the Me tab's likes), and user → blocked users; in the order added. */
    public final Map<Long, Set<Long>> follows = new HashMap<>();
    public final Map<Long, Set<Long>> blacklists = new HashMap<>();
    final Map<Long, Set<Long>> looked = new HashMap<>();
    public final Map<Long, Set<Long>> unlockedChats = new HashMap<>();
    final Map<Long, Integer> unlocksUsed = new HashMap<>();
    /** Ratings: target → rater → types. */
    public final Map<Long, Map<Long, List<Integer>>> appraisals = new HashMap<>();
    /** Viewer → album ids burnt (until the viewer restores them in the Me tab) / paid for. */
    public final Map<Long, Set<Long>> fired = new HashMap<>();
    public final Map<Long, Set<Long>> paid = new HashMap<>();
    public final List<Complaint> complaints = new ArrayList<>();
    /** WeChat ids sent: target → "sender:wechatId". */
    public final Map<Long, List<String>> sentWechatIds = new HashMap<>();
    public final List<Banner> banners = new ArrayList<>();
    private long nextAlbumId = 50001;
    private long nextBannerId = 1;
    private final BackendServer server;

    Park(BackendServer server) {
        this.server = server;
        Map<String, BackendServer.Route> r = server.routes;
        r.put("aqs/uapi/user", this::users);
        r.put("aqs/uapi/user/looknum", this::lookNum);
        r.put("aqs/uapi/user/detail", this::detail);
        r.put("aqs/uapi/user/favorite", this::favorite);
        r.put("aqs/uapi/user/blacklist/update", this::blacklist);
        r.put("aqs/uapi/user/blacklist/search", q -> {
            User me = server.accounts.signedIn(q);
            return ownList(me, set(blacklists, me.id), pageNumber(q.query));
        });
        r.put("aqs/uapi/user/complain", this::complain);
        r.put("aqs/uapi/user/unbanChat", this::unbanChat);
        server.wallet.sales.put(TRADE_CHAT, this::payGold);
        server.wallet.sales.put(TRADE_RED, this::payGold);
        r.put("aqs/uapi/user/appraise/{id}", this::appraisals);
        r.put("aqs/uapi/user/appraise/add", this::addAppraise);
        r.put("aqs/uapi/user/sendWechatId", this::sendWechatId);
        r.put("aqs/uapi/album/search", this::searchAlbums);
        r.put("aqs/uapi/album/read", this::readAlbum);
        r.put("aqs/uapi/album/apply", this::applyAlbum);
        r.put("aqs/uapi/album/unban", this::unbanAlbum);
        r.put("aqs/uapi/sys/banner2list", this::banners);
        r.put("aqs/uapi/sys/bannerContentById", this::bannerContent);
    }

    public Profile profile(long userId) {
        return profiles.computeIfAbsent(userId, id -> new Profile());
    }

    /** Adds an uploaded item to a user's album: its picture, and its video (a video item) or null. */
    public Album addAlbum(long owner, String imageUrl, String videoUrl) {
        Album a = new Album();
        a.id = nextAlbumId++;
        a.owner = owner;
        a.fileType = videoUrl == null || videoUrl.isEmpty() ? 1 : 2;
        a.oriImageUrl = imageUrl;
        a.thumImageUrl = imageUrl;
        a.blurImageUrl = imageUrl == null ? null : imageUrl + "?blur=1";
        a.videoUrl = a.fileType == 2 ? videoUrl : null;
        albums.add(a);
        return a;
    }

    /** Adds an item to a user's album, with its picture and thumbnail at files/albumID*. */
    public Album addAlbum(User owner, int fileType, boolean fire, int redPrice) {
        String base = server.url() + "files/album" + nextAlbumId;
        Album a = addAlbum(owner.id, base + ".jpg", fileType == 2 ? base + ".mp4" : null);
        a.fire = fire;
        a.red = redPrice > 0;
        a.price = redPrice;
        a.thumImageUrl = base + "_thum.jpg";
        return a;
    }

    /** The set kept under this key (made on first use; it keeps the order of adding). */
    public static Set<Long> set(Map<Long, Set<Long>> map, long key) {
        return map.computeIfAbsent(key, k -> new LinkedHashSet<>());
    }

    User user(long id) throws ApiError {
        User u = server.accounts.users.get(id);
        if (u == null || u.status != Accounts.STATUS_NORMAL) {
            throw new ApiError(CODE_REFUSED, "用户不存在");
        }
        return u;
    }

    static boolean flag(Request q, String name) {
        JsonElement e = q.body.get(name);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    /** Signed in now: the user holds a session token. */
    boolean online(User u) {
        return server.accounts.tokens.containsValue(u.id);
    }

    boolean blocked(long a, long b) {
        return set(blacklists, a).contains(b) || set(blacklists, b).contains(a);
    }

    /** Whether a may chat with b: one of them unlocked the other. */
    public boolean mayChat(User a, User b) {
        return a.id == b.id || set(unlockedChats, a.id).contains(b.id) || set(unlockedChats, b.id).contains(a.id);
    }

    /** a unlocked chatting with b. */
    public void unlock(User a, User b) {
        synchronized (server) {
            set(unlockedChats, a.id).add(b.id);
        }
    }

    Object users(Request q) throws ApiError {
        User me = server.accounts.signedIn(q);
        int type = q.integer("type");
        if (type == TYPE_LIKES) {
            return ownList(me, set(follows, me.id), q.integer("pn"));
        }
        int gender = q.integer("gender");
        int cityId = q.integer("cityId");
        String keyword = q.string("keyword");
        if (type == TYPE_NICKNAME && (keyword == null || keyword.trim().isEmpty())) {
            throw new ApiError(CODE_REFUSED, "请输入搜索关键字");
        }
        List<User> found = new ArrayList<>();
        for (User u : server.accounts.users.values()) {
            // every list but the nickname search is of the city asked for
            if (u.id == me.id || u.status != Accounts.STATUS_NORMAL || u.frozen || blocked(me.id, u.id)
                    || (gender != 0 && u.gender != gender)
                    || (type == TYPE_NICKNAME && (u.nickName == null || !u.nickName.contains(keyword.trim())))
                    || (type != TYPE_NICKNAME && cityId != 0 && u.cityId != cityId)
                    || (type == TYPE_VIP && !u.vip)
                    || (type == TYPE_GODDESS && !server.identity.goddess(u.id))) {
                continue;
            }
            found.add(u);
        }
        if (type == TYPE_NEW) {
            found.sort((a, b) -> Long.compare(b.id, a.id));
        }
        if (q.integer("priorityType") == PRIORITY_ONLINE) {
            found.sort((a, b) -> Boolean.compare(online(b), online(a)));
        }
        int ps = Math.max(1, q.integer("ps"));
        int from = Math.max(0, q.integer("pn") - 1) * ps;
        List<Map<String, Object>> page = new ArrayList<>();
        for (int i = from; i < found.size() && i < from + ps; i++) {
            page.add(row(me, found.get(i)));
        }
        return page;
    }

    Map<String, Object> row(User me, User u) {
        Profile p = profile(u.id);
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", u.id);
        json.put("nickName", u.nickName);
        json.put("gender", u.gender);
        json.put("birthday", u.birthday);
        json.put("cityId", u.cityId);
        json.put("thumHeadImg", u.thumHeadImg);
        json.put("oriHeadImg", u.headImg);
        json.put("albumCount", albumsOf(u.id).size());
        json.put("favorite", set(follows, me.id).contains(u.id));
        json.put("faceAuth", server.identity.faceAuthed(u.id));
        json.put("goddess", server.identity.goddess(u.id));
        json.put("vip", u.vip);
        json.put("online", online(u) ? 1 : 0);
        json.put("professionType", p.professionType);
        return json;
    }

    /** Page pn (from 1) of one of the Me tab's lists of users (likes, blacklist). */
    List<Map<String, Object>> ownList(User me, Set<Long> ids, int pn) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (long id : ids) {
            User o = server.accounts.users.get(id);
            if (o != null) {
                Map<String, Object> json = row(me, o);
                json.put("introduction", profile(o.id).introduction);
                json.put("nimAccid", o.nimAccid);
                rows.add(json);
            }
        }
        int from = (Math.max(pn, 1) - 1) * OWN_LIST_PAGE;
        return rows.subList(Math.min(from, rows.size()), Math.min(from + OWN_LIST_PAGE, rows.size()));
    }

    /** The pn parameter of a query string (blacklist/search takes it there), 1 without one. */
    static int pageNumber(String query) {
        for (String part : query == null ? new String[0] : query.split("&")) {
            if (part.startsWith("pn=")) {
                return Integer.parseInt(part.substring(3));
            }
        }
        return 1;
    }

    List<Album> albumsOf(long owner) {
        List<Album> list = new ArrayList<>();
        for (Album a : albums) {
            if (a.owner == owner) {
                list.add(a);
            }
        }
        return list;
    }

    /** An album item as the viewer may see it: a burnt or unpaid item keeps its original back. */
    Map<String, Object> albumJson(User viewer, Album a) {
        boolean own = viewer.id == a.owner;
        boolean burnt = a.fire && !own && set(fired, viewer.id).contains(a.id);
        boolean payRed = a.red && (own || set(paid, viewer.id).contains(a.id));
        boolean open = !burnt && (!a.red || payRed);
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", a.id);
        json.put("fileType", a.fileType);
        json.put("fire", a.fire);
        json.put("fired", burnt);
        json.put("markOwner", own);
        json.put("red", a.red);
        json.put("payRed", payRed);
        json.put("oriImageUrl", open ? a.oriImageUrl : null);
        json.put("thumImageUrl", open ? a.thumImageUrl : a.blurImageUrl);
        json.put("blurImageUrl", a.blurImageUrl);
        json.put("videoUrl", open ? a.videoUrl : null);
        json.put("auditStatus", 1);
        if (a.red) {
            Map<String, Object> pricing = new LinkedHashMap<>();
            pricing.put("id", (int) a.id);
            pricing.put("gold", a.price);
            pricing.put("tradeType", TRADE_RED);
            json.put("redPricing", pricing);
        }
        return json;
    }

    int looksLeft(User me) {
        return lookLimit - set(looked, me.id).size();
    }

    /** Free unlocks left: VIP men and face-verified women have some, others none. */
    int unlocksLeft(User me) {
        boolean entitled = me.gender == 2 ? server.identity.faceAuthed(me.id) : me.vip;
        return entitled ? UNLOCK_LIMIT - unlocksUsed.getOrDefault(me.id, 0) : 0;
    }

    Object lookNum(Request q) throws ApiError {
        User me = server.accounts.signedIn(q);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("looknum", looksLeft(me));
        data.put("unlockNum", unlocksLeft(me));
        return data;
    }

    /**
     * A man without VIP spends one look on each new profile; none are left after lookLimit. A look
     * at another's profile is a visit (Other).
     */
    Object detail(Request q) throws ApiError {
        User me = server.accounts.signedIn(q);
        User u = user(q.integer("userId"));
        Profile p = profile(u.id);
        if (u.id != me.id && me.gender != 2 && !me.vip && !set(looked, me.id).contains(u.id)) {
            if (looksLeft(me) <= 0) {
                throw new ApiError(CODE_LOOKS_USED, "今日免费查看次数已用完，开通会员可无限查看");
            }
            set(looked, me.id).add(u.id);
        }
        if (u.id != me.id) {
            server.other.visit(me, u);
        }
        boolean unlocked = mayChat(me, u);
        Map<String, Object> json = row(me, u);
        json.put("height", p.height);
        json.put("weight", p.weight);
        json.put("introduction", p.introduction);
        json.put("blacklist", set(blacklists, me.id).contains(u.id));
        json.put("unbanChat", unlocked);
        json.put("showWechat", p.showWechat && u.wechatId != null);
        json.put("wechatId", unlocked && p.showWechat ? u.wechatId : null);
        json.put("nimAccid", unlocked ? u.nimAccid : null);
        json.put("remainLookOverNum", looksLeft(me));
        json.put("remainUnbanNum", unlocksLeft(me));
        json.put("unbanChatPricing", chatPricing());
        List<Map<String, Object>> shown = new ArrayList<>();
        for (Album a : albumsOf(u.id)) {
            if (shown.size() < 6) {
                shown.add(albumJson(me, a));
            }
        }
        json.put("albums", shown);
        json.put("dynamicImageVos", server.station.pictures(u.id));
        return json;
    }

    /** The price of unlocking a chat, paid in petals (pay/gold). */
    Map<String, Object> chatPricing() {
        Map<String, Object> pricing = new LinkedHashMap<>();
        pricing.put("id", CHAT_PRICING_ID);
        pricing.put("gold", CHAT_PRICE);
        pricing.put("price", CHAT_PRICE);
        pricing.put("tradeType", TRADE_CHAT);
        return pricing;
    }

    Object favorite(Request q) throws ApiError {
        User me = server.accounts.signedIn(q);
        User u = user(q.integer("otherUserId"));
        if (u.id == me.id) {
            throw new ApiError(CODE_REFUSED, "不能关注自己");
        }
        if (flag(q, "favorite")) {
            set(follows, me.id).add(u.id);
        } else {
            set(follows, me.id).remove(u.id);
        }
        return null;
    }

    Object blacklist(Request q) throws ApiError {
        User me = server.accounts.signedIn(q);
        User u = user(q.integer("otherUserId"));
        if (u.id == me.id) {
            throw new ApiError(CODE_REFUSED, "不能拉黑自己");
        }
        if (flag(q, "blacklist")) {
            set(blacklists, me.id).add(u.id);
            set(follows, me.id).remove(u.id);
        } else {
            set(blacklists, me.id).remove(u.id);
        }
        return null;
    }

    Object complain(Request q) throws ApiError {
        User me = server.accounts.signedIn(q);
        Complaint c = new Complaint();
        c.from = me.id;
        c.otherUserId = user(q.integer("otherUserId")).id;
        c.bizId = q.integer("bizId");
        c.complainId = q.integer("complainId");
        c.content = q.string("content");
        if (c.complainId < 1 || c.complainId > COMPLAIN_TYPES) {
            throw new ApiError(CODE_REFUSED, "请选择一个举报原因");
        }
        JsonElement images = q.body.get("imageUrls");
        if (images != null && images.isJsonArray()) {
            for (JsonElement e : images.getAsJsonArray()) {
                c.imageUrls.add(e.getAsString());
            }
        }
        complaints.add(c);
        return null;
    }

    Map<String, Object> account(User u) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("nimAccid", u.nimAccid);
        data.put("wechatId", profile(u.id).showWechat ? u.wechatId : null);
        return data;
    }

    /** Spends a free unlock on a chat; an unlocked chat costs nothing again. */
    Object unbanChat(Request q) throws ApiError {
        User me = server.accounts.signedIn(q);
        User u = user(q.integer("userId"));
        if (!mayChat(me, u)) {
            if (unlocksLeft(me) <= 0) {
                throw new ApiError(CODE_UNLOCKS_USED, "今日免费私聊次数已用完");
            }
            unlocksUsed.merge(me.id, 1, Integer::sum);
            unlock(me, u);
        }
        return account(u);
    }

    /**
     * pay/gold of a chat unlock or a red album item (Wallet hands them here): paid from the petal
     * wallet, refused without enough petals; the other user receives them.
     */
    Object payGold(Request q) throws ApiError {
        User me = server.accounts.signedIn(q);
        User u = user(q.integer("relationUserId"));
        int tradeType = q.integer("tradeType");
        JsonElement detail = q.body.get("detailId");
        Album item = null;
        int price;
        if (tradeType == TRADE_CHAT) {
            price = CHAT_PRICE;
        } else if (tradeType == TRADE_RED && detail != null && !detail.isJsonNull()) {
            for (Album a : albumsOf(u.id)) {
                if (a.id == detail.getAsLong() && a.red) {
                    item = a;
                }
            }
            if (item == null) {
                throw new ApiError(CODE_REFUSED, "支付发生错误");
            }
            price = item.price;
        } else {
            throw new ApiError(CODE_REFUSED, "支付发生错误");
        }
        server.wallet.spend(me, price, tradeType, u);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("success", "true");
        if (item != null) {
            set(paid, me.id).add(item.id);
        } else {
            unlock(me, u);
            data.put("extInfo", server.gson.toJson(account(u)));
        }
        return data;
    }

    /** The ratings a user got, counted by type. */
    Object appraisals(Request q) throws ApiError {
        User me = server.accounts.signedIn(q);
        User u = user(Long.parseLong(q.path.substring(q.path.lastIndexOf('/') + 1)));
        Map<Integer, Integer> counts = new java.util.TreeMap<>();
        for (List<Integer> types : appraisals.getOrDefault(u.id, new HashMap<>()).values()) {
            for (int t : types) {
                counts.merge(t, 1, Integer::sum);
            }
        }
        List<Map<String, Object>> vos = new ArrayList<>();
        for (Map.Entry<Integer, Integer> e : counts.entrySet()) {
            Map<String, Object> vo = new LinkedHashMap<>();
            vo.put("typeId", e.getKey());
            vo.put("typeCount", e.getValue());
            vos.add(vo);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("appraiseVos", vos);
        data.put("unbanAppraise", mayChat(me, u));
        return data;
    }

    /** One rating per rater: a new one replaces the rater's last. */
    Object addAppraise(Request q) throws ApiError {
        User me = server.accounts.signedIn(q);
        User u = user(q.integer("otherUserId"));
        if (u.id == me.id) {
            throw new ApiError(CODE_REFUSED, "不能评价自己");
        }
        List<Integer> types = new ArrayList<>();
        JsonElement list = q.body.get("appraiseaTypes");
        for (JsonElement e : list == null || !list.isJsonArray() ? new JsonArray() : list.getAsJsonArray()) {
            int t = e.getAsInt();
            if (t < 1 || t > APPRAISE_TYPES) {
                throw new ApiError(CODE_REFUSED, "评价类型错误");
            }
            types.add(t);
        }
        if (types.isEmpty()) {
            throw new ApiError(CODE_REFUSED, "请选择评价");
        }
        appraisals.computeIfAbsent(u.id, k -> new HashMap<>()).put(me.id, types);
        return null;
    }

    Object sendWechatId(Request q) throws ApiError {
        User me = server.accounts.signedIn(q);
        User u = user(q.integer("targetUserId"));
        String wechatId = q.string("wechatId");
        if (wechatId == null || wechatId.isEmpty()) {
            throw new ApiError(CODE_REFUSED, "请先填写微信号");
        }
        sentWechatIds.computeIfAbsent(u.id, k -> new ArrayList<>()).add(me.id + ":" + wechatId);
        return null;
    }

    /** A user's album (without userId: the caller's own); fileType 1 photos only, 2 videos only, none both. */
    Object searchAlbums(Request q) throws ApiError {
        User me = server.accounts.signedIn(q);
        User u = q.integer("userId") == 0 ? me : user(q.integer("userId"));
        JsonElement type = q.body.get("fileType");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Album a : albumsOf(u.id)) {
            if (type == null || type.isJsonNull() || type.getAsInt() == a.fileType) {
                list.add(albumJson(me, a));
            }
        }
        return list;
    }

    /** Marks a burn-after-reading item as burnt for the viewer. */
    Object readAlbum(Request q) throws ApiError {
        User me = server.accounts.signedIn(q);
        long id = q.integer("albumId");
        for (Album a : albums) {
            if (a.id == id) {
                if (a.fire && q.integer("fired") == 1 && a.owner != me.id) {
                    set(fired, me.id).add(a.id);
                }
                return null;
            }
        }
        throw new ApiError(CODE_REFUSED, "相册不存在");
    }

    Object applyAlbum(Request q) throws ApiError {
        User me = server.accounts.signedIn(q);
        User u = user(q.integer("ownUserId"));
        server.chat.albumApply(me, u, q.string("imageUrl"));
        return null;
    }

    /** Opens all of a user's paid items at once, paid from the gold balance. */
    Object unbanAlbum(Request q) throws ApiError {
        User me = server.accounts.signedIn(q);
        int price = 0;
        List<Album> red = new ArrayList<>();
        User owner = user(q.integer("userId"));
        for (Album a : albumsOf(owner.id)) {
            if (a.red && !set(paid, me.id).contains(a.id)) {
                red.add(a);
                price += a.price;
            }
        }
        if (price > 0) {
            server.wallet.spend(me, price, TRADE_RED, owner);
        }
        for (Album a : red) {
            set(paid, me.id).add(a.id);
        }
        return null;
    }

    /** Adds a banner (a type 3 one names its content by its own id), as the operators would. */
    public Banner addBanner(int pageType, int bannerType, int type, String title) {
        synchronized (server) {
            Banner b = new Banner();
            b.id = nextBannerId++;
            b.pageType = pageType;
            b.bannerType = bannerType;
            b.type = type;
            b.title = title;
            b.param1 = type == 3 ? String.valueOf(b.id) : null;
            banners.add(b);
            return b;
        }
    }

    Object banners(Request q) throws ApiError {
        server.accounts.signedIn(q);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Banner b : banners) {
            if (b.pageType == q.integer("page_type") && b.bannerType == q.integer("banner_type")) {
                Map<String, Object> json = new LinkedHashMap<>();
                json.put("id", b.id);
                json.put("title", b.title);
                json.put("desc", b.desc);
                json.put("img", b.img);
                json.put("url", b.url);
                json.put("type", b.type);
                json.put("param1", b.param1);
                json.put("param2", b.param2);
                list.add(json);
            }
        }
        return list;
    }

    Object bannerContent(Request q) throws ApiError {
        server.accounts.signedIn(q);
        for (Banner b : banners) {
            if (b.type == 3 && b.param1 != null && b.param1.equals(q.string("id")) && b.content != null) {
                Map<String, Object> json = new LinkedHashMap<>();
                json.put("id", b.id);
                json.put("title", b.title);
                json.put("content", b.content);
                json.put("del", 0);
                return json;
            }
        }
        throw new ApiError(CODE_REFUSED, "内容不存在");
    }
}
