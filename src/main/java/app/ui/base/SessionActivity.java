/*
 * Base activity for signed-in screens. It sets a translucent, light status bar, watches keyboard
 * height, creates the ApiRepository view model and subscribes to the app EventBus until onDestroy.
 * An Integer event of 10 runs logout(), which sends the logout request and, when a response is
 * emitted, signs out locally and opens login. Back presses reach visible fragments first through
 * BackPressHelper.
 */
package app.ui.base;

import android.os.Bundle;

import app.bank.bean.ApiRepository;
import app.chat.message.AccountManager;
import app.config.UserManager;
import app.net.ResponseWrapper;
import app.net.bean.RandomHolder;
import app.net.bean.UserInfo;
import app.support.EventBus;
import app.util.KeyboardHeightAdjuster;
import app.util.LogUtils;
import app.util.NetworkUtils;
import app.util.SystemPrefs;
import app.util.ToastUtil;

import com.milavia.taohua.R;
import com.milavia.taohua.login.ui.LoginActivity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.util.Observable;
import java.util.Observer;

/**
 * log out when kickout message received.
 */
public class SessionActivity extends AppCompatActivity implements Observer {
    public QMUITipDialog loadingDialog = null;
    /**
     * Set in onCreate from ViewModelProvider, so it is null before then and survives configuration
     * changes.
     */
    public ApiRepository viewModel;

    //显示网络请求loading
    public void showLoadingDialog(String text) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        builder.setTipWord(text);
        loadingDialog = builder.create();
        loadingDialog.show();
    }

    public void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Declared final, so subclasses keep this sequence. It returns without a request when there is
     * no user, the id is 0 or the network is down; only the last case shows a toast.
     */
    public final void logout() {
        LogUtils.debug(getClass().getSimpleName(), "sendLogoutRequest()......");
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo == null) {
            return;
        }
        if (userInfo.getId() == 0) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToastRes(R.string.common_network_unvailable);
            return;
        }
        String token = UserManager.getInstance().getLoginToken();
        RandomHolder holder = new RandomHolder();
        // The observer follows this activity's lifecycle, and onChanged never reads the wrapper,
        // so local sign-out runs for whatever result is emitted.
        viewModel.logout(token, holder).observe(this, new androidx.lifecycle.Observer<ResponseWrapper<Object>>() {
            @Override
            public void onChanged(ResponseWrapper<Object> objectResponseWrapper) {
                AccountManager.getInstance().logout();
                UserManager.getInstance().getUserInfo().clean();
                // Both the UserManager token and the SystemPrefs token are overwritten with null.
                UserManager.getInstance().saveLoginToken(null);
                SystemPrefs.saveToken(getApplicationContext(), null);
                // Login starts before finish() here, the reverse of the order in BaseFragment's
                // expiry dialog.
                LoginActivity.startWithKickOut(SessionActivity.this, true);
                SessionActivity.this.finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The platform back action runs only when no fragment or back stack took the press.
        boolean handled = BackPressHelper.dispatchActivityBack(this);
        if (!handled) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        //open keyboard listen
        KeyboardHeightAdjuster.attach(findViewById(android.R.id.content));
        viewModel = new ViewModelProvider(this).get(ApiRepository.class);
        //消息订阅
        EventBus.getInstance().addObserver(this);
    }

    @Override
    public void onDestroy() {
        // Removing the observer ends EventBus callbacks to this activity, which would otherwise
        // stay registered after destruction.
        super.onDestroy();
        //取消消息订阅
        EventBus.getInstance().deleteObserver(this);
    }

    @Override
    public void update(Observable o, Object arg) {
        // Only Integer arguments are read; any other payload is ignored.
        if (arg instanceof Integer) {
            int intType = (int) arg;
            if (intType == 10) {
                //从别处登录了
                logout();
            }
        }
    }
}
