/*
 * Drives the buyer's account screens end to end against the shop inherited from ShopTest. Each
 * test clicks real views, then checks both what the screens show and the records the shop stored.
 * The guest flows start in the cart under the session "device-1" and must end back in the cart,
 * with that line now kept under the new user's id. The other tests start from loggedIn() and reach
 * each screen through the product list's drawer. Host launches screens, waits on conditions and
 * returns the screen a click opened, so every step waits before the next one reads its result.
 */
package com.renrilio.kisanbandi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.renrilio.kisanbandi.Activity.BuyerProfileActivity;
import com.renrilio.kisanbandi.Activity.BuylaterActivity;
import com.renrilio.kisanbandi.Utils.Sharedpreference;
import com.renrilio.kisanbandi.host.Host;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The buyer's account: sign-up, login, logout, wishlist, profile and buy later. */
public class AccountTest extends ShopTest {

    /** A guest puts 2 x Spinach (Rs. 30) in the cart, orders, and takes the dialog's login or sign-up button. */
    private Activity fromGuestCart(int button) {
        // The quantity is typed before the click, so the cart line carries 2; assertCartOf later
        // expects a total of 60.0 (2 x 30).
        Activity product = product("101");
        type(product, R.id.count, "2");
        product.findViewById(R.id.add_to_cart).performClick();
        // Waits for the guest's line to reach the shop before the cart is opened, so the cart does
        // not load empty with nothing for Order now to order.
        Host.idleUntil(() -> shop.cart("device-1").size() == 1);
        Host.launch(MyCartActivity.class).findViewById(R.id.order_now).performClick();
        // The latest dialog is the one Order now shows a guest; button is R.id.login or
        // R.id.register, and the screen that click opens is returned.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        return Host.follow();
    }

    private Activity product(String id) {
        return Host.launch(new Intent(app, IndivudualProductActivity.class).putExtra("product_id", id));
    }

