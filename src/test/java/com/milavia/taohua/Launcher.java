package com.milavia.taohua;

import android.app.Activity;

import com.milavia.taohua.login.ui.WelcomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start: Robolectric is the host. It starts the backend stand-in, launches the manifest's
 * launcher activity with the real MainApplication, prints the texts of the screen it reaches and
 * writes a PNG of it to target/start.png. Run with: mvn -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class Launcher {

    @Test
    public void start() throws Exception {
        AppHost.server();
        Activity screen = AppHost.launch(WelcomActivity.class);
        System.out.println("Screen: " + screen.getClass().getName());
        for (String text : AppHost.visibleTexts(screen)) {
            System.out.println("  " + text);
        }
        File png = new File("target/start.png");
        AppHost.screenshot(screen, png);
        System.out.println("Picture: " + png.getAbsolutePath());
    }
}
