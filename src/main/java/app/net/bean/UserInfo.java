/*
 * Holds one user's data as a mutable bean whose public fields also have plain getters and setters.
 * clean() resets most fields in place to zero, false, empty strings or empty lists, and copy()
 * overwrites this instance from another one, so one instance can be reset or refilled without
 * being replaced. equals() and hashCode() both cover every field with the same null-safe per-field
 * pattern, and toString() prints every field. The four list fields are emptied and refilled in
 * place rather than replaced, so a list reference obtained from a getter sees those changes.
 */
package app.net.bean;

import com.milavia.taohua.annotation.NetData;

import java.util.ArrayList;
import java.util.List;

/**
 * Setters store the argument exactly as given, with no checks and no copies, so writing a field
 * directly and calling its setter have the same effect.
 */
@NetData
public class UserInfo {

    /**
     * equals() calls this on the other object, passing this one. A subclass can override it to
     * reject plain UserInfo instances so that equality stays symmetric when the subclass adds
     * fields; as written, any UserInfo, including a subclass, passes.
     */
    public boolean canEqual(Object o) {
        return o instanceof UserInfo;
    }

    /**
     * Numbers become 0, flags become false and strings become "" rather than null. A freshly
     * constructed instance still has null strings, so a cleaned instance does not compare equal to
     * a new one under equals().
     */
    public void clean() {
        albumCount = 0;
        albumPrice = 0;
        albumStatus = 0;
        // clear() empties the existing list object, so a reference obtained earlier from
        // getAlbums() becomes empty too. If setAlbums(null) was called before, this line throws
        // NullPointerException; the same holds for the other list fields below.
        albums.clear();
        allowMike = false;
        aqsToken = "";
        birthday = "";
        cityId = 0;
        cityIds.clear();
        expectTypes.clear();
        faceAuth = 0;
        firedAlbumCount = 0;
        frozenStatus = 0;
        gender = 0;
        goddess = 0;
        headImg = "";
        backImg = "";
        hisVisitorCount = 0;
        id = 0;
        introduction = "";
        inviteCode = "";
        inviteRewardUrl = "";
        inputInviteCode = false;
        nickName = "";
        nimAccid = "";
        nimToken = "";
        professionType = 0;
        programmeTypes.clear();
        programmeTypes.clear();
        tel = "";
        status = 0;
        vip = false;
        vipTime = "";
        wechatId = "";
        showWechat = false;
        showInPark = false;
        showOnlineTime = false;
        showDistance = false;
        height = 0;
        weight = 0;
        oriHeadImg = "";
        thumHeadImg = "";
        unreadSysMsgCount = 0;
        mute = false;
        faceauthSwitch = 0;
        // faceVo is the one field reset to null rather than to an empty value.
        faceVo = null;
    }

