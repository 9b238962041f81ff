/*
 * Robolectric tests that drive the login, two-step registration, wishlist and buy-later screens
 * through their real views and check what each screen refuses. A shop object from ShopTest holds
 * buyers, wishlists and buy-later requests. shop.fault makes a named server call fail so that the
 * failure paths run. Host.launch opens a screen, and Host.idle and Host.idleUntil let queued work
 * and replies run. Each test then checks the toast, the field errors or the visible layout, along
 * with what the shop stored.
 */
package com.renrilio.kisanbandi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.renrilio.kisanbandi.Activity.BuylaterActivity;
import com.renrilio.kisanbandi.Activity.WishlistActivity;
import com.renrilio.kisanbandi.Utils.Sharedpreference;
import com.renrilio.kisanbandi.host.Host;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The refusals that login, sign-up and buy later rest on. */
public class AccountRulesTest extends ShopTest {

    /**
     * The generic findViewById lets callers use the result directly as an EditText.
     */
    private static EditText field(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /**
     * String.valueOf turns a missing error into the text null, so an unset error fails the
     * comparison instead of throwing.
     */
    private static String error(Activity activity, int id) {
        return String.valueOf(field(activity, id).getError());
    }

    /** RegisterNameFragment's form filled and "Next" clicked. */
    private static Activity nameStep(Activity register, String name, String mobile, String email, String password) {
        field(register, R.id.user_neme).setText(name);
        field(register, R.id.user_mobile).setText(mobile);
        field(register, R.id.user_email).setText(email);
        field(register, R.id.user_password).setText(password);
        // register_address is the name step's Next button, and idling lets any checks it starts
        // finish.
        register.findViewById(R.id.register_address).performClick();
        Host.idle();
        return register;
    }

    /** A new buyer's name step passed, and the address step open with its districts loaded. */
    private static Activity addressStep() {
        // A fresh buyer with values that pass every name-step check, followed by a wait until the
        // district spinner exists and has entries.
        Activity register = nameStep(Host.launch(RegisterActivity.class), "Ravi", "9123456780", "ravi@mail.example", "pass123");
        assertTrue(Host.idleUntil(() -> register.findViewById(R.id.distrct_spinner) != null
                && ((Spinner) register.findViewById(R.id.distrct_spinner)).getCount() > 0));
        return register;
    }

    @Test
    public void loginRefusesEmptyFieldsAndAWrongPasswordShowingTheFormAgain() {
        shop.addBuyer("Asha", "9876543210", "asha@mail.example", "secret");
        Activity login = Host.launch(LoginActivity.class);
        // Only the mobile number is filled, so the click is refused at once with a toast and the
        // fragment container stays hidden.
        field(login, R.id.buyer_user_name).setText("9876543210");
        login.findViewById(R.id.new_login).performClick();
        assertEquals("Please Enter Mobile Number & Paassword", toast());
        assertEquals(View.GONE, login.findViewById(R.id.fragment).getVisibility());

        // secret1 differs from the stored secret, so the server refuses it and MpinFragment shows
        // the login layout again and hides its container.
        field(login, R.id.buyer_password).setText("secret1");
        login.findViewById(R.id.new_login).performClick();
        assertTrue(Host.idleUntil(() -> "Invalid User Name & Password".equals(toast())));
        assertEquals(View.VISIBLE, login.findViewById(R.id.loginlayout).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.fragment).getVisibility());
        // After a refusal, no Login flag is stored and no activity is started.
        assertFalse(Sharedpreference.getBoolen(app, "Login"));
        assertNull(Host.nextStarted());

        // With the right password but a failing checklogin call, the failure path must also
        // restore the form and leave Login unset.
        shop.fault("checklogin", false);
        field(login, R.id.buyer_password).setText("secret");
        login.findViewById(R.id.new_login).performClick();
        assertTrue(Host.idleUntil(() -> "Something Error".equals(toast())));
        assertEquals(View.VISIBLE, login.findViewById(R.id.loginlayout).getVisibility());
        assertFalse(Sharedpreference.getBoolen(app, "Login"));
    }

    @Test
    public void theNameStepMarksEachInvalidField() {
        Activity register = Host.launch(RegisterActivity.class);
        // Each call changes one field from a valid set, so each error belongs to that field alone.
        nameStep(register, "", "9123456780", "ravi@mail.example", "pass123");
        assertEquals("Please Enter User Name", error(register, R.id.user_neme));
        nameStep(register, "Ravi", "51234567890", "ravi@mail.example", "pass123");
        assertEquals("Enter correct Mobile No", error(register, R.id.user_mobile));
        nameStep(register, "Ravi", "9123456780", "ravi@mail", "pass123");
        assertEquals("Please Enter Email", error(register, R.id.user_email));
        nameStep(register, "Ravi", "9123456780", "ravi@mail.example", "");
        assertEquals("Please Enter Password", error(register, R.id.user_password));
        // A missing state spinner means the address step never opened.
        assertNull(register.findViewById(R.id.state_spinner));
    }

    @Test
    public void aTakenEmailOrMobileIsRefusedAndTheAddressStepStaysClosed() {
        shop.addBuyer("Asha", "9876543210", "asha@mail.example", "secret");
        Activity register = Host.launch(RegisterActivity.class);
        nameStep(register, "Ravi", "9123456780", "asha@mail.example", "pass123");
        assertTrue(Host.idleUntil(() -> "Email already registered".equals(toast())));
        nameStep(register, "Ravi", "9876543210", "ravi@mail.example", "pass123");
        assertTrue(Host.idleUntil(() -> "Mobile number already registered".equals(toast())));
        assertNull(register.findViewById(R.id.state_spinner));
        // Only the buyer added at the start exists.
        assertEquals(1, shop.buyers().size());
    }

