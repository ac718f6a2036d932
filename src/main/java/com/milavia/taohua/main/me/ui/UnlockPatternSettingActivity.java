/*
 * Lets the user draw, verify or remove a pattern lock stored in shared preferences under the
 * current user's id. initData reads the mode extra and the stored string, and keeps the pattern
 * only when the string starts with the user id. LockView reports each drawing to
 * onPatternComplete. When a pattern exists, the drawing is checked against it: in verify mode a
 * match closes the page, and in set mode a match opens a dialog to remove it. When no pattern
 * exists, two matching drawings are needed before the pattern is saved. The system back key is
 * swallowed, so only a successful action or the back button, shown in set mode, closes the page.
 */
package com.milavia.taohua.main.me.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.milavia.taohua.R;
import com.milavia.taohua.widget.LockView;

import app.net.bean.UserInfo;
import app.config.UserManager;
import app.ui.activity.BaseActivity;
import app.ui.dialog.UnlockPatternDialog;
import app.util.LogUtils;
import app.util.ResourceUtil;
import app.util.SharedPrefUtil;
import app.util.ToastUtil;

/**
 *  手势密码
 */
public class UnlockPatternSettingActivity extends BaseActivity implements View.OnClickListener, LockView.OnDrawCompleteListener {

    private TextView backButton, statusText, clearButton, tipText;
    private LockView lockView;

    /**
     * Stays 0 when no user info is available. It is used both as the stored prefix and to match
     * that prefix.
     */
    private long userId;
    private boolean setMode;
    /**
     * The saved pattern with the user-id prefix removed. An empty value means no pattern exists,
     * which switches onPatternComplete to enrollment.
     */
    private String currentPassword = "";
    /**
     * The first drawing during enrollment. It stays empty until one is accepted.
     */
    private String firstPassword = "";

    public UnlockPatternSettingActivity() {
    }

    @Override
    public int getLayoutId() {
        return 2131492958;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initData(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reruns initData so a new mode extra and the stored pattern are read again when the
        // activity is reused.
        initData(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pattern_back_button:
                finish();
                break;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every back key event is consumed, both press and release, so the screen cannot be left
        // with system back.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onPatternComplete(String password, boolean success) {
        LogUtils.debug(pageName, "password length = " + password.length());
        // Drawings shorter than four characters, for example "123", are rejected with a warning
        // and change no state.
        if (password.length() < 4) {
            statusText.setTextColor(ResourceUtil.getColor(2131099945));
            statusText.setText(2131886367);
            return;
        }
        if (!TextUtils.isEmpty(currentPassword)) {
            // A wrong drawing shows a toast and an error status and keeps the page open for
            // another try.
            if (!currentPassword.equals(password)) {
                ToastUtil.showToastRes(2131887285);
                statusText.setText(2131886368);
                statusText.setTextColor(ResourceUtil.getColor(2131099967));
            } else {
                // 验证成功
                if (!setMode) {
                    // In verify mode a correct drawing simply closes the page.
                    finish();
                } else {
                    // 取消手势密码
                    UnlockPatternDialog tipDialog = new UnlockPatternDialog();
                    tipDialog.setCallback(new UnlockPatternDialog.Callback() {
                        @Override
                        public void onConfirm() {
                            // Writing an empty string removes the saved pattern. The page then
                            // closes.
                            currentPassword = "";
                            SharedPrefUtil.putString(UnlockPatternSettingActivity.this, "PATTERN_PASSWORD_KEY", currentPassword);
                            finish();
                        }

                        @Override
                        public void onCancel() {
                            statusText.setText(2131886368);
                            statusText.setTextColor(ResourceUtil.getColor(2131099967));
                            // Cancel also clears currentPassword and the stored value, and the
                            // page stays open. The next drawing of at least four characters
                            // therefore starts enrollment.
                            currentPassword = "";
                            SharedPrefUtil.putString(UnlockPatternSettingActivity.this, "PATTERN_PASSWORD_KEY", currentPassword);
                        }

                        @Override
                        public void onDismiss() {
                            if (!setMode) {
                                finish();
                            }
                        }
                    });
                    tipDialog.show(getSupportFragmentManager(), "unlockPatternDialog");
                }
            }
        } else {
            // 设置手势密码
            if (TextUtils.isEmpty(firstPassword)) {
                // The first accepted drawing is kept, and the status asks the user to draw it
                // again.
                firstPassword = password;
                statusText.setTextColor(ResourceUtil.getColor(2131099785));
                statusText.setText(2131887246);
            } else {
                // When the second drawing differs, firstPassword is cleared and enrollment
                // restarts from the first drawing.
                if (!firstPassword.equals(password)) {
                    ToastUtil.showToastRes(2131886365);
                    firstPassword = "";
                    statusText.setTextColor(ResourceUtil.getColor(2131099785));
                    statusText.setText("");
                } else {
                    // second success
                    currentPassword = firstPassword;
                    // The pattern is stored behind the user id so initData can tell that it
                    // belongs to the current user.
                    SharedPrefUtil.putString(this, "PATTERN_PASSWORD_KEY", userId + currentPassword);
                    ToastUtil.showToastRes(2131887187);
                    finish();
                }
            }
        }
    }

    private void initViews() {
        backButton = findViewById(R.id.pattern_back_button);
        lockView = findViewById(R.id.unlock_pattern_view);
        clearButton = findViewById(R.id.set_clear_button);
        tipText = findViewById(R.id.unlock_pattern_tip_text);
        statusText = findViewById(R.id.status_text);

        lockView.setOnDrawCompleteListener(this);
        backButton.setOnClickListener(this);
    }

    public final void initData(Intent intent) {
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo != null) {
            userId = userInfo.getId();
        }
        // Without the extra the screen defaults to verify mode, in which the back button is
        // hidden.
        setMode = intent.getBooleanExtra("SET_PATTERN_KEY", false);
        backButton.setVisibility(setMode ? View.VISIBLE : View.GONE);

        currentPassword = SharedPrefUtil.getString(this, "PATTERN_PASSWORD_KEY", "");
        LogUtils.debug(pageName, "iniData-hasPassword = " + !TextUtils.isEmpty(currentPassword));
        if (!TextUtils.isEmpty(currentPassword)) {
            // Example: stored "421235" with id 42 leaves "1235". A value that does not have the
            // id as its prefix is discarded.
            if (currentPassword.startsWith(String.valueOf(userId))) { // 以用户ID开头，是当前登录用户的
                // When a pattern for this user exists, the clear button text is emptied and the
                // tip changes to the one for an existing pattern.
                clearButton.setText("");
                tipText.setText(2131886366);

                // Removes exactly as many leading characters as the decimal user id has.
                currentPassword = currentPassword.substring(String.valueOf(userId).length());
                LogUtils.debug(pageName, "iniData-hasPassword2 = " + !TextUtils.isEmpty(currentPassword));
            } else {
                currentPassword = "";
            }
        }
    }

    /**
     * Starts without the extra, so the screen opens in verify mode.
     */
    public static void start(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, UnlockPatternSettingActivity.class);
        activity.startActivity(intent);
    }

    /**
     * setMode is passed as the extra that initData reads.
     */
    public static void start(Activity activity, boolean setMode) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, UnlockPatternSettingActivity.class);
        intent.putExtra("SET_PATTERN_KEY", setMode);
        activity.startActivity(intent);
    }

}
