package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.Accounts.User;
import backend.BackendServer.ApiError;
import backend.BackendServer.Request;
import backend.Park.Album;

/**
 * Backend stand-in: the Me tab. A user's own profile details, album, privacy switches, shares and
 * feedback, kept per user id; the account's fields themselves stay in Accounts. What others see
 * too (profile details, albums, likes, blacklist, ratings, burnt items) is kept once, in the park
 * (Park): this tab edits the user's own part there, and the park serves the lists (likes: user
 * type 6; blacklist/search), the ratings and album/search. The visits are Other's (the visitor
 * count, and clearing them), the customer-service account is Chat's.
 */
public class Me {

    /** What the Me tab keeps for one user beyond the park's profile (Park.Profile). */
    public static class Profile {
        public List<Integer> cityIds = new ArrayList<>();
        public List<Integer> expectTypes = new ArrayList<>();
        public List<Integer> programmeTypes = new ArrayList<>();
        public boolean showInPark = true;
        public boolean showOnlineTime = true;
        public boolean showDistance = true;
        /** Who may see the album: 1 everyone, 2 paid or verified, 3 on request. */
        public int albumStatus = 1;
        public int albumGoldPrice;
        public final List<String> feedback = new ArrayList<>();
        public int shares;
    }

    final Map<Long, Profile> profiles = new HashMap<>();
    private final BackendServer server;
    private final Park park;

    Me(BackendServer server) {
        this.server = server;
        this.park = server.park;
        Map<String, BackendServer.Route> r = server.routes;
        server.accounts.userJsonParts.add(this::userJson);
        r.put("aqs/uapi/auth/updateHeadImg", this::updateHeadImg);
        r.put("aqs/uapi/auth/updateBaseInfo", this::updateBaseInfo);
        r.put("aqs/uapi/auth/share", this::share);
        r.put("aqs/uapi/auth/history/clean", q -> {
            long id = signedIn(q).id;
            server.other.visits.removeIf(v -> v.hostId == id);
            return null;
        });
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
        r.put("aqs/uapi/album/batchAdd", this::addAlbums);
        r.put("aqs/uapi/album/modify", this::modifyAlbum);
        // Restores the others' burnt items: the user sees them again.
        r.put("aqs/uapi/album/cleanFired", q -> {
            Park.set(park.fired, signedIn(q).id).clear();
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

    /** user/check and sign-in: the profile, the own album and the counts of the Me tab. */
    void userJson(User u, Map<String, Object> json) {
        Profile p = profile(u);
        Park.Profile shown = park.profile(u.id);
        List<Object> own = new ArrayList<>();
        for (Album a : park.albumsOf(u.id)) {
            own.add(park.albumJson(u, a));
        }
        json.put("albums", own);
        json.put("albumCount", own.size());
        json.put("albumStatus", p.albumStatus);
        json.put("albumGoldPrice", p.albumGoldPrice);
        json.put("albumPrice", p.albumGoldPrice);
        json.put("hisVisitorCount", server.other.visitorsOf(u.id).size());
        json.put("firedAlbumCount", Park.set(park.fired, u.id).size());
        json.put("height", shown.height);
        json.put("weight", shown.weight);
        json.put("introduction", shown.introduction);
        json.put("professionType", shown.professionType);
        json.put("cityIds", p.cityIds);
        json.put("expectTypes", p.expectTypes);
        json.put("programmeTypes", p.programmeTypes);
        json.put("showWechat", shown.showWechat);
        json.put("showInPark", p.showInPark);
        json.put("showOnlineTime", p.showOnlineTime);
        json.put("showDistance", p.showDistance);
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
        Park.Profile shown = park.profile(u.id);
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
        shown.showWechat = q.body.has("showWechat") && q.body.get("showWechat").getAsBoolean();
        details(u, q);
        return server.accounts.userJson(u);
    }

    /** The profile's details as the Me tab and the profile completion (register3) send them. */
    void details(User u, Request q) {
        Profile p = profile(u);
        Park.Profile shown = park.profile(u.id);
        shown.height = q.integer("height");
        shown.weight = q.integer("weight");
        shown.introduction = q.string("introduction");
        shown.professionType = q.integer("professionType");
        p.cityIds = ints(q.body.get("cityIds"));
        p.expectTypes = ints(q.body.get("expectTypes"));
        p.programmeTypes = ints(q.body.get("programmeTypes"));
        if (!p.cityIds.isEmpty()) {
            u.cityId = p.cityIds.get(0);
        }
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

    /** Privacy switches and album access; fields left out stay as they were. */
    Object setting(Request q) throws ApiError {
        User u = signedIn(q);
        Profile p = profile(u);
        JsonObject b = q.body;
        if (present(b, "showInPark")) p.showInPark = b.get("showInPark").getAsBoolean();
        if (present(b, "showDistance")) p.showDistance = b.get("showDistance").getAsBoolean();
        if (present(b, "showOnlineTime")) p.showOnlineTime = b.get("showOnlineTime").getAsBoolean();
        if (present(b, "showWechat")) park.profile(u.id).showWechat = b.get("showWechat").getAsBoolean();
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

    Object addAlbums(Request q) throws ApiError {
        User u = signedIn(q);
        JsonArray items = q.json != null && q.json.isJsonArray() ? q.json.getAsJsonArray() : new JsonArray();
        if (items.size() == 0) {
            throw new ApiError(4000407, "请选择照片或视频");
        }
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            Album a = park.addAlbum(u.id, present(item, "imageUrl") ? item.get("imageUrl").getAsString() : null,
                    present(item, "videoUrl") ? item.get("videoUrl").getAsString() : null);
            a.fire = present(item, "fire") && item.get("fire").getAsBoolean();
        }
        return null;
    }

    /** Deletes an own item, or sets its burn or red-envelope flag (one red item per kind). */
    Object modifyAlbum(Request q) throws ApiError {
        User u = signedIn(q);
        Album album = null;
        for (Album a : park.albumsOf(u.id)) {
            if (a.id == q.body.get("id").getAsLong()) {
                album = a;
            }
        }
        if (album == null) {
            throw new ApiError(4000408, "照片不存在");
        }
        if (present(q.body, "delete") && q.body.get("delete").getAsBoolean()) {
            park.albums.remove(album);
            return null;
        }
        if (present(q.body, "fire")) {
            album.fire = q.body.get("fire").getAsBoolean();
        }
        if (present(q.body, "red")) {
            boolean red = q.body.get("red").getAsBoolean();
            if (red) {
                for (Album a : park.albumsOf(u.id)) {
                    if (a.fileType == album.fileType) {
                        a.red = false;
                    }
                }
            }
            album.red = red;
        }
        return null;
    }
}
