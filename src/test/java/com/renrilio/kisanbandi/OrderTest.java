/*
 * Walks a logged-in buyer from the product screens through cart, address confirmation, checkout,
 * seller approval, payment, orders, invoices and notifications. It checks both what the screens
 * show and what the shop records. The helpers build on one another: add() fills the cart,
 * toCheckout() orders it with the first address, toPayment() has the sellers approve and opens
 * payment, and pay() places the order and returns its id. list() lays out a RecyclerView so rows
 * can be read by position, and texts() joins a row's fields for one assertion.
 */
package com.renrilio.kisanbandi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.renrilio.kisanbandi.Activity.CheckoutAcivity;
import com.renrilio.kisanbandi.Activity.OrderdetailsActivity;
import com.renrilio.kisanbandi.Activity.PaymentProceedActivity;
import com.renrilio.kisanbandi.Activity.QrcodeViewActivity;
import com.renrilio.kisanbandi.Activity.ViewBillActivity;
import com.renrilio.kisanbandi.host.Host;

import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A buyer's cart through checkout, payment, orders, invoices and notifications. */
public class OrderTest extends ShopTest {
    /**
     * Set before every test by buyer(); the cart, checkouts and orders are kept under this id.
     */
    private String user;
    /**
     * Set by toCheckout() to the address confirmation screen, so a test can read what that screen
     * displayed.
     */
    private Activity address;

    @Before
    public void buyer() {
        user = loggedIn();
    }

    /** The product's screen: the buyer sets the quantity and adds it to the cart. */
    private void add(String prodId, String qty) {
        Activity product = Host.launch(new Intent(app, IndivudualProductActivity.class).putExtra("product_id", prodId));
        ((EditText) product.findViewById(R.id.count)).setText(qty);
        // The quantity is typed before Add to cart, so the new line carries it.
        product.findViewById(R.id.add_to_cart).performClick();
        int lines = shop.cart(user).size();
        // Polls until the shop holds more lines than were counted, so the next step sees the new
        // line.
        Host.idleUntil(() -> shop.cart(user).size() > lines);
    }

    /** Spinach x2 (Rs 30) and Carrot x3 (Rs 40) in the cart; Order now; the first address; the checkout. */
    private Activity toCheckout() {
        // These lines are 2 x 30 = 60 and 3 x 40 = 120, so the later screens expect a total of
        // 180.
        add("101", "2");
        add("103", "3");
        Activity cart = Host.launch(MyCartActivity.class);
        Host.idleUntil(() -> cart.findViewById(R.id.order_now).isShown());
        cart.findViewById(R.id.order_now).performClick();
        address = Host.follow();
        // The confirm button appears only after the addresses have loaded, so it is waited for
        // before the click.
        Host.idleUntil(() -> address.findViewById(R.id.confirm_address).isShown());
        address.findViewById(R.id.confirm_address).performClick();
        return Host.follow();
    }

    /** The sellers approve; the buyer reopens the checkout and goes to payment. */
    private Activity toPayment() {
        toCheckout();
        // Approval happens in the shop, so the checkout is launched again to load the approved
        // items; Payment is refused while any item awaits its seller.
        shop.approveCheckout(user);
        Activity checkout = Host.launch(CheckoutAcivity.class);
        // Waiting for the list's adapter ensures the items have loaded before Payment is pressed.
        list(checkout, R.id.product_checking);
        checkout.findViewById(R.id.payment).performClick();
        return Host.follow();
    }

    /** Pays (the order's details that it opens are left unopened); returns the placed order's id. */
    private String pay() {
        Activity pay = toPayment();
        // pay_total is filled once the payment screen has loaded, and Pay now is pressed only
        // after that.
        Host.idleUntil(() -> text(pay, R.id.pay_total).length() > 0);
        pay.findViewById(R.id.pay_now).performClick();
        // Waits until placing the order has started its details screen, which is left unopened.
        Host.idleUntil(() -> Host.nextStarted() != null);
        return (String) shop.orders(user).get(0).get("order_id");
    }

