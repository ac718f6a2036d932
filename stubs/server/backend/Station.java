package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import backend.Accounts.User;
import backend.BackendServer.ApiError;
import backend.BackendServer.Request;

/**
 * Backend stand-in: the station (radio) part. Posts and dating programs share one id space (a
 * "radio"), each with likes, comments and, for programs, sign-ups. A man without VIP or a woman
 * without face verification must pay to publish: the post is kept unpublished until paid. The
 * payment is the wallet's (Wallet): an order paid by Alipay or WeChat never completes, and petals
 * are spent only from a balance (pay/gold hands a publication here). VIP is the account's, face
 * checks and goddesses Identity's, follows and banners the park's (Park).
 */
public class Station {

    public static final int KIND_DYNAMIC = 1;
    public static final int KIND_PROGRAM = 2;
    /** Trade types of publishing a post, a program. */
    static final int TRADE_POST = 6;
    static final int TRADE_PROGRAM = 7;

    public static class Media {
        public int imageType;
        public String url;
        public String videoUrl;
        public boolean fire;
        /** Who has burnt this fire-after-reading item. */
        public final Set<Long> firedBy = new HashSet<>();
    }

    public static class Radio {
        public long id;
        public int kind;
        public long userId;
        public String content;
        public long created;
        public int cityId;
        public boolean allowComment;
        public boolean published;
        public boolean deleted;
        public int programmeId;
        public String date;
        public int time;
        public final List<Media> media = new ArrayList<>();
        public final Set<Long> praisedBy = new HashSet<>();
        /** Sign-ups of a program: user id to the photo sent with it. */
        public final Map<Long, String> enrolls = new LinkedHashMap<>();
    }

    public static class Comment {
        public long id;
        public long radioId;
        public long authorId;
        /** A reply of the radio's owner to the user targetUserId. */
        public boolean answer;
        public long targetUserId;
        public String content;
        public long created;
    }

    public final Map<Long, Radio> radios = new LinkedHashMap<>();
    public final Map<Long, Comment> comments = new LinkedHashMap<>();
    /** Price of publishing: petals for a post, fen (yuan / 100) for a program. */
    public int postGold = 10;
    public int programPrice = 2000;
    private long nextId = 1;
    private final BackendServer server;

    Station(BackendServer server) {
        this.server = server;
        Map<String, BackendServer.Route> r = server.routes;
        r.put("aqs/uapi/radio/dynamic/search", this::searchDynamics);
        r.put("aqs/uapi/radio/dynamic/other", this::otherDynamics);
        r.put("aqs/uapi/radio/dynamic/owner", this::ownDynamics);
        r.put("aqs/uapi/radio/dynamic/add", q -> add(q, KIND_DYNAMIC));
        r.put("aqs/uapi/radio/program/add", q -> add(q, KIND_PROGRAM));
        r.put("aqs/uapi/radio/praise/add", this::praise);
        r.put("aqs/uapi/radio/comment/add", this::addComment);
        r.put("aqs/uapi/radio/comment/del", this::deleteComment);
        r.put("aqs/uapi/radio/comment/search", this::searchComments);
        r.put("aqs/uapi/radio/comment/read", this::burn);
        r.put("aqs/uapi/radio/enroll/add", this::enroll);
        r.put("aqs/uapi/radio/enroll/search", this::enrolls);
        server.wallet.sales.put(TRADE_POST, this::payGold);
        server.wallet.sales.put(TRADE_PROGRAM, this::payGold);
    }

