package app.chat.message;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.auth.OnlineClient;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;

import java.util.Collections;
import java.util.List;

/**
 * The app's IM account: login and logout, the other devices on the account, and the profile that
 * chat peers see.
 */
public class AccountManager {

    private static final AccountManager INSTANCE = new AccountManager();

    /** The last account logged in, kept for reLogin. */
    public LoginInfo loginInfo;

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    /**
     * Logs in to IM. With save, the account is kept so that reLogin can log in again after a
     * timeout.
     */
    public void login(LoginInfo info, boolean save) {
        if (save) {
            loginInfo = info;
        }
        NIMClient.getService(AuthService.class).login(info).setCallback(new LoginCallback());
    }

    public void reLogin() {
        if (loginInfo != null) {
            login(loginInfo, true);
        }
    }

    public void logout() {
        NIMClient.getService(AuthService.class).logout();
        loginInfo = null;
    }

    public void observeOnlineClients(Observer<List<OnlineClient>> observer, boolean register) {
        NIMClient.getService(AuthServiceObserver.class).observeOtherClients(observer, register);
    }

    public void kickOtherClient(OnlineClient client) {
        NIMClient.getService(AuthService.class).kickOtherClient(client);
    }

    public void setNickName(String nickName) {
        updateUserInfo(UserInfoFieldEnum.Name, nickName);
    }

    public void setHeadImg(String url) {
        updateUserInfo(UserInfoFieldEnum.AVATAR, url);
    }

    public void setGender(int gender) {
        updateUserInfo(UserInfoFieldEnum.GENDER, gender);
    }

    private void updateUserInfo(UserInfoFieldEnum field, Object value) {
        NIMClient.getService(UserService.class).updateUserInfo(Collections.singletonMap(field, value));
    }
}
