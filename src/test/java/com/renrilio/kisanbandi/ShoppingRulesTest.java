/*
 * Checks the edge rules of the shopping screens against the shop server. These are the 1 to 10
 * quantity stepper on the product page and on home rows, refusal of an empty quantity, error
 * toasts and closed dialogs when a call fails, and a recycled row keeping its own product's state.
 * They also cover a late cart answer after home is gone and the empty cart and sub-category views.
 * Failures come from shop.fault, which lasts until the reset before the next test.
 */
package com.renrilio.kisanbandi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrilio.kisanbandi.Activity.WishlistActivity;
import com.renrilio.kisanbandi.Fragments.DashboardFragment;
import com.renrilio.kisanbandi.host.Host;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules that browsing, the product page and the cart rest on: quantity bounds, the empty-quantity refusal, the empty views, failed calls. */
public class ShoppingRulesTest extends ShopTest {

    @Test
    public void productQuantityStaysWithin1To10AndAnEmptyOneIsRefused() {
        Activity product = Host.launch(new Intent(app, IndivudualProductActivity.class).putExtra("product_id", "101"));
        TextView count = product.findViewById(R.id.count);
        // Starting at 1, a decrement must not take the count below 1.
        product.findViewById(R.id.decrement).performClick();
        assertEquals("1", count.getText().toString());
        // Twelve clicks from 1 would reach 13 without a cap, so the assertion after the loop shows
        // the count stops at 10.
        for (int i = 0; i < 12; i++) {
            product.findViewById(R.id.increment).performClick();
        }
        assertEquals("10", count.getText().toString());
        // An empty count is refused on add. The toast must show and the guest cart under
        // "device-1" must stay empty, so no insert reached the shop.
        count.setText("");
        product.findViewById(R.id.add_to_cart).performClick();
        assertEquals("Add minimum Qty", toast());
        assertTrue(shop.cart("device-1").isEmpty());
        // While the count is empty, decrement leaves it empty and increment restarts it at 1.
        product.findViewById(R.id.decrement).performClick();
        assertEquals("", count.getText().toString());
        product.findViewById(R.id.increment).performClick();
        assertEquals("1", count.getText().toString());
    }

    @Test
    public void aScreenWhoseListFailsToLoadClosesItsDialogAndSaysSo() {
        loggedIn();
        // endpoints[i] is the call that screens[i] loads its list with, so the two arrays must
        // stay in the same order.
        String[] endpoints = {"buyerProductDetails", "getCartDetails", "getwishlistProductList"};
        Class<?>[] screens = {IndivudualProductActivity.class, MyCartActivity.class, WishlistActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // Each screen is tried with both fault modes: true drops the connection unanswered and
            // false answers HTTP 500. The second fault call replaces the first for the same
            // endpoint.
            for (boolean drop : new boolean[] {true, false}) {
                shop.fault(endpoints[i], drop);
                // Clearing the toast keeps the previous round's "Something Error" from passing the
                // wait below.
                ShadowToast.reset();
                Host.launch(new Intent(app, screens[i]).putExtra("product_id", "101"));
                // Taken right after launch, the latest dialog is the one the screen opened while
                // loading, and it must be closed once the error toast shows.
                Dialog loading = ShadowDialog.getLatestDialog();
                assertTrue(endpoints[i], Host.idleUntil(() -> "Something Error".equals(toast())));
                assertFalse(endpoints[i], loading.isShowing());
            }
        }
    }

    @Test
    public void aFailedQuantityUpdateClosesItsDialogAndSaysSo() throws Exception {
        // The line goes into the guest session "device-1" with quantity 2, and no buyer is logged
        // in.
        ShoppingTest.inCart("device-1", "101", "2");
        Activity cart = Host.launch(MyCartActivity.class);
        // rows lays the list out so that row 0 has a view holder before it is clicked.
        ShoppingTest.rows(cart, R.id.my_cart_products, R.id.my_product_name);
        // Only the update call fails, and the cart list above has already loaded.
        shop.fault("cartQuantityUpdate", true);
        ShoppingTest.row(cart, R.id.my_cart_products, 0).findViewById(R.id.increase1).performClick();
        Dialog updating = ShadowDialog.getLatestDialog();
        assertTrue(Host.idleUntil(() -> "Something Error".equals(toast())));
        assertFalse(updating.isShowing());
        // The server still holds 2, so the increase to 3 never reached it.
        assertEquals("2", shop.cart("device-1").get(0).get("prod_quantity"));
    }

    @Test
    public void aRowWithAnEmptyQuantityIsRefused() {
        Activity home = Host.launch(CategoryActivity.class);
        ShoppingTest.rows(home, R.id.allproduct_recycler, R.id.product_name);
        View row = ShoppingTest.row(home, R.id.allproduct_recycler, 0);
        ((TextView) row.findViewById(R.id.integer_number)).setText("");
        row.findViewById(R.id.add_to_cart).performClick();
        assertEquals("Add minimum Qty", toast());
        assertTrue(shop.cart("device-1").isEmpty());
        // Nothing was added, so the row keeps its add button.
        assertEquals(View.VISIBLE, row.findViewById(R.id.add_to_cart).getVisibility());
        TextView qty = row.findViewById(R.id.integer_number);
        // As on the product page, decrement keeps an empty count empty and increment sets it to 1.
        row.findViewById(R.id.decrease).performClick();
        assertEquals("", qty.getText().toString());
        row.findViewById(R.id.increase).performClick();
        assertEquals("1", qty.getText().toString());
    }

