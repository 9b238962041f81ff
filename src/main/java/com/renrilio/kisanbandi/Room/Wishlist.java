/*
 * Declares no members, so an instance carries no data.
 */
package com.renrilio.kisanbandi.Room;

public class Wishlist {
}
