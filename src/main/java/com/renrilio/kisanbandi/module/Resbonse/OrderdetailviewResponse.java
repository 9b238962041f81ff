/*
 * Holds the detail view of orders as Gson maps it: a status and a list of orders. Each order
 * carries its codes, its amounts as strings, and two nested lists for addresses and product lines.
 * Gson fills all fields by reflection from the @SerializedName keys, so callers go from
 * getOrderDetails into each OrderDetail and then into its address and product lists. No amount is
 * parsed or summed here, so any link between subtotal, shipping and grand total comes only from
 * the server reply.
 */
package com.renrilio.kisanbandi.module.Resbonse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderdetailviewResponse {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("order_details")
    @Expose
    private List<OrderDetail> orderDetails = null;

    public String getStatus() {
        return status;
    }

    public List<OrderDetail> getOrderDetails() {
        return orderDetails;
    }

    public class OrderDetail {

        @SerializedName("order_product_code")
        @Expose
        private String orderProductCode;
        @SerializedName("order_delivery_status")
        @Expose
        private String orderDeliveryStatus;
        @SerializedName("product_subtotal")
        @Expose
        private String productSubtotal;
        @SerializedName("shipping_amount")
        @Expose
        private String shippingAmount;
        @SerializedName("grand_total")
        @Expose
        private String grandTotal;
        /**
         * Null when the order element has no "address_details" key. Both nested lists must be
         * null-checked before use.
         */
        @SerializedName("address_details")
        @Expose
        private List<AddressDetail> addressDetails = null;
        @SerializedName("product_details")
        @Expose
        private List<ProductDetail> productDetails = null;

        public String getOrderProductCode() {
            return orderProductCode;
        }

        /**
         * Callers depend on the getter name exactly as written, so renaming it means changing each
         * of them.
         */
        public String getOrder_delivery_status() {
            return orderDeliveryStatus;
        }

        public String getProductSubtotal() {
            return productSubtotal;
        }

        public String getShippingAmount() {
            return shippingAmount;
        }

        public String getGrandTotal() {
            return grandTotal;
        }

        public List<AddressDetail> getAddressDetails() {
            return addressDetails;
        }

        public List<ProductDetail> getProductDetails() {
            return productDetails;
        }
    }

    /**
     * Holds six address strings per entry, each left null if its key is missing from that element.
     */
    public class AddressDetail {

        @SerializedName("full_name")
        @Expose
        private String fullName;
        @SerializedName("phonenumber")
        @Expose
        private String phonenumber;
        @SerializedName("address")
        @Expose
        private String address;
        @SerializedName("landmark")
        @Expose
        private String landmark;
        @SerializedName("district_name")
        @Expose
        private String districtName;
        @SerializedName("state_name")
        @Expose
        private String stateName;

        public String getFullName() {
            return fullName;
        }

        public String getPhonenumber() {
            return phonenumber;
        }

        public String getAddress() {
            return address;
        }

        public String getLandmark() {
            return landmark;
        }

        public String getDistrictName() {
            return districtName;
        }

        public String getStateName() {
            return stateName;
        }
    }

    /**
     * Unlike the invoice ProductDetail, this one has no actual-price field, so a
     * "product_actual_price" key in this reply is dropped.
     */
    public class ProductDetail {

        @SerializedName("prod_name")
        @Expose
        private String prodName;
        @SerializedName("product_quantity")
        @Expose
        private String productQuantity;
        @SerializedName("product_subtotal")
        @Expose
        private String productSubtotal;

        public String getProdName() {
            return prodName;
        }

        public String getProductQuantity() {
            return productQuantity;
        }

        public String getProductSubtotal() {
            return productSubtotal;
        }
    }
}
