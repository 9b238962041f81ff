/*
 * Maps a reply of id, receipt, status and amount, where only the amount is numeric.
 */
package com.renrilio.kisanbandi.module.Resbonse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderidResponse {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("receipt")
    @Expose
    private String receipt;
    /**
     * A boxed Integer, so it reads null when "amount" is absent. A fractional or out-of-range
     * number makes Gson throw while parsing.
     */
    @SerializedName("amount")
    @Expose
    private Integer amount;
    @SerializedName("status")
    @Expose
    private String status;

    public String getId() {
        return id;
    }

    public String getReceipt() {
        return receipt;
    }

    public Integer getAmount() {
        return amount;
    }

    public String getStatus() {
        return status;
    }
}
