/*
 * Gson model for a checkout reply: a status string plus a "checkout_prod_details" list. Each entry
 * holds a checkout id, product name and image, the cart's quantity and price, and the
 * seller-approval and checkout-status texts. Every field is a read-only string from its JSON key.
 */
package com.renrilio.kisanbandi.module.Resbonse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CheckoutResponse {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("checkout_prod_details")
    @Expose
    private List<CheckoutProdDetail> checkoutProdDetails = null;

    public String getStatus() {
        return status;
    }

    public List<CheckoutProdDetail> getCheckoutProdDetails() {
        return checkoutProdDetails;
    }

    public class CheckoutProdDetail {

        @SerializedName("checkout_id")
        @Expose
        private String checkoutId;
        @SerializedName("prod_name")
        @Expose
        private String prodName;
        @SerializedName("prod_imageurl")
        @Expose
        private String prodImageurl;
        @SerializedName("cart_quantity")
        @Expose
        private String cartQuantity;
        @SerializedName("cart_price")
        @Expose
        private String cartPrice;
        /**
         * Kept as the server's raw string; callers decide how each value is shown.
         */
        @SerializedName("seller_approve_status")
        @Expose
        private String sellerApproveStatus;
        @SerializedName("checkout_status_name")
        @Expose
        private String checkoutStatusName;

        public String getCheckoutId() {
            return checkoutId;
        }

        public String getProdName() {
            return prodName;
        }

        public String getProdImageurl() {
            return prodImageurl;
        }

        public String getCartQuantity() {
            return cartQuantity;
        }

        public String getCartPrice() {
            return cartPrice;
        }

        public String getSellerApproveStatus() {
            return sellerApproveStatus;
        }

        public String getCheckoutStatusName() {
            return checkoutStatusName;
        }
    }
}