    /**
     * userInfo must not be null. Strings, faceVo and the AlbumBean elements end up shared with the
     * source, while each list keeps its own container here. Later changes to the source's lists
     * therefore do not show up in this instance, but changes made inside a shared AlbumBean do.
     */
    public void copy(UserInfo userInfo) {
        albumCount = userInfo.albumCount;
        albumPrice = userInfo.albumPrice;
        albumStatus = userInfo.albumStatus;
        // Pass an instance other than this one: with userInfo == this, clear() empties the very
        // list that addAll() then reads, so every list ends up empty.
        albums.clear();
        albums.addAll(userInfo.albums);
        allowMike = userInfo.allowMike;
        aqsToken = userInfo.aqsToken;
        birthday = userInfo.birthday;
        cityId = userInfo.cityId;
        // Clearing first leaves exactly the source's elements in the source's order; for example,
        // cityIds [3] copied from a source holding [1, 2] ends as [1, 2], not [3, 1, 2].
        cityIds.clear();
        cityIds.addAll(userInfo.cityIds);
        expectTypes.clear();
        expectTypes.addAll(userInfo.expectTypes);
        faceAuth = userInfo.faceAuth;
        firedAlbumCount = userInfo.firedAlbumCount;
        frozenStatus = userInfo.frozenStatus;
        gender = userInfo.gender;
        goddess = userInfo.goddess;
        headImg = userInfo.headImg;
        backImg = userInfo.backImg;
        hisVisitorCount = userInfo.hisVisitorCount;
        id = userInfo.id;
        introduction = userInfo.introduction;
        inviteCode = userInfo.inviteCode;
        inviteRewardUrl = userInfo.inviteRewardUrl;
        inputInviteCode = userInfo.inputInviteCode;
        nickName = userInfo.nickName;
        nimAccid = userInfo.nimAccid;
        nimToken = userInfo.nimToken;
        professionType = userInfo.professionType;
        programmeTypes.clear();
        programmeTypes.addAll(userInfo.programmeTypes);
        programmeTypes.clear();
        programmeTypes.addAll(userInfo.programmeTypes);
        tel = userInfo.tel;
        status = userInfo.status;
        vip = userInfo.vip;
        vipTime = userInfo.vipTime;
        wechatId = userInfo.wechatId;
        showWechat = userInfo.showWechat;
        showInPark = userInfo.showInPark;
        showOnlineTime = userInfo.showOnlineTime;
        showDistance = userInfo.showDistance;
        height = userInfo.height;
        weight = userInfo.weight;
        oriHeadImg = userInfo.oriHeadImg;
        thumHeadImg = userInfo.thumHeadImg;
        unreadSysMsgCount = userInfo.unreadSysMsgCount;
        mute = userInfo.mute;
        // Assigned by reference, so both instances point at the same FaceVerifyResult afterwards.
        faceVo = userInfo.faceVo;
        faceauthSwitch = userInfo.faceauthSwitch;

    }
    /**
     * Returns false at the first field that differs. Primitive fields are read directly and
     * reference fields through their getters, which return the fields unchanged. When a field is
     * added, add it here and in hashCode() together, or objects that are equal could get different
     * hashes.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        // instanceof is false for null, so equals(null) returns false instead of throwing.
        if (!(o instanceof UserInfo)) return false;
        UserInfo other = (UserInfo) o;
        // With the canEqual() above, this check always passes for two UserInfo objects; it fails
        // only if a subclass overrides canEqual() to refuse.
        if (!other.canEqual(this)) return false;
        // Double.compare treats two NaN values as equal and treats 0.0 and -0.0 as different. This
        // matches the Double.doubleToLongBits step in hashCode(), so the two methods agree.
        if (Double.compare(allAlbumGold, other.allAlbumGold) != 0) return false;
        if (albumCount != other.albumCount) return false;
        if (albumGoldPrice != other.albumGoldPrice) return false;
        if (albumPrice != other.albumPrice) return false;
        if (albumStatus != other.albumStatus) return false;
        Object this$albums = getAlbums(), other$albums = other.getAlbums();
        // Null-safe pattern used for every reference field: two nulls match, a single null fails,
        // and otherwise the field's own equals() decides. For lists this means the same size and
        // equal elements in the same order, so [1, 2] and [2, 1] differ.
        if (this$albums == null ? other$albums != null : !this$albums.equals(other$albums)) return false;
        if (allowMike != other.allowMike) return false;
        Object this$aqsToken = getAqsToken(), other$aqsToken = other.getAqsToken();
        if (this$aqsToken == null ? other$aqsToken != null : !this$aqsToken.equals(other$aqsToken)) return false;
        Object this$birthday = getBirthday(), other$birthday = other.getBirthday();
        if (this$birthday == null ? other$birthday != null : !this$birthday.equals(other$birthday)) return false;
        if (cityId != other.cityId) return false;
        Object this$cityIds = getCityIds(), other$cityIds = other.getCityIds();
        if (this$cityIds == null ? other$cityIds != null : !this$cityIds.equals(other$cityIds)) return false;
        Object this$expectTypes = getExpectTypes(), other$expectTypes = other.getExpectTypes();
        if (this$expectTypes == null ? other$expectTypes != null : !this$expectTypes.equals(other$expectTypes))
            return false;
        if (faceAuth != other.faceAuth) return false;
        if (firedAlbumCount != other.firedAlbumCount) return false;
        if (frozenStatus != other.frozenStatus) return false;
        if (gender != other.gender) return false;
        if (goddess != other.goddess) return false;
        Object this$headImg = getHeadImg(), other$headImg = other.getHeadImg();
        if (this$headImg == null ? other$headImg != null : !this$headImg.equals(other$headImg)) return false;
        if (hisVisitorCount != other.hisVisitorCount) return false;
        if (id != other.id) return false;
        Object this$introduction = getIntroduction(), other$introduction = other.getIntroduction();
        if (this$introduction == null ? other$introduction != null : !this$introduction.equals(other$introduction))
            return false;
        Object this$inviteCode = getInviteCode(), other$inviteCode = other.getInviteCode();
        if (this$inviteCode == null ? other$inviteCode != null : !this$inviteCode.equals(other$inviteCode))
            return false;
        Object this$inviteRewardUrl = getInviteRewardUrl(), other$inviteRewardUrl = other.getInviteRewardUrl();
        if (this$inviteRewardUrl == null ? other$inviteRewardUrl != null : !this$inviteRewardUrl.equals(other$inviteRewardUrl))
            return false;
        if (inputInviteCode != other.inputInviteCode) return false;
        Object this$nickName = getNickName(), other$nickName = other.getNickName();
        if (this$nickName == null ? other$nickName != null : !this$nickName.equals(other$nickName)) return false;
        Object this$nimAccid = getNimAccid(), other$nimAccid = other.getNimAccid();
        if (this$nimAccid == null ? other$nimAccid != null : !this$nimAccid.equals(other$nimAccid)) return false;
        Object this$nimToken = getNimToken(), other$nimToken = other.getNimToken();
        if (this$nimToken == null ? other$nimToken != null : !this$nimToken.equals(other$nimToken)) return false;
        if (professionType != other.professionType) return false;
        Object this$programmeTypes = getProgrammeTypes(), other$programmeTypes = other.getProgrammeTypes();
        if (this$programmeTypes == null ? other$programmeTypes != null : !this$programmeTypes.equals(other$programmeTypes))
            return false;
        Object this$tel = getTel(), other$tel = other.getTel();
        if (this$tel == null ? other$tel != null : !this$tel.equals(other$tel)) return false;
        if (status != other.status) return false;
        if (vip != other.vip) return false;
        Object this$vipTime = getVipTime(), other$vipTime = other.getVipTime();
        if (this$vipTime == null ? other$vipTime != null : !this$vipTime.equals(other$vipTime)) return false;
        if (unreadSysMsgCount != other.unreadSysMsgCount) return false;
        Object this$wechatId = getWechatId(), other$wechatId = other.getWechatId();
        if (this$wechatId == null ? other$wechatId != null : !this$wechatId.equals(other$wechatId)) return false;
        if (showWechat != other.showWechat) return false;
        if (showInPark != other.showInPark) return false;
        if (showOnlineTime != other.showOnlineTime) return false;
        if (showDistance != other.showDistance) return false;
        if (height != other.height) return false;
        if (weight != other.weight) return false;
        Object this$oriHeadImg = getOriHeadImg(), other$oriHeadImg = other.getOriHeadImg();
        if (this$oriHeadImg == null ? other$oriHeadImg != null : !this$oriHeadImg.equals(other$oriHeadImg))
            return false;
        Object this$thumHeadImg = getThumHeadImg(), other$thumHeadImg = other.getThumHeadImg();
        if (this$thumHeadImg == null ? other$thumHeadImg != null : !this$thumHeadImg.equals(other$thumHeadImg))
            return false;
        if (mute != other.mute) return false;
        Object this$remark = getRemark();
        Object other$remark = other.getRemark();
        if (this$remark == null ? other$remark != null : !this$remark.equals(other$remark))
            return false;
        if (isVerifyFace != other.isVerifyFace) return false;
        Object this$backImg = getBackImg();
        Object other$backImg = other.getBackImg();
        if (this$backImg == null ? other$backImg != null : !this$backImg.equals(other$backImg))
            return false;
        Object this$faceVo = getFaceVo();
        Object other$faceVo = other.getFaceVo();
        // FaceVerifyResult's own equals() decides here. If that class does not override
        // Object.equals, two separately built results with the same content compare unequal.
        if (this$faceVo == null ? other$faceVo != null : !this$faceVo.equals(other$faceVo))
            return false;
        // The comparison of the last field is returned directly instead of through another if.
        return faceauthSwitch == other.faceauthSwitch;
    }

    public int getAlbumCount() {
        return this.albumCount;
    }

    public int getAlbumGoldPrice() {
        return this.albumGoldPrice;
    }

    public int getAlbumPrice() {
        return this.albumPrice;
    }

    public int getAlbumStatus() {
        return this.albumStatus;
    }

    /**
     * Returns the live list, not a copy. A caller that adds to it changes this object, including
     * its equals() and hashCode() results.
     */
    public List<AlbumBean> getAlbums() {
        return this.albums;
    }

