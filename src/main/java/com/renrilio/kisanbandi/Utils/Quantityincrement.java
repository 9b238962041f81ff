package com.renrilio.kisanbandi.Utils;

import com.renrilio.kisanbandi.module.Resbonse.AddCartResbonse;

public interface Quantityincrement {
    void increment(boolean check, String Cartid, int quantity, String product_quantity, int pos, AddCartResbonse.CartDetail details);
}
