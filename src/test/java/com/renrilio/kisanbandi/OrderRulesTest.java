/*
 * Checks what the order screens refuse. A guest's Order now only offers login or sign-up, and the
 * checkout's Payment does nothing until every item is seller-approved. Screens whose list fails to
 * load show "Something Error" and start nothing. orderNow() fills a session's cart from the
 * product screens and presses Order now, and the first two tests start from it.
 */
package com.renrilio.kisanbandi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.renrilio.kisanbandi.Activity.CheckoutAcivity;
import com.renrilio.kisanbandi.Activity.DelliveryAddressConfirmationActivity;
import com.renrilio.kisanbandi.Activity.OrdersActivity;
import com.renrilio.kisanbandi.Rest.Api;
import com.renrilio.kisanbandi.host.Host;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** What the order screens refuse: a guest's Order now, payment before every item is seller-approved, and order screens whose call fails. */
public class OrderRulesTest extends ShopTest {

    /** Adds the product from its screen (quantity 1) and presses Order now in the cart. */
    private void orderNow(String session, String... prodIds) {
        for (String id : prodIds) {
            // The line count is taken before each click, so the wait below ends only once that
            // product's line reaches the shop.
            int lines = shop.cart(session).size();
            Host.launch(new Intent(app, IndivudualProductActivity.class).putExtra("product_id", id))
                    .findViewById(R.id.add_to_cart).performClick();
            Host.idleUntil(() -> shop.cart(session).size() > lines);
        }
        Activity cart = Host.launch(MyCartActivity.class);
        // Order now is waited for until shown, as it appears only after the cart has loaded.
        Host.idleUntil(() -> cart.findViewById(R.id.order_now).isShown());
        cart.findViewById(R.id.order_now).performClick();
    }

    @Test
    public void aGuestsOrderNowAsksToLogInOrSignUpAndComesBackToTheCart() {
        orderNow("device-1", "101");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.login).performClick();
        Intent login = Host.nextStarted();
        // Both buttons are tried on the same dialog, and each started intent is read right after
        // its click so the two are told apart.
        dialog.findViewById(R.id.register).performClick();
        Intent register = Host.nextStarted();
        assertEquals(LoginActivity.class.getName() + " cartpage", login.getComponent().getClassName() + " " + login.getStringExtra("redirect"));
        assertEquals(RegisterActivity.class.getName() + " cartpage", register.getComponent().getClassName() + " " + register.getStringExtra("redirect"));
        Host.idle();
        // Once idle, the guest has no checkout record and nothing else has been started.
        assertTrue(shop.checkouts("device-1").isEmpty());
        assertNull(Host.nextStarted());
    }

    @Test
    public void paymentIsRefusedWhileAnyItemAwaitsItsSeller() {
        String user = loggedIn();
        orderNow(user, "101", "103");
        // Order now starts its next screen; the test waits for that before opening the checkout
        // directly.
        Host.idleUntil(() -> Host.nextStarted() != null);
        // Two items, one approved per pass. Payment is refused on the first pass with none
        // approved and on the second with one of two approved, and the toast count grows by one
        // each time.
        for (int approved = 0; approved < 2; approved++) {
            Activity checkout = Host.launch(CheckoutAcivity.class);
            Host.idleUntil(() -> ((RecyclerView) checkout.findViewById(R.id.product_checking)).getAdapter() != null);
            checkout.findViewById(R.id.payment).performClick();
            assertEquals(approved + 1, ShadowToast.shownToastCount());
            assertEquals("Seller Confirm All product", toast());
            assertNull(Host.nextStarted());
            shop.approveCheckoutItem((String) shop.checkouts(user).get(0).get("checkout_id"));
        }
    }

    @Test
    public void orderScreensWhoseListFailsToLoadSaySoAndPayNothing() {
        loggedIn();
        // Endpoints and screens are paired by index, so each screen is opened with its own
        // endpoint failing.
        String[] endpoints = {"buyerProfileDetails", "currentOrderDetails", "getCheckoutProducts"};
        Class<?>[] screens = {DelliveryAddressConfirmationActivity.class, OrdersActivity.class, CheckoutAcivity.class};
        Activity screen = null;
        for (int i = 0; i < screens.length; i++) {
            shop.fault(endpoints[i], false);
            // Resetting the toasts makes toast() read only the message this screen showed.
            ShadowToast.reset();
            screen = Host.launch(new Intent(app, screens[i]));
            assertEquals(screens[i].getSimpleName(), "Something Error", toast());
        }
        // screen is now the checkout, the last one opened; Payment on a checkout that failed to
        // load starts nothing.
        screen.findViewById(R.id.payment).performClick();
        assertNull(Host.nextStarted());

        // Builds the Api interface with Retrofit and reads getorderslist's request without sending
        // it, to check its method and its path under the base URL.
        Request orderslist = new Retrofit.Builder().baseUrl("https://www.agrocart.example/Agrocart/")
                .addConverterFactory(GsonConverterFactory.create()).build().create(Api.class).getorderslist().request();
        assertEquals("POST https://www.agrocart.example/Agrocart/orderslist", orderslist.method() + " " + orderslist.url());
    }
}
