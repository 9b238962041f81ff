/*
 * Callback for a cart row's quantity change, carrying product and cart ids, quantity, position and
 * row details.
 */
package com.renrilio.kisanbandi.Utils;

import com.renrilio.kisanbandi.module.Resbonse.AddCartResbonse;

public interface Quantityincrement {
    void increment(boolean check, String Prodid, int quantity, String Cartid, int pos, AddCartResbonse.CartDetail details);
}