    /** The list once its adapter is set, laid out at 480x800. */
    private static RecyclerView list(Activity a, int id) {
        RecyclerView r = a.findViewById(id);
        Host.idleUntil(() -> r.getAdapter() != null);
        // RecyclerView creates view holders only during layout, so without measure and layout at a
        // fixed 480x800, findViewHolderForAdapterPosition would find no rows.
        r.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        r.layout(0, 0, 480, 800);
        return r;
    }

    private static View row(RecyclerView r, int i) {
        // Only positions laid out by list() have a holder to read.
        return r.findViewHolderForAdapterPosition(i).itemView;
    }

    private static String texts(View v, int... ids) {
        StringBuilder b = new StringBuilder();
        // Every field is followed by '|', so expected strings end with one.
        for (int id : ids) b.append(((TextView) v.findViewById(id)).getText()).append('|');
        return b.toString();
    }

    /** Waits until the screen shows the one view and hides the other. */
    private static boolean shows(Activity a, int shown, int hidden) {
        return Host.idleUntil(() -> a.findViewById(shown).isShown() && !a.findViewById(hidden).isShown());
    }

    /** The drawer of the product list screen. */
    private Activity drawer(int item) {
        Activity products = Host.launch(new Intent(app, SameProductListActivity.class).putExtra("Sub_id", "11"));
        ((NavigationView) products.findViewById(R.id.nav_view3)).getMenu().performIdentifierAction(item, 0);
        return Host.follow();
    }

    @Test
    public void orderNowTakesTheCartThroughTheChosenAddressToCheckout() {
        Activity checkout = toCheckout();
        // The confirmation screen shows the first stored address over four lines, and toCheckout
        // confirms that address.
        assertTrue(Host.texts(address).contains("12, Main Road\nGandhi Street, Lakshmi Nilayam\nNear Bus Stand\nCoimbatore, Tamil Nadu - 641001"));
        assertEquals(CheckoutAcivity.class, checkout.getClass());
        Object addressId = shop.addresses(user).get(0).get("buyers_address_id");
        // One checkout record per cart line, each with its quantity, status "1" and the confirmed
        // address's id.
        assertEquals("[101x2 1 " + addressId + ", 103x3 1 " + addressId + "]", shop.checkouts(user).stream()
                .map(c -> c.get("prod_id") + "x" + c.get("cart_quantity") + " " + c.get("seller_approve_status") + " " + c.get("buyers_address_id"))
                .collect(Collectors.toList()).toString());
    }