    /** The drawer of a product list, its item chosen as the NavigationView does. */
    private SameProductListActivity drawer(int item) {
        SameProductListActivity list = (SameProductListActivity) Host.launch(
                new Intent(app, SameProductListActivity.class).putExtra("Sub_id", "11"));
        // Calls the listener method directly with the drawer's menu item instead of tapping the
        // drawer, so no drawer layout or animation is involved.
        list.onNavigationItemSelected(((NavigationView) list.findViewById(R.id.nav_view3)).getMenu().findItem(item));
        return list;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void assertCartOf(Activity cart, String userId) {
        assertEquals(MyCartActivity.class, cart.getClass());
        assertTrue(Sharedpreference.getBoolen(app, "Login"));
        assertEquals(userId, Sharedpreference.getStringValue(app, "User_Id"));
        // The guest's cart must be empty and its line must reappear under userId, so the line
        // moved across to the user.
        assertTrue(shop.cart("device-1").isEmpty());
        assertEquals("101", shop.cart(userId).get(0).get("prod_id"));
        // 60.0 is the 2 x 30 line added in fromGuestCart; the total is filled in after loading, so
        // it is polled.
        assertTrue(Host.idleUntil(() -> text(cart, R.id.totalamount).equals("60.0")));
        // Signing in must not leave the password in the default preferences.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).contains("M_Password"));
    }

    @Test
    public void signUpFromTheCartRegistersLogsInAndReturnsToTheCart() {
        // Granting fine location and giving the GPS provider a last known location lets
        // registration record coordinates; the "lat" checked after submit comes from here.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(11.0168);
        here.setLongitude(76.9558);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        Activity register = fromGuestCart(R.id.register);
        // The register screen opened from the cart carries redirect "cartpage", which sends the
        // buyer back to the cart after submit.
        assertEquals("cartpage", register.getIntent().getStringExtra("redirect"));
        type(register, R.id.user_neme, "Ravi Kumar");
        type(register, R.id.user_mobile, "9123456780");
        type(register, R.id.user_email, "ravi@mail.example");
        type(register, R.id.user_password, "pass123");
        register.findViewById(R.id.register_address).performClick();
        // The address spinners exist only after register_address is clicked, and their lists load
        // later, so the test waits until the district spinner exists and has items.
        assertTrue(Host.idleUntil(() -> register.findViewById(R.id.distrct_spinner) != null
                && ((Spinner) register.findViewById(R.id.distrct_spinner)).getCount() > 0));
        Spinner state = register.findViewById(R.id.state_spinner), district = register.findViewById(R.id.distrct_spinner);
        state.setSelection(1); // Kerala
        // Choosing a state reloads the district list, so Ernakulam is awaited before its index is
        // looked up.
        assertTrue(Host.idleUntil(() -> indexOf(district, "Ernakulam") >= 0));
        district.setSelection(indexOf(district, "Ernakulam"));
        // delivery_address opens a second address section with its own spinners, the ids ending in
        // 1.
        register.findViewById(R.id.delivery_address).performClick();
        Spinner district1 = register.findViewById(R.id.distrct_spinner1);
        ((Spinner) register.findViewById(R.id.state_spinner1)).setSelection(2); // Karnataka
        assertTrue(Host.idleUntil(() -> indexOf(district1, "Mysuru") >= 0));
        district1.setSelection(indexOf(district1, "Mysuru"));
        Host.idle();
        // After idling, the first district list still lacks Mysuru, so a state chosen in the
        // second section must not reload the first section's districts.
        assertEquals(-1, indexOf(district, "Mysuru"));
        type(register, R.id.buyer_door_no, "7/21");
        type(register, R.id.buyer_street, "MG Road");
        type(register, R.id.buyer_pincode, "682011");
        type(register, R.id.buyer_door_no1, "3 Palace Road");
        type(register, R.id.buyer_pincode1, "570001");
        register.findViewById(R.id.new_register).performClick();

        Activity cart = Host.follow();
        Map<String, Object> buyer = shop.buyers().get(0);
        assertEquals("Ravi Kumar", buyer.get("full_name"));
        assertEquals("ravi@mail.example", buyer.get("email"));
        assertEquals("9123456780", buyer.get("phonenumber"));
        // The latitude set on the GPS provider above, stored as a string.
        assertEquals("11.0168", buyer.get("lat"));
        String user = (String) buyer.get("user_id");
        List<Map<String, Object>> addresses = shop.addresses(user);
        // Both addresses are stored in the order of their sections: the first section's address,
        // then the delivery address.
        assertEquals(2, addresses.size());
        assertEquals("7/21 MG Road Ernakulam Kerala 682011", line(addresses.get(0)));
        // No street was typed for the delivery address, so line() joins an empty street_name and
        // leaves two spaces between "Road" and "Mysuru".
        assertEquals("3 Palace Road  Mysuru Karnataka 570001", line(addresses.get(1)));
        assertCartOf(cart, user);
    }

    private static int indexOf(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++) {
            // Items are compared by equality, so the item must equal the string exactly. The
            // method returns -1 while the item is not yet loaded, which lets idleUntil poll on ">=
            // 0".
            if (item.equals(spinner.getItemAtPosition(i))) return i;
        }
        return -1;
    }

    private static String line(Map<String, Object> a) {
        // Joins door number, street, district, state and pincode with single spaces; a missing
        // field would print as "null".
        return a.get("address") + " " + a.get("street_name") + " " + a.get("district_name") + " "
                + a.get("state_name") + " " + a.get("pincode");
    }

    @Test
    public void loginFromTheCartCarriesTheGuestCartAndReturnsToIt() {
        // The buyer exists in the shop before login; the returned id is where the guest's cart
        // must end up.
        String user = shop.addBuyer("Asha", "9876543210", "asha@mail.example", "secret");
        Activity login = fromGuestCart(R.id.login);
        // The mobile number is typed as the user name.
        type(login, R.id.buyer_user_name, "9876543210");
        type(login, R.id.buyer_password, "secret");
        login.findViewById(R.id.new_login).performClick();
        assertCartOf(Host.follow(), user);
    }

