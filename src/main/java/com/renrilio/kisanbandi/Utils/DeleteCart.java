/*
 * Callback for a delete tap on the list row at the given position.
 */
package com.renrilio.kisanbandi.Utils;

public interface DeleteCart {
    void onDeleteClick(int position);
}