    @Test
    public void aRowReusedForAnotherProductShowsThatProductsOwnTickAndQuantity() throws Exception {
        String user = loggedIn();
        // The line is keyed by the user id, the cart session a logged-in buyer has in these tests.
        ShoppingTest.inCart(user, "101", "1"); // Spinach, the first row
        Activity home = Host.launch(CategoryActivity.class);
        ShoppingTest.rows(home, R.id.allproduct_recycler, R.id.product_name);
        ShoppingTest.row(home, R.id.allproduct_recycler, 1).findViewById(R.id.wishlist).performClick(); // Carrot
        // The wait holds until the shop has stored the wish made through the app.
        assertTrue(Host.idleUntil(() -> shop.wishlist(user).size() == 1));
        RecyclerView list = home.findViewById(R.id.allproduct_recycler);
        // At 300 pixels high only a few rows fit, so scrolling to each of the 8 positions makes
        // row views recycle for other products. Each pass measures and lays out again so the
        // scroll takes effect before the children are read.
        for (int p = 0; p < 8; p++) {
            list.scrollToPosition(p);
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 300);
            // For every row on screen, only position 1 (Carrot) may show a ticked wishlist box.
            // Only position 0 (Spinach, in the cart) may hide its quantity controls, so a reused
            // view that keeps another product's state fails here.
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                int at = list.getChildAdapterPosition(row);
                assertEquals("row " + at, at == 1, ((CheckBox) row.findViewById(R.id.wishlist)).isChecked());
                assertEquals("row " + at, at != 0, row.findViewById(R.id.quantity_layout).getVisibility() == View.VISIBLE);
            }
        }
    }

    @Test
    public void homeAndProductListsTakeAFailedCall() {
        loggedIn();
        // The category and cart calls answer HTTP 500, yet all 8 nearby products must still be
        // listed, so home shows them without those two calls.
        shop.fault("getcategory", false);
        shop.fault("getCartDetails", false);
        Activity home = Host.launch(CategoryActivity.class);
        assertEquals(8, ShoppingTest.rows(home, R.id.allproduct_recycler, R.id.product_name).size());
        // Wishlisting now fails too, and the tap on row 0 must end in the error toast.
        shop.fault("addtowishlist", false);
        ShoppingTest.row(home, R.id.allproduct_recycler, 0).findViewById(R.id.wishlist).performClick();
        assertTrue(Host.idleUntil(() -> "Something Error".equals(toast())));

        ShadowToast.reset();
        // With getcategory still failing, the sub-category screen shows the toast and never sets
        // an adapter.
        Activity sub = Host.launch(new Intent(app, SubCategoryActivity.class).putExtra("Main_Category", "Fruits"));
        assertTrue(Host.idleUntil(() -> "Something Error".equals(toast())));
        assertNull(((RecyclerView) sub.findViewById(R.id.sub_category_recycler)).getAdapter());

        // The product list of sub-category 11 fails as well, which likewise leaves its recycler
        // without an adapter.
        shop.fault("ap_getproduct", false);
        ShadowToast.reset();
        Activity list = Host.launch(new Intent(app, SameProductListActivity.class).putExtra("Sub_id", "11"));
        assertTrue(Host.idleUntil(() -> "Something Error".equals(toast())));
        assertNull(((RecyclerView) list.findViewById(R.id.same_product_recycler)).getAdapter());

        // Finally the nearby product call itself fails, and home must show the toast and close its
        // latest dialog.
        shop.fault("getproducts", false);
        ShadowToast.reset();
        Host.launch(CategoryActivity.class);
        assertTrue(Host.idleUntil(() -> "Something Error".equals(toast())));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void homeLeftBeforeTheCartAnswersAsksForNoProducts() {
        ActivityController<CategoryActivity> home = Robolectric.buildActivity(CategoryActivity.class).setup();
        DashboardFragment dashboard = (DashboardFragment) home.get().getSupportFragmentManager().findFragmentById(R.id.dashboard_container);
        // The activity is torn down before getProducts runs, which is the case of a user leaving
        // before the cart call answers.
        home.pause().stop().destroy();
        Dialog shown = ShadowDialog.getLatestDialog();
        dashboard.getProducts("11.0168", "76.9558", "device-1"); // as the cart's late answer does
        // The latest dialog is still the same object, so getProducts on a fragment whose activity
        // is gone opened no new dialog.
        assertSame(shown, ShadowDialog.getLatestDialog());
    }

    @Test
    public void anEmptyCartShowsItsEmptyView() {
        // Nothing is put in the cart, since the reset before each test leaves every cart empty.
        Activity cart = Host.launch(MyCartActivity.class);
        assertTrue(Host.idleUntil(() -> cart.findViewById(R.id.empty_cart_layout).getVisibility() == View.VISIBLE));
        // While the empty view shows, both the bottom bar and the list are gone.
        assertEquals(View.GONE, cart.findViewById(R.id.bottom).getVisibility());
        assertEquals(View.GONE, cart.findViewById(R.id.my_cart_products).getVisibility());
    }

    @Test
    public void anEmptySubCategoryShowsItsEmptyView() {
        // Sub-category 13 has no products, so the list screen must switch to its empty view with
        // that message.
        Activity list = Host.launch(new Intent(app, SameProductListActivity.class).putExtra("Sub_id", "13"));
        assertTrue(Host.idleUntil(() -> list.findViewById(R.id.layout1).getVisibility() == View.VISIBLE));
        assertTrue(Host.texts(list).contains("No products in this category"));
    }
}
