/*
 * Handles the result of an IM login. A failure with code 408 triggers AccountManager.reLogin. A
 * success posts 3 on the app EventBus and, when a UserInfo is stored, copies its nickname,
 * thumbnail avatar and gender into AccountManager. Exceptions and other failure codes are only
 * logged.
 */
package app.chat.message;

import app.support.EventBus;
import app.config.UserManager;
import app.net.bean.UserInfo;
import app.util.LogUtils;

import com.netease.nimlib.sdk.RequestCallback;

public class LoginCallback implements RequestCallback {
    @Override
    public void onException(Throwable throwable) {
        LogUtils.debug("NimMessage", "Nim Login Exception..." + throwable);
    }

    @Override
    public void onFailed(int i) {
        if (i == 408)
            AccountManager.getInstance().reLogin();
        LogUtils.debug("NimMessage", "Nim Login Failed ..." + i);
    }

    @Override
    public void onSuccess(Object o) {
        LogUtils.debug("NimMessage", "Nim Login Success...");
        EventBus.getInstance().post(3);
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo != null) {
            AccountManager.getInstance().setNickName(userInfo.getNickName());
            AccountManager.getInstance().setHeadImg(userInfo.getThumHeadImg());
            AccountManager.getInstance().setGender(userInfo.getGender());
        }
    }
}
