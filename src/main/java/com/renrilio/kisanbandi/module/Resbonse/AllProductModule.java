/*
 * Gson model for a product list reply: a status string plus a "product" list. Each product has
 * ids, name, detail, price, quantity, unit, image URL, seller id and a cart-availability string,
 * all kept as strings straight from the JSON keys. The quantity setter lets screens change a
 * product's count in memory. The other fields are read-only after parsing.
 */
package com.renrilio.kisanbandi.module.Resbonse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AllProductModule {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("product")
    @Expose
    private List<Product> product = null;

    public String getStatus() {
        return status;
    }

    public List<Product> getProduct() {
        return product;
    }

    public class Product {

        @SerializedName("prod_id")
        @Expose
        private String prodId;
        @SerializedName("prod_code")
        @Expose
        private String prodCode;
        @SerializedName("prod_name")
        @Expose
        private String prodName;
        @SerializedName("prod_detail")
        @Expose
        private String prodDetail;
        /**
         * Price is text, e.g. "45.00"; parse it before doing any maths.
         */
        @SerializedName("selling_price")
        @Expose
        private String sellingPrice;
        @SerializedName("prod_quantity")
        @Expose
        private String prodQuantity;
        @SerializedName("measurement_name")
        @Expose
        private String measurementName;
        @SerializedName("prod_imageurl")
        @Expose
        private String prodImageurl;
        @SerializedName("seller_id")
        @Expose
        private String sellerId;
        /**
         * Kept as the raw string the server sends, not turned into a boolean here.
         */
        @SerializedName("cart_available")
        @Expose
        private String cartAvailable;

        public String getProdId() {
            return prodId;
        }

        public String getProdCode() {
            return prodCode;
        }

        public String getProdName() {
            return prodName;
        }

        public String getProdDetail() {
            return prodDetail;
        }

        public String getSellingPrice() {
            return sellingPrice;
        }

        public String getProdQuantity() {
            return prodQuantity;
        }

        /**
         * Updates only this parsed object, for example when the user changes a count on screen.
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

        public String getSellerId() {
            return sellerId;
        }

        /**
         * Returns the "cart_available" value unchanged; callers compare it as a string.
         */
        public String getCart_available() {
            return cartAvailable;
        }
    }
}