    private User user(long id) {
        return server.accounts.users.get(id);
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    /** A radio that is out: published, not deleted, its author's account still there. */
    private Radio radio(long id) throws ApiError {
        Radio radio = radios.get(id);
        if (radio == null || radio.deleted || !radio.published || user(radio.userId) == null) {
            throw new ApiError(4000601, "内容不存在或已删除");
        }
        return radio;
    }

    /** Whether this user must pay to publish. */
    boolean mustPay(User u) {
        return u.gender == 1 ? !u.vip : u.gender == 2 && !server.identity.faceAuthed(u.id);
    }

    private void author(Map<String, Object> json, User u) {
        json.put("userId", u.id);
        json.put("nickName", u.nickName);
        json.put("gender", u.gender);
        json.put("birthday", u.birthday);
        json.put("thumHeadImg", u.thumHeadImg);
        json.put("vip", u.vip);
        json.put("faceAuth", server.identity.faceAuthed(u.id));
        json.put("goddess", server.identity.goddess(u.id));
        json.put("remarkName", null);
    }

    private boolean commentedBy(Radio radio, long userId) {
        for (Comment c : comments.values()) {
            if (c.radioId == radio.id && c.authorId == userId) {
                return true;
            }
        }
        return false;
    }

    /** A post as the feed shows it to the viewer (DynamicItem). */
    Map<String, Object> dynamicJson(Radio radio, User viewer) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", radio.id);
        author(json, user(radio.userId));
        json.put("content", radio.content);
        json.put("createTime", time(radio.created));
        json.put("createMinutes", (int) ((System.currentTimeMillis() - radio.created) / 60000));
        json.put("cityId", radio.cityId);
        json.put("distance", -1);
        json.put("praiseCount", radio.praisedBy.size());
        json.put("ownPraiseCount", radio.praisedBy.contains(viewer.id));
        json.put("remarked", commentedBy(radio, viewer.id));
        List<Map<String, Object>> media = new ArrayList<>();
        for (Media m : radio.media) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("imageType", m.imageType);
            item.put("oriImageUrl", m.url);
            item.put("thumImageUrl", m.url);
            item.put("blurImageUrl", m.url + "?blur=1");
            item.put("videoUrl", m.videoUrl);
            item.put("fire", m.fire);
            item.put("fired", m.firedBy.contains(viewer.id));
            media.add(item);
        }
        json.put("dynamicImageVos", media);
        return json;
    }

    /**
     * The pictures of a user's posts, newest first, for the profile (user/detail): a video's cover,
     * a burn-after-reading picture's blurred copy.
     */
    List<String> pictures(long userId) {
        List<String> urls = new ArrayList<>();
        for (Radio radio : published(KIND_DYNAMIC)) {
            if (radio.userId == userId) {
                for (Media m : radio.media) {
                    urls.add(m.fire ? m.url + "?blur=1" : m.url);
                }
            }
        }
        return urls;
    }

    /** Newest first, one page (pn from 1, ps items). */
    private static <T> List<T> page(List<T> all, int pn, int ps) {
        int from = Math.max(pn - 1, 0) * ps;
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + ps, all.size())));
    }

    private List<Radio> published(int kind) {
        List<Radio> list = new ArrayList<>();
        for (Radio radio : radios.values()) {
            if (radio.kind == kind && radio.published && !radio.deleted && user(radio.userId) != null) {
                list.add(0, radio);
            }
        }
        return list;
    }

    /** queryType 1: every post; 2: posts from the viewer's city; 3: posts of the users they follow. */
    Object searchDynamics(Request q) throws ApiError {
        User viewer = server.accounts.signedIn(q);
        int type = q.integer("queryType");
        Set<Long> followed = Park.set(server.park.follows, viewer.id);
        List<Radio> matching = new ArrayList<>();
        for (Radio radio : published(KIND_DYNAMIC)) {
            if (type == 1 || type == 2 && radio.cityId == viewer.cityId || type == 3 && followed.contains(radio.userId)) {
                matching.add(radio);
            }
        }
        List<Map<String, Object>> data = new ArrayList<>();
        for (Radio radio : page(matching, q.integer("pn"), q.integer("ps"))) {
            data.add(dynamicJson(radio, viewer));
        }
        return data;
    }

    /** One user's posts, as another user sees them. */
    Object otherDynamics(Request q) throws ApiError {
        User viewer = server.accounts.signedIn(q);
        long userId = q.body.get("userId").getAsLong();
        List<Radio> matching = new ArrayList<>();
        for (Radio radio : published(KIND_DYNAMIC)) {
            if (radio.userId == userId) {
                matching.add(radio);
            }
        }
        List<Map<String, Object>> data = new ArrayList<>();
        for (Radio radio : page(matching, q.integer("pn"), q.integer("ps"))) {
            data.add(dynamicJson(radio, viewer));
        }
        return data;
    }

    /** The signed-in user's own posts (MyDynamicInfo). */
    Object ownDynamics(Request q) throws ApiError {
        User owner = server.accounts.signedIn(q);
        List<Radio> matching = new ArrayList<>();
        for (Radio radio : published(KIND_DYNAMIC)) {
            if (radio.userId == owner.id) {
                matching.add(radio);
            }
        }
        List<Map<String, Object>> data = new ArrayList<>();
        for (Radio radio : page(matching, q.integer("pn"), q.integer("ps"))) {
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("id", radio.id);
            json.put("content", radio.content);
            json.put("createTime", time(radio.created));
            json.put("cityId", radio.cityId);
            json.put("praiseCount", radio.praisedBy.size());
            boolean commented = false;
            for (Comment c : comments.values()) {
                commented |= c.radioId == radio.id;
            }
            json.put("remarked", commented);
            List<Map<String, Object>> media = new ArrayList<>();
            for (Media m : radio.media) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("fire", m.fire);
                item.put("imageType", m.imageType);
                item.put("imageStatus", 1);
                item.put("oriImageUrl", m.url);
                item.put("thumImageUrl", m.url);
                item.put("videoUrl", m.videoUrl);
                media.add(item);
            }
            json.put("dynamicOwnImageVos", media);
            data.add(json);
        }
        return data;
    }

    /**
     * Publishes a post (up to 3 photos or 1 video) or a program. Who must pay gets the price, and
     * the radio waits unpublished for the payment.
     */
    Object add(Request q, int kind) throws ApiError {
        User u = server.accounts.signedIn(q);
        String content = q.string("content");
        if (content == null || content.trim().isEmpty()) {
            throw new ApiError(4000602, "内容不能为空");
        }
        JsonElement list = q.body.get(kind == KIND_DYNAMIC ? "dynamicImageAddDtos" : "programImageAddDtos");
        JsonArray media = list == null || list.isJsonNull() ? new JsonArray() : list.getAsJsonArray();
        int videos = 0;
        for (JsonElement e : media) {
            videos += e.getAsJsonObject().get("imageType").getAsInt() == 2 ? 1 : 0;
        }
        if (media.size() > 3 || videos > 0 && media.size() > 1) {
            throw new ApiError(4000603, "最多3张图片或1个视频");
        }
        if (kind == KIND_PROGRAM && (q.integer("programmeId") == 0 || q.string("date") == null || q.integer("time") == 0)) {
            throw new ApiError(4000604, "请完善节目信息");
        }
        Radio radio = new Radio();
        radio.id = nextId++;
        radio.kind = kind;
        radio.userId = u.id;
        radio.content = content;
        radio.created = System.currentTimeMillis();
        radio.cityId = u.cityId;
        radio.allowComment = q.integer("remarked") == 1;
        radio.programmeId = q.integer("programmeId");
        radio.date = q.string("date");
        radio.time = q.integer("time");
        for (JsonElement e : media) {
            JsonObject o = e.getAsJsonObject();
            Media m = new Media();
            m.imageType = o.get("imageType").getAsInt();
            m.url = o.get("imageUrl").getAsString();
            m.videoUrl = o.has("videoUrl") && !o.get("videoUrl").isJsonNull() ? o.get("videoUrl").getAsString() : null;
            m.fire = o.has("fire") && o.get("fire").getAsBoolean();
            radio.media.add(m);
        }
        radio.published = !mustPay(u);
        store(radio);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", radio.id);
        if (!radio.published) {
            Map<String, Object> pricing = new LinkedHashMap<>();
            pricing.put("id", kind);
            pricing.put("gold", postGold);
            pricing.put("price", programPrice);
            pricing.put("oriPrice", programPrice);
            pricing.put("tradeType", kind == KIND_DYNAMIC ? TRADE_POST : TRADE_PROGRAM);
            pricing.put("supportPayTypeArrays", List.of(1, 2));
            data.put("publishRadioPricing", pricing);
        }
        return data;
    }

    /** Keeps a radio; radio/program/{id} and radio/radio/del/{id} carry its id in the path. */
    private void store(Radio radio) {
        radios.put(radio.id, radio);
        server.routes.put("aqs/uapi/radio/program/" + radio.id, q -> program(q, radio.id));
        server.routes.put("aqs/uapi/radio/radio/del/" + radio.id, q -> delete(q, radio.id));
    }

    /** Publishes a post as the app's publish screen would, for a test's setup. */
    public Radio addPost(User u, String content, Media... media) {
        return publish(u, KIND_DYNAMIC, content, 0, null, media);
    }

    /** Publishes a program (type, date yyyy-MM-dd) as the app would, for a test's setup. */
    public Radio addProgram(User u, int programmeId, String date, String content, Media... media) {
        return publish(u, KIND_PROGRAM, content, programmeId, date, media);
    }

    /** A comment of this user on the radio, as the app would send it, for a test's setup. */
    public Comment addComment(User u, Radio radio, String content) {
        synchronized (server) {
            Comment c = new Comment();
            c.id = nextId++;
            c.radioId = radio.id;
            c.authorId = u.id;
            c.content = content;
            c.created = System.currentTimeMillis();
            comments.put(c.id, c);
            return c;
        }
    }

    private Radio publish(User u, int kind, String content, int programmeId, String date, Media... media) {
        synchronized (server) {
            Radio radio = new Radio();
            radio.id = nextId++;
            radio.kind = kind;
            radio.userId = u.id;
            radio.content = content;
            radio.created = System.currentTimeMillis();
            radio.cityId = u.cityId;
            radio.allowComment = true;
            radio.published = true;
            radio.programmeId = programmeId;
            radio.date = date;
            radio.time = programmeId == 0 ? 0 : 1;
            radio.media.addAll(List.of(media));
            store(radio);
            return radio;
        }
    }

    Object praise(Request q) throws ApiError {
        User u = server.accounts.signedIn(q);
        Radio radio = radio(q.body.get("radioId").getAsLong());
        if (!radio.praisedBy.add(u.id)) {
            throw new ApiError(4000605, "已经赞过了");
        }
        return null;
    }

    /**
     * A comment on someone else's radio of the other gender, or the owner's reply to a user who
     * commented there.
     */
    Object addComment(Request q) throws ApiError {
        User u = server.accounts.signedIn(q);
        Radio radio = radio(q.body.get("radioId").getAsLong());
        String content = q.string("content");
        if (content == null || content.trim().isEmpty()) {
            throw new ApiError(4000602, "内容不能为空");
        }
        boolean answer = q.body.has("isAnswer") && q.body.get("isAnswer").getAsBoolean();
        Comment c = new Comment();
        if (answer) {
            long target = q.body.get("userId").getAsLong();
            if (radio.userId != u.id || !commentedBy(radio, target)) {
                throw new ApiError(4000606, "只能回复评论过的用户");
            }
            c.targetUserId = target;
        } else if (radio.userId == u.id) {
            throw new ApiError(4000607, "抱歉,不能评论自己");
        } else if (!radio.allowComment) {
            throw new ApiError(4000608, "发布者关闭了评论");
        } else if (user(radio.userId).gender == u.gender) {
            throw new ApiError(4000609, "同性之间不能评论");
        }
        c.id = nextId++;
        c.radioId = radio.id;
        c.authorId = u.id;
        c.answer = answer;
        c.content = content;
        c.created = System.currentTimeMillis();
        comments.put(c.id, c);
        return null;
    }

    /** The radio's owner or the comment's author may delete it. */
    Object deleteComment(Request q) throws ApiError {
        User u = server.accounts.signedIn(q);
        Comment c = comments.get(q.body.get("id").getAsLong());
        Radio radio = c == null ? null : radios.get(c.radioId);
        if (c == null || radio == null) {
            throw new ApiError(4000610, "评论不存在");
        }
        if (c.authorId != u.id && radio.userId != u.id) {
            throw new ApiError(4000611, "不能删除他人的评论");
        }
        comments.remove(c.id);
        return null;
    }

    /**
     * A radio's comments, oldest first. A reply names the user it answers (CommentInfo's userId
     * and nickName); the list shows the owner as the one replying.
     */
    Object searchComments(Request q) throws ApiError {
        server.accounts.signedIn(q);
        long radioId = q.body.get("radioId").getAsLong();
        List<Comment> matching = new ArrayList<>();
        for (Comment c : comments.values()) {
            if (c.radioId == radioId && user(c.answer ? c.targetUserId : c.authorId) != null) {
                matching.add(c);
            }
        }
        List<Map<String, Object>> data = new ArrayList<>();
        for (Comment c : page(matching, q.integer("pn"), q.integer("ps"))) {
            User named = user(c.answer ? c.targetUserId : c.authorId);
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("id", c.id);
            json.put("radioId", c.radioId);
            json.put("content", c.content);
            json.put("createTime", time(c.created));
            json.put("isAnswer", c.answer);
            json.put("userId", named.id);
            json.put("nickName", named.nickName);
            json.put("remarkName", null);
            json.put("thumHeadImg", named.thumHeadImg);
            json.put("gender", named.gender);
            data.add(json);
        }
        return data;
    }

    /** Burns a fire-after-reading item (1-based imageIndex) for the viewer. */
    Object burn(Request q) throws ApiError {
        User u = server.accounts.signedIn(q);
        Radio radio = radio(q.body.get("radioId").getAsLong());
        int index = q.integer("imageIndex");
        if (index < 1 || index > radio.media.size()) {
            throw new ApiError(4000612, "图片不存在");
        }
        radio.media.get(index - 1).firedBy.add(u.id);
        return null;
    }

    /** radio/program/{id}: a program as the viewer sees it (ProgramItem). */
    Object program(Request q, long id) throws ApiError {
        User viewer = server.accounts.signedIn(q);
        Radio radio = radio(id);
        if (radio.kind != KIND_PROGRAM) {
            throw new ApiError(4000601, "内容不存在或已删除");
        }
        User owner = user(radio.userId);
        if (owner.frozen) {
            throw new ApiError(4000306, "该用户已被冻结");
        }
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", radio.id);
        author(json, owner);
        json.put("content", radio.content);
        json.put("createTime", time(radio.created));
        json.put("cityId", radio.cityId);
        json.put("programmeId", radio.programmeId);
        json.put("praiseCount", radio.praisedBy.size());
        json.put("ownPraiseCount", radio.praisedBy.contains(viewer.id));
        json.put("enrollCount", radio.enrolls.size());
        json.put("ownEnrollCount", radio.enrolls.containsKey(viewer.id));
        json.put("remarked", commentedBy(radio, viewer.id));
        long end;
        try {
            end = new SimpleDateFormat("yyyy-MM-dd").parse(radio.date).getTime() + 24 * 3600_000L;
        } catch (java.text.ParseException e) {
            end = radio.created;
        }
        json.put("remainderMinutes", (int) Math.max(0, (end - System.currentTimeMillis()) / 60000));
        List<Map<String, Object>> media = new ArrayList<>();
        for (Media m : radio.media) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("imageType", m.imageType);
            item.put("oriImageUrl", m.url);
            item.put("thumImageUrl", m.url);
            item.put("videoUrl", m.videoUrl);
            media.add(item);
        }
        json.put("programImageVos", media);
        return json;
    }

    /** radio/radio/del/{id}: the owner deletes a post or program. */
    Object delete(Request q, long id) throws ApiError {
        User u = server.accounts.signedIn(q);
        Radio radio = radios.get(id);
        if (radio == null || radio.deleted) {
            throw new ApiError(4000601, "内容不存在或已删除");
        }
        if (radio.userId != u.id) {
            throw new ApiError(4000613, "只能删除自己发布的内容");
        }
        radio.deleted = true;
        return null;
    }

    /** Signs up for someone else's program of the other gender, once, with a photo. */
    Object enroll(Request q) throws ApiError {
        User u = server.accounts.signedIn(q);
        Radio radio = radio(q.body.get("radioId").getAsLong());
        String image = q.string("imageUrl");
        if (radio.kind != KIND_PROGRAM || radio.userId == u.id || user(radio.userId).gender == u.gender) {
            throw new ApiError(4000614, "不能报名该节目");
        }
        if (image == null || image.isEmpty()) {
            throw new ApiError(4000615, "请选择一张正面照片再提交");
        }
        if (radio.enrolls.containsKey(u.id)) {
            throw new ApiError(4000616, "已经报名过了");
        }
        radio.enrolls.put(u.id, image);
        return null;
    }

    /** The sign-ups of one's own program (UserCard: the photo sent and the user). */
    Object enrolls(Request q) throws ApiError {
        User u = server.accounts.signedIn(q);
        Radio radio = radio(q.body.get("radioId").getAsLong());
        if (radio.userId != u.id) {
            throw new ApiError(4000617, "只能查看自己节目的报名");
        }
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map.Entry<Long, String> e : radio.enrolls.entrySet()) {
            User who = user(e.getKey());
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("thumImageUrl", e.getValue());
            json.put("nickName", who.nickName);
            json.put("goddess", server.identity.goddess(who.id));
            json.put("faceAuth", server.identity.faceAuthed(who.id));
            json.put("birthday", who.birthday);
            json.put("cityId", who.cityId);
            all.add(json);
        }
        return page(all, q.integer("pn"), q.integer("ps"));
    }

    /**
     * pay/gold of a publication (Wallet hands it here): the owner's unpublished radio, paid in
     * petals from the wallet, is published; refused when the wallet holds too few.
     */
    Object payGold(Request q) throws ApiError {
        User u = server.accounts.signedIn(q);
        Radio radio = radios.get(q.body.has("detailId") ? q.body.get("detailId").getAsLong() : 0);
        if (radio == null || radio.userId != u.id || radio.published) {
            throw new ApiError(4000619, "订单不存在");
        }
        server.wallet.spend(u, postGold, q.integer("tradeType"), null);
        radio.published = true;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("success", "true");
        data.put("extInfo", q.string("extInfo"));
        return data;
    }
}
