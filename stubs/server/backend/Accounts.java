package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import backend.BackendServer.ApiError;
import backend.BackendServer.Request;

/**
 * Backend stand-in: accounts and sign-in. SMS codes are a sign-in service, so none is sent: each
 * request makes a code, logs it, and keeps it for the tests to read (lastSmsCode).
 */
public class Accounts {

    /** Account states the app routes on. */
    public static final int STATUS_PROFILE = 10;
    public static final int STATUS_INVITE = 20;
    public static final int STATUS_NORMAL = 30;

    public static class User {
        public long id;
        public String tel;
        public String password;
        public String nickName;
        public int gender;
        public String birthday;
        public String headImg;
        public String thumHeadImg;
        public String wechatId;
        public String inviteCode;
        public int cityId;
        public int status = STATUS_PROFILE;
        public boolean frozen;
        /** Membership (VIP), which every part reads here. It is billing: only test code sets it. */
        public boolean vip;
        /** Face step at login: 0 none, 1 verify, 2 complete the face photo. */
        public int userFace;
        public String wxOpenId;
        public String nimAccid;
        public String nimToken;
    }

    static class Sms {
        String tel;
        String code;
        int type;
    }

    static class ThirdParty {
        String openId;
        String nickName;
        String headImg;
    }

    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<String, Long> tokens = new HashMap<>();
    final Map<String, Sms> smsByToken = new HashMap<>();
    final Map<String, String> lastCodeByTel = new HashMap<>();
    final Map<String, ThirdParty> pendingThirdParty = new HashMap<>();
    public final List<JsonObject> logs = new ArrayList<>();
    private final Random random = new Random();
    private long nextId = 10001;
    private final BackendServer server;

    Accounts(BackendServer server) {
        this.server = server;
        Map<String, BackendServer.Route> r = server.routes;
        r.put("aqs/api/sys/sms", this::sendSms);
        r.put("aqs/api/auth/telCodeLogin", this::telCodeLogin);
        r.put("aqs/api/auth/telLogin", this::telLogin);
        r.put("aqs/api/auth/tokenLogin", q -> {
            throw new ApiError(4000307, "本机号码认证失败,请使用其他方式登录");
        });
        r.put("aqs/api/auth/register1", this::register1);
        r.put("aqs/uapi/auth/register2", this::register2);
        r.put("aqs/uapi/auth/register3", this::register3);
        r.put("aqs/api/auth/forget/reset", this::resetPassword);
        r.put("aqs/api/auth/wxLogin", this::wxLogin);
        r.put("aqs/uapi/user/check", q -> {
            Map<String, Object> json = userJson(signedIn(q));
            json.put("aqsToken", q.token);
            return json;
        });
        r.put("aqs/api/userface/proFaceImg", this::proFaceImg);
        r.put("aqs/api/userface/uploadFaceImg", this::uploadFaceImg);
        r.put("aqs/api/userface/after", this::faceAfter);
        r.put("aqs/uapi/auth/logout", q -> {
            signedIn(q);
            tokens.remove(q.token);
            return null;
        });
        r.put("aqs/uapi/auth/uesrCancel", this::cancelAccount);
        r.put("aqs/api/report/log", this::log);
        r.put("aqs/uapi/report/log", this::log);
        r.put("aqs/uapi/auth/oppoWx", q -> {
            signedIn(q);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("oppo", 0);
            return data;
        });
    }

    /** The code last sent to this phone, or null. */
    public String lastSmsCode(String tel) {
        return lastCodeByTel.get(tel);
    }

    /** The account of this phone, or null. */
    public User byTel(String tel) {
        for (User u : users.values()) {
            if (tel.equals(u.tel)) {
                return u;
            }
        }
        return null;
    }

    /** Makes an account as registration would, with a finished profile. */
    public User addUser(String tel, String password, String nickName, int gender) {
        User u = newUser(tel);
        u.password = password;
        u.nickName = nickName;
        u.gender = gender;
        u.birthday = "1995-03-08 00:00:00";
        u.status = STATUS_NORMAL;
        return u;
    }

    User newUser(String tel) {
        User u = new User();
        u.id = nextId++;
        u.tel = tel;
        u.inviteCode = "I" + u.id;
        u.nimAccid = "nim" + u.id;
        u.nimToken = UUID.randomUUID().toString();
        users.put(u.id, u);
        return u;
    }