    @Test
    public void logoutFromTheDrawerGoesHome() {
        loggedIn();
        drawer(R.id.nav_logout);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertFalse(Sharedpreference.getBoolen(app, "Login"));
        // Confirming clears the Login flag and starts the home category screen.
        assertEquals(CategoryActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
    }

    @Test
    public void theWishlistIsFilledFromTheProductListedAndEmptied() {
        String user = loggedIn();
        product("104").findViewById(R.id.wishlist).performClick();
        // Waits until the shop holds the wishlist item before the wishlist is opened, so the list
        // does not load empty.
        assertTrue(Host.idleUntil(() -> shop.wishlist(user).size() == 1));
        drawer(R.id.wishlist);
        Activity wishlist = Host.follow();
        RecyclerView rows = wishlist.findViewById(R.id.wishlist);
        assertEquals(1, rows.getAdapter().getItemCount());
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        // Name and price are joined with a space so one assertion checks both.
        assertEquals("Beetroot 35", ((TextView) row.findViewById(R.id.wishlist_name)).getText() + " "
                + ((TextView) row.findViewById(R.id.wishlist_price)).getText());
        row.findViewById(R.id.wishlist_remove).performClick();
        // Removing the only item must bring up the nodata view, empty the shop's wishlist and hide
        // the list.
        assertTrue(Host.idleUntil(() -> wishlist.findViewById(R.id.nodata).getVisibility() == View.VISIBLE));
        assertTrue(shop.wishlist(user).isEmpty());
        assertEquals(View.GONE, rows.getVisibility());
    }

    @Test
    public void theProfileShowsWhatRegistrationStored() {
        loggedIn();
        drawer(R.id.profile);
        Activity profile = Host.follow();
        assertEquals(BuyerProfileActivity.class, profile.getClass());
        assertTrue(Host.idleUntil(() -> text(profile, R.id.profile_name).equals("Asha")));
        assertEquals("9876543210", text(profile, R.id.profile_mobile));
        assertEquals("asha@mail.example", text(profile, R.id.profile_email));
        // The stored address fields are shown over four lines.
        assertEquals("12, Main Road\nGandhi Street, Lakshmi Nilayam\nNear Bus Stand\nCoimbatore, Tamil Nadu - 641001",
                text(profile, R.id.profile_address));

        // With the profile call made to fail, the screen shows the error toast and leaves the name
        // blank.
        shop.fault("buyerProfileDetails", false);
        Activity failed = Host.launch(BuyerProfileActivity.class);
        assertEquals("Something Error", toast());
        assertEquals("", text(failed, R.id.profile_name));
    }

    @Test
    public void aBuyLaterRequestIsStored() {
        String user = loggedIn();
        drawer(R.id.nav_buylater);
        Activity later = Host.follow();
        assertEquals(BuylaterActivity.class, later.getClass());
        type(later, R.id.buylater_product_name, "Mango");
        type(later, R.id.buylater_description, "Alphonso, 5 kg");
        type(later, R.id.buylater_date, "15-05-2026");
        later.findViewById(R.id.buylater_submit).performClick();
        // Submitting finishes the screen; waiting for that ensures the request was sent before the
        // shop is read.
        assertTrue(Host.idleUntil(later::isFinishing));
        Map<String, Object> request = shop.buyLaterRequests(user).get(0);
        // Joins the three stored fields so one assertion compares them with what was typed.
        assertEquals("Mango|Alphonso, 5 kg|15-05-2026",
                request.get("product_name") + "|" + request.get("description") + "|" + request.get("date"));
        assertEquals("Request Sent", toast());
    }
}
