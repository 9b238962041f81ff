/*
 * Callback for an add tap, carrying the row position and its chosen quantity.
 */
package com.renrilio.kisanbandi.Utils;

public interface ItemAdd {
    void onAddClick(int position, String quantity);
}