    @Test
    public void checkoutListsTheItemsWithTheirStatusRemovesOneAndPaysOnceApproved() {
        RecyclerView items = list(toCheckout(), R.id.product_checking);
        row(items, 0).findViewById(R.id.show_more).performClick();
        assertEquals("Spinach|2|30|Waiting for seller confirmation|", texts(row(items, 0), R.id.product_name, R.id.quantity, R.id.price, R.id.orderstatus));
        // After show_more is pressed on the row, its status view must be shown.
        assertTrue(row(items, 0).findViewById(R.id.orderstatus).isShown());
        // Row 1 is Carrot; deleting it leaves only product 101, both in the adapter and in the
        // shop.
        row(items, 1).findViewById(R.id.delete).performClick();
        assertTrue(Host.idleUntil(() -> items.getAdapter().getItemCount() == 1));
        assertEquals("[101]", shop.checkouts(user).stream().map(c -> c.get("prod_id")).collect(Collectors.toList()).toString());

        shop.approveCheckout(user);
        // Relaunching loads the approved status; with the one remaining item confirmed, Payment
        // now starts the payment screen.
        Activity reopened = Host.launch(CheckoutAcivity.class);
        assertEquals("Spinach|Confirmed by seller|", texts(row(list(reopened, R.id.product_checking), 0), R.id.product_name, R.id.orderstatus));
        reopened.findViewById(R.id.payment).performClick();
        assertEquals(PaymentProceedActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
    }

    @Test
    public void twoQuickDeletesRemoveBothCheckoutItems() {
        RecyclerView items = list(toCheckout(), R.id.product_checking);
        // Both clicks happen before any idling, so the second row is clicked before the first
        // delete has finished; both records must still go.
        row(items, 0).findViewById(R.id.delete).performClick();
        row(items, 1).findViewById(R.id.delete).performClick();
        assertTrue(Host.idleUntil(() -> items.getAdapter().getItemCount() == 0));
        assertTrue(shop.checkouts(user).isEmpty());
    }

    @Test
    public void checkoutInvoiceOpensThePdfOfTheCheckout() {
        toCheckout().findViewById(R.id.invoice).performClick();
        Activity bill = Host.follow();
        assertEquals(ViewBillActivity.class, bill.getClass());
        // The PDF is passed as a content URI of the app's provider rather than as a file path.
        assertTrue(bill.getIntent().getStringExtra("path").startsWith("content://com.renrilio.kisanbandi.provider/"));
        String pdf = text(bill, R.id.bill_text);
        assertTrue(pdf, pdf.contains("Asha") && pdf.contains("9876543210"));
        // Each PDF line holds the line number, product, quantity and amount: 2 x 30 = 60 and 3 x
        // 40 = 120.
        assertTrue(pdf, pdf.contains("1 Spinach 2 60") && pdf.contains("2 Carrot 3 120"));

        // With external storage unmounted the invoice cannot be written, so the checkout shows the
        // error toast and opens nothing.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        Host.launch(CheckoutAcivity.class).findViewById(R.id.invoice).performClick();
        assertTrue(Host.idleUntil(() -> "Something Error".equals(toast())));
        assertNull(Host.nextStarted());
    }

    @Test
    public void payShowsTheConfirmedItemsAndTotalAndPlacesTheOrder() {
        Activity pay = toPayment();
        Host.idleUntil(() -> text(pay, R.id.pay_total).length() > 0);
        // 60 + 120 from the two confirmed lines.
        assertEquals("180.0", text(pay, R.id.pay_total));
        RecyclerView items = list(pay, R.id.pay_product_list);
        assertEquals(2, items.getAdapter().getItemCount());
        assertEquals("Carrot|3|40|", texts(row(items, 1), R.id.name, R.id.quantity, R.id.price));

        pay.findViewById(R.id.pay_now).performClick();
        Activity details = Host.follow();
        Map<String, Object> order = shop.orders(user).get(0);
        Map<String, Object> payment = shop.paymentOrders().get(0);
        assertEquals(OrderdetailsActivity.class, details.getClass());
        assertEquals("home", details.getIntent().getStringExtra("reload"));
        assertEquals(order.get("order_id"), details.getIntent().getStringExtra("orderid"));
        // The payment amount is the grand total times 100: 180 x 100 = 18000.
        assertEquals(18000L, ((Number) payment.get("amount")).longValue());
        assertEquals("created", payment.get("status"));
        // The order stores the payment order's id, which links the two records.
        assertEquals(payment.get("id"), order.get("payment_id"));
        assertEquals("180", order.get("grand_total"));
        // Placing the order empties the cart.
        assertTrue(shop.cart(user).isEmpty());
        Host.idleUntil(() -> text(details, R.id.orderid).length() > 0);
        assertEquals("ORD" + order.get("order_id"), text(details, R.id.orderid));
    }

    @Test
    public void aFailedPaymentOrderClosesItsDialogAndPlacesNothing() {
        Activity pay = toPayment();
        Host.idleUntil(() -> text(pay, R.id.pay_total).length() > 0);
        shop.fault("orders", false);
        pay.findViewById(R.id.pay_now).performClick();
        // Read right after the click, the latest dialog is the progress dialog shown while the
        // call runs; it must be dismissed when the call fails.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(Host.idleUntil(() -> "Something Error".equals(toast())));
        assertFalse(progress.isShowing());
        assertTrue(shop.orders(user).isEmpty());
        assertNull(Host.nextStarted());
    }

    @Test
    public void ordersListTheOrderWhoseDetailsQrAndInvoiceOpen() {
        String id = pay();
        Activity orders = drawer(R.id.order);
        RecyclerView current = list(orders, R.id.current_orders);
        // The new order is listed as current, and the past list is replaced by its empty view.
        assertEquals("ORD" + id + "|180|online|Order Placed|", texts(row(current, 0), R.id.orderid, R.id.totalamount, R.id.paymentmethod, R.id.status));
        assertTrue(shows(orders, R.id.past_empty, R.id.past_orders));
        assertFalse(orders.findViewById(R.id.current_empty).isShown());

        row(current, 0).performClick();
        Activity details = Host.follow();
        Host.idleUntil(() -> text(details, R.id.orderid).length() > 0);
        // Details show subtotal 180, delivery 0 and total 180, with the address split over four
        // lines differently from the confirmation screen.
        assertEquals("ORD" + id + "|Asha|9876543210|12, Main Road\nNear Bus Stand\nCoimbatore\nTamil Nadu|180|0|180|Order Placed|",
                texts(details.getWindow().getDecorView(), R.id.orderid, R.id.name, R.id.mobileno, R.id.address,
                        R.id.subtotal, R.id.deliverycharges, R.id.totalamount, R.id.status));
        RecyclerView items = list(details, R.id.items);
        assertEquals("Spinach|2|60|", texts(row(items, 0), R.id.item_name, R.id.item_quantity, R.id.item_amount));

        details.findViewById(R.id.scan).performClick();
        assertEquals(QrcodeViewActivity.class, Host.follow().getClass());
        details.findViewById(R.id.invoice).performClick();
        String pdf = text(Host.follow(), R.id.bill_text);
        // The order invoice's lines carry "INV" plus the order id, then quantity, unit price and
        // amount: 2 x 30 = 60 and 3 x 40 = 120.
        assertTrue(pdf, pdf.contains("Asha") && pdf.contains("Spinach (INV" + id + ") 2 30 60") && pdf.contains("Carrot (INV" + id + ") 3 40 120"));

        // Once delivered, the order moves to the past list and the current list gives way to its
        // empty view.
        shop.markDelivered(id);
        Activity later = drawer(R.id.order);
        assertEquals("ORD" + id + "|Delivered|", texts(row(list(later, R.id.past_orders), 0), R.id.orderid, R.id.status));
        assertTrue(shows(later, R.id.current_empty, R.id.current_orders));
    }

    @Test
    public void anOrderWhoseCallsFailSaysSoAndOpensNoInvoice() {
        // pay() runs while the intent is built, so the order exists before the details screen is
        // launched.
        Intent intent = new Intent(app, OrderdetailsActivity.class).putExtra("reload", "home").putExtra("orderid", pay());
        // Toasts from paying are cleared, so the counts below include only this screen's toasts.
        ShadowToast.reset();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        Activity details = Host.launch(intent);
        details.findViewById(R.id.invoice).performClick(); // no storage to write the invoice to
        // The storage failure gives the first toast.
        assertTrue(Host.idleUntil(() -> ShadowToast.shownToastCount() == 1));
        // Next the invoice details call fails too, which gives the second toast and still starts
        // no screen.
        shop.fault("buyerInvoiceDetails", false);
        details.findViewById(R.id.invoice).performClick();
        assertTrue(Host.idleUntil(() -> ShadowToast.shownToastCount() == 2));
        assertNull(Host.nextStarted());
        shop.fault("buyerOrderDetails", false);
        // Relaunching with the order details call failing gives the third toast, the error
        // message.
        Host.launch(intent);
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals("Something Error", toast());
    }

    @Test
    public void notificationsListWhatHappenedAndNoneShowsTheEmptyView() {
        Activity none = drawer(R.id.notification);
        // Before any order there are no notifications, so the empty view shows and the list is
        // hidden.
        assertTrue(shows(none, R.id.nodata, R.id.recyclerview));

        String id = pay();
        Activity some = drawer(R.id.notification);
        RecyclerView list = list(some, R.id.recyclerview);
        assertTrue(shows(some, R.id.recyclerview, R.id.nodata));
        // Paying leaves three notifications. The placement notice sits at the top, and Spinach's
        // seller confirmation at position 2, although the approvals came before the payment.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Order placed|Your order ORD" + id + " of Rs. 180 is placed.|", texts(row(list, 0), R.id.title, R.id.message));
        assertEquals("Product confirmed|The seller confirmed Spinach (quantity 2) in your checkout.|", texts(row(list, 2), R.id.title, R.id.message));

        // With the notification call failing, opening the screen shows the error toast.
        shop.fault("notificationList", false);
        drawer(R.id.notification);
        assertEquals("Something Error", toast());
    }
}
