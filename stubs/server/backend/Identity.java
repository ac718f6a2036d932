package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import backend.Accounts.User;
import backend.BackendServer.ApiError;
import backend.BackendServer.Request;

/**
 * Backend stand-in: identity checks. A face check (fa/pre) opens a verification of the user's
 * photo; the verification service (a camera check on the phone) reports to the real backend, and
 * on this host none is reported as passed (Accounts.passedVerifications), so fa/after refuses it. Goddess applications
 * (fa/goddessApply) wait for review; the real-name form (auth/realName) is kept as sent. This part
 * is the one owner of these states (faceAuth, goddess, real name) and of the fa/ paths, including
 * the face check before a withdrawal (fa/loginFace).
 */
public class Identity {

    /**
     * Goddess review states as the hub (RealIdentityNewActivity) reads them: none, in review,
     * passed, refused with a reason. The older wizard's goddess centre reads 1 as passed and 2 as
     * in review; each screen keeps its own reading.
     */
    public static final int GODDESS_NONE = 0;
    public static final int GODDESS_REVIEW = 1;
    public static final int GODDESS_PASSED = 2;
    public static final int GODDESS_REFUSED = 3;

    /** One user's identity state. */
    public static class State {
        /** 1 once a face check passed. */
        public int faceAuth;
        public String faceImg;
        public int goddessStatus = GODDESS_NONE;
        public String goddessReason;
        public JsonArray goddessImgs;
        public JsonArray goddessVideos;
        public Map<String, String> realName;
    }

    /** A verification opened by fa/pre or fa/loginFace. */
    static class Verification {
        long userId;
        int opType;
        String imgUrl;
    }

    public final Map<Long, State> states = new HashMap<>();
    final Map<String, Verification> verifications = new HashMap<>();
    private int nextVerification = 1;
    private final BackendServer server;

    Identity(BackendServer server) {
        this.server = server;
        Map<String, BackendServer.Route> r = server.routes;
        r.put("aqs/uapi/fa/pre", this::pre);
        r.put("aqs/uapi/fa/after", this::after);
        r.put("aqs/uapi/fa/loginFace", q -> open(server.accounts.signedIn(q), 3, null));
        r.put("aqs/uapi/fa/goddessApply", this::goddessApply);
        r.put("aqs/uapi/fa/goddessApply/status", q -> {
            State s = state(server.accounts.signedIn(q));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("status", s.goddessStatus);
            data.put("reason", s.goddessReason);
            return data;
        });
        r.put("aqs/uapi/auth/realName", this::realName);
        r.put("aqs/uapi/auth/realName/info", q -> state(server.accounts.signedIn(q)).realName);
        server.accounts.userJsonParts.add((u, json) -> {
            json.put("faceAuth", faceAuthed(u.id) ? 1 : 0);
            json.put("goddess", goddess(u.id) ? 1 : 0);
        });
    }

    /** The identity state of this user (made on first use). */
    public State state(User u) {
        return states.computeIfAbsent(u.id, id -> new State());
    }

    /** Whether the user passed a face check; the other parts read it here. */
    public boolean faceAuthed(long userId) {
        State s = states.get(userId);
        return s != null && s.faceAuth == 1;
    }

    /** Whether the user is a goddess (her application passed); the other parts read it here. */
    public boolean goddess(long userId) {
        State s = states.get(userId);
        return s != null && s.goddessStatus == GODDESS_PASSED;
    }

    /** A file this server stores, given by its final address. */
    private boolean stored(String url) {
        String prefix = server.url() + "files/";
        return url != null && url.startsWith(prefix) && server.files.stored.containsKey(url.substring(prefix.length()));
    }

    /** opType 1: first check, with the uploaded photo; 2: a new face for a verified user. */
    Object pre(Request q) throws ApiError {
        User u = server.accounts.signedIn(q);
        int opType = q.integer("opType");
        String img = q.string("imgUrl");
        if (opType == 1 && !stored(img)) {
            throw new ApiError(4000401, "请上传本人照片");
        }
        if (opType == 2 && state(u).faceAuth != 1) {
            throw new ApiError(4000402, "请先完成真人认证");
        }
        if (opType != 1 && opType != 2) {
            throw new ApiError(4000005, "参数错误");
        }
        return open(u, opType, img);
    }

    Map<String, Object> open(User u, int opType, String img) {
        Verification v = new Verification();
        v.userId = u.id;
        v.opType = opType;
        v.imgUrl = img;
        int id = nextVerification++;
        String bizId = "fa" + u.id + "-" + id;
        verifications.put(bizId, v);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("verifyToken", "verify-" + bizId);
        data.put("bizId", bizId);
        data.put("faceAuthId", id);
        return data;
    }

    /** The outcome of a verification, as the verification service reported it. */
    Object after(Request q) throws ApiError {
        User u = server.accounts.signedIn(q);
        String bizId = q.string("bizId");
        Verification v = bizId == null ? null : verifications.get(bizId);
        if (v == null || v.userId != u.id || v.opType != q.integer("opType")
                || !bizId.endsWith("-" + q.integer("faceAuthId"))) {
            throw new ApiError(4000403, "认证信息不存在");
        }
        if (!server.accounts.passedVerifications.contains(bizId)) {
            throw new ApiError(4000404, "人脸识别未通过");
        }
        verifications.remove(bizId);
        State s = state(u);
        s.faceAuth = 1;
        if (v.imgUrl != null) {
            s.faceImg = v.imgUrl;
        }
        return null;
    }

    /** A verified woman applies with three photos and one video; the application waits for review. */
    Object goddessApply(Request q) throws ApiError {
        User u = server.accounts.signedIn(q);
        State s = state(u);
        if (u.gender != 2) {
            throw new ApiError(4000405, "仅限女士申请");
        }
        if (s.faceAuth != 1) {
            throw new ApiError(4000402, "请先完成真人认证");
        }
        if (s.goddessStatus == GODDESS_REVIEW || s.goddessStatus == GODDESS_PASSED) {
            throw new ApiError(4000406, "已提交过认证");
        }
        JsonArray imgs = array(q, "imgUrls");
        JsonArray videos = array(q, "videoUrls");
        if (imgs.size() != 3 || videos.size() != 1) {
            throw new ApiError(4000407, "请上传3张照片和1个视频");
        }
        for (JsonElement e : imgs) {
            if (!stored(e.getAsString())) {
                throw new ApiError(4000401, "文件不存在");
            }
        }
        if (!stored(videos.get(0).getAsString())) {
            throw new ApiError(4000401, "文件不存在");
        }
        s.goddessImgs = imgs;
        s.goddessVideos = videos;
        s.goddessStatus = GODDESS_REVIEW;
        s.goddessReason = null;
        return null;
    }

    private static JsonArray array(Request q, String name) {
        JsonElement e = q.body.get(name);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** The real-name form: a name, an id number and both uploaded sides of the id card. */
    Object realName(Request q) throws ApiError {
        User u = server.accounts.signedIn(q);
        Map<String, String> form = new LinkedHashMap<>();
        for (String name : new String[]{"realName", "idCardNo", "contactAddress", "idCardFrontImg", "idCardBackImg"}) {
            form.put(name, q.string(name));
        }
        if (form.get("realName") == null || form.get("idCardNo") == null) {
            throw new ApiError(4000005, "参数错误");
        }
        if (!stored(form.get("idCardFrontImg")) || !stored(form.get("idCardBackImg"))) {
            throw new ApiError(4000401, "请上传身份证照片");
        }
        state(u).realName = form;
        return null;
    }
}