    /** The signed-in user of a uapi request; an unknown token is the app's "login expired". */
    public User signedIn(Request q) throws ApiError {
        Long id = q.token == null ? null : tokens.get(q.token);
        User u = id == null ? null : users.get(id);
        if (u == null) {
            throw new ApiError(4000302, "登录信息已失效,请重新登录");
        }
        return u;
    }

    /** A fresh session token for the user, sent back as aqsToken. */
    public Map<String, Object> login(User u) throws ApiError {
        if (u.frozen) {
            throw new ApiError(4000334, "你的帐号已经冻结!如需申诉,请联系客服");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.id);
        Map<String, Object> json = userJson(u);
        json.put("aqsToken", token);
        return json;
    }

    /** What other parts of the backend add to a user's JSON (albums, wallet, identity...). */
    public final List<java.util.function.BiConsumer<User, Map<String, Object>>> userJsonParts = new ArrayList<>();

    Map<String, Object> userJson(User u) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", u.id);
        json.put("tel", u.tel);
        json.put("nickName", u.nickName);
        json.put("gender", u.gender);
        json.put("birthday", u.birthday);
        json.put("headImg", u.headImg);
        json.put("thumHeadImg", u.thumHeadImg);
        json.put("wechatId", u.wechatId);
        json.put("inviteCode", u.inviteCode);
        json.put("cityId", u.cityId);
        json.put("status", u.status);
        json.put("vip", u.vip);
        json.put("vipTime", null);
        json.put("nimAccid", u.nimAccid);
        json.put("nimToken", u.nimToken);
        Map<String, Object> face = new LinkedHashMap<>();
        face.put("userFace", u.userFace);
        if (u.userFace != 0) {
            face.put("bizId", "biz" + u.id);
            face.put("faceLogId", (int) u.id);
            face.put("verifyToken", "verify" + u.id);
        }
        json.put("faceVo", face);
        for (java.util.function.BiConsumer<User, Map<String, Object>> part : userJsonParts) {
            part.accept(u, json);
        }
        return json;
    }

    Object sendSms(Request q) throws ApiError {
        String tel = q.string("tel");
        if (tel == null || !tel.matches("1\\d{10}")) {
            throw new ApiError(4000005, "手机号码格式错误");
        }
        Sms sms = new Sms();
        sms.tel = tel;
        sms.type = q.integer("type");
        sms.code = String.format("%06d", random.nextInt(1000000));
        String token = UUID.randomUUID().toString();
        smsByToken.put(token, sms);
        lastCodeByTel.put(tel, sms.code);
        System.out.println("[backend] SMS code for " + tel + ": " + sms.code);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("smsToken", token);
        return data;
    }

    /** The SMS code must be the one sent with this token to this phone; it works once. */
    void checkCode(String tel, String smsToken, String code) throws ApiError {
        Sms sms = smsToken == null ? null : smsByToken.get(smsToken);
        if (sms == null || !sms.tel.equals(tel) || !sms.code.equals(code)) {
            throw new ApiError(4000006, "验证码错误");
        }
        smsByToken.remove(smsToken);
    }

    Object telCodeLogin(Request q) throws ApiError {
        String tel = q.string("tel");
        checkCode(tel, q.string("smsToken"), q.string("code"));
        User u = byTel(tel);
        if (u == null) {
            throw new ApiError(4000304, "该手机号未注册,请先注册");
        }
        return login(u);
    }

    Object telLogin(Request q) throws ApiError {
        User u = byTel(String.valueOf(q.string("tel")));
        if (u == null || u.password == null || !u.password.equals(q.string("password"))) {
            throw new ApiError(4000305, "手机号或密码错误");
        }
        return login(u);
    }

    Object register1(Request q) throws ApiError {
        String tel = q.string("tel");
        checkCode(tel, q.string("smsToken"), q.string("code"));
        ThirdParty third = q.string("registerToken") == null ? null : pendingThirdParty.remove(q.string("registerToken"));
        User u = byTel(tel);
        if (u != null && third == null) {
            throw new ApiError(4000303, "手机号码已注册");
        }
        if (u == null) {
            u = newUser(tel);
            u.password = q.string("password");
        }
        if (third != null) {
            u.wxOpenId = third.openId;
            if (u.nickName == null) {
                u.nickName = third.nickName;
                u.headImg = third.headImg;
                u.thumHeadImg = third.headImg;
            }
        }
        return login(u);
    }

    Object register2(Request q) throws ApiError {
        User u = signedIn(q);
        String code = q.string("inviCode");
        boolean valid = false;
        for (User other : users.values()) {
            if (other.id != u.id && other.inviteCode.equals(code)) {
                valid = true;
            }
        }
        if (!valid) {
            throw new ApiError(4000308, "邀请码无效");
        }
        if (u.status == STATUS_INVITE) {
            u.status = STATUS_PROFILE;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("status", true);
        return data;
    }

    Object register3(Request q) throws ApiError {
        User u = signedIn(q);
        String nickName = q.string("nickName");
        if (nickName == null || nickName.isEmpty()) {
            throw new ApiError(4000310, "昵称不能为空");
        }
        u.nickName = nickName;
        u.gender = q.integer("gender");
        u.birthday = q.string("birthday");
        u.headImg = q.string("headImg");
        u.thumHeadImg = u.headImg;
        u.wechatId = q.string("wechatId");
        // the older form also sends the details the Me tab edits later; they are kept there
        server.me.details(u, q);
        u.status = STATUS_NORMAL;
        // the session goes on: the app keeps the token it gets here
        Map<String, Object> json = userJson(u);
        json.put("aqsToken", q.token);
        return json;
    }

    Object resetPassword(Request q) throws ApiError {
        String tel = q.string("tel");
        checkCode(tel, q.string("smsToken"), q.string("code"));
        User u = byTel(tel);
        if (u == null) {
            throw new ApiError(4000304, "该手机号未注册,请先注册");
        }
        u.password = q.string("password");
        return null;
    }

    /**
     * WeChat sign-in: the auth code stands for the WeChat account. A bound account logs in; an
     * unknown one gets a register token for binding a phone (register1).
     */
    Object wxLogin(Request q) throws ApiError {
        String openId = "wx_" + q.string("code");
        Map<String, Object> data = new LinkedHashMap<>();
        for (User u : users.values()) {
            if (openId.equals(u.wxOpenId)) {
                data.put("hadRegister", true);
                data.put("userInfo", login(u));
                return data;
            }
        }
        ThirdParty third = new ThirdParty();
        third.openId = openId;
        third.nickName = "微信用户";
        String token = UUID.randomUUID().toString();
        pendingThirdParty.put(token, third);
        data.put("hadRegister", false);
        data.put("registerToken", token);
        data.put("thirdNickName", third.nickName);
        data.put("thirdHeadImg", third.headImg);
        return data;
    }

    Object cancelAccount(Request q) throws ApiError {
        User u = signedIn(q);
        checkCode(u.tel, q.string("smsToken"), q.string("code"));
        users.remove(u.id);
        tokens.values().removeIf(id -> id == u.id);
        return null;
    }

    /** Cities where a woman's profile needs a face photo. */
    public final java.util.Set<Integer> faceCities = new java.util.HashSet<>();

    Object proFaceImg(Request q) throws ApiError {
        signedIn(q);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("userFace", faceCities.contains(q.integer("city_id")) ? 1 : 0);
        return data;
    }

    /** Takes the face photo and opens a verification for it. */
    Object uploadFaceImg(Request q) throws ApiError {
        User u = signedIn(q);
        String image = q.string("face_img");
        if (image == null || image.isEmpty()) {
            throw new ApiError(4000311, "未检测到人脸");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("faceLogId", (int) u.id);
        data.put("bizId", "biz" + u.id);
        data.put("verifyToken", "verify" + u.id + "-" + UUID.randomUUID());
        return data;
    }

    /**
     * The outcome of a face verification. The verification service reports to the real backend;
     * no verification can pass on this host, so none is reported as passed.
     */
    Object faceAfter(Request q) throws ApiError {
        signedIn(q);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("success", passedVerifications.contains(q.string("bizId")));
        return data;
    }

    /** bizIds whose face verification the verification service reported as passed. */
    public final java.util.Set<String> passedVerifications = new java.util.HashSet<>();

    Object log(Request q) {
        logs.add(q.body);
        return null;
    }
}
