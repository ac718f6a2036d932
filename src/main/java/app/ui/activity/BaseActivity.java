/*
 * Base for activities that inflate getLayoutId() in onCreate and then run setupPage. setupPage
 * gets an ApiRepository view model scoped to the activity, registers the activity with the shared
 * EventBus observable and sets the status bar style; keyboard height adjustment is attached only
 * when applyContentPadding is true. onDestroy drops the EventBus registration. An EventBus update
 * whose argument is the Integer 10 triggers logout: it sends the logout request and, when a
 * response arrives, clears the account, user info and tokens, opens LoginActivity and finishes.
 */
package app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.milavia.taohua.R;
import com.milavia.taohua.login.ui.LoginActivity;

import androidx.appcompat.app.AppCompatActivity;

import app.net.bean.RandomHolder;
import app.net.bean.UserInfo;
import app.config.UserManager;
import app.net.ResponseWrapper;
import app.support.EventBus;
import app.chat.message.AccountManager;
import app.ui.dialog.MessageDialog;
import app.bank.bean.ApiRepository;
import app.util.KeyboardHeightAdjuster;
import app.util.LogUtils;
import app.util.NetworkUtils;
import app.util.StatusBarUtil;
import app.util.SystemPrefs;
import app.util.ThirdPartyAppUtil;
import app.util.ToastUtil;

import java.util.Observable;
import java.util.Observer;

public abstract class BaseActivity extends AppCompatActivity implements Observer {

    public ApiRepository viewModel;
    /**
     * Set during construction through the overridable getPageName, so an override runs before the
     * subclass's own fields are initialised.
     */
    public String pageName = getPageName();
    /**
     * Only read inside setupPage, so a subclass must set it before onCreate runs for it to take
     * effect.
     */
    public boolean applyContentPadding = true;

    public static void launchActivity(Context context,
                                      Class<?> activity) {
        // A null context returns silently without starting anything.
        if (context == null) {
            return;
        }
        ThirdPartyAppUtil.startActivitySafely(context, new Intent(context, activity));
    }

    public String getPageName() {
        return this.getClass().getSimpleName();
    }

    public void showLogoutDialog() {
        MessageDialog dialog = new MessageDialog(this);
        // With no cancel and no close button, confirming is the only way out, and that leads to
        // the login screen.
        dialog.setCancelable(false);
        dialog.setShowClose(false);
        dialog.setTitleRes(R.string.common_button_logout);
        dialog.setConfirmListener(new MessageDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {

                LoginActivity.startWithKickOut(BaseActivity.this, false);
                finish();
            }
        });
        dialog.show();
    }

    public final void setupPage() {
        viewModel = new ViewModelProvider(this).get(ApiRepository.class);
        EventBus.getInstance().addObserver(this);
        StatusBarUtil.setStatusBarStyle(this, true, true);
        if (applyContentPadding) {
            KeyboardHeightAdjuster.attach(findViewById(android.R.id.content));
        }
    }

    public final void logout() {
        LogUtils.debug(this.getClass().getSimpleName(), "sendLogoutRequest()......");
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        // Returns without a request when there is no user or the user id is 0; with no network it
        // shows a toast and returns.
        if (userInfo == null) {
            return;
        }
        if (userInfo.getId() == 0) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToastRes(R.string.no_network_connection);
            return;
        }

        String token = UserManager.getInstance().getLoginToken();
        RandomHolder data = new RandomHolder();
        // onChanged does not inspect the response, so any result, success or failure, clears local
        // login state and goes to the login screen.
        viewModel.logout(token, data).observe(BaseActivity.this, new androidx.lifecycle.Observer<ResponseWrapper<Object>>() {
            @Override
            public void onChanged(ResponseWrapper<Object> responseWrapper) {
                AccountManager.getInstance().logout();
                UserManager.getInstance().getUserInfo().clean();
                UserManager.getInstance().saveLoginToken(null);
                SystemPrefs.saveToken(getApplicationContext(), null);
                LoginActivity.startWithKickOut(BaseActivity.this, false);
                finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subclass supplies the layout; setupPage then runs against the inflated content view.
        setContentView(getLayoutId());
        setupPage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so the shared EventBus no longer calls update on a destroyed activity.
        EventBus.getInstance().deleteObserver(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public abstract int getLayoutId();

    @Override
    public void update(Observable o, Object arg) {
        // Arguments that are not the Integer 10 are ignored.
        if (arg instanceof Integer) {
            int message = (int) arg;
            if (message == 10) {
                // 退出登陆
                logout();

            }
        }
    }
}
