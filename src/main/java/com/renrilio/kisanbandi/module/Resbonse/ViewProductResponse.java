/*
 * Holds product details as Gson maps them: a status and a list of products. Each product has a
 * name, detail text, price, seller id, image URL, grade, dispatch days, measurement name, and
 * wishlist and cart flags. Every value is a raw string, and nothing here parses the price or the
 * days or interprets the flag strings.
 */
package com.renrilio.kisanbandi.module.Resbonse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ViewProductResponse {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("product_details")
    @Expose
    private List<ProductDetail> productDetails = null;

    public String getStatus() {
        return status;
    }

    public List<ProductDetail> getProductDetails() {
        return productDetails;
    }

    public class ProductDetail {

        @SerializedName("prod_name")
        @Expose
        private String prodName;
        @SerializedName("prod_detail")
        @Expose
        private String prodDetail;
        @SerializedName("selling_price")
        @Expose
        private String sellingPrice;
        @SerializedName("seller_id")
        @Expose
        private String sellerId;
        @SerializedName("prod_imageurl")
        @Expose
        private String prodImageurl;
        @SerializedName("grade")
        @Expose
        private String grade;
        @SerializedName("dispatch_days")
        @Expose
        private String dispatchDays;
        @SerializedName("measurement_name")
        @Expose
        private String measurementName;
        /**
         * Wishlist and cart states arrive as strings, so any checks against them are string
         * comparisons made outside this class.
         */
        @SerializedName("wishlist_status")
        @Expose
        private String wishlistStatus;
        @SerializedName("cart_status")
        @Expose
        private String cartStatus;

        public String getProdName() {
            return prodName;
        }

        public String getProdDetail() {
            return prodDetail;
        }

        public String getSellingPrice() {
            return sellingPrice;
        }

        public String getSellerId() {
            return sellerId;
        }

        public String getProdImageurl() {
            return prodImageurl;
        }

        public String getGrade() {
            return grade;
        }

        public String getDispatchDays() {
            return dispatchDays;
        }

        /**
         * Callers depend on getMeasurement_name exactly as written, so renaming it means changing
         * each of them.
         */
        public String getMeasurement_name() {
            return measurementName;
        }

        public String getWishlistStatus() {
            return wishlistStatus;
        }

        public String getCartStatus() {
            return cartStatus;
        }
    }
}
