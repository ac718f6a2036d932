package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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
 * Backend stand-in: the Me tab. A user's own profile details, album, privacy switches, likes,
 * blacklist, visitors, ratings, shares and feedback, kept per user id; the account's fields
 * themselves stay in Accounts.
 */
public class Me {

    /** What the Me tab keeps for one user. */
    public static class Profile {
        public int height;
        public int weight;
        public String introduction;
        public int professionType;
        public List<Integer> cityIds = new ArrayList<>();
        public List<Integer> expectTypes = new ArrayList<>();
        public List<Integer> programmeTypes = new ArrayList<>();
        public boolean showWechat = true;
        public boolean showInPark = true;
        public boolean showOnlineTime = true;
        public boolean showDistance = true;
        /** Who may see the album: 1 everyone, 2 paid or verified, 3 on request. */
        public int albumStatus = 1;
        public int albumGoldPrice;
        public final Set<Long> favorites = new LinkedHashSet<>();
        public final Set<Long> blacklist = new LinkedHashSet<>();
        /** Who looked at this user. */
        public final Set<Long> visitors = new LinkedHashSet<>();
        /** Others' burn-after-reading items this user has read. */
        public final Set<Long> burnt = new LinkedHashSet<>();
        /** Ratings received: type id to count. */
        public final Map<Integer, Integer> appraisals = new LinkedHashMap<>();
        public final List<String> feedback = new ArrayList<>();
        public int shares;
    }

    public static class Album {
        public long id;
        public long ownerId;
        public String imageUrl;
        public String videoUrl;
        public boolean fire;
        public boolean red;

        boolean video() {
            return videoUrl != null && !videoUrl.isEmpty();
        }
    }

    final Map<Long, Profile> profiles = new HashMap<>();
    public final List<Album> albums = new ArrayList<>();
    /** The customer-service account that sys/customerService hands out for a chat. */
    public final User customerService = new User();
    private long nextAlbumId = 1;
    private final BackendServer server;

    Me(BackendServer server) {
        this.server = server;
        customerService.nickName = "客服";
        customerService.nimAccid = "nim_service";
        Map<String, BackendServer.Route> r = server.routes;
        server.accounts.userJsonParts.add(this::userJson);
        r.put("aqs/uapi/auth/updateHeadImg", this::updateHeadImg);
        r.put("aqs/uapi/auth/updateBaseInfo", this::updateBaseInfo);
        r.put("aqs/uapi/auth/share", this::share);
        r.put("aqs/uapi/auth/history/clean", q -> {
            profile(signedIn(q)).visitors.clear();
            return null;
        });
        r.put("aqs/uapi/user/appraise/*", this::appraisals);
        r.put("aqs/uapi/auth/setting", this::setting);
        r.put("aqs/uapi/auth/updatePw", this::updatePassword);
        r.put("aqs/uapi/auth/tel", this::updateTel);
        r.put("aqs/uapi/auth/feedback", q -> {
            String content = q.string("content");
            if (content == null || content.trim().isEmpty()) {
                throw new ApiError(4000401, "反馈内容不能为空");
            }
            profile(signedIn(q)).feedback.add(content);
            return null;
        });
        r.put("aqs/uapi/user/blacklist/search", this::blacklist);
        r.put("aqs/uapi/user/blacklist/update", q -> {
            User u = signedIn(q);
            long other = other(q).id;
            if (q.body.get("blacklist").getAsBoolean()) {
                profile(u).blacklist.add(other);
            } else {
                profile(u).blacklist.remove(other);
            }
            return null;
        });
        r.put("aqs/uapi/user/favorite", q -> {
            User u = signedIn(q);
            long other = other(q).id;
            if (q.body.get("favorite").getAsBoolean()) {
                profile(u).favorites.add(other);
            } else {
                profile(u).favorites.remove(other);
            }
            return null;
        });
        // Type 6 is the list of users one likes; other list types are served by the park.
        BackendServer.Route users = r.get("aqs/uapi/user");
        r.put("aqs/uapi/user", q -> {
            if (q.integer("type") != 6 && users != null) {
                return users.handle(q);
            }
            return likes(q);
        });
        r.put("aqs/uapi/sys/customerService", q -> {
            signedIn(q);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("nimAccid", customerService.nimAccid);
            return data;
        });
        r.put("aqs/uapi/album/search", this::searchAlbums);
        r.put("aqs/uapi/album/batchAdd", this::addAlbums);
        r.put("aqs/uapi/album/modify", this::modifyAlbum);
        r.put("aqs/uapi/album/cleanFired", q -> {
            profile(signedIn(q)).burnt.clear();
            return null;
        });
    }

