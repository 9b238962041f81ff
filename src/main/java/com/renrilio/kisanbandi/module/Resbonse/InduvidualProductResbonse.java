/*
 * Gson model that reads only the reply's "status" string.
 */
package com.renrilio.kisanbandi.module.Resbonse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InduvidualProductResbonse {

    @SerializedName("status")
    @Expose
    private String status;

    public String getStatus() {
        return status;
    }

    /**
     * Declares no fields, so Gson fills nothing into it.
     */
    public class ProductDetail {

    }
}
