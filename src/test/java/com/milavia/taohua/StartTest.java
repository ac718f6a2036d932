package com.milavia.taohua;

import android.app.Activity;
import android.view.View;

import com.milavia.taohua.login.ui.LoginActivity;
import com.milavia.taohua.login.ui.WelcomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.login.fragment.LoginFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** No saved token, so the launcher opens login, showing one-click login and the agreement box. */
    @Test
    public void startWithoutTokenShowsLogin() throws Exception {
        AppHost.server();
        Activity screen = AppHost.launch(WelcomActivity.class);
        assertEquals(LoginActivity.class, screen.getClass());
        LoginFragment fragment = (LoginFragment) ((LoginActivity) screen).getSupportFragmentManager()
                .findFragmentByTag("fragment_login_home");
        assertEquals(View.VISIBLE, fragment.oneKeyLoginButton.getVisibility());
        assertTrue(fragment.oneKeyLoginButton.isShown());
        assertTrue(fragment.agreeCheckBox.isShown());
    }
}
