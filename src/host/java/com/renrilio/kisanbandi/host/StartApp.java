package com.renrilio.kisanbandi.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.renrilio.kisanbandi.SplashScreenActivity;

import java.io.File;
import java.time.Duration;

import backend.ShopServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a user does: the launcher's SplashScreenActivity, under Robolectric (the app's
 * host here) against the backend stand-in; lets the 30 s splash pass and shows the screen it
 * reaches: its visible texts and a screenshot under target/screens/.
 * Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        ShopServer.start();
        Host.device();
        Host.launch(SplashScreenActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        Activity screen = Host.follow();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        for (String text : Host.texts(screen)) {
            System.out.println("  " + text);
        }
        File png = Host.screenshot(screen, new File("target/screens/" + screen.getClass().getSimpleName() + ".png"));
        System.out.println("Screenshot: " + png.getPath());
    }
}