    @Test
    public void aFailedEmailOrMobileCheckIsToldAndTheAddressStepStaysClosed() {
        Activity register = Host.launch(RegisterActivity.class);
        // Here the mobile check fails, and a toast count of 1 shows that the attempt gave exactly
        // one message.
        shop.fault("checkmobileavaliable", false);
        nameStep(register, "Ravi", "9123456780", "ravi@mail.example", "pass123");
        assertTrue(Host.idleUntil(() -> "Something Error".equals(toast())));
        assertEquals(1, ShadowToast.shownToastCount());
        // Both runs say Something Error, so the second run is recognised by the count reaching 2.
        shop.fault("checkemailavaliable", false);
        nameStep(register, "Ravi", "9123456780", "ravi@mail.example", "pass123");
        assertTrue(Host.idleUntil(() -> ShadowToast.shownToastCount() == 2));
        assertEquals("Something Error", toast());
        assertNull(register.findViewById(R.id.state_spinner));
    }

    @Test
    public void aFailedRegistrationClosesItsDialogAndSaysSo() {
        Activity register = addressStep();
        field(register, R.id.buyer_door_no).setText("7/21");
        field(register, R.id.buyer_pincode).setText("641001");
        // same_address is clicked so that no separate delivery address is needed.
        register.findViewById(R.id.same_address).performClick();
        shop.fault("InsertBuyerRegistration", true);
        register.findViewById(R.id.new_register).performClick();
        // The dialog is captured right after the click, before idling, while the request is still
        // pending.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        assertTrue(Host.idleUntil(() -> "Something Error".equals(toast())));
        // The dialog must be dismissed once the failure toast appears, and no buyer may be stored.
        assertFalse(progress.isShowing());
        assertTrue(shop.buyers().isEmpty());
    }

    @Test
    public void theAddressStepRefusesABadPincodeAndAMissingOrEmptyDeliveryAddress() {
        Activity register = addressStep();
        field(register, R.id.buyer_door_no).setText("7/21");
        // 041001 differs from the accepted 641001 only in its leading 0, and it is refused. With
        // no delivery choice made, the screen shows a separate toast.
        field(register, R.id.buyer_pincode).setText("041001");
        register.findViewById(R.id.new_register).performClick();
        assertEquals("Please enter Valid pincode", error(register, R.id.buyer_pincode));
        // That toast uses its own view, so its text is read from error_toast_txt.
        assertEquals("Please Select Delivery Address",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.error_toast_txt)).getText().toString());

        field(register, R.id.buyer_pincode).setText("641001");
        // Choosing a separate delivery address leaves its door number and pincode fields empty,
        // and each field gets its own error.
        register.findViewById(R.id.delivery_address).performClick();
        register.findViewById(R.id.new_register).performClick();
        assertEquals("Enter Delivery Address", error(register, R.id.buyer_door_no1));
        assertEquals("Enter Delivery Valid pincode", error(register, R.id.buyer_pincode1));
        // Idling before the check lets any request that might have been sent finish first.
        Host.idle();
        assertTrue(shop.buyers().isEmpty());
    }

    @Test
    public void aWishlistRemovalThatFailsSaysSoAndKeepsTheItem() {
        // loggedIn, from ShopTest, returns the user id whose wishlist is checked.
        String user = loggedIn();
        // Product 104's wishlist button adds it, so the wishlist holds one item before the
        // removal.
        Host.launch(new Intent(app, IndivudualProductActivity.class).putExtra("product_id", "104")).findViewById(R.id.wishlist).performClick();
        assertTrue(Host.idleUntil(() -> shop.wishlist(user).size() == 1));
        // The removal call is made to fail before the wishlist screen opens, so the first row's
        // remove button must leave the item in the shop.
        shop.fault("removeWishlistProduct", false);
        Activity wishlist = Host.launch(WishlistActivity.class);
        ShoppingTest.rows(wishlist, R.id.wishlist, R.id.wishlist_name);
        ShoppingTest.row(wishlist, R.id.wishlist, 0).findViewById(R.id.wishlist_remove).performClick();
        assertTrue(Host.idleUntil(() -> "Something Error".equals(toast())));
        assertEquals(1, shop.wishlist(user).size());
    }

    @Test
    public void buyLaterRefusesEachEmptyFieldAndStoresNothing() {
        String user = loggedIn();
        Activity later = Host.launch(BuylaterActivity.class);
        // Errors come one at a time: each click marks the first empty field in the order name,
        // description, date.
        later.findViewById(R.id.buylater_submit).performClick();
        assertEquals("Enter product name", error(later, R.id.buylater_product_name));
        field(later, R.id.buylater_product_name).setText("Mango");
        later.findViewById(R.id.buylater_submit).performClick();
        assertEquals("Enter description", error(later, R.id.buylater_description));
        field(later, R.id.buylater_description).setText("Alphonso");
        later.findViewById(R.id.buylater_submit).performClick();
        assertEquals("Enter date", error(later, R.id.buylater_date));
        // Nothing is stored, and the screen stays open after the refusals.
        Host.idle();
        assertTrue(shop.buyLaterRequests(user).isEmpty());
        assertFalse(later.isFinishing());

        // With all three fields filled, a failing buyLaterRequest call gives the error toast, and
        // the screen still stays open.
        shop.fault("buyLaterRequest", false);
        field(later, R.id.buylater_date).setText("15-05-2026");
        later.findViewById(R.id.buylater_submit).performClick();
        assertTrue(Host.idleUntil(() -> "Something Error".equals(toast())));
        assertFalse(later.isFinishing());
    }
}
