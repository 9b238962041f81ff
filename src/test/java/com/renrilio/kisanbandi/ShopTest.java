/*
 * Gives each shopping test a shared base. Before each test it starts or joins the shop server and
 * empties its state, takes the Robolectric application, calls Host.device() and saves a fixed
 * latitude and longitude under "Lat" and "Lang". Subclasses read server state through shop, get a
 * signed-in buyer from loggedIn, and read the screen with text and toast.
 */
package com.renrilio.kisanbandi;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.renrilio.kisanbandi.Utils.Sharedpreference;
import com.renrilio.kisanbandi.host.Host;

import backend.ShopServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The app on its host against a fresh backend stand-in, with a saved location near Coimbatore. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTest {
    protected ShopServer shop;
    protected Application app;

    @Before
    public void startShop() {
        shop = ShopServer.start();
        // start returns the one server kept for the whole JVM, so this reset keeps buyers, carts
        // and wishlists from an earlier test out of this one.
        shop.reset();
        app = RuntimeEnvironment.getApplication();
        Host.device();
        Sharedpreference.storeStringValue(app, "Lat", "11.0168");
        Sharedpreference.storeStringValue(app, "Lang", "76.9558");
    }

    /** A registered buyer, logged in as the app leaves one after login. */
    protected String loggedIn() {
        String userId = shop.addBuyer("Asha", "9876543210", "asha@mail.example", "secret");
        Sharedpreference.storeBooleanValue(app, "Login", true);
        Sharedpreference.storeStringValue(app, "User_Id", userId);
        return userId;
    }

    /**
     * The view is cast to TextView, so id must name a TextView or a subclass of it.
     */
    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Callers clear it with ShadowToast.reset wherever a toast from an earlier step could match.
     */
    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
