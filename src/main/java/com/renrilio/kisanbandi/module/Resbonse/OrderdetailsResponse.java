/*
 * Holds a reply listing orders, mapped by Gson, where each entry carries an id, a code, a delivery
 * status, a payment mode and a grand total, all as strings.
 */
package com.renrilio.kisanbandi.module.Resbonse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderdetailsResponse {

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

        @SerializedName("order_id")
        @Expose
        private String orderId;
        @SerializedName("order_code")
        @Expose
        private String orderCode;
        @SerializedName("order_delivery_status")
        @Expose
        private String orderDeliveryStatus;
        @SerializedName("payment_mode")
        @Expose
        private String paymentMode;
        @SerializedName("prod_grand_total")
        @Expose
        private String prodGrandTotal;

        public String getOrderId() {
            return orderId;
        }

        public String getOrderCode() {
            return orderCode;
        }

        public String getOrderDeliveryStatus() {
            return orderDeliveryStatus;
        }

        public String getPaymentMode() {
            return paymentMode;
        }

        public String getProdGrandTotal() {
            return prodGrandTotal;
        }
    }
}