    /** The Me tab's state of a user, made on first use. */
    public Profile profile(User u) {
        return profiles.computeIfAbsent(u.id, id -> new Profile());
    }

    private User signedIn(Request q) throws ApiError {
        return server.accounts.signedIn(q);
    }

    private User other(Request q) throws ApiError {
        User other = server.accounts.users.get(q.body.get("otherUserId").getAsLong());
        if (other == null) {
            throw new ApiError(4000402, "用户不存在");
        }
        return other;
    }

    private List<Album> albumsOf(long userId) {
        List<Album> list = new ArrayList<>();
        for (Album a : albums) {
            if (a.ownerId == userId) {
                list.add(a);
            }
        }
        return list;
    }

    /** user/check and sign-in: the profile, the own album and the counts of the Me tab. */
    void userJson(User u, Map<String, Object> json) {
        Profile p = profile(u);
        List<Object> own = new ArrayList<>();
        for (Album a : albumsOf(u.id)) {
            own.add(albumJson(a, u.id));
        }
        json.put("albums", own);
        json.put("albumCount", own.size());
        json.put("albumStatus", p.albumStatus);
        json.put("albumGoldPrice", p.albumGoldPrice);
        json.put("albumPrice", p.albumGoldPrice);
        json.putIfAbsent("faceAuth", 0);
        json.putIfAbsent("goddess", 0);
        json.putIfAbsent("vip", false);
        json.putIfAbsent("vipTime", null);
        json.put("hisVisitorCount", p.visitors.size());
        json.put("firedAlbumCount", p.burnt.size());
        json.put("height", p.height);
        json.put("weight", p.weight);
        json.put("introduction", p.introduction);
        json.put("professionType", p.professionType);
        json.put("cityIds", p.cityIds);
        json.put("expectTypes", p.expectTypes);
        json.put("programmeTypes", p.programmeTypes);
        json.put("showWechat", p.showWechat);
        json.put("showInPark", p.showInPark);
        json.put("showOnlineTime", p.showOnlineTime);
        json.put("showDistance", p.showDistance);
    }

