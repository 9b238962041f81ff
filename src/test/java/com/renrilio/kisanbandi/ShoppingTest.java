/*
 * Runs the main buyer paths on the app's screens against the shop server: granting location, the
 * home lists and search, and browsing from category to sub-category to products. It also covers
 * the product page, adding from a list row and changing the cart. The static helpers are shared
 * with ShoppingRulesTest. rows waits for a recycler's adapter and lays out every row, row then
 * picks one row by adapter position, and inCart stores a cart line before any screen opens.
 * Results are checked both on screen and through the shop's cart and wishlist reads.
 */
package com.renrilio.kisanbandi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.renrilio.kisanbandi.Rest.Api;
import com.renrilio.kisanbandi.Utils.Sharedpreference;
import com.renrilio.kisanbandi.host.Host;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Shopping: location, home, browse, product, add from a list, cart. */
public class ShoppingTest extends ShopTest {

    /** The texts of view id in each row of the recycler, all rows laid out. */
    static List<String> rows(Activity activity, int recyclerId, int id) {
        // The wait lets the screen's list call finish, because without an adapter the getItemCount
        // call below would fail.
        Host.idleUntil(() -> ((RecyclerView) activity.findViewById(recyclerId)).getAdapter() != null);
        RecyclerView recycler = activity.findViewById(recyclerId);
        // A 9000-pixel height gives every row a bound view holder, which row needs.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(9000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 9000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < recycler.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) row(activity, recyclerId, i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** The row at adapter position i; a recycler's child order need not follow the positions. */
    static View row(Activity activity, int recyclerId, int i) {
        // findViewHolderForAdapterPosition gives null for a position with no bound holder, and
        // then this throws. For that reason tests call rows again after a list changes and before
        // they pick a row.
        return ((RecyclerView) activity.findViewById(recyclerId)).findViewHolderForAdapterPosition(i).itemView;
    }

    /** A cart line put in through the shop's own insert-to-cart call. */
    static void inCart(String session, String prodId, String qty) throws Exception {
        // execute runs the call synchronously, so the line is stored before the test goes on. Only
        // the session, product id and quantity are filled in.
        new Retrofit.Builder().baseUrl("https://www.farmstore.example/api/").addConverterFactory(GsonConverterFactory.create())
                .build().create(Api.class).inserttocart("", "", session, prodId, qty, "", "", "").execute();
    }

    /**
     * Gives the class name of the component in Host's next started intent, so a test can check
     * which screen a click opened.
     */
    private static String started() {
        return Host.nextStarted().getComponent().getClassName();
    }

    @Test
    public void grantedLocationIsSavedAndOpensHome() {
        // The simulated fix at 12.5, 77.25 differs from the location saved in setup, so the values
        // checked below can only come from this flow.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(12.5);
        here.setLongitude(77.25);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        PermissionActivity activity = (PermissionActivity) Host.launch(PermissionActivity.class);
        // The activity asks for the permission on launch, and the captured request is answered by
        // hand below.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        String[] asked = request.requestedPermissions;
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked[0]);
        // Two steps answer the request: the grant makes later permission checks pass, and the
        // direct callback delivers the result to the activity.
        shadowOf(app).grantPermissions(asked);
        activity.onRequestPermissionsResult(request.requestCode, asked, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(CategoryActivity.class.getName(), started());
        // Coordinates are saved as strings under the same "Lat" and "Lang" keys that ShopTest
        // fills.
        assertEquals("12.5", Sharedpreference.getStringValue(app, "Lat"));
        assertEquals("77.25", Sharedpreference.getStringValue(app, "Lang"));
    }

    @Test
    public void homeShowsCategoriesAndNearbyProductsSearchAndCart() {
        Activity home = Host.launch(CategoryActivity.class);
        // rows returns texts in adapter order, so these lists check the order as well as the
        // names.
        assertEquals(Arrays.asList("Vegetables", "Fruits", "Grains"), rows(home, R.id.category_recycler, R.id.category_name));
        // sellers 1 and 2 are near Coimbatore, seller 3 (Lemon, Mango) is in Chennai
        assertEquals(Arrays.asList("Spinach", "Carrot", "Orange", "Ponni Rice", "Coriander", "Beetroot", "Banana", "Toor Dal"),
                rows(home, R.id.allproduct_recycler, R.id.product_name));
        ((TextView) home.findViewById(R.id.search_product)).setText("OT");
        // Typing "OT" must narrow the list to 2 items. The expected Carrot and Beetroot show that
        // the filter matches a substring regardless of case.
        Host.idleUntil(() -> ((RecyclerView) home.findViewById(R.id.allproduct_recycler)).getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("Carrot", "Beetroot"), rows(home, R.id.allproduct_recycler, R.id.product_name));
        home.findViewById(R.id.cart_icon).performClick();
        assertEquals(MyCartActivity.class.getName(), started());
    }

    @Test
    public void categoryToSubCategoryToItsProductsWithCartCount() throws Exception {
        // Two guest lines with quantities 1 and 2 let the badge's line count be told apart from
        // the quantity total of 3.
        inCart("device-1", "103", "1");
        inCart("device-1", "110", "2");
        Activity home = Host.launch(CategoryActivity.class);
        rows(home, R.id.category_recycler, R.id.category_name);
        // Row 1 is Fruits, following the category order checked in the home test.
        row(home, R.id.category_recycler, 1).findViewById(R.id.category_layout).performClick();
        Activity sub = Host.follow();
        assertEquals(Arrays.asList("Citrus Fruits", "Tropical Fruits"), rows(sub, R.id.sub_category_recycler, R.id.sub_menu_name));
        row(sub, R.id.sub_category_recycler, 0).findViewById(R.id.sub_category_full_layout).performClick();
        Activity list = Host.follow();
        assertEquals(Arrays.asList("Orange", "Lemon"), rows(list, R.id.same_product_recycler, R.id.same_product_name));
        assertEquals(Arrays.asList("80", "60"), rows(list, R.id.same_product_recycler, R.id.same_product_price));
        // The badge sits in the action view of the toolbar's cart item, not in the activity's own
        // layout.
        TextView badge = ((Toolbar) list.findViewById(R.id.toolbar3)).getMenu().findItem(R.id.action_cart).getActionView().findViewById(R.id.cart_badge);
        Host.idleUntil(() -> badge.getVisibility() == View.VISIBLE);
        // The badge reads 2 while the quantities add up to 3, so it counts cart lines.
        assertEquals("2", badge.getText().toString());
    }

    @Test
    public void productDetailsAddToCartWishlist() {
        String user = loggedIn();
        Activity home = Host.launch(CategoryActivity.class);
        rows(home, R.id.allproduct_recycler, R.id.product_name);
        // Row 1 of the home list is Carrot, product 103.
        row(home, R.id.allproduct_recycler, 1).performClick();
        Activity product = Host.follow();
        // The wait covers the details call, since the grade stays empty until the page is filled.
        Host.idleUntil(() -> text(product, R.id.grade).length() > 0);
        assertEquals(Arrays.asList("Carrot", "40", "per Kg", "Kg", "A", "2", "Crunchy orange carrots from the Nilgiris"),
                Arrays.asList(text(product, R.id.in_pro_name), text(product, R.id.in_pro_price), text(product, R.id.measure),
                        text(product, R.id.in_pro_mesurment), text(product, R.id.grade), text(product, R.id.dispatch),
                        text(product, R.id.in_pro_desc)));
        // Two increments from the starting 1 give 3, the quantity the shop must then hold.
        product.findViewById(R.id.increment).performClick();
        product.findViewById(R.id.increment).performClick();
        product.findViewById(R.id.add_to_cart).performClick();
        // alreadyadded becomes visible once the insert has succeeded, and tapping it opens the
        // cart.
        View already = product.findViewById(R.id.alreadyadded);
        assertTrue(Host.idleUntil(() -> already.getVisibility() == View.VISIBLE));
        // The cart is read under the user id because the buyer is logged in.
        Map<String, Object> line = shop.cart(user).get(0);
        assertEquals(Arrays.asList("103", "3"), Arrays.asList(line.get("prod_id"), line.get("prod_quantity")));
        already.performClick();
        assertEquals(MyCartActivity.class.getName(), started());

        // The wishlist button toggles. The first tap adds product 103 and the second removes it,
        // each with its own toast.
        product.findViewById(R.id.wishlist).performClick();
        assertTrue(Host.idleUntil(() -> "Added to Wishlist".equals(toast())));
        assertEquals("103", shop.wishlist(user).get(0).get("prod_id"));
        product.findViewById(R.id.wishlist).performClick();
        assertTrue(Host.idleUntil(() -> "Removed From Wishlist".equals(toast())));
        assertTrue(shop.wishlist(user).isEmpty());
    }

    @Test
    public void rowAddToCartWithItsQuantityAndWishlist() {
        String user = loggedIn();
        Activity home = Host.launch(CategoryActivity.class);
        List<String> names = rows(home, R.id.allproduct_recycler, R.id.product_name);
        // Rows are looked up by product name rather than a fixed position.
        View carrot = row(home, R.id.allproduct_recycler, names.indexOf("Carrot"));
        View dal = row(home, R.id.allproduct_recycler, names.indexOf("Toor Dal"));
        ((TextView) carrot.findViewById(R.id.integer_number)).setText("4");
        // The typed quantity 4 is sent as it is, giving a line for 103 with quantity 4.
        carrot.findViewById(R.id.add_to_cart).performClick();
        assertTrue(Host.idleUntil(() -> !shop.cart(user).isEmpty()));
        Map<String, Object> line = shop.cart(user).get(0);
        assertEquals(Arrays.asList("103", "4"), Arrays.asList(line.get("prod_id"), line.get("prod_quantity")));
        assertTrue(Host.idleUntil(() -> "Added to cart".equals(toast())));
        assertEquals(View.VISIBLE, carrot.findViewById(R.id.removed_to_cart).getVisibility());

        // Both wishes are made before either is undone, so removing Carrot must leave only Toor
        // Dal, product 110.
        carrot.findViewById(R.id.wishlist).performClick();
        dal.findViewById(R.id.wishlist).performClick();
        assertTrue(Host.idleUntil(() -> shop.wishlist(user).size() == 2));
        carrot.findViewById(R.id.wishlist).performClick();
        assertTrue(Host.idleUntil(() -> "Removed From Wishlist".equals(toast())));
        assertEquals("110", shop.wishlist(user).get(0).get("prod_id"));
        assertEquals(1, shop.wishlist(user).size());
    }

    @Test
    public void cartTotalQuantityChangeAndDelete() throws Exception {
        inCart("device-1", "101", "2");
        inCart("device-1", "105", "3");
        // The cart is reached through the home cart icon, and follow takes the screen that click
        // started.
        Host.launch(CategoryActivity.class).findViewById(R.id.cart_icon).performClick();
        Activity my = Host.follow();
        assertEquals(Arrays.asList("Spinach", "Orange"), rows(my, R.id.my_cart_products, R.id.my_product_name));
        assertEquals("300.0", text(my, R.id.totalamount)); // 30 x 2 + 80 x 3
        // Spinach goes to 3, so 30 x 3 + 80 x 3 = 90 + 240 = 330.0, and the shop must hold 3.
        row(my, R.id.my_cart_products, 0).findViewById(R.id.increase1).performClick();
        assertTrue(Host.idleUntil(() -> "330.0".equals(text(my, R.id.totalamount))));
        assertEquals("3", shop.cart("device-1").get(0).get("prod_quantity"));
        // rows lays the list out again so that row 1 has a current view holder after the update.
        rows(my, R.id.my_cart_products, R.id.my_product_name);
        // Orange drops to 2, giving 90 + 80 x 2 = 90 + 160 = 250.0.
        row(my, R.id.my_cart_products, 1).findViewById(R.id.decrease1).performClick();
        assertTrue(Host.idleUntil(() -> "250.0".equals(text(my, R.id.totalamount))));
        assertEquals("2", shop.cart("device-1").get(1).get("prod_quantity"));
        rows(my, R.id.my_cart_products, R.id.my_product_name);
        // Removing Orange leaves Spinach alone: 90.0 on screen and one line in the shop.
        row(my, R.id.my_cart_products, 1).findViewById(R.id.remove_to_cart).performClick();
        assertTrue(Host.idleUntil(() -> "90.0".equals(text(my, R.id.totalamount))));
        assertEquals(1, shop.cart("device-1").size());
        assertEquals(Arrays.asList("Spinach"), rows(my, R.id.my_cart_products, R.id.my_product_name));
    }
}
