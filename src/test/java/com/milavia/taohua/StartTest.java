package com.milavia.taohua;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.milavia.taohua.login.ui.LoginActivity;
import com.milavia.taohua.login.ui.WelcomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.login.fragment.LoginFragment;
import app.net.NetworkClients;
import app.util.SystemPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

    /** A saved token the server rejects is forgotten; one that can't be checked, as offline, is kept for the next start. */
    @Test
    public void savedTokenRejectedOrUnchecked() throws Exception {
        AppHost.server();
        Context app = RuntimeEnvironment.getApplication();
        SystemPrefs.saveToken(app, "stale");
        assertEquals(LoginActivity.class.getName(), startedBy(Robolectric.buildActivity(WelcomActivity.class).setup().get()));
        assertEquals("", SystemPrefs.getToken(app));

        SystemPrefs.saveToken(app, "kept");
        String backend = System.getProperty(NetworkClients.BASE_URL_PROPERTY);
        System.setProperty(NetworkClients.BASE_URL_PROPERTY, "http://localhost:1/");
        try {
            assertEquals(LoginActivity.class.getName(), startedBy(Robolectric.buildActivity(WelcomActivity.class).setup().get()));
        } finally {
            System.setProperty(NetworkClients.BASE_URL_PROPERTY, backend);
        }
        assertEquals("kept", SystemPrefs.getToken(app));
    }

    private static String startedBy(Activity activity) {
        AppHost.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }
}
