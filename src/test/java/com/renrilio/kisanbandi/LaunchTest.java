/*
 * Checks where the splash screen leads. After its timer it opens the permission screen when no
 * "Lat" is saved, or the home categories when one is. A tap instead opens the seller registration
 * page, and the timer must start nothing afterwards; leaving with back must also start nothing
 * later. Each test idles the main looper for 30 seconds, so any pending timer has run before the
 * started intent is checked.
 */
package com.renrilio.kisanbandi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.firebase.messaging.FirebaseMessaging;
import com.renrilio.kisanbandi.Activity.WebviewActivity;
import com.renrilio.kisanbandi.Utils.Sharedpreference;
import com.renrilio.kisanbandi.host.Host;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The launcher's splash screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private Intent afterSplash() {
        Host.launch(SplashScreenActivity.class);
        // Thirty seconds of main-looper time lets the delayed start run; Host.nextStarted() then
        // reads which screen was opened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        return Host.nextStarted();
    }

    @Test
    public void withoutSavedLocationTheSplashAsksForIt() {
        Intent next = afterSplash();
        assertEquals(PermissionActivity.class.getName(), next.getComponent().getClassName());
        // The splash also subscribes to the "all" messaging topic.
        assertTrue(FirebaseMessaging.getInstance().getTopics().contains("all"));
    }

    @Test
    public void withSavedLocationTheSplashOpensTheHomeScreen() {
        // Any saved "Lat" counts as a known location here.
        Sharedpreference.storeStringValue(RuntimeEnvironment.getApplication(), "Lat", "12.97");
        assertEquals(CategoryActivity.class.getName(), afterSplash().getComponent().getClassName());
    }

    @Test
    public void aTapOpensTheSellerRegistrationAndCancelsTheTimer() {
        SplashScreenActivity splash = (SplashScreenActivity) Host.launch(SplashScreenActivity.class);
        splash.findViewById(R.id.rootlayout).performClick();
        Intent web = Host.nextStarted();
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.farmcart.example/farmcartseller/Registration", web.getStringExtra("url"));
        // If the tap had not cancelled the timer, idling past it would start a second screen and
        // the null check would fail.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertNull(Host.nextStarted());
    }

    @Test
    public void leavingTheSplashWithBackOpensNothingLater() {
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        splash.get().onBackPressed();
        // Pause, stop and destroy end the activity's lifecycle before idling, so a timer left
        // pending would still show up as a started screen.
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertNull(Host.nextStarted());
    }
}
