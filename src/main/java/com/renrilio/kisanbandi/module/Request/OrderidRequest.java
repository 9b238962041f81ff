/*
 * Request body holding an amount, a currency and a receipt, turned into JSON field names by Gson's
 * @SerializedName. It has no getters, so only the fields as set in the constructor are sent.
 */
package com.renrilio.kisanbandi.module.Request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderidRequest {

    @SerializedName("amount")
    @Expose
    private int amount;
    @SerializedName("currency")
    @Expose
    private String currency;
    @SerializedName("receipt")
    @Expose
    private String receipt;

    public OrderidRequest(int amount, String currency, String receipt) {
        this.amount = amount;
        this.currency = currency;
        this.receipt = receipt;
    }
}
