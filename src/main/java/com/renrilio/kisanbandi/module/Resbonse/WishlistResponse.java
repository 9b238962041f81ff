/*
 * Holds a wishlist reply as Gson maps it: a status and a list of entries, each with wishlist id,
 * product id, name, price and image URL as strings.
 */
package com.renrilio.kisanbandi.module.Resbonse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WishlistResponse {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("wishlist_details")
    @Expose
    private List<WishlistDetail> wishlistDetails = null;

    public String getStatus() {
        return status;
    }

    public List<WishlistDetail> getWishlistDetails() {
        return wishlistDetails;
    }

    public class WishlistDetail {

        /**
         * Both the entry id and the product id are kept, so a caller can use either one from a
         * single entry.
         */
        @SerializedName("wishlist_id")
        @Expose
        private String wishlistId;
        @SerializedName("prod_id")
        @Expose
        private String prodId;
        @SerializedName("prod_name")
        @Expose
        private String prodName;
        @SerializedName("selling_price")
        @Expose
        private String sellingPrice;
        @SerializedName("prod_imageurl")
        @Expose
        private String prodImageurl;

        public String getWishlistId() {
            return wishlistId;
        }

        public String getProdId() {
            return prodId;
        }

        public String getProdName() {
            return prodName;
        }

        public String getSellingPrice() {
            return sellingPrice;
        }

        public String getProdImageurl() {
            return prodImageurl;
        }
    }
}
