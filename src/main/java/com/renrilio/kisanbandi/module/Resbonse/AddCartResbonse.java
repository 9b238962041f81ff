/*
 * Gson model for a cart reply: a status string plus a "cart_details" list of cart lines. Each
 * line's fields map JSON keys through @SerializedName. @Expose marks them for Gson set up to keep
 * only exposed fields. Prices and quantities arrive as strings, so callers must parse them before
 * doing any arithmetic.
 */
package com.renrilio.kisanbandi.module.Resbonse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AddCartResbonse {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("cart_details")
    @Expose
    private List<CartDetail> cartDetails = null;

    public String getStatus() {
        return status;
    }

    public List<CartDetail> getCartDetails() {
        return cartDetails;
    }

    /**
     * An inner, non-static class, so each line belongs to its enclosing response.
     */
    public class CartDetail {

        @SerializedName("cart_id")
        @Expose
        private String cartId;
        @SerializedName("prod_id")
        @Expose
        private String prodId;
        @SerializedName("prod_code")
        @Expose
        private String prodCode;
        @SerializedName("prod_name")
        @Expose
        private String prodName;
        @SerializedName("mainc_name")
        @Expose
        private String maincName;
        @SerializedName("selling_price")
        @Expose
        private String sellingPrice;
        /**
         * Quantity is the only field with a setter. The app can change a line's count in memory
         * without a new reply.
         */
        @SerializedName("prod_quantity")
        @Expose
        private String prodQuantity;
        @SerializedName("measurement_name")
        @Expose
        private String measurementName;
        @SerializedName("prod_imageurl")
        @Expose
        private String prodImageurl;

        public String getCartId() {
            return cartId;
        }

        public String getProdId() {
            return prodId;
        }

        public String getProdCode() {
            return prodCode;
        }

        public String getProdName() {
            return prodName;
        }

        public String getMaincName() {
            return maincName;
        }

        public String getSellingPrice() {
            return sellingPrice;
        }

        public String getProdQuantity() {
            return prodQuantity;
        }

        /**
         * Changes only this object; nothing here sends the new count to the server.
         */
        public void setProdQuantity(String prodQuantity) {
            this.prodQuantity = prodQuantity;
        }

        public String getMeasurementName() {
            return measurementName;
        }

        public String getProdImageurl() {
            return prodImageurl;
        }
    }
}
