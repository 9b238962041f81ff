/*
 * Callback carrying a boolean flag when a wishlist item is removed.
 */
package com.renrilio.kisanbandi.Utils;

public interface Wishlistremove {
    void remove(boolean check);
}