    Map<String, Object> albumJson(Album a, long viewerId) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", a.id);
        json.put("fileType", a.video() ? 2 : 1);
        json.put("fire", a.fire);
        json.put("fired", false);
        json.put("markOwner", a.ownerId == viewerId);
        json.put("red", a.red);
        json.put("payRed", false);
        json.put("oriImageUrl", a.imageUrl);
        json.put("thumImageUrl", a.imageUrl);
        json.put("blurImageUrl", a.imageUrl);
        json.put("videoUrl", a.videoUrl);
        json.put("auditStatus", 1);
        return json;
    }

    /** A row of a user list (likes, blacklist). */
    Map<String, Object> rowJson(User o, boolean favorite) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", o.id);
        json.put("gender", o.gender);
        json.put("nickName", o.nickName);
        json.put("oriHeadImg", o.headImg);
        json.put("thumHeadImg", o.thumHeadImg);
        json.put("birthday", o.birthday);
        json.put("cityId", o.cityId);
        json.put("nimAccid", o.nimAccid);
        json.put("introduction", profile(o).introduction);
        json.put("favorite", favorite);
        json.put("faceAuth", false);
        json.put("vip", false);
        json.put("goddess", false);
        return json;
    }

    /** Page pn (from 1) of 20 rows. */
    static <T> List<T> page(List<T> all, int pn) {
        int from = Math.max(0, (Math.max(pn, 1) - 1) * 20);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + 20)));
    }

    Object updateHeadImg(Request q) throws ApiError {
        User u = signedIn(q);
        String url = q.string("headImg");
        if (url == null || url.isEmpty()) {
            throw new ApiError(4000403, "头像不能为空");
        }
        u.headImg = url;
        u.thumHeadImg = url;
        return null;
    }

    Object updateBaseInfo(Request q) throws ApiError {
        User u = signedIn(q);
        Profile p = profile(u);
        String nickName = q.string("nickName");
        if (nickName == null || nickName.isEmpty()) {
            throw new ApiError(4000310, "昵称不能为空");
        }
        u.nickName = nickName;
        if (q.string("headImg") != null && !q.string("headImg").isEmpty()) {
            u.headImg = q.string("headImg");
            u.thumHeadImg = u.headImg;
        }
        if (q.string("birthday") != null) {
            u.birthday = q.string("birthday");
        }
        u.wechatId = q.string("wechatId");
        p.showWechat = q.body.has("showWechat") && q.body.get("showWechat").getAsBoolean();
        p.height = q.integer("height");
        p.weight = q.integer("weight");
        p.introduction = q.string("introduction");
        p.professionType = q.integer("professionType");
        p.cityIds = ints(q.body.get("cityIds"));
        p.expectTypes = ints(q.body.get("expectTypes"));
        p.programmeTypes = ints(q.body.get("programmeTypes"));
        if (!p.cityIds.isEmpty()) {
            u.cityId = p.cityIds.get(0);
        }
        return server.accounts.userJson(u);
    }

    private static List<Integer> ints(JsonElement e) {
        List<Integer> list = new ArrayList<>();
        if (e != null && e.isJsonArray()) {
            for (JsonElement i : e.getAsJsonArray()) {
                list.add(i.getAsInt());
            }
        }
        return list;
    }

    /** A share link to the user's invite page, for the channel asked for. */
    Object share(Request q) throws ApiError {
        User u = signedIn(q);
        profile(u).shares++;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("title", u.nickName + "邀请你加入");
        data.put("content", "邀请码 " + u.inviteCode);
        data.put("thumImageurl", u.thumHeadImg);
        data.put("linkUrl", server.url() + "invite/" + u.inviteCode + "?type=" + q.integer("operationType")
                + "&channel=" + q.integer("sharType"));
        return data;
    }

    /** The ratings a user received, one entry per type with its count. */
    Object appraisals(Request q) throws ApiError {
        User u = signedIn(q);
        User of;
        try {
            of = server.accounts.users.get(Long.parseLong(q.path.substring(q.path.lastIndexOf('/') + 1)));
        } catch (NumberFormatException e) {
            of = null;
        }
        if (of == null) {
            throw new ApiError(4000402, "用户不存在");
        }
        List<Object> list = new ArrayList<>();
        for (Map.Entry<Integer, Integer> e : profile(of).appraisals.entrySet()) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("typeId", e.getKey());
            item.put("typeCount", e.getValue());
            list.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("appraiseVos", list);
        data.put("unbanAppraise", of.id == u.id);
        return data;
    }

    /** Privacy switches and album access; fields left out stay as they were. */
    Object setting(Request q) throws ApiError {
        Profile p = profile(signedIn(q));
        JsonObject b = q.body;
        if (present(b, "showInPark")) p.showInPark = b.get("showInPark").getAsBoolean();
        if (present(b, "showDistance")) p.showDistance = b.get("showDistance").getAsBoolean();
        if (present(b, "showOnlineTime")) p.showOnlineTime = b.get("showOnlineTime").getAsBoolean();
        if (present(b, "showWechat")) p.showWechat = b.get("showWechat").getAsBoolean();
        if (present(b, "albumStatus")) {
            int status = b.get("albumStatus").getAsInt();
            if (status < 1 || status > 3) {
                throw new ApiError(4000404, "相册权限无效");
            }
            p.albumStatus = status;
        }
        if (present(b, "albumGoldPrice")) p.albumGoldPrice = b.get("albumGoldPrice").getAsInt();
        return null;
    }

    private static boolean present(JsonObject b, String name) {
        return b.has(name) && !b.get(name).isJsonNull();
    }

    Object updatePassword(Request q) throws ApiError {
        User u = signedIn(q);
        if (u.password == null || !u.password.equals(q.string("oldPassword"))) {
            throw new ApiError(4000405, "原密码错误");
        }
        String password = q.string("newPassword");
        if (password == null || password.length() < 6) {
            throw new ApiError(4000406, "密码至少6位");
        }
        u.password = password;
        return null;
    }

    /** Binds another phone: its SMS code, and the account's password to confirm. */
    Object updateTel(Request q) throws ApiError {
        User u = signedIn(q);
        String tel = q.string("tel");
        if (u.password == null || !u.password.equals(q.string("password"))) {
            throw new ApiError(4000305, "密码错误");
        }
        User holder = server.accounts.byTel(tel);
        if (holder != null && holder.id != u.id) {
            throw new ApiError(4000303, "手机号码已注册");
        }
        server.accounts.checkCode(tel, q.string("smsToken"), q.string("code"));
        u.tel = tel;
        return null;
    }

    Object blacklist(Request q) throws ApiError {
        User u = signedIn(q);
        int pn = 1;
        if (q.query != null) {
            for (String part : q.query.split("&")) {
                if (part.startsWith("pn=")) {
                    pn = Integer.parseInt(part.substring(3));
                }
            }
        }
        List<Object> rows = new ArrayList<>();
        for (long id : profile(u).blacklist) {
            User o = server.accounts.users.get(id);
            if (o != null) {
                rows.add(rowJson(o, profile(u).favorites.contains(id)));
            }
        }
        return page(rows, pn);
    }

    Object likes(Request q) throws ApiError {
        User u = signedIn(q);
        List<Object> rows = new ArrayList<>();
        for (long id : profile(u).favorites) {
            User o = server.accounts.users.get(id);
            if (o != null) {
                rows.add(rowJson(o, true));
            }
        }
        return page(rows, q.integer("pn"));
    }

    /** A user's album; fileType 1 photos only, 2 videos only, none both. */
    Object searchAlbums(Request q) throws ApiError {
        User u = signedIn(q);
        long userId = q.body.has("userId") ? q.body.get("userId").getAsLong() : 0;
        if (userId == 0) {
            userId = u.id;
        }
        Integer type = present(q.body, "fileType") ? q.body.get("fileType").getAsInt() : null;
        List<Object> list = new ArrayList<>();
        for (Album a : albumsOf(userId)) {
            if (type == null || (type == 2) == a.video()) {
                list.add(albumJson(a, u.id));
            }
        }
        return list;
    }

    Object addAlbums(Request q) throws ApiError {
        User u = signedIn(q);
        JsonArray items = q.json != null && q.json.isJsonArray() ? q.json.getAsJsonArray() : new JsonArray();
        if (items.size() == 0) {
            throw new ApiError(4000407, "请选择照片或视频");
        }
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            Album a = new Album();
            a.id = nextAlbumId++;
            a.ownerId = u.id;
            a.imageUrl = present(item, "imageUrl") ? item.get("imageUrl").getAsString() : null;
            a.videoUrl = present(item, "videoUrl") ? item.get("videoUrl").getAsString() : null;
            a.fire = present(item, "fire") && item.get("fire").getAsBoolean();
            albums.add(a);
        }
        return null;
    }

    /** Deletes an own item, or sets its burn or red-envelope flag (one red item per kind). */
    Object modifyAlbum(Request q) throws ApiError {
        User u = signedIn(q);
        Album album = null;
        for (Album a : albums) {
            if (a.id == q.body.get("id").getAsLong() && a.ownerId == u.id) {
                album = a;
            }
        }
        if (album == null) {
            throw new ApiError(4000408, "照片不存在");
        }
        if (present(q.body, "delete") && q.body.get("delete").getAsBoolean()) {
            albums.remove(album);
            return null;
        }
        if (present(q.body, "fire")) {
            album.fire = q.body.get("fire").getAsBoolean();
        }
        if (present(q.body, "red")) {
            boolean red = q.body.get("red").getAsBoolean();
            if (red) {
                for (Album a : albumsOf(u.id)) {
                    if (a.video() == album.video()) {
                        a.red = false;
                    }
                }
            }
            album.red = red;
        }
        return null;
    }
}
