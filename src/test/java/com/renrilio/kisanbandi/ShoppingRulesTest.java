package com.renrilio.kisanbandi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.renrilio.kisanbandi.host.Host;

import org.junit.Test;

/** The rules jobs 4-7 rest on: quantity bounds, the empty-quantity refusal, the empty views. */
public class ShoppingRulesTest extends ShopTest {

    @Test
    public void productQuantityStaysWithin1To10AndAnEmptyOneIsRefused() {
        Activity product = Host.launch(new Intent(app, IndivudualProductActivity.class).putExtra("product_id", "101"));
        TextView count = product.findViewById(R.id.count);
        product.findViewById(R.id.decrement).performClick();
        assertEquals("1", count.getText().toString());
        for (int i = 0; i < 12; i++) {
            product.findViewById(R.id.increment).performClick();
        }
        assertEquals("10", count.getText().toString());
        count.setText("");
        product.findViewById(R.id.add_to_cart).performClick();
        assertEquals("Add minimum Qty", toast());
        assertTrue(shop.cart("device-1").isEmpty());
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
        assertEquals(View.VISIBLE, row.findViewById(R.id.add_to_cart).getVisibility());
    }

    @Test
    public void anEmptyCartShowsItsEmptyView() {
        Activity cart = Host.launch(MyCartActivity.class);
        assertTrue(Host.idleUntil(() -> cart.findViewById(R.id.empty_cart_layout).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, cart.findViewById(R.id.bottom).getVisibility());
        assertEquals(View.GONE, cart.findViewById(R.id.my_cart_products).getVisibility());
    }

    @Test
    public void anEmptySubCategoryShowsItsEmptyView() {
        Activity list = Host.launch(new Intent(app, SameProductListActivity.class).putExtra("Sub_id", "13"));
        assertTrue(Host.idleUntil(() -> list.findViewById(R.id.layout1).getVisibility() == View.VISIBLE));
        assertTrue(Host.texts(list).contains("No products in this category"));
    }
}
