/*
 * Holds an invoice reply that Gson maps from JSON: a status string, a list of buyer name-and-phone
 * entries, and a list of checkout entries that each nest their own list of product lines. Gson
 * fills every field by reflection through the @SerializedName keys, so the classes have no setters
 * or constructors and callers read the tree only through getters. Prices, quantities and totals
 * all arrive as strings and are not parsed here.
 */
package com.renrilio.kisanbandi.module.Resbonse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InvoicedataResponse {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("buyer_address_details")
    @Expose
    private List<BuyerAddressDetail> buyerAddressDetails = null;
    @SerializedName("checkout_prod_details")
    @Expose
    private List<CheckoutProdDetail> checkoutProdDetails = null;

    public String getStatus() {
        return status;
    }

    public List<BuyerAddressDetail> getBuyerAddressDetails() {
        return buyerAddressDetails;
    }

    public List<CheckoutProdDetail> getCheckoutProdDetails() {
        return checkoutProdDetails;
    }

    /**
     * Gson fills one instance per element of the buyer array and ignores any JSON key other than
     * the two named here.
     */
    public class BuyerAddressDetail {

        @SerializedName("full_name")
        @Expose
        private String fullName;
        @SerializedName("phonenumber")
        @Expose
        private String phonenumber;

        public String getFullName() {
            return fullName;
        }

        public String getPhonenumber() {
            return phonenumber;
        }
    }

    public class CheckoutProdDetail {

        @SerializedName("invoice_number")
        @Expose
        private String invoiceNumber;
        @SerializedName("invoice_date")
        @Expose
        private String invoiceDate;
        @SerializedName("prod_grand_total")
        @Expose
        private String prodGrandTotal;
        /**
         * Nested product lines for one checkout entry, null when that element lacks the key.
         */
        @SerializedName("product_details")
        @Expose
        private List<ProductDetail> productDetails = null;

        public String getInvoiceNumber() {
            return invoiceNumber;
        }

        public String getInvoiceDate() {
            return invoiceDate;
        }

        public String getProdGrandTotal() {
            return prodGrandTotal;
        }

        public List<ProductDetail> getProductDetails() {
            return productDetails;
        }
    }

    public class ProductDetail {

        @SerializedName("prod_name")
        @Expose
        private String prodName;
        @SerializedName("product_quantity")
        @Expose
        private String productQuantity;
        /**
         * Kept beside the subtotal; the ProductDetail in OrderdetailviewResponse has no
         * actual-price field.
         */
        @SerializedName("product_actual_price")
        @Expose
        private String productActualPrice;
        @SerializedName("product_subtotal")
        @Expose
        private String productSubtotal;

        public String getProdName() {
            return prodName;
        }

        public String getProductQuantity() {
            return productQuantity;
        }

        public String getProductActualPrice() {
            return productActualPrice;
        }

        public String getProductSubtotal() {
            return productSubtotal;
        }
    }
}