    public double getAllAlbumGold() {
        return this.allAlbumGold;
    }

    public String getAqsToken() {
        return this.aqsToken;
    }

    public String getBirthday() {
        return this.birthday;
    }

    public int getCityId() {
        return this.cityId;
    }

    /**
     * Live list, as with getAlbums().
     */
    public List<Integer> getCityIds() {
        return this.cityIds;
    }

    public List<Integer> getExpectTypes() {
        return this.expectTypes;
    }

    public int getFaceAuth() {
        return this.faceAuth;
    }

    public int getFiredAlbumCount() {
        return this.firedAlbumCount;
    }

    public int getFrozenStatus() {
        return this.frozenStatus;
    }

    public int getGender() {
        return this.gender;
    }

    public int getGoddess() {
        return this.goddess;
    }

    public String getHeadImg() {
        return this.headImg;
    }

    public int getHisVisitorCount() {
        return this.hisVisitorCount;
    }

    public long getId() {
        return this.id;
    }

    public String getIntroduction() {
        return this.introduction;
    }

    public String getInviteCode() {
        return this.inviteCode;
    }

    public String getInviteRewardUrl() {
        return this.inviteRewardUrl;
    }

    public String getNickName() {
        return this.nickName;
    }

    public String getNimAccid() {
        return this.nimAccid;
    }

    public String getNimToken() {
        return this.nimToken;
    }

    public int getProfessionType() {
        return this.professionType;
    }

    /**
     * Live list, as with getAlbums().
     */
    public List<Integer> getProgrammeTypes() {
        return this.programmeTypes;
    }

    public String getTel() {
        return this.tel;
    }

    public int getStatus() {
        return this.status;
    }

    public String getVipTime() {
        return this.vipTime;
    }

    public int getUnreadSysMsgCount() {
        return this.unreadSysMsgCount;
    }

    public String getWechatId() {
        return this.wechatId;
    }

    /**
     * Starts at 1 and, for each field in turn, sets result = result * 59 + that field's hash; int
     * overflow simply wraps around. It reads the same fields equals() compares, so equal objects
     * hash equally. The value changes whenever any field or list content changes, so do not mutate
     * an instance while it is a HashMap key or a HashSet member.
     */
    @Override
    public int hashCode() {
        // Multiplier applied between fields. Changing it, or the order of the steps below, changes
        // every hash value but keeps the contract with equals() as long as each field still
        // contributes.
        final int PRIME = 59;
        int result = 1;
        final long $allAlbumGold = Double.doubleToLongBits(this.allAlbumGold);
        // Folds the 64 bits into 32. Because >>> binds tighter than ^, this is (bits >>> 32) ^
        // bits, and the cast then keeps the low 32 bits.
        result = result * PRIME + (int) ($allAlbumGold >>> 32 ^ $allAlbumGold);
        result = result * PRIME + this.albumCount;
        result = result * PRIME + this.albumGoldPrice;
        result = result * PRIME + this.albumPrice;
        result = result * PRIME + this.albumStatus;
        // A flag contributes 79 when true and 97 when false; every boolean below uses the same
        // mapping.
        result = result * PRIME + (this.allowMike ? 79 : 97);
        result = result * PRIME + this.cityId;
        result = result * PRIME + this.faceAuth;
        result = result * PRIME + this.firedAlbumCount;
        result = result * PRIME + this.frozenStatus;
        result = result * PRIME + this.gender;
        result = result * PRIME + this.goddess;
        result = result * PRIME + this.hisVisitorCount;
        final long $id = this.id;
        // Same folding as the double above. For id = 5 the high half is 0, so the result is 5. For
        // id = 4294967301 (2^32 + 5) it is 1 ^ 5 = 4.
        result = result * PRIME + (int) ($id >>> 32 ^ $id);
        result = result * PRIME + (this.inputInviteCode ? 79 : 97);
        result = result * PRIME + this.professionType;
        result = result * PRIME + this.status;
        result = result * PRIME + (this.vip ? 79 : 97);
        result = result * PRIME + this.unreadSysMsgCount;
        result = result * PRIME + (this.showWechat ? 79 : 97);
        result = result * PRIME + (this.showInPark ? 79 : 97);
        result = result * PRIME + (this.showOnlineTime ? 79 : 97);
        result = result * PRIME + (this.showDistance ? 79 : 97);
        result = result * PRIME + this.height;
        result = result * PRIME + this.weight;
        result = result * PRIME + (this.mute ? 79 : 97);
        result = result * PRIME + (isVerifyFace ? 79 : 97);
        result = result * PRIME + faceauthSwitch;
        // Reference fields follow all the primitive ones, in an order that differs from equals().
        // The order affects only the resulting number, not correctness.
        final Object $albums = getAlbums();
        // A null reference contributes 43. A non-null one contributes its own hashCode(), which
        // for a list combines the element hashes in order.
        result = result * PRIME + ($albums == null ? 43 : $albums.hashCode());
        final Object $aqsToken = getAqsToken();
        result = result * PRIME + ($aqsToken == null ? 43 : $aqsToken.hashCode());
        final Object $birthday = getBirthday();
        result = result * PRIME + ($birthday == null ? 43 : $birthday.hashCode());
        final Object $cityIds = getCityIds();
        result = result * PRIME + ($cityIds == null ? 43 : $cityIds.hashCode());
        final Object $expectTypes = getExpectTypes();
        result = result * PRIME + ($expectTypes == null ? 43 : $expectTypes.hashCode());
        final Object $headImg = getHeadImg();
        result = result * PRIME + ($headImg == null ? 43 : $headImg.hashCode());
        final Object $introduction = getIntroduction();
        result = result * PRIME + ($introduction == null ? 43 : $introduction.hashCode());
        final Object $inviteCode = getInviteCode();
        result = result * PRIME + ($inviteCode == null ? 43 : $inviteCode.hashCode());
        final Object $inviteRewardUrl = getInviteRewardUrl();
        result = result * PRIME + ($inviteRewardUrl == null ? 43 : $inviteRewardUrl.hashCode());
        final Object $nickName = getNickName();
        result = result * PRIME + ($nickName == null ? 43 : $nickName.hashCode());
        final Object $nimAccid = getNimAccid();
        result = result * PRIME + ($nimAccid == null ? 43 : $nimAccid.hashCode());
        final Object $nimToken = getNimToken();
        result = result * PRIME + ($nimToken == null ? 43 : $nimToken.hashCode());
        final Object $programmeTypes = getProgrammeTypes();
        result = result * PRIME + ($programmeTypes == null ? 43 : $programmeTypes.hashCode());
        final Object $tel = getTel();
        result = result * PRIME + ($tel == null ? 43 : $tel.hashCode());
        final Object $vipTime = getVipTime();
        result = result * PRIME + ($vipTime == null ? 43 : $vipTime.hashCode());
        final Object $wechatId = getWechatId();
        result = result * PRIME + ($wechatId == null ? 43 : $wechatId.hashCode());
        final Object $oriHeadImg = getOriHeadImg();
        result = result * PRIME + ($oriHeadImg == null ? 43 : $oriHeadImg.hashCode());
        final Object $thumHeadImg = getThumHeadImg();
        result = result * PRIME + ($thumHeadImg == null ? 43 : $thumHeadImg.hashCode());
        final Object $remark = getRemark();
        result = result * PRIME + ($remark == null ? 43 : $remark.hashCode());
        final Object $backImg = getBackImg();
        result = result * PRIME + ($backImg == null ? 43 : $backImg.hashCode());
        final Object $faceVo = getFaceVo();
        result = result * PRIME + ($faceVo == null ? 43 : $faceVo.hashCode());
        return result;
    }

    public boolean isAllowMike() {
        return this.allowMike;
    }

    /**
     * Only the value 1 counts as true: 0, 2 or a negative faceAuth all give false. getFaceAuth()
     * still returns the raw number.
     */
    public boolean isFaceAuth() {
        return this.faceAuth == 1;
    }

    /**
     * As with isFaceAuth(), only goddess == 1 gives true, while getGoddess() returns the raw int.
     */
    public boolean isGoddess() {
        return this.goddess == 1;
    }

    public boolean isInputInviteCode() {
        return this.inputInviteCode;
    }

    public boolean isShowDistance() {
        return this.showDistance;
    }

    public boolean isShowInPark() {
        return this.showInPark;
    }

    public boolean isShowOnlineTime() {
        return this.showOnlineTime;
    }

    public boolean isShowWechat() {
        return this.showWechat;
    }

    public void setAlbumCount(int albumCount) {
        this.albumCount = albumCount;
    }

    public void setAlbumGoldPrice(int albumGoldPrice) {
        this.albumGoldPrice = albumGoldPrice;
    }

    public void setAlbumPrice(int albumPrice) {
        this.albumPrice = albumPrice;
    }

    public void setAlbumStatus(int albumStatus) {
        this.albumStatus = albumStatus;
    }

    /**
     * Keeps the caller's list itself, so later changes on either side are shared. After
     * setAlbums(null), a call to clean() or copy() throws NullPointerException at albums.clear().
     */
    public void setAlbums(List<AlbumBean> albums) {
        this.albums = albums;
    }

    public void setAllAlbumGold(double allAlbumGold) {
        this.allAlbumGold = allAlbumGold;
    }

    public void setAllowMike(boolean allowMike) {
        this.allowMike = allowMike;
    }

    public void setAqsToken(String aqsToken) {
        this.aqsToken = aqsToken;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    /**
     * Like setAlbums(), this keeps the caller's list. If that list is immutable, for example one
     * from List.of, the clear() in clean() or copy() throws UnsupportedOperationException.
     */
    public void setCityIds(List<Integer> cityIds) {
        this.cityIds = cityIds;
    }

    /**
     * Same list rules as setCityIds().
     */
    public void setExpectTypes(List<Integer> expectTypes) {
        this.expectTypes = expectTypes;
    }

    public void setFaceAuth(int faceAuth) {
        this.faceAuth = faceAuth;
    }

    public void setFiredAlbumCount(int firedAlbumCount) {
        this.firedAlbumCount = firedAlbumCount;
    }

    public void setFrozenStatus(int frozenStatus) {
        this.frozenStatus = frozenStatus;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setGoddess(int goddess) {
        this.goddess = goddess;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setHisVisitorCount(int hisVisitorCount) {
        this.hisVisitorCount = hisVisitorCount;
    }

    /**
     * id is a long, so hashCode() folds it into an int with the XOR step shown there.
     */
    public void setId(long id) {
        this.id = id;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public void setInviteRewardUrl(String inviteRewardUrl) {
        this.inviteRewardUrl = inviteRewardUrl;
    }

    public void setInputInviteCode(boolean inputInviteCode) {
        this.inputInviteCode = inputInviteCode;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setNimAccid(String nimAccid) {
        this.nimAccid = nimAccid;
    }

    public void setNimToken(String nimToken) {
        this.nimToken = nimToken;
    }

    public void setProfessionType(int professionType) {
        this.professionType = professionType;
    }

    /**
     * Same list rules as setCityIds().
     */
    public void setProgrammeTypes(List<Integer> programmeTypes) {
        this.programmeTypes = programmeTypes;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setVipTime(String vipTime) {
        this.vipTime = vipTime;
    }

    public void setUnreadSysMsgCount(int unreadSysMsgCount) {
        this.unreadSysMsgCount = unreadSysMsgCount;
    }

    public void setWechatId(String wechatId) {
        this.wechatId = wechatId;
    }

    public void setShowWechat(boolean showWechat) {
        this.showWechat = showWechat;
    }

    public void setShowInPark(boolean showInPark) {
        this.showInPark = showInPark;
    }

    public void setShowOnlineTime(boolean showOnlineTime) {
        this.showOnlineTime = showOnlineTime;
    }

    public void setShowDistance(boolean showDistance) {
        this.showDistance = showDistance;
    }

    /**
     * Builds "User(" followed by name=value pairs for every field in declaration-independent
     * order, starting for a new instance with "User(allAlbumGold=0.0, albumCount=0,
     * albumGoldPrice=0". Null strings print as "null". Lists print through List.toString(), so
     * each AlbumBean appears through its own toString(). faceAuth and goddess print as raw
     * numbers.
     */
    @Override
    public String toString() {
        return "User(" +
                "allAlbumGold=" + getAllAlbumGold() +
                ", albumCount=" + getAlbumCount() +
                ", albumGoldPrice=" + getAlbumGoldPrice() +
                ", albumPrice=" + getAlbumPrice() +
                ", albumStatus=" + getAlbumStatus() +
                ", albums=" + getAlbums() +
                ", allowMike=" + isAllowMike() +
                ", aqsToken=" + getAqsToken() +
                ", birthday=" + getBirthday() +
                ", cityId=" + getCityId() +
                ", cityIds=" + getCityIds() +
                ", expectTypes=" + getExpectTypes() +
                ", faceAuth=" + getFaceAuth() +
                ", firedAlbumCount=" + getFiredAlbumCount() +
                ", frozenStatus=" + getFrozenStatus() +
                ", gender=" + getGender() +
                ", goddess=" + getGoddess() +
                ", headImg=" + getHeadImg() +
                ", hisVisitorCount=" + getHisVisitorCount() +
                ", id=" + getId() +
                ", introduction=" + getIntroduction() +
                ", inviteCode=" + getInviteCode() +
                ", inviteRewardUrl=" + getInviteRewardUrl() +
                ", inputInviteCode=" + isInputInviteCode() +
                ", nickName=" + getNickName() +
                ", nimAccid=" + getNimAccid() +
                ", nimToken=" + getNimToken() +
                ", professionType=" + getProfessionType() +
                ", programmeTypes=" + getProgrammeTypes() +
                ", tel=" + getTel() +
                ", status=" + getStatus() +
                ", vip=" + isVip() +
                ", vipTime=" + getVipTime() +
                ", unreadSysMsgCount=" + getUnreadSysMsgCount() +
                ", wechatId=" + getWechatId() +
                ", showWechat=" + isShowWechat() +
                ", showInPark=" + isShowInPark() +
                ", showOnlineTime=" + isShowOnlineTime() +
                ", showDistance=" + isShowDistance() +
                ", height=" + getHeight() +
                ", weight=" + getWeight() +
                ", oriHeadImg=" + getOriHeadImg() +
                ", thumHeadImg=" + getThumHeadImg() +
                ", mute=" + isMute() +
                ", remark=" + getRemark() +
                ", isVerifyFace=" + isVerifyFace() +
                ", backImg=" + getBackImg() +
                ", faceVo=" + getFaceVo() +
                ", faceauthSwitch=" + getFaceauthSwitch() +
                ")";
    }

    public int getHeight() {
        return height;
    }

    public int getWeight() {
        return weight;
    }

    public String getOriHeadImg() {
        return oriHeadImg;
    }

    public String getThumHeadImg() {
        return thumHeadImg;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setOriHeadImg(String oriHeadImg) {
        this.oriHeadImg = oriHeadImg;
    }

    public void setThumHeadImg(String thumHeadImg) {
        this.thumHeadImg = thumHeadImg;
    }

    public boolean isMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    /**
     * These fields are declared in the middle of the class, but equals(), hashCode(), toString(),
     * clean() and copy() all cover them.
     */
    public int height;
    public int weight;
    public String oriHeadImg;
    public String thumHeadImg;
    public boolean inputInviteCode;
    public boolean mute;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * remark takes part in equals(), hashCode() and toString() like the other string fields.
     */
    public String remark;
    public String inviteCode;
    public String inviteRewardUrl;
    /**
     * The field and the method isVerifyFace() share a name, which Java allows because fields and
     * methods are looked up separately. The matching setter is setVerifyFace().
     */
    public boolean isVerifyFace;

    public boolean isVerifyFace() {
        return isVerifyFace;
    }

    public void setVerifyFace(boolean verifyFace) {
        isVerifyFace = verifyFace;
    }

    public String getBackImg() {
        return backImg;
    }

    public void setBackImg(String backImg) {
        this.backImg = backImg;
    }

    public String wechatId;
    public boolean showWechat;
    public boolean showInPark;
    public boolean showOnlineTime;
    public boolean showDistance;

    public double allAlbumGold; // 相册总价
    public int albumCount; // 相册数量
    public int albumGoldPrice; // 相册价格
    public int albumPrice;
    public int albumStatus;
    /**
     * Starts as an empty ArrayList. Without this, clean() and copy() on a new instance would throw
     * NullPointerException at albums.clear().
     */
    public List<AlbumBean> albums = new ArrayList<>(); // 相册列表
    public boolean allowMike;
    public String aqsToken;
    public String birthday; // 生日
    public int cityId; // 城市ID
    /**
     * cityIds, expectTypes and programmeTypes follow the same rules as albums: created empty,
     * emptied in place by clean() and refilled in place by copy().
     */
    public List<Integer> cityIds = new ArrayList<>();
    public List<Integer> expectTypes = new ArrayList<>();
    public int faceAuth;
    public int firedAlbumCount;
    public int frozenStatus;
    public int gender;
    public int goddess;
    public String headImg; // 头像
    public String backImg;
    public int hisVisitorCount; // 访客数量
    public long id; // 用户ID
    public String introduction;
    public String nickName; // 用户昵称
    public String nimAccid;
    public String nimToken;
    public int professionType;
    public List<Integer> programmeTypes = new ArrayList<>();
    public String tel;
    public int status;
    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public boolean vip;
    public String vipTime;
    public int unreadSysMsgCount;
    /**
     * May be null. equals() and hashCode() handle null here as an ordinary value, and clean() puts
     * it back to null.
     */
    public FaceVerifyResult faceVo;
    /**
     * An int, unlike the boolean flags next to it. No is-style accessor turns it into true or
     * false, so callers read the raw number through getFaceauthSwitch().
     */
    public int faceauthSwitch;

    public FaceVerifyResult getFaceVo() {
        return faceVo;
    }

    public void setFaceVo(FaceVerifyResult faceVo) {
        this.faceVo = faceVo;
    }

    public int getFaceauthSwitch() {
        return faceauthSwitch;
    }

    public void setFaceauthSwitch(int faceauthSwitch) {
        this.faceauthSwitch = faceauthSwitch;
    }
}
